/*
 * Lets the user photograph the front and back of an ID card, then compresses, uploads and
 * recognizes each photo on a background thread. The camera request codes 0 and 1 link each capture
 * in onClick to onActivityResult, which passes "0" or "1" to recognizeIdCard. A successful front
 * result fills the name, number, front URL and mobile fields, and a successful back result fills
 * the back URL. These fields are written on the UI thread, and goToInputPhone forwards them to
 * InputPhoneActivity only once both image URLs are set.
 */
package com.zenvirix.nanyangfreight.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.constants.PermissionGroups;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import top.zibin.luban.Luban;

public class UploadIDCardActivity extends HHBaseActivity implements View.OnClickListener {
    private ImageView frontImageView;
    private ImageView backImageView;
    private TextView nextButton;
    /**
     * Local files the camera writes into. Because each path is fixed once in initValues, a retake
     * overwrites the previous capture of the same side.
     */
    private String frontImagePath;
    private String backImagePath;
    /**
     * Server URLs of the recognized images. They stay null until recognition succeeds, and
     * goToInputPhone uses them as the gate for moving on.
     */
    private String frontImgUrl;
    private String backImgUrl;
    private String idCardName, idCardNumber;
    private String userMobile;

    @Override
    public void initListeners() {
        frontImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initValues() {
        setPageTitle(2131821288);
        // Both paths use the app's external files directory. The "_idcardfront" and "_idcardback"
        // suffixes keep the two files apart even if both timestamps are equal.
        frontImagePath = getExternalFilesDir("").getPath() + "/" + System.currentTimeMillis() + "_idcardfront.jpg";
        backImagePath = getExternalFilesDir("").getPath() + "/" + System.currentTimeMillis() + "_idcardback.jpg";
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), 2131492972, null);
        frontImageView = (ImageView) view.findViewById(R.id.iv_uidc_front);
        backImageView = (ImageView) view.findViewById(R.id.iv_uidc_back);
        nextButton = (TextView) view.findViewById(R.id.tv_uidc_next);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled capture triggers no recognition and leaves
        // earlier results in place.
        if (resultCode == -1) {
            switch (requestCode) {
                case 0://拍摄了身份证正面图片
                    recognizeIdCard("0");
                    break;
                case 1://拍摄了身份证反面图片
                    recognizeIdCard("1");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_uidc_front:
                // Without camera permission, a confirm dialog is shown and the click ends. After
                // granting permission the user must tap the image again to open the camera.
                if (!hasPermissions(PermissionGroups.cameraPermission)) {
                    DialogUtils.showConfirmDialog(getPageContext(), getString(2131821732), (dialog, view) -> onFrontPermissionDialogConfirm(dialog, view),
                            (dialog, view) -> dialog.dismiss(),true);
                    return;
                }
                //打开相机进行拍摄
                UiUtils.openCamera(UploadIDCardActivity.this, frontImagePath, 0);
                break;
            case R.id.iv_uidc_back:
                if (!hasPermissions(PermissionGroups.cameraPermission)) {
                    DialogUtils.showConfirmDialog(getPageContext(), getString(2131821732), (dialog, view) -> onBackPermissionDialogConfirm(dialog, view),
                            (dialog, view) -> dialog.dismiss(), true);
                    return;
                }
                //打开相机进行拍摄
                UiUtils.openCamera(UploadIDCardActivity.this, backImagePath, 1);
                break;
            case R.id.tv_uidc_next:
                //下一步，前往填写联系方式
                goToInputPhone();
                break;
        }
    }

    /**
     * Closes the explanation dialog before asking the system for camera permission. The back-side
     * handler below does the same.
     */
    private void onFrontPermissionDialogConfirm(Dialog dialog, View view) {
        dialog.dismiss();
        requestPermission(getString(2131821732),PermissionGroups.cameraPermission);
    }

