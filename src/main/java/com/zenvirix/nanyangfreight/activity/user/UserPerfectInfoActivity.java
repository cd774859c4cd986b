/*
 * Collects a user's identity and licence documents for certification, loads any record already on
 * file, and sends the form to the server. The intent's mark decides where userId and userType come
 * from. onPageLoad then fetches the protocol list and the certification record on a worker thread,
 * and processHandlerMsg applies each result by message code on the UI thread. Image taps set
 * uploadType or cameraRequestCode before opening the photo picker or the camera, and the result
 * callbacks read those fields back to store a path, preview it and, for the ID front and the
 * ivDrivingLicense image, run server OCR that fills realName, idCardNum or drivingLicenseNum.
 * Verification either submits directly or goes through a face-sign page, whose outcome is polled
 * in onResume before the final submit, and every network call runs on a new Thread.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.constants.PermissionGroups;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.WebSignNewActivity;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.model.BrushFaceSignInfo;
import com.zenvirix.nanyangfreight.model.LoginModel;
import com.zenvirix.nanyangfreight.model.PlatformProtocolInfo;
import com.zenvirix.nanyangfreight.model.user.UserCertInfoModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.hjq.permissions.XXPermissions;

/**
 * 完善信息
 */
public class UserPerfectInfoActivity extends HHBaseImageActivity implements OnClickListener {
    private ImageView ivIdCardFront;
    private ImageView ivIdCardBack;
    private ImageView ivFaceImage;
    private ImageView ivPhoto;
    private TextView tvRealNameInfo;

    private ImageView ivDrivingLicense;
    private LinearLayout llDrivingLicense;
    private ImageView ivLicenseBanner;
    private ImageView ivQualificationCert;
    private ImageView ivBusinessLicense;

    private TextView btnSubmit;
    private TextView btnVerify;
    private TextView tvDrivingLicenseHint;
    private TextView tvUserTypeTitle;
    private TextView tvDriverTypeText;
    private TextView tvProtocolTitle;
    private TextView tvStatusHint;
    private TextView tvNoPassReason;
    private TextView tvReEdit;

    private LinearLayout llPersonalInfo;
    private LinearLayout llDriverArea;
    private LinearLayout llBusinessLicense;
    private LinearLayout llUploadArea;
    private LinearLayout llContent;

    private TextView tvProtocol;
    private CheckBox cbAgreement;

    /**
     * Filled by loadCertInfo on its worker thread from the protocol-list response; initValues
     * passes it to UiUtils.buildProtocolText to build the agreement text.
     */
    private List<PlatformProtocolInfo> protocolList;

    /**
     * Set by initOnCreate according to mark; fillFormData later overwrites userType with the
     * loaded record's type, which then drives updateUiByUserType, checkFormValid and the face-sign
     * request.
     */
    private String userId, userType;
    /**
     * Sent with every submit; it stays "0" unless mark 2 supplies vehicleID from the intent.
     */
    private String vehicleId = "0";//车辆认证id
    /**
     * 页面来源标记
     */
    private int mark;
    /**
     * Names the pending picker target: onClick sets it just before startPhotoSelect and
     * onPhotosSelected switches on it, "3" for ivDrivingLicense, "6" for ivQualificationCert, "7"
     * for ivBusinessLicense and "8" for ivTrustInstrument.
     */
    private String uploadType;
    /**
     * Filled by ID-card or licence OCR or seeded from the loaded record; realName gates
     * startFaceVerify, and idCardNum is compared with the record and with drivingLicenseNum before
     * verification.
     */
    private String realName, idCardNum, drivingLicenseNum;
    /**
     * Set only when the face-sign request returns 100; its order number is reused by
     * queryFaceResult and by the final submit.
     */
    private BrushFaceSignInfo faceSignInfo;
    /**
     * Raised just before the face-sign flow starts, so the next onResume, after the sign page
     * closes, polls the face result once and clears it.
     */
    private boolean needFaceVerify;
    /**
     * Null until loadCertInfo returns, and an empty model when the server answers 101; while it is
     * null, back navigation leaves without the exit prompt.
     */
    private UserCertInfoModel certInfo;
    private TextView tvDownloadAgreement;
    /**
     * Local paths of images captured or picked in this session; an empty path makes checkFormValid
     * fall back to the matching image URL on the loaded record.
     */
    private String idCardFrontPath;
    private String idCardBackPath;
    private String drivingLicensePath;
    private String qualificationCertPath;
    private String businessLicensePath;
    private CheckBox cbIsLegal;
    private LinearLayout llLegalPerson;
    private ImageView ivLegalFront;
    private ImageView ivLegalBack;
    private ImageView ivTrustInstrument;
    /**
     * Required only while a new business licence is set and cbIsLegal is unchecked; checkFormValid
     * blanks all three when the box is checked.
     */
    private String legalFrontPath;
    private String legalBackPath;
    private String trustInstrumentPath;

    /**
     * Remembers which capture was tapped, 10 to 13 for the camera and 14 to 17 for the picker, so
     * the permission callbacks can resume that same action.
     */
    private int cameraRequestCode;

    @Override
    public void initListeners() {
        // Each registered view sends its tap to onClick, which branches on the view id.
        ivIdCardFront.setOnClickListener(this);
        ivIdCardBack.setOnClickListener(this);
        ivDrivingLicense.setOnClickListener(this);
        ivQualificationCert.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
        ivBusinessLicense.setOnClickListener(this);
        ivLegalFront.setOnClickListener(this);
        ivLegalBack.setOnClickListener(this);
        ivTrustInstrument.setOnClickListener(this);
        tvDownloadAgreement.setOnClickListener(this);
        tvReEdit.setOnClickListener(this);
    }

