/*
 * Shows and edits the signed-in user's profile. Initial values come from intent extras, and which
 * sections are visible depends on the "audit_state" extra and the user type stored in
 * SessionPrefs. Edits open child screens for result with request codes 10 to 13, and each result
 * is copied back into a field and its view. Changing the head image runs permission check, photo
 * pick, crop, then request 1002, which uploads the cropped file and saves its path on success.
 * Signing asks the server for backUrl on a worker thread and then launches it as an intent from
 * the handler.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.KeyboardUtils;
import com.albetia.hhbaseutils.constants.PermissionGroups;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.FleetManagementActivity;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.second.activity.CarManagerActivity;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.CropImageUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人信息页
 */
public class UserInfoActivity extends HHBaseImageActivity implements View.OnClickListener {

    private ImageView ivHead;
    private RelativeLayout layoutHead;
    private TextView tvNick, tvBindPhone, tvReferralCode, tvAuditState, tvAccount, tvCarManager, tvFleet;
    private LinearLayout layoutEstimateDays, layoutPaySign;
    /**
     * These defaults are replaced in initOnCreate by getStringExtra, which returns null for any
     * extra the caller did not put; newHeadImgName is set only when a photo is picked.
     */
    private String headImg = "", nickName = "", referralCode = "", bundPhone = "", newHeadImgName = "";
    private TextView tvEstimateDays, tvPaySign;
    private LinearLayout layoutVerifyTel;
    private TextView tvVerifyTel;
    /**
     * backUrl is written only by requestBackUrl on a worker thread and read in processHandlerMsg
     * case 1.
     */
    private String estimatePayDays, payStatus, verifyMobileTel, backUrl;

    @Override
    public void initListeners() {
        layoutHead.setOnClickListener(this);
        tvNick.setOnClickListener(this);
        tvBindPhone.setOnClickListener(this);
        tvAuditState.setOnClickListener(this);
        layoutEstimateDays.setOnClickListener(this);
        tvAccount.setOnClickListener(this);
        tvCarManager.setOnClickListener(this);
        tvFleet.setOnClickListener(this);
        layoutPaySign.setOnClickListener(this);
        layoutVerifyTel.setOnClickListener(this);
    }

    @Override
    public boolean initOnCreate() {
        headImg = getIntent().getStringExtra("head_img");
        nickName = getIntent().getStringExtra("nick_name");
        referralCode = getIntent().getStringExtra("referral_code");
        bundPhone = getIntent().getStringExtra("bund_phone");
        estimatePayDays = getIntent().getStringExtra("estimate_pay_days");

        payStatus = getIntent().getStringExtra("is_pay_sign");
        verifyMobileTel = getIntent().getStringExtra("verify_mobile_tel");

        setPageTitle(2131822387);
        // All content comes from extras, so the load state is set to SUCCESS at once, and
        // onPageLoad does nothing.
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public void initValues() {
        GlideLoader.getInstance().loadCropped(getPageContext(), 2131230922, headImg, ivHead);
        tvNick.setText(nickName);
        tvBindPhone.setText(bundPhone);
        tvReferralCode.setText(referralCode);
        // Making the referral code selectable lets the user copy it; the other fields open editors
        // on tap instead.
        tvReferralCode.setTextIsSelectable(true);
        tvVerifyTel.setText(verifyMobileTel);
        // The audit link shows only when audit_state is exactly "2"; a missing extra hides it.
        if ("2".equals(getIntent().getStringExtra("audit_state"))) {
            tvAuditState.setVisibility(View.VISIBLE);
        } else {
            tvAuditState.setVisibility(View.GONE);
        }

        // User type is checked three times independently: "5" shows the estimated pay days row,
        // "1" or "3" shows car management, and "7" shows fleet management. Any other type, or
        // none, hides all three.
        String userType = SessionPrefs.getUserType(getPageContext());
        if ("5".equals(userType)) {
            layoutEstimateDays.setVisibility(View.VISIBLE);
            tvEstimateDays.setText(estimatePayDays);
        } else {
            layoutEstimateDays.setVisibility(View.GONE);
        }
        if ("1".equals(userType) || "3".equals(userType)) {
            tvCarManager.setVisibility(View.VISIBLE);
        } else {
            tvCarManager.setVisibility(View.GONE);
        }

        if ("7".equals(userType)) {
            tvFleet.setVisibility(View.VISIBLE);
        } else {
            tvFleet.setVisibility(View.GONE);
        }

    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), 2131492988, null);

