/*
 * Shows the details of one used truck, fetched by the "usedCarId" extra that the list screen sets.
 * onPageLoad fetches the data on a background thread, stores it in detail and posts message 0.
 * processHandlerMsg turns detail.code into a load state and fills the views. The title bar's right
 * text starts sharing, the contact text opens the dialer, and a gallery tap opens an image browser
 * at the tapped image.
 */
package com.zenvirix.nanyangfreight.third.activity.usedCar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.share.ShareManager;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.third.model.UsedCarGalleryModel;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarDetailModel;
import com.zenvirix.nanyangfreight.adapter2.ImageGridAdapter;
import com.zenvirix.nanyangfreight.api.usedcar.UsedCarApi;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 二手车详情
 */
public class UsedCarDetailActivity extends HHShareActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterViewClickListener {
    private HHAtMostGridView galleryGrid;
    private TextView modelNameText;
    private TextView brandText;
    private TextView emissionText;
    private TextView priceText;
    private TextView insuranceText;
    private TextView originText;
    private TextView boardingTimeText;
    private TextView horsePowerText;
    private TextView contactText;

    /**
     * Written by the fetch thread and read by the handler and click handlers; it stays null until
     * the fetch finishes, which is why share checks it.
     */
    private UserUsedCarDetailModel detail;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.used_car_detail);
        return false;
    }

    @Override
    public void initValues() {
        // The top manager's view is cast to TitleBarView so its right-hand text can act as the
        // share button.
        TitleBarView titleBarView = (TitleBarView) getTopManager().getManager();
        //获取右边按钮
        TextView rightTextView = titleBarView.getMoreTextView();
        //给按钮赋值
        rightTextView.setText(R.string.share);
        rightTextView.setTextSize(14f);
        rightTextView.setTextColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.text_normal_color));
        rightTextView.setOnClickListener(v -> onShareClick(v));
    }

    private void onShareClick(View v) {
        share();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.layout_used_car_detail, null);
        galleryGrid = getViewByID(view, R.id.gv_used_car_detail_gallery);
        modelNameText = getViewByID(view, R.id.tv_used_car_detail_model_name);
        brandText = getViewByID(view, R.id.tv_used_car_detail_brand);
        emissionText = getViewByID(view, R.id.tv_used_car_detail_emission);
        priceText = getViewByID(view, R.id.tv_used_car_detail_price);
        insuranceText = getViewByID(view, R.id.tv_used_car_detail_insure);
        originText = getViewByID(view, R.id.tv_used_car_detail_origin);
        boardingTimeText = getViewByID(view, R.id.tv_used_car_detail_boarding_time);
        horsePowerText = getViewByID(view, R.id.tv_used_car_detail_horse_power);
        contactText = getViewByID(view, R.id.tv_used_car_detail_contact);
        return view;
    }

    @Override
    public void onPageLoad() {
        // Keeps the network request off the UI thread.
        new Thread(() -> fetchDetail()).start();
    }

    private void fetchDetail() {
        String id = getIntent().getStringExtra("usedCarId");
        String json = UsedCarApi.buildUsedCarModel(id);
        detail = new UserUsedCarDetailModel(json).obtainMainUsedCarModel();
        // processHandlerMsg handles message 0 once detail has been set.
        sendEmptyHandlerMessage(0);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        if (msg.what == 0) {
            // Code 100 means success, 101 means no data, and any other code means failure.
            if (100 == detail.code) {
                changeLoadState(HHLoadState.SUCCESS);
                if (detail != null) {
                    bindDetail();
                }
            } else if (101 == detail.code) {
                changeLoadState(HHLoadState.NODATA);
            } else {
                changeLoadState(HHLoadState.FAILED);
            }
        }
    }

    private void bindDetail() {
        // Tile size for four columns: screen width minus 20dp and 5dp, divided by 4. For example,
        // 1080px at density 3 gives (1080 − 60 − 15) / 4 = 251px.
        int index = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 20) - DensityUtils.dip2px(getPageContext(), 5)) / 4;
        // This activity is passed as the AdapterViewClickListener, and its adapterViewClick does
        // nothing.
        ImageGridAdapter adapter = new ImageGridAdapter(getPageContext(), detail.getGallery(), index, this, 2);
        galleryGrid.setAdapter(adapter);
        modelNameText.setText(detail.getUsedCarModelName());
        brandText.setText(detail.getCarBrand());
        emissionText.setText(detail.getEmissionStandardName());
        priceText.setText(detail.getCarPrice());
        // "1" selects the insured text; any other value selects the not-insured text.
        if ("1".equals(detail.getIsInsure())) {
            insuranceText.setText(R.string.used_car_contact_insure);
        } else {
            insuranceText.setText(R.string.used_car_no_contact_insure);
        }
        originText.setText(detail.getOriginRegionAddress());
        boardingTimeText.setText(detail.getBoardingTime());
        horsePowerText.setText(detail.getHorsePower());
        // A non-empty contact is formatted through hhb_straight_line_str; otherwise the
        // placeholder string is shown.
        if (!TextUtils.isEmpty(detail.getContact())) {
            contactText.setText(getString(R.string.hhb_straight_line_str, detail.getContact()));
        } else {
            contactText.setText(R.string.nun_string);
        }
    }

    @Override
    public void initListeners() {
        contactText.setOnClickListener(this);
        galleryGrid.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_used_car_detail_contact:
                dialContact();
                break;
        }
    }

    private void dialContact() {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. It
        // uses getContactTel, not the contact name shown on screen.
        Uri number = Uri.parse("tel:" + detail.getContactTel());
        Intent intent = new Intent(Intent.ACTION_DIAL, number);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<UsedCarGalleryModel> list = new ArrayList<>();
        // Each gallery entry's big image is used as the thumbnail, big and source image, in the
        // same order as the grid, so position picks the same picture.
        for (int i = 0; i < detail.getGallery().size(); i++) {
            UsedCarGalleryModel model = new UsedCarGalleryModel();
            model.setThumbImg(detail.getGallery().get(i).getBigImg());
            model.setBigImg(detail.getGallery().get(i).getBigImg());
            model.setSourceImg(detail.getGallery().get(i).getBigImg());
            list.add(model);
        }
        UiUtils.openImageBrowser(getPageContext(), list, position);
    }

    @Override
    public void adapterViewClick(int position, View responseView) {

    }

    private void share() {
        // Sharing does nothing until the detail has loaded.
        if (detail == null) {
            return;
        }
        HHShareModel shareModel = new HHShareModel();
        shareModel.setTitle(detail.getShareTitle());
        shareModel.setDescription(detail.getShareContent());
        // The app icon is used as the share thumbnail; if it fails to decode, no thumbnail is set.
        Bitmap thumpBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        if (thumpBitmap != null) {
            shareModel.setThumpBitmap(thumpBitmap);
        }
        shareModel.setImageUrl("");
        shareModel.setLinkUrl(detail.getShareUrl());
        Map<Integer, HHShareItemInfo> map = new HashMap<>();
        HHShareItemInfo itemInfo3 = new HHShareItemInfo(R.drawable.item_share_wechat, R.string.wechat, 0, 2);
        HHShareItemInfo itemInfo1 = new HHShareItemInfo(R.drawable.item_share_qzone, R.string.qq_zone, 1, 0);
        HHShareItemInfo itemInfo2 = new HHShareItemInfo(R.drawable.item_share_wxzone, R.string.wechat_zone, 2, 1);
        map.put(2, itemInfo3);
        map.put(0, itemInfo1);
        map.put(1, itemInfo2);
        ShareManager.getInstance().showShareWindow(getActivity(), shareModel);
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> selectedImgList) {

    }

    @Override
    protected void onShareResult(int permission, int requestCode) {

    }
}
