/*
 * Collects a refund request for an order: a required remark and, unless the order state is "2", at
 * least one photo chosen through a grid. The grid's list keeps an "add" placeholder at its end
 * while there is room; picking photos inserts them before it, deleting one restores it, and a cap
 * of nine photos drops it. Submitting sends the remark, an empty reason and the list on a worker
 * thread. On success the page broadcasts "order_refund", returns RESULT_OK and closes.
 */
package com.zenvirix.nanyangfreight.activity.shops;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.common.CommonPublishGalleryAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.user.UserGalleryListModel;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请退款页
 */
public class UserOrderApplyRefundActivity extends HHBaseImageActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterClickListener {


    private EditText remarkEdit;
    private LinearLayout uploadLayout;
    private HHAtMostGridView imageGrid;
    private TextView submitButton;
    private CommonPublishGalleryAdapter galleryAdapter;
    /**
     * Photo entries whose thumbnail holds a local path, plus an "add" placeholder kept last while
     * fewer than nine photos are chosen; it is created only when the upload area is shown.
     */
    private List<UserGalleryListModel> galleryList;


    @Override
    public void initListeners() {
        imageGrid.setOnItemClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(2131820654);
        // No remote data is needed, so the page is marked loaded right away and onPageLoad does
        // nothing.
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public void initValues() {
        String orderState = getIntent().getStringExtra("order_state");
        // Order state "2" hides the upload area and skips the gallery setup; submitRefund uses the
        // same test to skip the photo check.
        if ("2".equals(orderState)) {//不显示图片选择
            uploadLayout.setVisibility(View.GONE);
        } else {
            uploadLayout.setVisibility(View.VISIBLE);
            //最后一张为加号图片
            galleryList = new ArrayList<>();
            // The placeholder's thumbnail is the literal "add", which the click handlers test to
            // tell it apart from real photos.
            UserGalleryListModel fakeModel = new UserGalleryListModel();
            fakeModel.setThumb_img("add");
            galleryList.add(fakeModel);
            galleryAdapter = new CommonPublishGalleryAdapter(getPageContext(), galleryList);
            imageGrid.setAdapter(galleryAdapter);
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), 2131492994, null);
        //退款详情
        remarkEdit = getViewByID(view, R.id.et_uoar_remark);
        //上传图片
        uploadLayout = getViewByID(view, R.id.ll_uoar_img);
        imageGrid = getViewByID(view, R.id.ag_uoar_img_grid);
        //提交退款
        submitButton = getViewByID(view, R.id.tv_uoar_submit);
        return view;
    }

    @Override
    public void onAdapterClick(int position, View view) {
        // When the grid is full (nine photos, no placeholder), the placeholder is added back at
        // the end first. Adding at the end leaves the clicked position unchanged, so the removal
        // below still deletes the intended photo.
        if (!galleryList.get(galleryList.size() - 1).getThumb_img().equals("add")) {
            UserGalleryListModel model = new UserGalleryListModel();
            model.setThumb_img("add");
            galleryList.add(model);
        }
        galleryList.remove(position);
        // A new adapter is set rather than notifying the old one, so the grid rebuilds from the
        // current list.
        galleryAdapter = new CommonPublishGalleryAdapter(getPageContext(), galleryList);
        imageGrid.setAdapter(galleryAdapter);
    }

    /**
     * 提交退款申请
     */
    private void submitRefund() {
        final String remark = remarkEdit.getText().toString().trim();
        // The reason is always sent empty; only the remark carries the user's text.
        final String reason = "";//退款原因，传空
        // A remark is required in every order state.
        if (TextUtils.isEmpty(remark)) {
            HHToastUtils.getInstance().showToast(getPageContext(), 2131821334);
            return;
        }
        String orderState = getIntent().getStringExtra("order_state");
        if ("2".equals(orderState)) {
            //不需要上传图片，直接提交

        } else {
            // Fewer than two entries means only the placeholder remains, so at least one photo is
            // required. One photo plus the placeholder gives 2 and passes.
            if (galleryList.size() < 2) {
                HHToastUtils.getInstance().showToast(getPageContext(), 2131821781);
                return;
            }
        }
        final String userId = SessionPrefs.getUserId(getPageContext());
        final String orderId = getIntent().getStringExtra("order_id");
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131821220, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is passed as is, so it may still include the "add" placeholder entry.
                String result = FreightApi.applyCustomerService(userId, orderId, remark, reason, galleryList);
                int code = JsonUtils.getCode(result);
                String msg = ResultHandler.getMessage(result);
                if (code == 100) {
                    Message message = getHandler()
                            .obtainMessage();
                    // Success uses what 10 and carries the server message; errors from
                    // ResultHandler arrive as what 100.
                    message.what = 10;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 10:
                //申请退款成功，发送退款广播
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                Intent intent = new Intent("order_refund");
                // The local broadcast tells other screens listening for "order_refund" that the
                // order changed.
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
                // RESULT_OK lets the calling screen react before this page closes.
                setResult(RESULT_OK);
                finish();
                break;
            case 100:
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), 2131821572);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_uoar_submit://申请退款
                submitRefund();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (galleryList.get(position).getThumb_img().equals("add")) {//添加图片
            /** 设置的最多上传图片数量 */
            final int maxHeadImageNum = 9;
            // Requests only the remaining slots: nine minus the photos already chosen. With three
            // photos and the placeholder, size is 4, so 9 - 3 = 6 more may be picked.
            startPhotoSelectWithColor(maxHeadImageNum - (galleryList.size() - 1), 2131099685);
        } else {//查看大图
            ArrayList<UserGalleryListModel> imageList = new ArrayList<>();
            // Only real photos are copied for the browser. The placeholder is always last, so the
            // clicked position is also the photo's index in the copied list.
            for (int i = 0; i < galleryList.size(); i++) {
                if (!galleryList.get(i).getThumb_img().equals("add")) {
                    UserGalleryListModel model = new UserGalleryListModel();
                    model.setBig_img(galleryList.get(i).getThumb_img());
                    model.setThumb_img(galleryList.get(i).getThumb_img());
                    imageList.add(model);
                }
            }
            UiUtils.openImageBrowser(getPageContext(), imageList, position);
        }
    }

    @Override
    public void onPageLoad() {
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> paths) {
        for (int i = 0; i < paths.size(); i++) {
            UserGalleryListModel model = new UserGalleryListModel();
            model.setThumb_img(paths.get(i));
            // Each path is inserted just before the last entry, keeping the placeholder at the end
            // and the photos in selection order.
            galleryList.add(galleryList.size() - 1, model);

        }
        // More than nine entries means nine photos plus the placeholder, so the placeholder is
        // dropped to stop further additions; onAdapterClick restores it when a photo is removed.
        if (galleryList.size() > 9) {
            galleryList.remove(galleryList.size() - 1);
        }

        galleryAdapter = new CommonPublishGalleryAdapter(getPageContext(), galleryList);
        imageGrid.setAdapter(galleryAdapter);
    }
}
