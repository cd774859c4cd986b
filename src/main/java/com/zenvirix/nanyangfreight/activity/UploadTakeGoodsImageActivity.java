/*
 * Collects up to nine pick-up photos in a grid and uploads them for the order passed in the
 * intent. imageList holds the chosen images plus a trailing entry whose big_img is "add" whenever
 * fewer than nine are chosen, and the adapter shows that entry as the picker button. Picking,
 * removing and previewing all keep this placeholder in place. Submitting runs the upload on a
 * worker thread behind a progress dialog. The result returns through the handler, and success sets
 * RESULT_OK and finishes.
 */
package com.zenvirix.nanyangfreight.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.model.shops.ShopsCommentImgListModel;
import com.zenvirix.nanyangfreight.second.model.OrderGalleryListModel;
import com.zenvirix.nanyangfreight.adapter2.ImageGridAdapter;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传提货图片
 */

public class UploadTakeGoodsImageActivity extends HHBaseImageActivity implements AdapterViewClickListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private HHAtMostGridView imageGridView;
    private TextView submitView;
    private ImageGridAdapter imageAdapter;
    /**
     * Real images always come before the "add" placeholder, which is last when present. Click
     * positions depend on this order.
     */
    private List<ShopsCommentImgListModel> imageList = new ArrayList<>();

    /**
     * 上传提货图片
     */
    private void uploadTakeGoodsImages(String inOrderID, String chrUserID) {
        // A blocking network call, so it is only invoked from the worker thread started in
        // submitTakeGoodsImages.
        String result = FreightApi2.buildUploadPickupGoodsImgs(inOrderID,chrUserID,imageList);
        int code = JsonUtils.getCode(result);
        String msg = ResultHandler.getMessage(result);
        if (100 == code) {
            // what 0 is the success case that processHandlerMsg turns into setResult plus finish.
            // The server message rides along in obj.
            Message msg2 = getNewHandlerMessage();
            msg2.what = 0;
            msg2.obj = msg;
            sendHandlerMessage(msg2);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    private void submitTakeGoodsImages() {
        // A size of 1 means only the placeholder is present. For example, [photo, add] has size 2
        // and passes, while [add] alone is rejected.
        if (imageList.size() <= 1) {
            HHToastUtils.getInstance().showToast(getPageContext(), 2131822211);
            return;
        }
        String chrUserID = SessionPrefs.getUserId(getPageContext());
        String inOrderID = getIntent().getStringExtra("freightOrderID");
        getIntent().getStringExtra("orderSn");
        // The progress dialog cannot be cancelled. processHandlerMsg dismisses it first for every
        // message, success or error.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453, false);
        // The upload runs off the main thread. Its outcome comes back as a handler message: what 0
        // on success, otherwise through ResultHandler.sendErrorMessage.
        new Thread() {
            @Override
            public void run() {
                uploadTakeGoodsImages(inOrderID, chrUserID);
            }
        }.start();

    }

    @Override
    public void adapterViewClick(int position, View view) {
        // The placeholder is added back when the last entry is a real image, which happens when
        // the grid was full. For example, 9 images minus one gives 8 plus "add".
        imageList.remove(position);
        if (!"add".equals(imageList.get(imageList.size() - 1).getBig_img())) {
            ShopsCommentImgListModel image = new ShopsCommentImgListModel();
            image.setBig_img("add");
            imageList.add(image);
        }
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> imgsSelectedPath) {
        // Selection is only started by tapping the placeholder, so the last entry here is the
        // placeholder. It is dropped before the new paths are appended.
        imageList.remove(imageList.size() - 1);
        for (int i = 0; i < imgsSelectedPath.size(); i++) {
            ShopsCommentImgListModel image = new ShopsCommentImgListModel();
            image.setBig_img(imgsSelectedPath.get(i));
            imageList.add(image);
        }
        // A placeholder is added again only while there is still room. For example, 3 existing
        // images plus 6 picked gives 9, so no "add" entry is appended.
        if (imageList.size() < 9) {
            ShopsCommentImgListModel image = new ShopsCommentImgListModel();
            image.setBig_img("add");
            imageList.add(image);
        }
        // Cell width is (screen width − 30dp − 20dp) / 4, the same 50dp total margin that
        // initValues uses.
        int width = (ScreenUtils.getScreenWidth(getPageContext())
                - DensityUtils.dip2px(getPageContext(), 30.0f) - DensityUtils.dip2px(getPageContext(), 20.0f)) / 4;
        imageAdapter = new ImageGridAdapter(getPageContext(), imageList, width, this);
        imageGridView.setAdapter(imageAdapter);
    }

    @Override
    public void initListeners() {
        imageGridView.setOnItemClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(2131822058);
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public void initValues() {
        // The initial list is just the placeholder, with all three image fields marked "add".
        ShopsCommentImgListModel image = new ShopsCommentImgListModel();
        image.setBig_img("add");
        image.setThumb_img("add");
        image.setSource_img("add");
        imageList.add(image);
        int width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 50.0f);
        // Four columns share the screen width minus the 50dp margin.
        imageAdapter = new ImageGridAdapter(getPageContext(), imageList, width / 4, this);
        imageGridView.setAdapter(imageAdapter);
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), 2131492973, null);
        imageGridView = (HHAtMostGridView) view.findViewById(R.id.agv_utgi_images);
        submitView = (TextView) view.findViewById(R.id.tv_utgi_submit);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_utgi_submit:
                //提交
                submitTakeGoodsImages();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Because the placeholder is last, a real image's grid position equals its index in
        // galleryList. Tapping the placeholder instead requests 9 − (size − 1) more photos; for
        // example, 4 images plus "add" gives size 5, so 5 more can be picked.
        if (!"add".equals(imageList.get(position).getBig_img())) {
            //打开图片浏览器浏览图片
            ArrayList<OrderGalleryListModel> galleryList = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                if (!"add".equals(imageList.get(i).getBig_img())) {
                    OrderGalleryListModel gallery = new OrderGalleryListModel();
                    gallery.setBig_img(imageList.get(i).getBig_img());
                    gallery.setThumb_img(imageList.get(i).getBig_img());
                    galleryList.add(gallery);
                }
            }
            UiUtils.openImageBrowser(getPageContext(), galleryList, position);
        } else {
            //选择图片
            startPhotoSelectWithColor(9 - (imageList.size() - 1), 2131099685);
        }
    }

    @Override
    public void onPageLoad() {

    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The dialog is dismissed before switching on what, so both the success and the error
        // paths close it.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // Tells the caller the upload succeeded before this screen closes.
                setResult(RESULT_OK);
                finish();
                break;
            case 100:
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), 2131821232);
                }
                break;
        }
    }
}