    private void onBackPermissionDialogConfirm(Dialog dialog, View view) {
        dialog.dismiss();
        requestPermission(getString(2131821732),PermissionGroups.cameraPermission);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case 100:
                // An arg1 of -1 shows a fixed string resource; any other value shows the message
                // carried in msg.obj.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), 2131821232);
                }
                break;
        }
    }

    /**
     * 识别身份证
     *
     * @param type 0 身份证正面  1 身份证反面
     */
    private void recognizeIdCard(final String type) {
        // A blocking loading dialog that cannot be dismissed by touching outside it. Every path of
        // the worker thread (success, server error, IOException) dismisses it on the UI thread.
        final Dialog dialog = new Dialog(getPageContext(), 2131887143);
        View dialogView = View.inflate(getPageContext(), 2131493083, null);
        TextView dialogTipsView = (TextView) ViewUtils.findView(dialogView, R.id.dialog_tv_loading_tips);
        dialog.setContentView(dialogView);
        dialogTipsView.setText(2131822453);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        //先进行图片压缩，然后上传，识别
        new Thread() {
            @Override
            public void run() {
                try {
                    //图片压缩
                    List<File> arrayList = Luban.with(getPageContext())
                            .load(Arrays.asList("0".equals(type) ? frontImagePath : backImagePath))
                            .ignoreBy(1024).get();

                    // Only one path was given to Luban, so the first entry of the list is the
                    // compressed copy of the captured side.
                    String result = FreightApi.recognizeIdCard(type, arrayList.get(0).getPath());
                    int code = JsonUtils.getCode(result);
                    String msg = ResultHandler.getMessage(result);
                    // 100 is the success code. Any other code is routed to processHandlerMsg
                    // through ResultHandler.
                    if (100 == code) {
                        // The fields are assigned inside runOnUiThread, so later reads in
                        // goToInputPhone happen on the same thread that wrote them.
                        runOnUiThread(() -> {
                            dialog.dismiss();
                            // A front-side result carries the name, number and mobile along with
                            // the image URL; a back-side result only supplies its image URL.
                            if ("0".equals(type)) {
                                idCardName = JsonUtils.getDecodedJsonString(result, "result","id_name");
                                idCardNumber = JsonUtils.getDecodedJsonString(result, "result","id_num");
                                frontImgUrl = JsonUtils.getDecodedJsonString(result, "result","img_url");
                                userMobile = JsonUtils.getDecodedJsonString(result, "result","user_mobile");
                                // The preview shows the uploaded image from its returned URL
                                // rather than the local file, so what is displayed is what the
                                // server stored.
                                GlideLoader.getInstance().load2(getPageContext(), 2131230926, frontImgUrl, frontImageView);
                            } else {
                                backImgUrl = JsonUtils.getDecodedJsonString(result, "result","img_url");
                                GlideLoader.getInstance().load2(getPageContext(), 2131230926, backImgUrl, backImageView);
                            }
                        });
                    } else {
                        runOnUiThread(() -> {
                            dialog.dismiss();
                            ResultHandler.sendErrorMessage(getHandler(), code, msg);
                        });
                    }
                } catch (IOException e) {
                    runOnUiThread(() -> {
                        dialog.dismiss();
                        HHToastUtils.getInstance().showToast(getPageContext(), e.getMessage());
                    });
                }
            }
        }.start();
    }

    /**
     * 前往输入联系方式界面
     */
    private void goToInputPhone() {
        // The front is checked first, so when both sides are missing only the front-side message
        // appears.
        if (TextUtils.isEmpty(frontImgUrl)) {
            HHToastUtils.getInstance().showToast(getPageContext(), 2131822215);
        } else if (TextUtils.isEmpty(backImgUrl)) {
            HHToastUtils.getInstance().showToast(getPageContext(), 2131822214);
        } else {
            Intent intent = new Intent(getPageContext(), InputPhoneActivity.class);
            // These extra keys are what InputPhoneActivity receives. Renaming any of them breaks
            // the hand-off.
            intent.putExtra("idCardName", idCardName);
            intent.putExtra("idCardNumber", idCardNumber);
            intent.putExtra("idCardFrontImgUrl", frontImgUrl);
            intent.putExtra("idCardBackImgUrl", backImgUrl);
            intent.putExtra("userMobile", userMobile);
            startActivity(intent);
        }
    }
}