        ivHead = getViewByID(view, R.id.iv_userinfo_head);
        layoutHead = getViewByID(view, R.id.rl_userinfo_head);
        tvNick = getViewByID(view, R.id.tv_userinfo_nick);
        tvBindPhone = getViewByID(view, R.id.tv_userinfo_phone);
        tvReferralCode = getViewByID(view, R.id.tv_userinfo_referralcode);
        tvAuditState = getViewByID(view, R.id.tv_userinfo_audit_state);

        layoutEstimateDays = (LinearLayout) view.findViewById(R.id.ll_userinfo_estimate_days);
        tvEstimateDays = (TextView) view.findViewById(R.id.tv_userinfo_estimate_days);

        tvAccount = (TextView) view.findViewById(R.id.tv_userinfo_account_manager);
        tvFleet = (TextView) view.findViewById(R.id.tv_userinfo_fleet);
        tvCarManager = (TextView) view.findViewById(R.id.tv_userinfo_car_manager);
        layoutPaySign = (LinearLayout) view.findViewById(R.id.ll_userinfo_sign);
        tvPaySign = (TextView) view.findViewById(R.id.tv_userinfo_sign);

        layoutVerifyTel = (LinearLayout) view.findViewById(R.id.ll_userinfo_verify_tel);
        tvVerifyTel = (TextView) view.findViewById(R.id.tv_userinfo_verify_tel);


        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Codes 10 to 13 match the startActivityForResult calls in
        // onClick and read the edited value from the returned intent under the same key that was
        // sent. 1002 triggers the head image upload.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 10:
                    nickName = data.getStringExtra("nick");
                    tvNick.setText(nickName);
                    break;
                case 11:
                    bundPhone = data.getStringExtra("phone");
                    tvBindPhone.setText(bundPhone);
                    break;
                case 12:
                    estimatePayDays = data.getStringExtra("estimate_pay_days");
                    tvEstimateDays.setText(estimatePayDays);
                    break;
                case 13:
                    verifyMobileTel = data.getStringExtra("verify_mobile_tel");
                    tvVerifyTel.setText(verifyMobileTel);
                    break;
                case 1002:
                    submitHeadImage();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_userinfo_estimate_days:
                Intent intent = new Intent(getPageContext(), UserEditEstimatePayDaysActivity.class);
                intent.putExtra("estimate_pay_days", estimatePayDays);
                startActivityForResult(intent, 12);
                break;
            case R.id.tv_userinfo_account_manager:
                startActivity(new Intent(getPageContext(), UserAccountManagerActivity.class));
                break;
            case R.id.tv_userinfo_fleet:
                startActivity(new Intent(getPageContext(), FleetManagementActivity.class));
                break;
            case R.id.tv_userinfo_car_manager:
                startActivity(new Intent(getPageContext(), CarManagerActivity.class));
                break;
            case R.id.rl_userinfo_head:
                // Without the camera and storage group the user first sees an explanation dialog;
                // confirming requests the permissions, and the photo picker then opens from
                // onPermissionsGranted.
                if (!EasyPermissions.hasPermissions(getPageContext(), PermissionGroups.cameraStoragePermissions)) {
                    DialogUtils.showConfirmDialog(getPageContext(), getString(2131821731), (dialog, view) -> onPermissionDialogConfirmed(dialog, view), (dialog, view) -> dialog.dismiss(), true);
                } else {
                    startPhotoSelect(1);
                }
                break;
            case R.id.tv_userinfo_nick:
                Intent intent2 = new Intent(getPageContext(), UserEditNickActivity.class);
                intent2.putExtra("nick", nickName);
                startActivityForResult(intent2, 10);
                break;
            case R.id.tv_userinfo_audit_state:
                Intent intent3 = new Intent(getPageContext(), UserPerfectInfoActivity.class);
                intent3.putExtra("mark", 3);
                startActivity(intent3);
                break;
            case R.id.tv_userinfo_phone:
                startActivityForResult(new Intent(getPageContext(), UserEditBundPhoneActivity.class), 11);
                break;