    /**
     * Mark 0 comes from login and needs a LoginModel under "model". Marks 1 and 3 take userType
     * from the session; a loaded record replaces it in fillFormData.
     * Mark 2 also replaces the default vehicleId.
     */
    @Override
    public boolean initOnCreate() {
        // 获取用户id 和 认证类型 通过车辆ID判断 登录完善信息 0  车辆从审核不通过过来 2
        mark = getIntent().getIntExtra("mark", 0);
        // Mark 2 leaves userType unset here; it arrives only when fillFormData copies it from the
        // loaded record.
        if (2 == mark) {
            // 审核不通过 信息需要重新修改
            setPageTitle(R.string.user_perfect_info);
            userId = getIntent().getStringExtra("userID");
            vehicleId = getIntent().getStringExtra("vehicleID");
        } else if (3 == mark) {
            setPageTitle(R.string.user_tips_info);
            userId = SessionPrefs.getUserId(getPageContext());
            userType = SessionPrefs.getUserType(getPageContext());
        } else if (mark == 0) {
            // 登录完善信息 0
            setPageTitle(R.string.user_perfect_info);
            // An explicit model extra wins; without one the login model saved in the session is
            // used.
            LoginModel loginModel = getIntent().hasExtra("model") ? (LoginModel) getIntent().getSerializableExtra("model") : SessionPrefs.getLoginModel(getPageContext());
            // 用户ID
            userId = loginModel.getUser_id();
            // 用户类型
            userType = loginModel.getUser_type();
        } else {
            setPageTitle(R.string.user_perfect_info);
            userId = SessionPrefs.getUserId(getPageContext());
            userType = SessionPrefs.getUserType(getPageContext());
        }
        return false;
    }

