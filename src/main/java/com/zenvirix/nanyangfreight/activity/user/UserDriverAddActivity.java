/*
 * Lets the user add a new driver or edit an existing one: a name, a phone number and six document
 * photos are sent to DriverApi on a background thread. In edit mode onPageLoad runs
 * loadDriverInfo, and the reply comes back as handler message what 0 so fillDriverInfo can prefill
 * the form. Tapping an image stores a slot code in isCurrentSelectImage before the picker opens,
 * and onPhotosSelected uses that code to route the chosen path to the right view and field.
 * submitDriver validates the form and posts what 2 on success, which closes the page with
 * RESULT_OK.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.Logger;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api2.DriverApi;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.second.model.driver.DriverInfoModel;

import java.util.ArrayList;

/**
 * 添加司机页面
 *
 */
@SuppressWarnings("HardCodedStringLiteral")
public class UserDriverAddActivity extends HHBaseImageActivity implements
        View.OnClickListener {
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView submitView;
    /**
     * True when the intent's "isEdit" extra asks to edit an existing driver. It picks the page
     * title, whether the record is fetched, and whether submitDriver calls update or add.
     */
    private boolean isEdit;
    /**
     * Each path field holds either a local file path from the photo picker or, after
     * fillDriverInfo, the image address from the fetched record. submitDriver requires the first
     * five to be non-empty.
     */
    private String idCardPath;
    private String idCardBackPath;
    private String drivingLicensePath;
    private String drivingLicenseBackPath;
    private String roadCardPath;
    private ImageView idCardImage, idCardBackImage, drivingLicenseImage, drivingLicenseBackImage, roadCardImage,
            qualificationCardImage;
    private DriverInfoModel driverInfo;
    /**
     * Slot code "1" to "6", set by onClick just before the picker opens and read by
     * onPhotosSelected. The empty starting value matches no case, so a photo delivered before any
     * tap is dropped.
     */
    private String isCurrentSelectImage = "";
    /**
     * submitDriver never checks this path for emptiness, so the qualification photo is optional.
     */
    private String qualificationCardPath = "";

    // 动态设置Imageview 大小
    private void sizeImageView(ImageView imageView) {
        // The box width is half of (screen width minus 86 pixels) and its height is two thirds of
        // that, truncated at each integer division. For example, a 1080-pixel screen gives 994, so
        // the box is 497 wide and 497/3*2 = 330 high.
        int width = (ScreenUtils.getScreenWidth(getPageContext()) - 86);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 2, width / 2 / 3 * 2);
        params.gravity = Gravity.CENTER;
        imageView.setLayoutParams(params);
    }

    private void showExitDialog() {
        // Confirming the give-up prompt closes the page without setting a result; cancelling only
        // dismisses the dialog and keeps the form.
        DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.msg_is_give_up), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                finish();
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with its own toast: name,
     * phone, phone length, then the ID card front and back, the driving licence front and back,
     * and the road card photo.
     */
    private void submitDriver() {
        final String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.driver_name_hint);
            return;
        }
        final String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_your_phone);
            return;
        }
        // Only a minimum length of 11 characters is checked, so a longer entry passes.
        if (phone.length() < 11) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.phone_number_last);
            return;

        }

        if (TextUtils.isEmpty(idCardPath)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.user_idcard_front_hint));
            return;
        }

        if (TextUtils.isEmpty(idCardBackPath)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.user_idcard_back_hint));
            return;
        }

        if (TextUtils.isEmpty(drivingLicensePath)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.driver_license_front_hint));
            return;
        }
        if (TextUtils.isEmpty(drivingLicenseBackPath)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.driver_license_back_hint));
            return;
        }
        if (TextUtils.isEmpty(roadCardPath)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.car_qualification_card));
            return;
        }

        // Any path that InputValidator.isUrl accepts, which is what fillDriverInfo leaves for an
        // image the user did not replace, is sent as an empty string. A newly picked local path is
        // sent as is. This runs after the emptiness checks, so kept server images still satisfy
        // them.
        if (InputValidator.isUrl(idCardPath)) {
            idCardPath = "";
        }
        if (InputValidator.isUrl(idCardBackPath)) {
            idCardBackPath = "";
        }
        if (InputValidator.isUrl(drivingLicensePath)) {
            drivingLicensePath = "";
        }
        if (InputValidator.isUrl(drivingLicenseBackPath)) {
            drivingLicenseBackPath = "";
        }
        if (InputValidator.isUrl(roadCardPath)) {
            roadCardPath = "";
        }
        if (InputValidator.isUrl(qualificationCardPath)) {
            qualificationCardPath = "";
        }
        // The progress dialog stays up until processHandlerMsg dismisses it when the reply
        // arrives.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.submitting, false);
        final String userId = SessionPrefs.getUserId(getPageContext());
        // This is the same "driver_id" extra that loadDriverInfo uses. Only the edit branch sends
        // it; the add branch sends the logged-in user's id instead.
        final String driverId = getIntent().getStringExtra("driver_id");
        if (isEdit) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = DriverApi.updateDriverInfo(driverId, name, phone, idCardPath, idCardBackPath, drivingLicensePath, drivingLicenseBackPath, roadCardPath, qualificationCardPath);
                    int responceCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
                    String msg = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(result, "msg");
                    // Code 100 is success and posts what 2, which processHandlerMsg turns into a
                    // toast, RESULT_OK and finish. Any other code goes through sendErrorMessage.
                    if(responceCode == 100){
                        ResultHandler.sendResultMessage(getHandler(), 2, responceCode, msg);
                    } else
                    {
                        ResultHandler.sendErrorMessage(getHandler(), responceCode, msg);
                    }
                }
            }).start();
        } else {
            // Logs the six paths after the URL blanking, so kept server images show up as empty
            // fields.
            Logger.log("dev", "idcardPath==" + idCardPath + "==" + idCardBackPath + "==" + drivingLicensePath + "==" + drivingLicenseBackPath
                    + "==" + roadCardPath + "==" + qualificationCardPath);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Handles the reply the same way as the edit branch, but calls addDriverInfo
                    // keyed by the user id.
                    String result = DriverApi.addDriverInfo(userId, name, phone, idCardPath, idCardBackPath, drivingLicensePath, drivingLicenseBackPath, roadCardPath, qualificationCardPath);
                    int responceCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
                    String msg = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(result, "msg");
                    if(responceCode == 100){
                        ResultHandler.sendResultMessage(getHandler(), 2, responceCode, msg);
                    } else
                    {
                        ResultHandler.sendErrorMessage(getHandler(), responceCode, msg);
                    }
                }
            }).start();
        }

    }

    /**
     * Fetches the driver named by "driver_id" off the main thread. The parsed model is stored in
     * driverInfo before the what 0 message is posted, with the response code in arg1 and the
     * server message in obj, so fillDriverInfo sees the model when the handler runs.
     */
    private void loadDriverInfo() {
        final String driverId = getIntent().getStringExtra("driver_id");
        new Thread() {
            @Override
            public void run() {
                String result = DriverApi.getDriverInfo(driverId);
                int responceCode = com.zenvirix.nanyangfreight.api.JsonUtils
                        .getCode(result);
                String msg = com.zenvirix.nanyangfreight.util.ResultHandler
                        .getMessage(result);
                driverInfo = JsonUtils.getModel(
                        DriverInfoModel.class, result);
                Message msg1 = getHandler().obtainMessage();
                msg1.what = 0;
                msg1.obj = msg;
                msg1.arg1 = responceCode;
                sendHandlerMessage(msg1);
            }
        }.start();
    }

    private void fillDriverInfo() {
        // With no parsed record, the form is left untouched.
        if (driverInfo == null) {
            return;
        }
        nameEdit.setText(driverInfo.getFull_name());
        if (!TextUtils.isEmpty(driverInfo.getFull_name())) {
            // Places the cursor after the prefilled name.
            nameEdit.setSelection(driverInfo.getFull_name().length());
        }
        phoneEdit.setText(driverInfo.getTel());
        // Copying the stored image addresses into the path fields lets an unchanged record pass
        // submitDriver's required checks. submitDriver then sends these addresses as empty
        // strings.
        roadCardPath = driverInfo.getRoad_card_img();
        qualificationCardPath = driverInfo.getQualification_card_img();
        idCardPath = driverInfo.getId_card_img();
        idCardBackPath = driverInfo.getId_card_back_img();
        drivingLicensePath = driverInfo.getDriving_license_img();
        drivingLicenseBackPath = driverInfo.getDriving_license_back_img();
        // Each image is loaded from the record with a placeholder drawable and resized the same
        // way as in initValues.
        GlideLoader.getInstance().loadImage(getPageContext(), R.drawable.empty_photo_UserIdBack, driverInfo.getId_card_img(), idCardImage);
        sizeImageView(idCardImage);
        GlideLoader.getInstance().loadImage(getPageContext(), R.drawable.empty_photo_UserIdFront, driverInfo.getId_card_back_img(), idCardBackImage);
        sizeImageView(idCardBackImage);
        GlideLoader.getInstance().loadImage(getPageContext(), R.drawable.empty_photo_UserIdBack, driverInfo.getDriving_license_img(), drivingLicenseImage);
        sizeImageView(drivingLicenseImage);
        GlideLoader.getInstance().loadImage(getPageContext(), R.drawable.empty_photo_UserIdFront, driverInfo.getDriving_license_back_img(), drivingLicenseBackImage);
        sizeImageView(drivingLicenseBackImage);
        GlideLoader.getInstance().loadImage(getPageContext(), R.drawable.empty_photo_congoods, roadCardPath, roadCardImage);
        sizeImageView(roadCardImage);
        GlideLoader.getInstance().loadImage(getPageContext(), R.drawable.empty_photo_congoods, qualificationCardPath, qualificationCardImage);
        sizeImageView(qualificationCardImage);
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> photos) {
        // Only the first photo is used; every startPhotoSelect call in this class asks for 1.
        String imgPath = photos.get(0);
        // The slot code from onClick chooses the image view and path field. Each case shows the
        // photo, resizes the view and records the local path for submitDriver; an unmatched code
        // does nothing.
        switch (isCurrentSelectImage) {
            case "1":
                GlideLoader.getInstance().loadImage(getPageContext(), R.drawable.empty_photo_UserIdBack, imgPath, idCardImage);
                sizeImageView(idCardImage);
                idCardPath = imgPath;
                break;
            case "2":
                GlideLoader.getInstance().loadImage(getPageContext(), R.drawable.empty_photo_UserIdFront, imgPath, idCardBackImage);
                sizeImageView(idCardBackImage);
                idCardBackPath = imgPath;
                break;
            case "3":
                GlideLoader.getInstance().loadImage(getPageContext(), R.drawable.empty_photo_UserIdBack, imgPath, drivingLicenseImage);
                sizeImageView(drivingLicenseImage);
                drivingLicensePath = imgPath;
                break;
            case "4":
                GlideLoader.getInstance().loadImage(getPageContext(), R.drawable.empty_photo_UserIdFront, imgPath, drivingLicenseBackImage);
                sizeImageView(drivingLicenseBackImage);
                drivingLicenseBackPath = imgPath;
                break;
            case "5":
                GlideLoader.getInstance().loadImage(getPageContext(), R.drawable.empty_photo_congoods, imgPath, roadCardImage);
                sizeImageView(roadCardImage);
                roadCardPath = imgPath;
                break;
            case "6":
                GlideLoader.getInstance().loadImage(getPageContext(), R.drawable.empty_photo_congoods, imgPath, qualificationCardImage);
                sizeImageView(qualificationCardImage);
                qualificationCardPath = imgPath;
                break;
        }
    }

    @Override
    public void initListeners() {
        // The submit button and all six image views share this class's onClick.
        submitView.setOnClickListener(this);
        idCardImage.setOnClickListener(this);
        idCardBackImage.setOnClickListener(this);
        drivingLicenseImage.setOnClickListener(this);
        drivingLicenseBackImage.setOnClickListener(this);
        qualificationCardImage.setOnClickListener(this);
        roadCardImage.setOnClickListener(this);

    }

    @Override
    public boolean initOnCreate() {
        // Read before the title and load state are chosen below.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        ((TitleBarView) getTopManager().getManager()).getBackTextView()
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showExitDialog();
                            }
                        });
        // In add mode the page is marked loaded at once and true is returned. In edit mode no
        // state is set here and false is returned, leaving processHandlerMsg to set the state when
        // the loadDriverInfo reply arrives.
        if (isEdit) {
            setPageTitle(R.string.edit_driver);
            return false;
        } else {
            setPageTitle(R.string.add_driver);
            changeLoadState(HHLoadState.SUCCESS);
            return true;
        }
    }

    @Override
    public void initValues() {
        // Sizes all six boxes up front, so the placeholders already have their final size before
        // any photo is chosen.
        sizeImageView(idCardImage);
        sizeImageView(idCardBackImage);
        sizeImageView(drivingLicenseImage);
        sizeImageView(drivingLicenseBackImage);
        sizeImageView(roadCardImage);
        sizeImageView(qualificationCardImage);
    }

    @Override
    public View initView() {
        // Binds the form views from the inflated layout; the listener, sizing and fill methods
        // dereference these fields.
        View view = View.inflate(getPageContext(), R.layout.activity_user_add_start_car, null);
        nameEdit = getViewByID(view, R.id.et_input_driver_name);
        phoneEdit = getViewByID(view, R.id.et_input_driver_phone);
        submitView = getViewByID(view, R.id.tv_submit);
        idCardImage = getViewByID(view, R.id.iv_user_idcard_front);
        idCardBackImage = getViewByID(view, R.id.iv_user_idcard_back);
        drivingLicenseImage = getViewByID(view, R.id.iv_driving_licence_front);
        drivingLicenseBackImage = getViewByID(view, R.id.iv_driving_licence_back);
        roadCardImage = getViewByID(view, R.id.iv_road_transport);
        qualificationCardImage = getViewByID(view, R.id.iv_car_qualification);
        return view;

    }

    @Override
    public void onClick(View v) {
        // Each image tap records its slot code before opening the picker. Road transport is "5"
        // and the qualification card is "6", matching the cases in onPhotosSelected.
        switch (v.getId()) {
            case R.id.tv_submit:
                submitDriver();
                break;
            case R.id.iv_user_idcard_front:
                isCurrentSelectImage = "1";
                startPhotoSelect(1);
                break;
            case R.id.iv_user_idcard_back:
                isCurrentSelectImage = "2";
                startPhotoSelect(1);
                break;
            case R.id.iv_driving_licence_front:
                isCurrentSelectImage = "3";
                startPhotoSelect(1);
                break;
            case R.id.iv_driving_licence_back:
                isCurrentSelectImage = "4";
                startPhotoSelect(1);
                break;
            case R.id.iv_car_qualification:
                isCurrentSelectImage = "6";
                startPhotoSelect(1);
                break;
            case R.id.iv_road_transport:
                isCurrentSelectImage = "5";
                startPhotoSelect(1);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and sent to the same confirmation as the title bar's
        // back button, so leaving always asks first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageLoad() {
        // Fetches the record for edit mode; the reply arrives in processHandlerMsg as what 0.
        loadDriverInfo();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed for every message, including load replies where no dialog was shown.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // Response code 100 marks the page loaded and fills the form; -1 and 100001 show
                // the failed state; any other code shows the no-data state.
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        fillDriverInfo();
                        break;
                    case -1:
                    case 100001:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            // A successful submit posts what 2. The caller gets RESULT_OK with no extras, and this
            // page closes.
            case 2:
            case 3:
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                setResult(RESULT_OK);
                finish();
                break;
            case 100:
                // An arg1 of -1 shows the generic network tip instead of the server message.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_tips);
                }
                break;
            default:
                break;
        }
    }

}