            case R.id.ll_userinfo_sign:
                // The sign dialog appears only while payStatus is not "1"; once signed, tapping
                // the row does nothing. payStatus is not changed on this screen after signing.
                if (!"1".equals(payStatus)) {
                    DialogUtils.showConfirmDialog(getPageContext(), getString(2131822036), (dialog, view) -> onSignDialogConfirmed(dialog, view), (dialog, view) -> dialog.dismiss(), true);
                }
                break;
            case R.id.ll_userinfo_verify_tel:
                Intent intent4 = new Intent(getPageContext(), UserBindVerifyTelActivity.class);
                intent4.putExtra("verify_mobile_tel", verifyMobileTel);
                startActivityForResult(intent4, 13);
                break;
        }
    }

    private void onPermissionDialogConfirmed(Dialog dialog, View view) {
        dialog.dismiss();
        requestPermission(getString(2131821731), PermissionGroups.cameraStoragePermissions);
    }

    private void onSignDialogConfirmed(Dialog dialog, View view) {
        dialog.dismiss();
        startUploadRequest();
    }

    /**
     * Uploads the cropped file path in newHeadImgName for the current user id; on success the
     * handler's case 0 shows it and saves it.
     */
    private void submitHeadImage() {
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), getString(2131821395));
        new Thread() {
            @Override
            public void run() {
                String json = UserApi.editUserInfo("1", "", SessionPrefs.getUserId(getPageContext()), newHeadImgName);
                int code = JsonUtils.getCode(json);
                // The message is read straight from the "msg" key here, while the other requests
                // go through ResultHandler.getMessage.
                String msg = JsonUtils.getJsonString(json, "msg");
                if (code == 100) {
                    Message message = getHandler().obtainMessage();
                    message.what = 0;
                    message.obj = msg;
                    message.arg1 = code;
                    sendHandlerMessage(message);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }.start();
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        // The whole group is checked again, so the picker opens only when every camera and storage
        // permission is held, not just the ones just granted.
        if (hasPermissions(PermissionGroups.cameraStoragePermissions)) {
            startPhotoSelect(1);
        }
    }

    @Override
    protected void onPermissionsDenied(List<String> list) {
        super.onPermissionsDenied(list);
        // Both buttons only dismiss, so a denial leaves the head image unchanged until the user
        // taps it again.
        DialogUtils.showConfirmDialog(getPageContext(), getString(2131821696), (Dialog dialog, View view) -> dialog.dismiss(), (Dialog dialog, View view) -> dialog.dismiss(), true);
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> selectedPhotos) {
        // Only the first selected photo is used; a null or empty list does nothing. A new crop
        // path is created for each pick, so a cancelled earlier crop cannot leave an old path in
        // place.
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            newHeadImgName = CropImageUtils.createCropImagePath();
            KeyboardUtils.cropImage(this, selectedPhotos.get(0), newHeadImgName, 1, 1, 300);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // The view reloads from the new local path rather than any server URL, and the
                // same path is saved under "head_image" in SessionPrefs.
                GlideLoader.getInstance().loadCropped(getPageContext(), 2131230922, newHeadImgName, ivHead);
                SessionPrefs.putString(getPageContext(), "head_image", newHeadImgName);
                break;
            case 1:
                // This case belongs to the signing flow: requestBackUrl stores backUrl and then
                // passes 1 to sendResultMessage.
                HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                Log.i("dev", "backUrl==" + backUrl);
                // Any failure to parse or start backUrl is caught and only printed, so the result
                // toast above still shows.
                try {
                    // The URI is parsed with the intent scheme, BROWSABLE is added, and component
                    // and selector are cleared, so the intent is resolved from its action, data
                    // and categories rather than from an explicit target named in the URI.
                    Intent signIntent = Intent.parseUri(backUrl, Intent.URI_INTENT_SCHEME);
                    signIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    signIntent.setComponent(null);
                    signIntent.setSelector(null);
                    startActivity(signIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 结果提示已在上面显示
                break;
            case 100:
                // arg1 of -1 shows a fixed resource string instead of the message in obj, the same
                // split used elsewhere in this file.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), 2131821232);
                }
                break;
        }
    }

    /**
     * 发起签约请求
     */
    private void startUploadRequest() {
        // The user id is read on the main thread before the worker starts, and the progress dialog
        // stays up until processHandlerMsg dismisses it.
        final String userId = SessionPrefs.getUserId(getPageContext());
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453, false);
        new Thread(() -> requestBackUrl(userId)).start();
    }

    private void requestBackUrl(String userId) {
        String jsonStr = FreightApi2.buildAntBankUserPreApply(userId);
        int resultCode = JsonUtils.getCode(jsonStr);
        String resultMsg = ResultHandler.getMessage(jsonStr);
        if (resultCode == 100) {
            // backUrl is decoded from result.back_url and assigned before the message is posted,
            // so the handler reads the new value when case 1 runs.
            backUrl = JsonUtils.getDecodedJsonString(jsonStr, "result", "back_url");
            ResultHandler.sendResultMessage(getHandler(), 1, resultCode, resultMsg);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), resultCode, resultMsg);
        }
    }

    /**
     * Left empty because initOnCreate already marks the page loaded from extras; no request is
     * made here.
     */
    @Override
    public void onPageLoad() {
    }
}