    @Override
    public void initValues() {
        // Two images per row with 30dp of margin in total, in a 5:3 box; for example, a 1080px
        // screen where dip2px gives 90 yields (1080 - 90) / 2 = 495 wide and 495 * 3 / 5 = 297
        // high.
        int imageWidth = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30.0F)) / 2;
        int imageHeight = imageWidth * 3 / 5;
        LayoutParams imageParams = new LayoutParams(imageWidth, imageHeight);
        ivIdCardFront.setLayoutParams(imageParams);
        ivFaceImage.setLayoutParams(imageParams);
        ivIdCardBack.setLayoutParams(imageParams);
        ivPhoto.setLayoutParams(imageParams);
        ivLegalFront.setLayoutParams(imageParams);
        ivLegalBack.setLayoutParams(imageParams);
        ivTrustInstrument.setLayoutParams(imageParams);
        ivDrivingLicense.setLayoutParams(imageParams);
        llDrivingLicense.setLayoutParams(imageParams);

        int licenseBannerWidth = imageWidth;
        // Keeps a 572:170 banner ratio at the same width, so 495 * 170 / 572 = 147 after integer
        // division.
        int licenseBannerHeight = licenseBannerWidth * 170 / 572;
        ivLicenseBanner.setLayoutParams(new LayoutParams(licenseBannerWidth, licenseBannerHeight));

        ivQualificationCert.setLayoutParams(imageParams);
        ivBusinessLicense.setLayoutParams(imageParams);

        tvProtocol.setText(UiUtils.buildProtocolText(getPageContext(), protocolList, getString(R.string.read_and_agree_freight)));
        // LinkMovementMethod makes the spans built by buildProtocolText respond to taps, and the
        // transparent highlight keeps a tapped span from flashing a selection colour.
        tvProtocol.setHighlightColor(Color.TRANSPARENT);
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());

        loadTipText();
        TitleBarView titleBar = (TitleBarView) getTopManager().getManager();
        // The title-bar back arrow follows the same exit rule as the system back key through
        // onBackClick.
        titleBar.getBackTextView().setOnClickListener(v -> onBackClick(v));
    }

    @SuppressLint("InflateParams")
    @Override
    public View initView() {
        // initListeners and initValues dereference the fields set here, so they rely on this
        // lookup having run first.
        View view = View.inflate(getPageContext(), R.layout.fragment_user_perfect_info, null);
        tvNoPassReason = view.findViewById(R.id.tv_uupi_no_pass_reason);
        tvStatusHint = getViewByID(view, R.id.tv_uupi_status_hint);
        btnSubmit = getViewByID(view, R.id.tv_uupi_submit);
        btnVerify = getViewByID(view, R.id.tv_uupi_verify);
        ivIdCardFront = getViewByID(view, R.id.iv_uupi_id_front);
        ivFaceImage = getViewByID(view, R.id.iv_uupi_face_image);
        ivIdCardBack = getViewByID(view, R.id.iv_uupi_id_back);
        ivPhoto = getViewByID(view, R.id.iv_uupi_photo);
        tvRealNameInfo = getViewByID(view, R.id.tv_uupi_real_name_info);
        ivDrivingLicense = getViewByID(view, R.id.iv_uupi_driving_license);
        llDrivingLicense = view.findViewById(R.id.ll_uupi_driving_license);
        ivLicenseBanner = view.findViewById(R.id.iv_uupi_license_banner);
        tvUserTypeTitle = getViewByID(view, R.id.tv_uupi_user_type_title);
        tvProtocolTitle = getViewByID(view, R.id.tv_uupi_protocol_title);
        llPersonalInfo = getViewByID(view, R.id.ll_uupi_personal_info);
        tvDrivingLicenseHint = view.findViewById(R.id.tv_uupi_driving_license_hint);
        cbAgreement = getViewByID(view, R.id.cb_uupi_agreement);
        tvProtocol = getViewByID(view, R.id.tv_uupi_protocol);
        llDriverArea = getViewByID(view, R.id.ll_uupi_driver_area);
        ivQualificationCert = getViewByID(view, R.id.iv_uupi_qualification_cert);
        tvDriverTypeText = getViewByID(view, R.id.tv_uupi_driver_type_text);
        llBusinessLicense = view.findViewById(R.id.ll_uupi_business_license);
        ivBusinessLicense = view.findViewById(R.id.iv_uupi_business_license);
        llContent = view.findViewById(R.id.ll_uupi_content);
        llUploadArea = view.findViewById(R.id.ll_uupi_upload_area);
        tvReEdit = view.findViewById(R.id.tv_uupi_re_edit);
        cbIsLegal = view.findViewById(R.id.cb_uupi_is_legal);
        llLegalPerson = view.findViewById(R.id.ll_uupi_legal_person);
        ivLegalFront = view.findViewById(R.id.iv_uupi_legal_front);
        ivLegalBack = view.findViewById(R.id.iv_uupi_legal_back);
        tvDownloadAgreement = view.findViewById(R.id.tv_uupi_download_agreement);
        ivTrustInstrument = view.findViewById(R.id.iv_uupi_trust_instrument);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful captures are handled; codes 0 to 3 match the first number passed to each
        // CameraActivity.jumpToActivity call in onClick and onPermissionsGranted.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    //对身份证正面照识别
                    recognizeIdCard(new File(getPageContext().getFilesDir(), "idCardFront.jpg").getAbsolutePath());
                    break;
                case 1:
                    idCardBackPath = new File(getPageContext().getFilesDir(), "idCardBack.jpg").getAbsolutePath();
                    // Each capture reuses one fixed file name, so memory and disk caching are
                    // skipped to show the new photo instead of a stale one.
                    Glide.with(getPageContext()).asBitmap().load(idCardBackPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).
                            error(R.drawable.no_photo).into(ivIdCardBack);
                    break;

                case 2:
                    legalFrontPath = new File(getPageContext().getFilesDir(), "legalIdCardFront.jpg").getAbsolutePath();
                    Glide.with(getPageContext()).asBitmap().load(legalFrontPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).
                            error(R.drawable.no_photo).into(ivLegalFront);
                    break;

                case 3:
                    legalBackPath = new File(getPageContext().getFilesDir(), "legalIdCardBack.jpg").getAbsolutePath();
                    Glide.with(getPageContext()).asBitmap().load(legalBackPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).
                            error(R.drawable.no_photo).into(ivLegalBack);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no record yet, or with audit state "2", the page exits at once; any other loaded
        // record asks for confirmation first.
        if (certInfo == null || "2".equals(certInfo.getAudit_state())){
            super.onBackPressed();
            return;
        }
        // 退出与否由提示框决定
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_uupi_id_front:
                // Recorded before the permission check so onPermissionsGranted can reopen this
                // same capture.
                cameraRequestCode = 10;
                boolean b = XXPermissions.isGranted(getPageContext(), PermissionGroups.cameraStoragePermissions);
                Log.e("HHH b10= ", b+"");
                // Without camera and storage permission a confirm dialog asks first; its confirm
                // handler requests the group, and the grant callbacks reopen this capture through
                // cameraRequestCode 10.
                if(!b){
                    DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.request_content_camera_permissions),
                            (dialog, view) -> onIdCardFrontPermissionConfirm(dialog, view), (dialog, view) -> dialog.dismiss(), true);
                    return;
                }
                // Saves to idCardFront.jpg in the app's files directory; a RESULT_OK with code 0
                // returns to onActivityResult, which starts OCR.
                CameraActivity.jumpToActivity(this, new File(getPageContext().getFilesDir(), "idCardFront.jpg").getAbsolutePath(),
                        "IDCardFront", 0, 10);
                break;
            case R.id.iv_uupi_id_back:
                // Same permission gate as the front, keyed 11; the capture returns as code 1 and
                // is only previewed, with no OCR.
                cameraRequestCode = 11;
                if(!XXPermissions.isGranted(getPageContext(), PermissionGroups.cameraStoragePermissions)){
                    DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.request_content_camera_permissions),
                            (dialog, view) -> onIdCardBackPermissionConfirm(dialog, view), (dialog, view) -> dialog.dismiss(), true);
                    return;
                }
                CameraActivity.jumpToActivity(this, new File(getPageContext().getFilesDir(), "idCardBack.jpg").getAbsolutePath(),
                        "IDCardBack", 1, 11);
                break;
            case R.id.iv_uupi_driving_license:
                cameraRequestCode = 14;
                // uploadType must be set before startPhotoSelect because onPhotosSelected decides
                // what to do with the picked image by this value.
                uploadType = "3";
                startPhotoSelect(1);
                break;
            case R.id.iv_uupi_qualification_cert:
                uploadType = "6";
                cameraRequestCode = 15;
                startPhotoSelect(1);

                break;
            case R.id.tv_uupi_submit:
                // Both buttons run the same validation first; a failed check has already shown its
                // toast.
                if (!checkFormValid()) {
                    return;
                }
                // A plain submit sends type "1" with no face order number and skips face
                // verification.
                submitCertInfo("1", "");
                break;
            case R.id.tv_uupi_verify:
                if (!checkFormValid()) {
                    return;
                }
                // 不通过修改过来  重新提交
                if (certInfo != null && "2".equals(certInfo.getAudit_state())) {
                    // idCardNum still equals the record's number unless a new ID front was
                    // recognised; a changed number needs confirmation and then submits type "1",
                    // while an unchanged one goes straight to type "0" with no face order.
                    if(!certInfo.getId_card_num().equals(idCardNum)){
                        // 提示修改的身份证和原有的不一致 重新审核
                        DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.is_check_driver),
                                (dialog, view) -> onIdCardMismatchConfirm(dialog, view),
                                (dialog, view) -> dialog.dismiss(), true);
                        return;
                    }
                    submitCertInfo("0", "");
                    return;
                }
                // 普通登录进入 或者二次审核的 必须人脸识别 需要跳转到相应页面验证 验证通过提交商户信息
                // 用户类型为司机并且 身份证号和行驶证的不一致 需要确认
                if (!TextUtils.isEmpty(drivingLicenseNum) && "1".equals(userType) && !drivingLicenseNum.equals(idCardNum)) {
                    // The warning is filled with the login phone stored in the session and the
                    // recognised ID number; confirming submits type "1" without face verification.
                    DialogUtils.showConfirmDialog(getPageContext(), String.format(getString(R.string.verify_error_hint), SessionPrefs.getString(getPageContext(), "LOGIN_PHONE"), idCardNum),
                            (dialog, view) -> onDrivingLicenseMismatchConfirm(dialog, view),
                            (dialog, view) -> dialog.dismiss(), true);
                    return;
                }
                // The flag goes up before the request so the onResume after the sign page polls
                // the result; if faceSignInfo is still null at that resume, the flag is only
                // cleared.
                needFaceVerify = true;
                startFaceVerify();
                break;
            case R.id.iv_uupi_business_license:
                uploadType = "7";
                // Code 16 lets onPermissionsGranted reopen the picker, and uploadType "7" makes
                // onPhotosSelected reveal the legal-person checkbox.
                cameraRequestCode = 16;
                startPhotoSelect(1);
                break;
            case R.id.iv_uupi_legal_front:
                // The legal representative's ID front reuses the front-side camera mode but writes
                // legalIdCardFront.jpg and returns as code 2.
                cameraRequestCode = 12;
                boolean b12 = XXPermissions.isGranted(getPageContext(), PermissionGroups.cameraStoragePermissions);
                Log.e("HHH b12= ", b12+"");
                if(!b12){
                    DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.request_content_camera_permissions),
                            (dialog, view) -> onLegalFrontPermissionConfirm(dialog, view), (dialog, view) -> dialog.dismiss(), true);
                    return;
                }
                CameraActivity.jumpToActivity(this, new File(getPageContext().getFilesDir(), "legalIdCardFront.jpg").getAbsolutePath(),
                        "IDCardFront", 2, 12);
                break;
            case R.id.iv_uupi_legal_back:
                // The legal representative's ID back returns as code 3 and, like the holder's ID
                // back, is only previewed.
                cameraRequestCode = 13;
                boolean b13 = XXPermissions.isGranted(getPageContext(), PermissionGroups.cameraStoragePermissions);
                Log.e("HHH b13= ", b13+"");
                if(!b13){
                    DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.request_content_camera_permissions),
                            (dialog, view) -> onLegalBackPermissionConfirm(dialog, view), (dialog, view) -> dialog.dismiss(), true);
                    return;
                }
                CameraActivity.jumpToActivity(this, new File(getPageContext().getFilesDir(), "legalIdCardBack.jpg").getAbsolutePath(),
                        "IDCardBack", 3, 13);
                break;
            case R.id.iv_uupi_trust_instrument:
                cameraRequestCode = 17;
                // The trust instrument is only stored and previewed; checkFormValid requires it
                // when the legal-person box is unchecked.
                uploadType = "8";
                startPhotoSelect(1);
                break;
            case R.id.tv_uupi_download_agreement:
                downloadAgreement();
                break;
            case R.id.tv_uupi_re_edit:
                // Reverses the read-only state that fillFormData sets for audit state "2", showing
                // the upload areas again and re-enabling the image taps.
                tvReEdit.setVisibility(View.GONE);
                llUploadArea.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.VISIBLE);
                tvStatusHint.setVisibility(View.VISIBLE);
                tvDownloadAgreement.setVisibility(View.VISIBLE);
                tvProtocolTitle.setVisibility(View.VISIBLE);
                ivIdCardFront.setEnabled(true);
                ivIdCardBack.setEnabled(true);
                ivDrivingLicense.setEnabled(true);
                ivQualificationCert.setEnabled(true);
                ivBusinessLicense.setEnabled(true);
                cbIsLegal.setEnabled(true);
                ivLegalBack.setEnabled(true);
                ivLegalFront.setEnabled(true);
                tvDownloadAgreement.setEnabled(true);
                break;
            default:
                break;
        }
    }

    private void onBusinessLegalCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means no separate legal-person documents are needed, so the section hides;
        // checkFormValid then clears any legal paths, while unchecked shows the section and makes
        // those three images required.
        if(isChecked){
            llLegalPerson.setVisibility(View.GONE);
        }else{
            llLegalPerson.setVisibility(View.VISIBLE);
        }
        Log.i("wu","isChecked=="+isChecked);
    }

    private void onLegalCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // Same visibility rule as onBusinessLegalCheckChanged; updateUiByUserType attaches this
        // listener when a business licence already exists on the record or was picked.
        if(isChecked){
            llLegalPerson.setVisibility(View.GONE);
        }else{
            llLegalPerson.setVisibility(View.VISIBLE);
        }
        Log.i("wu","isChecked=="+isChecked);
    }

    @Override
    public void onPageLoad() {
        // Loading starts here, and its outcome returns as handler message 1, or message 5 if the
        // protocol list fails.
        loadCertInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10:
            case 11:
            case 12:
            case 13:
                // Any single denial stops the relaunch; the settings toast appears when the system
                // would not show a rationale for storage or for camera, which includes a permanent
                // denial.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            HHToastUtils.getInstance().showToast(getPageContext(), R.string.permission_setting_hint);
                        }
                        return;
                    }
                }
                // With every result granted, including an empty result array, the image is clicked
                // again so onClick, now past its permission check, opens the camera.
                switch (requestCode) {
                    case 10:
                        this.ivIdCardFront.performClick();
                        break;
                    case 11:
                        this.ivIdCardBack.performClick();
                        break;
                    case 12:
                        this.ivLegalFront.performClick();
                        break;
                    case 13:
                        this.ivLegalBack.performClick();
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before querying, so at most one face-result query runs per verify
        // attempt even if the page resumes again.
        if (needFaceVerify) {
            needFaceVerify = false;
            if (faceSignInfo != null) {
                queryFaceResult();
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message dismisses any progress dialog first, because each one reports the end of a
        // worker request.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // A successful submit shows the server message and returns RESULT_OK to the
                // caller.
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                setResult(RESULT_OK);
                finish();
                break;
            case 1:
                // arg1 holds the certification response code: 100 fills the form from the record,
                // 101 starts from an empty model and lays out the page for the current userType,
                // -1 and 100001 mark a failed load, and anything else shows the no-data state.
                switch (msg.arg1) {
                    case -1:
                    case 100001:
                        changeLoadState(HHLoadState.FAILED);
                        break;

                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        fillFormData();
                        break;

                    case 101:
                        certInfo = new UserCertInfoModel();
                        changeLoadState(HHLoadState.SUCCESS);
                        updateUiByUserType();
                        break;

                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case 2:
                // Tip text from fetchTipText; it is only sent when that request returned 100.
                tvStatusHint.setText(msg.obj.toString());
                break;
            case 3:
                // The OCR worker stored idCardFrontPath, realName and idCardNum before sending 3,
                // so the preview and the name-and-number line here reflect the recognised card.
                Glide.with(getPageContext()).asBitmap().load(idCardFrontPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).
                        error(R.drawable.no_photo).into(ivIdCardFront);
                tvRealNameInfo.setVisibility(View.VISIBLE);
                tvRealNameInfo.setText(String.format(getString(R.string.real_name_info), realName, idCardNum));
                break;
            case 4:
                // Without a sign URL there is no page to open, so only a retry toast is shown.
                if (TextUtils.isEmpty(faceSignInfo.getUrl())) {
                    HHToastUtils.getInstance().showToast(getPageContext(), "刷脸失败，请重试");
                    return;
                }
                // The sign page gets the order number and URL; returning from it triggers
                // onResume, which polls the face result.
                Intent intent = new Intent(getPageContext(), WebSignNewActivity.class);
                intent.putExtra("orderNo", faceSignInfo.getOrder_no());
                intent.putExtra("url", faceSignInfo.getUrl());
                intent.putExtra("title", "实人认证");
                startActivity(intent);
                break;
            case 5:
                // The protocol list failed, so the record was never requested; the same failure
                // codes as message 1 pick FAILED, and any other code picks NODATA.
                if (msg.arg1 == -1 || msg.arg1 == 100001) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    changeLoadState(HHLoadState.NODATA);
                }
                break;
            case 6:
                // The bundle carries the server hint and the OCR mark; only mark "3" has a licence
                // number to display.
                Bundle bundle = (Bundle) msg.obj;
                String hint = bundle.getString("hint");
                HHToastUtils.getInstance().showToast(getPageContext(), hint);
                if ("3".equals(bundle.getString("mark"))) {
                    tvDrivingLicenseHint.setVisibility(View.VISIBLE);
                    tvDrivingLicenseHint.setText(String.format(getString(R.string.driver_license_num), drivingLicenseNum));
                }
                break;
            case 7:
                HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.agreement_download_success));
                break;
            case 8:
                HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_check_your_network_connection);
                break;
            case 100:
                // An arg1 of -1 shows the generic network error instead of the message text.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                }
                break;

        }
    }

    /**
     * 标题栏返回
     */
    private void onBackClick(View v) {
        // Same rule as onBackPressed, written the other way round: a loaded record whose audit
        // state is not "2" prompts, and otherwise the page closes.
        if (certInfo != null && !"2".equals(certInfo.getAudit_state())) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * 退出提示框
     */
    private void showExitDialog() {
        // Confirming closes the page without submitting, and cancelling keeps the form as it is.
        DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.hint_upload_exit), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                finish();
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    protected void onPermissionsDenied(List<String> deniedPermissions) {
        super.onPermissionsDenied(deniedPermissions);
        // One toast covers any denied set; no capture is resumed.
        HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.camera_permission_data));
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        // Rechecks the whole camera and storage group before resuming; cameraRequestCode picks the
        // capture or picker tapped before the request.
        boolean hasPermission = hasPermissions(PermissionGroups.cameraStoragePermissions);
        if (hasPermission) {
            switch (cameraRequestCode) {
                case 10:
                    CameraActivity.jumpToActivity(this, new File(getPageContext().getFilesDir(), "idCardFront.jpg").getAbsolutePath(),
                            "IDCardFront", 0, 10);
                    break;
                case 11:
                    CameraActivity.jumpToActivity(this, new File(getPageContext().getFilesDir(), "idCardBack.jpg").getAbsolutePath(),
                            "IDCardBack", 1, 11);
                    break;
                case 12:
                    CameraActivity.jumpToActivity(this, new File(getPageContext().getFilesDir(), "legalIdCardFront.jpg").getAbsolutePath(),
                            "IDCardFront", 2, 12);
                    break;
                case 13:
                    CameraActivity.jumpToActivity(this, new File(getPageContext().getFilesDir(), "legalIdCardBack.jpg").getAbsolutePath(),
                            "IDCardBack", 3, 13);
                    break;
                case 14:
                    // Codes 14 to 17 reopen the picker, and uploadType still holds the target that
                    // onClick set.
                    startPhotoSelect(1);
                    break;
                case 15:
                    startPhotoSelect(1);
                    break;
                case 16:
                    startPhotoSelect(1);
                    break;
                case 17:
                    startPhotoSelect(1);
                    break;
            }
        }
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> obtainResult) {
        // Only the first returned path is used.
        String imagePath = obtainResult.get(0);
        switch (uploadType) {
            case "1":
                recognizeIdCard(imagePath);
                break;
            case "2":
                GlideLoader.getInstance().load2(getPageContext(), R.drawable.id_card_back_new, imagePath, ivIdCardBack);
                this.idCardBackPath = imagePath;
                break;
            case "3":
                // The licence preview shows at once, while its number arrives later through OCR
                // message 6.
                this.drivingLicensePath = imagePath;
                GlideLoader.getInstance().load2(getPageContext(), R.drawable.no_photo, drivingLicensePath, ivDrivingLicense);
                recognizeDrivingLicense("3", imagePath);
                break;
            case "6":
                GlideLoader.getInstance().load2(getPageContext(), R.drawable.ic_upload_photo, imagePath, ivQualificationCert);
                this.qualificationCertPath = imagePath;
                break;
            case "7":
                GlideLoader.getInstance().load2(getPageContext(), R.drawable.ic_upload_photo, imagePath, ivBusinessLicense);
                this.businessLicensePath = imagePath;
                // A picked business licence reveals the legal-person checkbox; its current state
                // decides whether the legal section shows, and the listener keeps the two in step
                // afterwards.
                cbIsLegal.setVisibility(View.VISIBLE);
                llLegalPerson.setVisibility(cbIsLegal.isChecked() ? View.GONE : View.VISIBLE);
                cbIsLegal.setOnCheckedChangeListener((buttonView, isChecked) -> onBusinessLegalCheckChanged(buttonView, isChecked));
                break;
            case "8":
                GlideLoader.getInstance().load2(getPageContext(), R.drawable.ic_upload_photo, imagePath, ivTrustInstrument);
                this.trustInstrumentPath = imagePath;
                break;
        }
    }

    /**
     * 提示文案
     */
    private void loadTipText() {
        // Runs the tip request off the UI thread; the text comes back as message 2.
        new Thread(() -> fetchTipText()).start();
    }

    private void fetchTipText() {
        String json = FreightApi2.buildSystemTips("3");
        // Any non-100 answer is dropped silently, leaving tvStatusHint with whatever it already
        // shows.
        if (com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json) != 100) {
            return;
        }
        String note = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "tips");
        Message msg = getNewHandlerMessage();
        msg.what = 2;
        msg.obj = note;
        sendHandlerMessage(msg);
    }

    /**
     * 加载协议列表和认证信息
     */
    private void loadCertInfo() {
        // The record is requested only after the protocol list returns 100; protocolList and
        // certInfo are written on this worker thread and read on the UI thread once message 1
        // arrives.
        new Thread() {
            public void run() {
                String json = FreightApi2.buildPlatformProtocolList("2", userId);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                if (code == 100) {
                    protocolList = JsonUtils.getModelList(PlatformProtocolInfo.class, json);
                    json = UserApi.getUserCertInfo(userId);
                    code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                    String hint = ResultHandler.getMessage(json);
                    // certInfo is replaced whatever the code is; for 101 the handler then swaps in
                    // an empty model.
                    certInfo = JsonUtils.getModel(UserCertInfoModel.class, json);
                    Message msg = getHandler().obtainMessage();
                    // arg1 carries the record's response code, which processHandlerMsg uses to
                    // choose between fill, empty form, failure and no data.
                    msg.what = 1;
                    msg.obj = hint;
                    msg.arg1 = code;
                    sendHandlerMessage(msg);
                } else {
                    Message msg = getNewHandlerMessage();
                    msg.what = 5;
                    msg.arg1 = code;
                    sendHandlerMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Runs for code 100. Mark 2 always opens the form for editing; otherwise audit state "2" shows
     * the record read-only behind the re-edit button, and any other state stays editable.
     */
    private void fillFormData() {
        // 重新上传的 信息可以修改
        tvReEdit.setVisibility(View.GONE);
        if (2 == mark) {
            llUploadArea.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.VISIBLE);
            tvStatusHint.setVisibility(View.VISIBLE);
        } else {
            // 查看信息
            if ("2".equals(certInfo.getAudit_state())) {
                tvReEdit.setVisibility(View.VISIBLE);
                llUploadArea.setVisibility(View.GONE);
                llContent.setVisibility(View.GONE);
                tvStatusHint.setVisibility(View.GONE);
                tvDownloadAgreement.setVisibility(View.GONE);
                tvProtocolTitle.setVisibility(View.GONE);
                ivIdCardFront.setEnabled(false);
                ivIdCardBack.setEnabled(false);
                ivDrivingLicense.setEnabled(false);
                ivQualificationCert.setEnabled(false);
                ivBusinessLicense.setEnabled(false);
                cbIsLegal.setEnabled(false);
                ivLegalBack.setEnabled(false);
                ivLegalFront.setEnabled(false);
                tvDownloadAgreement.setEnabled(false);
            } else {
                // 二次认证的
                llUploadArea.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.VISIBLE);
                tvStatusHint.setVisibility(View.VISIBLE);
            }
        }
        // The record's user type replaces the one from initOnCreate before the layout switches,
        // and realName, idCardNum and drivingLicenseNum are seeded so validation and verification
        // can run without new OCR.
        userType = certInfo.getUser_type();
        updateUiByUserType();
        realName = certInfo.getReal_name();
        idCardNum = certInfo.getId_card_num();
        drivingLicenseNum = certInfo.getDriving_license_num();
        // The rejection reason line shows only when the record has one, and is hidden otherwise so
        // a previous value does not linger.
        if (!TextUtils.isEmpty(certInfo.getNo_pass_reason())) {
            tvNoPassReason.setVisibility(View.VISIBLE);
            tvNoPassReason.setText(String.format(getString(R.string.no_pass_reason), certInfo.getNo_pass_reason()));
        } else {
            tvNoPassReason.setVisibility(View.GONE);
        }

        // Record images are only previewed; the local path fields stay empty, and checkFormValid
        // accepts that because it falls back to these record fields.
        if (!TextUtils.isEmpty(certInfo.getId_card_img())) {
            GlideLoader.getInstance().load2(getPageContext(), R.drawable.no_photo, certInfo.getId_card_img(), ivIdCardFront);
        }
        if (!TextUtils.isEmpty(certInfo.getId_card_back_img())) {
            GlideLoader.getInstance().load2(getPageContext(), R.drawable.no_photo, certInfo.getId_card_back_img(), ivIdCardBack);
        }
        if (!TextUtils.isEmpty(certInfo.getDriving_license_img())) {
            GlideLoader.getInstance().load2(getPageContext(), R.drawable.no_photo, certInfo.getDriving_license_img(), ivDrivingLicense);
        }
        if (!TextUtils.isEmpty(certInfo.getQualification_certificate_img())) {
            GlideLoader.getInstance().load2(getPageContext(), R.drawable.no_photo, certInfo.getQualification_certificate_img(), ivQualificationCert);
        }
        if (!TextUtils.isEmpty(certInfo.getBusiness_license_img())) {
            GlideLoader.getInstance().load2(getPageContext(), R.drawable.no_photo, certInfo.getBusiness_license_img(), ivBusinessLicense);
        }
        if (!TextUtils.isEmpty(certInfo.getLegal_front_img())) {
            GlideLoader.getInstance().load2(getPageContext(), R.drawable.no_photo, certInfo.getLegal_front_img(), ivLegalFront);
        }
        if (!TextUtils.isEmpty(certInfo.getLegal_back_img())) {
            GlideLoader.getInstance().load2(getPageContext(), R.drawable.no_photo, certInfo.getLegal_back_img(), ivLegalBack);
        }
        if (!TextUtils.isEmpty(certInfo.getTrust_instrument())) {
            GlideLoader.getInstance().load2(getPageContext(), R.drawable.no_photo, certInfo.getTrust_instrument(), ivTrustInstrument);
        }

    }

    private void updateUiByUserType() {
        // Sets sections for userType "1", "3", "5" or "7"; any other value leaves visibility
        // unchanged. Only "1" shows the driver area, which matches checkFormValid requiring driver
        // documents only for "1".
        switch (userType) {
            case "1":
                tvUserTypeTitle.setText(R.string.self_driving);
                tvDriverTypeText.setText(R.string.driver_type_text_personal);
                llPersonalInfo.setVisibility(View.VISIBLE);
                llDriverArea.setVisibility(View.VISIBLE);
                llBusinessLicense.setVisibility(View.GONE);
                llLegalPerson.setVisibility(View.GONE);
                cbIsLegal.setVisibility(View.GONE);
                break;
            case "3":
                tvUserTypeTitle.setText(R.string.driver_personal);
                llPersonalInfo.setVisibility(View.VISIBLE);
                llDriverArea.setVisibility(View.GONE);
                llBusinessLicense.setVisibility(View.GONE);
                llLegalPerson.setVisibility(View.GONE);
                cbIsLegal.setVisibility(View.GONE);
                break;
            case "5":
                llPersonalInfo.setVisibility(View.GONE);
                llDriverArea.setVisibility(View.GONE);
                llBusinessLicense.setVisibility(View.VISIBLE);

                // For "5" the legal-person checkbox appears only once a business licence exists,
                // either on the record or picked this session; a new user with nothing picked sees
                // neither the checkbox nor the legal section.
                if ((certInfo == null || TextUtils.isEmpty(certInfo.getBusiness_license_img())) && TextUtils.isEmpty(businessLicensePath)) {
                    cbIsLegal.setVisibility(View.GONE);
                    llLegalPerson.setVisibility(View.GONE);
                } else {
                    cbIsLegal.setVisibility(View.VISIBLE);
                    // The box starts checked when the record's is_legal is "1", which hides the
                    // legal section.
                    cbIsLegal.setChecked("1".equals(certInfo.getIs_legal()));
                    llLegalPerson.setVisibility(cbIsLegal.isChecked() ? View.GONE : View.VISIBLE);
                    cbIsLegal.setOnCheckedChangeListener((buttonView, isChecked) -> onLegalCheckChanged(buttonView, isChecked));
                }
                break;
            case "7":
                llPersonalInfo.setVisibility(View.GONE);
                llDriverArea.setVisibility(View.GONE);
                llBusinessLicense.setVisibility(View.GONE);
                llLegalPerson.setVisibility(View.GONE);
                cbIsLegal.setVisibility(View.GONE);
                break;
        }
    }

    private void startFaceVerify() {
        // realName comes from ID OCR or the record; without it no request is made, and the user is
        // told to provide the ID first.
        if (TextUtils.isEmpty(realName)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.show_face_verify_hint);
            return;
        }
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.is_loading, false);
        new Thread(() -> requestFaceSign()).start();
    }

    private void requestFaceSign() {
        // The business licence path is sent only for userType "5"; other types send an empty
        // string.
        String json = FreightApi2.buildBrushFaceSign(realName, idCardNum, userId, "5".equals(userType) ? businessLicensePath : "");
        Log.e("HHH brushFaceSign", new Gson().toJson(json));
        Log.e("HHH brushFaceSign", json + "");
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        String hint = ResultHandler.getMessage(json);
        // On 100 the sign info is kept for the later result query and message 4 opens the sign
        // page; other codes go to ResultHandler with their hint.
        if (100 == code) {
            faceSignInfo = JsonUtils.getModel(BrushFaceSignInfo.class, json);
            sendEmptyHandlerMessage(4);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, hint);
        }
    }

    private void queryFaceResult() {
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.is_loading, false);
        new Thread() {
            public void run() {
                // Uses the order number from the stored sign info, which onResume checked was
                // present before calling.
                String json = UserApi.getFaceAuthResult(userId, faceSignInfo.getOrder_no());
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String hint = ResultHandler.getMessage(json);
                Log.e("HHHH ", "certResult  " + json);
                Log.e("HHHH ", "resultCode  " + code);
                Log.e("HHHH ", "hint  " + hint);
                // The result goes through runOnUiThread instead of a handler message, so
                // showResult closes the progress dialog itself.
                runOnUiThread(() -> showResult(hint, code));
            }

            private void showResult(String hint, int resultCode) {
                HHToastUtils.getInstance().dismissProgressDialog();
                HHToastUtils.getInstance().showToast(getPageContext(), hint);
                // Only code 100 leads to the final submit, of type "0" with the face order number;
                // other codes just show the hint.
                if (resultCode == 100) {
                    submitCertInfo("0", faceSignInfo.getOrder_no());
                }
            }
        }.start();
    }

    private void onDrivingLicenseMismatchConfirm(Dialog dialog, View v) {
        // Confirming the licence and ID mismatch submits type "1" directly and bypasses face
        // verification.
        dialog.dismiss();
        submitCertInfo("1", "");
    }

    private void onIdCardFrontPermissionConfirm(Dialog dialog, View v) {
        // All four permission confirms request the same group; cameraRequestCode, set before the
        // dialog opened, tells the grant callbacks which capture to reopen.
        requestPermission(getString(R.string.request_content_camera_permissions), PermissionGroups.cameraStoragePermissions);
        dialog.dismiss();
    }

    private void onIdCardBackPermissionConfirm(Dialog dialog, View v) {
        requestPermission(getString(R.string.request_content_camera_permissions), PermissionGroups.cameraStoragePermissions);
        dialog.dismiss();
    }

    private void onLegalFrontPermissionConfirm(Dialog dialog, View v) {
        requestPermission(getString(R.string.request_content_camera_permissions), PermissionGroups.cameraStoragePermissions);
        dialog.dismiss();
    }

    private void onLegalBackPermissionConfirm(Dialog dialog, View v) {
        requestPermission(getString(R.string.request_content_camera_permissions), PermissionGroups.cameraStoragePermissions);
        dialog.dismiss();
    }

    private void onIdCardMismatchConfirm(Dialog dialog, View v) {
        dialog.dismiss();
        // 重新审核的 直接提交
        submitCertInfo("1", "");
    }

    /**
     * type and orderNo depend on the path taken: "1" with no order for a plain or confirmed
     * submit, "0" with an order after face verification, and "0" with an empty order when
     * resubmitting an unchanged ID.
     */
    private void submitCertInfo(String type, String orderNo) {
        // The checkbox is read here on the UI thread, and only the resulting string reaches the
        // worker.
        String isLegal = cbIsLegal.isChecked()?"1":"0";
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.is_submit), false);
        new Thread() {
            public void run() {
                // Every path field is sent as it stands, so images never picked and legal paths
                // blanked by checkFormValid go along empty.
                String json = UserApi.addUserCert(type,trustInstrumentPath,legalFrontPath,legalBackPath,isLegal, orderNo, vehicleId,realName, idCardNum, userId, userType,
                        idCardFrontPath, idCardBackPath, drivingLicensePath, qualificationCertPath,businessLicensePath);
                int resultCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String hint = ResultHandler.getMessage(json);
                Log.e("HH  addUserCertInfo", new Gson().toJson(json));
                // Code 100 sends message 0, which closes the page with RESULT_OK; failures go to
                // ResultHandler.
                if (resultCode == 100) {
                    Message msg = getHandler().obtainMessage();
                    msg.what = 0;
                    msg.obj = hint;
                    sendHandlerMessage(msg);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), resultCode, hint);
                }
            }
        }.start();
    }

    private boolean checkFormValid() {
        // Checks run in a fixed order and stop at the first gap with a toast. Each image is
        // satisfied either by a path picked now or by the same image on the loaded record, so a
        // resubmission need not re-upload everything.
        if (TextUtils.isEmpty(idCardFrontPath) && TextUtils.isEmpty(certInfo.getId_card_img())) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.id_front_hint));
            return false;
        }
        if (TextUtils.isEmpty(idCardBackPath) && TextUtils.isEmpty(certInfo.getId_card_back_img())) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.id_back_hint));
            return false;
        }
        // Legal-person rules apply only when a business licence was picked this session. Unchecked
        // requires legal front, back and trust instrument, checked in that order, while checked
        // blanks all three so none is submitted; for example, a licence picked, box unchecked and
        // only the front taken gives the legal-back toast.
        if(!TextUtils.isEmpty(businessLicensePath)){
            if(!cbIsLegal.isChecked()){
                if(TextUtils.isEmpty(legalFrontPath)){
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.upload_legal_front);
                    return false;
                }
                if(TextUtils.isEmpty(legalBackPath)){
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.upload_legal_back);
                    return false;
                }
                if(TextUtils.isEmpty(trustInstrumentPath)){
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.upload_trust_instruments);
                    return false;
                }
            }else{
                legalFrontPath = "";
                legalBackPath = "";
                trustInstrumentPath = "";
            }
        }
        // Only userType "1" must supply the driving licence and qualification certificate,
        // matching the driver area that updateUiByUserType shows for that type.
        if ("1".equals(userType)) {
            if (TextUtils.isEmpty(drivingLicensePath) && TextUtils.isEmpty(certInfo.getDriving_license_img())) {
                HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.driver_license_hint));
                return false;
            }
            if (TextUtils.isEmpty(qualificationCertPath) && TextUtils.isEmpty(certInfo.getQualification_certificate_img())) {
                HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.driver_type_hint));
                return false;
            }
        }
        // The agreement box is checked last, so missing images are reported before it.
        if (!this.cbAgreement.isChecked()) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.please_agreement));
            return false;
        }
        return true;
    }

    /**
     * OCR 识别
     *
     * @param path 对应图片的路径
     */
    private void recognizeIdCard(String path) {
        // The progress dialog stays up until the worker's message reaches processHandlerMsg.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.is_loading, false);
        new Thread(() -> verifyIdCardOnServer(path)).start();
    }

    private void verifyIdCardOnServer(String path) {
        String json = FreightApi.recognizeIdCard("0", path);
        int resultCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        String hint = ResultHandler.getMessage(json);
        if (100 == resultCode) {
            // The path and the parsed name and number are stored only on success, so a failed OCR
            // keeps the earlier ID front and its values.
            this.idCardFrontPath = path;
            realName = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "id_name");
            idCardNum = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "id_num");
            sendEmptyHandlerMessage(3);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), resultCode, hint);
        }

    }

    /**
     * 车辆行驶证OCR识别
     */
    private void recognizeDrivingLicense(String mark, String path) {
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.is_loading, false);
        new Thread(() -> requestDrivingLicenseOcr(mark, path)).start();
    }

    /*
     * mark : 3 行驶证
     */
    private void requestDrivingLicenseOcr(String mark, String path) {
        // The mark is passed to the server and also returned in the bundle, so the handler knows
        // whether a licence number was parsed.
        String json = FreightApi2.buildImageRecognition(mark, path);
        int resultCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        String hint = ResultHandler.getMessage(json);
        if (100 == resultCode) {
            Message msg = getNewHandlerMessage();
            msg.what = 6;
            if ("3".equals(mark)) {
                // Only mark "3" parses a licence number, which the verify step compares with
                // idCardNum for userType "1".
                drivingLicenseNum = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "driving_license_num");
            }
            Bundle bundle = new Bundle();
            bundle.putString("hint", hint);
            bundle.putString("mark", mark);
            msg.obj = bundle;
            sendHandlerMessage(msg);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), resultCode, hint);
        }
    }


    /**
     * 下载协议
     */
    private void downloadAgreement() {
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.is_loading, false);
        new Thread(() -> downloadAgreementPdf()).start();
    }

    private void downloadAgreementPdf() {
        // The agreement file's URL comes from the tips field of system tip "23".
        String json = FreightApi2.buildSystemTips("23");
        int resultCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        String hint = ResultHandler.getMessage(json);
        if (resultCode == 100) {
            String tips = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "tips");
            try {
                // Saved under the external storage root with a fixed file name; FileOutputStream
                // overwrites any earlier download.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/营业执照授权协议.pdf";
                URL url = new URL(tips);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Both streams close through try-with-resources and the connection is disconnected
                // in finally; any exception, from a bad URL to a failed write, ends in message 8.
                try (DataInputStream dis = new DataInputStream(conn.getInputStream());
                     DataOutputStream fos = new DataOutputStream(new FileOutputStream(path))) {
                    byte[] buffer = new byte[4096];
                    int count = 0;
                    // Copies in 4096-byte chunks until read returns -1, writing only the count
                    // actually read each time.
                    while ((count = dis.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                } finally {
                    conn.disconnect();
                }
                sendEmptyHandlerMessage(7);
            } catch (Exception e) {
                sendEmptyHandlerMessage(8);
            }
        } else {
            ResultHandler.sendErrorMessage(getHandler(), resultCode, hint);
        }
    }
}
