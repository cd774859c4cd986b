/*
 * Lets the user pick one contract image, preview it, clear it and upload it for the driver named
 * by the "truck_driver_id" extra. onPageLoad fetches tip text on a worker thread, and the
 * title-bar button copies that text to the clipboard. contractImagePath holds the choice:
 * onPhotosSelected sets it, the delete button blanks it, and both the image tap and submit branch
 * on whether it is empty. Worker threads report to processHandlerMsg with what=1 for a successful
 * upload, what=2 for the tips load, or what=100 for errors.
 */
package com.zenvirix.nanyangfreight.second.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api2.FreightApi;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.second.customerservice.LookBigPicModel;

import java.util.ArrayList;

/**
 * 上传合同图片
 */
public class SecondOrderUnLoadContractActivity extends HHBaseImageActivity implements View.OnClickListener {

    private ImageView deleteImageView, contractImageView;
    private TextView submitTextView;
    /**
     * Local path of the chosen image. Null or empty means nothing is chosen, which makes an image
     * tap open the picker and makes submit refuse.
     */
    private String contractImagePath;
    /**
     * Set only when the tips request returns code 100; this is the text the title-bar button
     * copies.
     */
    private String tips;

    @Override
    protected void onPhotosSelected(ArrayList<String> arrayList) {
        // Only the first path is kept, matching the single-photo request made with
        // startPhotoSelect(1).
        if (arrayList != null && arrayList.size() > 0) {
            contractImagePath = arrayList.get(0);
        }
        deleteImageView.setVisibility(View.VISIBLE);
        GlideLoader.getInstance().loadImage(getPageContext(), R.drawable.default_image, contractImagePath, contractImageView);
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.page_save_contract);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_unload_contract, null);
        deleteImageView = getViewByID(view, R.id.iv_activity_unload_contract_delete);
        contractImageView = getViewByID(view, R.id.iv_activity_unload_contract);
        submitTextView = getViewByID(view, R.id.tv_activity_unload_contract);
        return view;
    }

    @Override
    public void initValues() {
        deleteImageView.setVisibility(View.GONE);
        // 标题栏
        TitleBarView titleBarView = (TitleBarView) getTopManager().getManager();
        titleBarView.getMoreTextView().setText(R.string.select_file);
        // The title-bar tap arrives in onClick under the id hh_ll_top_more and copies the tips.
        titleBarView.getMoreLayout().setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        submitTextView.setOnClickListener(this);
        contractImageView.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activity_unload_contract:
                submitContract();
                break;
            case R.id.iv_activity_unload_contract:
                // With no image chosen, a tap opens the picker for one photo. Otherwise it opens
                // the full-screen browser on the chosen image at index 0.
                if (TextUtils.isEmpty(contractImagePath)) {
                    startPhotoSelect(1);
                } else {
                    ArrayList<LookBigPicModel> models = new ArrayList<>();
                    models.add(new LookBigPicModel(contractImagePath));
                    UiUtils.openImageBrowser(getPageContext(), models, 0);
                }
                break;
            case R.id.iv_activity_unload_contract_delete:
                deleteImageView.setVisibility(View.GONE);
                // Blanking the path resets the tap to the picker and makes submit show the
                // please-select toast again.
                contractImagePath = "";
                contractImageView.setImageResource(R.drawable.my_wallet_add);
                break;
            case R.id.hh_ll_top_more:
                copyToClipboard(tips);
                break;
        }

    }

    /**
     * 复制文本到剪贴板
     */
    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getPageContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is created with a null label; only the plain text matters.
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
        HHToastUtils.getInstance().showToast(getPageContext(), R.string.copy_com);
    }

    private void submitContract() {
        // Nothing is sent, and no dialog is shown, until an image path exists.
        if (TextUtils.isEmpty(contractImagePath)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.pls_select_contract);
            return;
        }
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.doing_something);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String driverUserId = getIntent().getStringExtra("truck_driver_id");
                // Sends the local picker path together with the driver ID taken from the launching
                // intent.
                String resultStr = FreightApi.addContract(driverUserId, contractImagePath);
                int responseCode = JsonUtils.getCode(resultStr);
                String msg = ResultHandler.getMessage(resultStr);
                if (100 == responseCode) {
                    ResultHandler.sendResultMessage(getHandler(), 1, responseCode, msg);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), responseCode, msg);
                }
            }
        }).start();
    }

    @Override
    public void onPageLoad() {
        requestTips();
    }

    private void requestTips() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The tips text is read from result.tips with the decoding helper.
                String resultStr = FreightApi2.buildSystemTips("13");
                int responseCode = JsonUtils.getCode(resultStr);
                if (100 == responseCode) {
                    tips = JsonUtils.getDecodedJsonString(resultStr, "result", "tips");
                }
                // what=2 is posted whatever the code, so the page always leaves its loading state.
                ResultHandler.sendResultMessage(getHandler(), 2, responseCode, "");
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 1:
                HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // Returns RESULT_OK so the launching screen can tell the upload succeeded, then
                // closes this page.
                setResult(RESULT_OK);
                finish();
                break;
            case 2:
                // Code 100 shows the page; every other code, including no data, shows the failed
                // state.
                if (100 == msg.arg1) {
                    changeLoadState(HHLoadState.SUCCESS);
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case 100:
                if (-1 == msg.arg1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.data_empty);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }
}
