/*
 * Lets a user add or edit a vehicle by picking photos of a driving license, a trailer license, a
 * transport certificate and a vehicle image, then uploading them with data read from the licenses.
 * On page load a worker thread fetches the province abbreviation list and, in edit mode, the
 * vehicle's detail. License photos go to an image-recognition call, each on its own thread. Every
 * worker thread ends by posting a Message whose what code processHandlerMsg handles on the UI
 * thread: 0 driving license read, 1 trailer license read, 2 page data loaded, 3 upload succeeded.
 */
package com.zenvirix.nanyangfreight.second.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.CarAddRegionAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.model.DrivingLicenseInfo;
import com.zenvirix.nanyangfreight.model.VehicleDetailInfo;
import com.zenvirix.nanyangfreight.model.shops.ShopsCommentImgListModel;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.util.text.AllCapsTransformation;
import com.zenvirix.nanyangfreight.third.model.ProvinceAbbreviationModel;

import java.util.ArrayList;
import java.util.List;

public class AddCarUploadDrivingInfoActivity extends HHBaseImageActivity implements View.OnClickListener {
    /**
     * True when the intent asks to modify an existing vehicle; it picks the title, hides the plate
     * entry container, and routes both buttons to the edit upload.
     */
    private boolean isEdit;
    /**
     * plateKey holds the path of the last driving license photo sent for recognition and is set
     * whether or not recognition succeeded; plateNumber holds the plate read from that license, or
     * an empty string after a failed read.
     */
    private String plateKey, plateNumber;
    /**
     * Values read from the driving license, or from the loaded detail when editing, and sent with
     * the upload. A vehicleTypeCode of "1" makes the trailer license required for a new vehicle.
     * The JSON strings start empty, so the submit checks treat them as not yet recognized.
     */
    private String vin, engineNumber, vehicleType, vehicleOwner, truckLengthName, carLoad, drivingFrontJson = "", drivingBackJson = "",
            vehicleTypeCode = "0", trailerBackJson = "", trailerFrontJson = "";
    /**
     * Local paths of the picked transport certificate and trailer license photos; empty or null
     * means not picked.
     */
    private String transportCertificatePath, trailerLicensePath;
    private TextView tvNoPassReason, tvVin, tvEngineNumber, tvSaveDraft, tvSubmit, tvProvince;
    private EditText etPlateNumber;
    private ImageView ivDrivingFront, ivDrivingBackHint, ivTrailerLicense, ivTrailerBackHint, ivTransportCertificate, ivTransportCertificateBack,
            ivGalleryImage, ivGalleryImageBack;
    private LinearLayout llEditContainer, llDrivingBackContainer, llTrailerContainer;
    private GridView gvProvinces;

    /**
     * Filled by loadVehicleDetail from the server; initValues reads entry 0, so the list must be
     * loaded and non-empty first.
     */
    private List<ProvinceAbbreviationModel> provinceAbbreviations;
    private CarAddRegionAdapter regionAdapter;
    /**
     * Mirrors the province grid's visibility so a tap on the province label can toggle it;
     * onProvinceSelected resets it to false.
     */
    private boolean regionListShown = false;
    /**
     * Holds at most one picked vehicle image, because each new pick replaces the whole list.
     */
    private List<ShopsCommentImgListModel> galleryImages;
    /**
     * Loaded only in edit mode; submitEditedVehicle and fillVehicleDetail read it.
     */
    private VehicleDetailInfo vehicleDetail;
    /**
     * Records which slot the next picked photo fills, as read by onPhotosSelected: "0" driving
     * license, "1" trailer license, "2" transport certificate, "3" vehicle image. Null or any
     * other value falls to the driving license branch.
     */
    private String pickTarget;

    /**
     * Taken from the "user_id" extra and sent with every add or edit upload.
     */
    private String userId;

    @Override
    public void initListeners() {
        ivDrivingFront.setOnClickListener(this);
        tvSaveDraft.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ivTransportCertificate.setOnClickListener(this);
        ivTrailerLicense.setOnClickListener(this);
        ivGalleryImage.setOnClickListener(this);
        tvProvince.setOnClickListener(this);
        // A grid tap goes through onProvinceSelected, which sets the label and closes the grid.
        gvProvinces.setOnItemClickListener((parent, view, position, id) -> onProvinceSelected(parent, view, position, id));
    }

    @Override
    public boolean initOnCreate() {
        // A missing "isEdit" extra means add mode.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        userId = getIntent().getStringExtra("user_id");
        if (isEdit) {
            setPageTitle(R.string.modify_vehicle);
        } else {
            setPageTitle(R.string.add_vehicle_driving_license);
        }
        return false;
    }

    @Override
    public void initValues() {
        // Each photo slot takes half the screen width after 30dp of margins, at a 5:3 ratio. For a
        // 1080px screen where dip2px gives 90, the width is (1080 - 90) / 2 = 495 and the height
        // is 495 * 3 / 5 = 297.
        int photoWidth = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30.0F)) / 2;
        int photoHeight = (photoWidth * 3 / 5);
        // One params object is shared by all the equal-size slots. The two back-hint images get
        // their own params at a 572:212 ratio, so with a width of 495 the height is 212 * 495 /
        // 572 = 183.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(photoWidth, photoHeight);
        ivDrivingFront.setLayoutParams(layoutParams);
        llDrivingBackContainer.setLayoutParams(layoutParams);
        ivDrivingBackHint.setLayoutParams(new LinearLayout.LayoutParams(photoWidth, 212 * photoWidth / 572));
        ivTransportCertificate.setLayoutParams(layoutParams);
        ivTransportCertificateBack.setLayoutParams(layoutParams);
        ivTrailerLicense.setLayoutParams(layoutParams);
        llTrailerContainer.setLayoutParams(layoutParams);
        ivTrailerBackHint.setLayoutParams(new LinearLayout.LayoutParams(photoWidth, 212 * photoWidth / 572));
        ivGalleryImage.setLayoutParams(layoutParams);
        ivGalleryImageBack.setLayoutParams(layoutParams);

        // Plate entry appears only when adding; in edit mode the plate comes from a new license
        // photo or from the loaded detail.
        if (isEdit) {
            llEditContainer.setVisibility(View.GONE);
        } else {
            llEditContainer.setVisibility(View.VISIBLE);
        }

        // The transformation shows the typed plate in capitals, and submitNewVehicle upper-cases
        // the text itself before using it.
        etPlateNumber.setTransformationMethod(new AllCapsTransformation());
        // Defaults the label to the first abbreviation; this throws if the list is null or empty.
        tvProvince.setText(provinceAbbreviations.get(0).getProvince_abbreviation_name());
        regionAdapter = new CarAddRegionAdapter(getPageContext(), provinceAbbreviations);
        gvProvinces.setAdapter(regionAdapter);
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_add_car_upload_drivinglicense_back, null);
        tvNoPassReason = (TextView) view.findViewById(R.id.tv_add_car_no_pass_reason);
        llEditContainer = (LinearLayout) view.findViewById(R.id.ll_edit_container);
        tvProvince = (TextView) view.findViewById(R.id.tv_add_car_plate_number_province);
        etPlateNumber = (EditText) view.findViewById(R.id.et_add_car_plate_number);
        gvProvinces = (GridView) view.findViewById(R.id.gv_add_car_province);
        ivDrivingFront = (ImageView) view.findViewById(R.id.iv_add_car_driving_front);
        llDrivingBackContainer = (LinearLayout) view.findViewById(R.id.ll_add_car_driving_back_container);
        ivDrivingBackHint = (ImageView) view.findViewById(R.id.iv_add_car_driving_back_hint);
        ivTrailerLicense = (ImageView) view.findViewById(R.id.iv_add_car_trailer_front);
        llTrailerContainer = (LinearLayout) view.findViewById(R.id.ll_add_car_trailer_back_container);
        ivTrailerBackHint = (ImageView) view.findViewById(R.id.iv_add_car_trailer_back_hint);
        ivGalleryImage = (ImageView) view.findViewById(R.id.iv_add_car_image);
        ivGalleryImageBack = (ImageView) view.findViewById(R.id.iv_add_car_image_back);
        tvVin = (TextView) view.findViewById(R.id.tv_add_car_vin);
        tvEngineNumber = (TextView) view.findViewById(R.id.tv_add_car_engine_number);
        tvSaveDraft = (TextView) view.findViewById(R.id.tv_add_car_save_draft);
        tvSubmit = (TextView) view.findViewById(R.id.tv_add_car_submit);
        ivTransportCertificate = (ImageView) getViewByID(view, R.id.iv_add_car_transport_certificate);
        ivTransportCertificateBack = (ImageView) getViewByID(view, R.id.iv_add_car_transport_certificate_back);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen started with request code 0 that returns RESULT_OK closes this screen
        // with the same result.
        if (resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each of the four photo slots records its pickTarget before opening a single-photo
            // picker, so onPhotosSelected knows where the result goes.
            case R.id.iv_add_car_driving_front:
                pickTarget = "0";
                startPhotoSelect(1);
                break;
            case R.id.iv_add_car_trailer_front:
                pickTarget = "1";
                startPhotoSelect(1);
                break;
            case R.id.iv_add_car_transport_certificate:
                pickTarget = "2";
                startPhotoSelect(1);
                break;
            case R.id.iv_add_car_image:
                pickTarget = "3";
                startPhotoSelect(1);
                break;
            // Both buttons share one path. The save-draft button passes isDraft "0" and the submit
            // button passes "1", which decides whether the plate-match and trailer-recognition
            // checks apply.
            case R.id.tv_add_car_submit:
            case R.id.tv_add_car_save_draft:
                if (isEdit) {
                    submitEditedVehicle(v.getId() == R.id.tv_add_car_save_draft ? "0" : "1");
                } else {
                    submitNewVehicle(v.getId() == R.id.tv_add_car_save_draft ? "0" : "1");
                }
                break;
            case R.id.tv_add_car_plate_number_province:
                hideSoftInput(this);
                // Each tap flips the grid between shown and hidden.
                if (regionListShown) {
                    regionListShown = false;
                    gvProvinces.setVisibility(View.GONE);
                } else {
                    regionListShown = true;
                    gvProvinces.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: a typed plate, a picked
     * driving license, a plate match (isDraft "0" only), a transport certificate, a trailer
     * license when vehicleTypeCode is "1", and a vehicle image.
     */
    private void submitNewVehicle(String isDraft) {
        if (TextUtils.isEmpty(etPlateNumber.getText().toString().trim())) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_enter_number);
            return;
        }
        String enteredNumber = etPlateNumber.getText().toString().trim().toUpperCase();
        // The full plate is the province label plus the typed number. For example, label "X" and
        // input "ab123" give "XAB123", which must equal the recognized plate when isDraft is "0".
        String fullPlate = tvProvince.getText().toString().trim() + enteredNumber;
        // plateKey is set after any recognition attempt, so this only checks that a driving
        // license photo was picked.
        if (TextUtils.isEmpty(plateKey)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_upload_driving_license);
            return;
        }
        if ("0".equals(isDraft) && !fullPlate.equals(plateNumber)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.plate_number_not_consistent);
            return;
        }
        if (TextUtils.isEmpty(transportCertificatePath)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.please_upload_transport_certificate));
            return;
        }
        if ("1".equals(vehicleTypeCode)) {
            if (TextUtils.isEmpty(trailerLicensePath)) {
                HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_upload_trailer_driving_license);
                return;
            }
            // For isDraft "0" the trailer license must also have been recognized; a failed read
            // leaves trailerFrontJson empty.
            if ("0".equals(isDraft)) {
                if (TextUtils.isEmpty(trailerFrontJson)) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.drivinglicense_can_not_recognise);
                    return;
                }
            }
        }
        if (galleryImages == null || galleryImages.size() == 0) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_upload_vehicle_image);
            return;
        }

        uploadNewVehicle(isDraft, fullPlate);
    }

    /**
     * The plateNumber parameter shadows the field, so the composed full plate is sent rather than
     * the recognized one. The request runs on a new thread behind a non-cancelable progress
     * dialog. Code 100 posts what 3, which closes the screen with RESULT_OK; any other code goes
     * to ResultHandler.sendErrorMessage.
     */
    private void uploadNewVehicle(final String isDraft, String plateNumber) {
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.submit_running, false);
        new Thread() {
            @Override
            public void run() {
                String result = FreightApi2.buildAddVehicle(isDraft, vin, plateNumber, truckLengthName, vehicleOwner,
                        engineNumber, userId, plateKey,
                        vehicleType, carLoad, "0",
                        galleryImages, transportCertificatePath, drivingFrontJson, drivingBackJson,
                        trailerLicensePath, trailerBackJson, trailerFrontJson);
                int responseCode = JsonUtils.getCode(result);
                String msg = ResultHandler.getMessage(result);
                if (responseCode == 100) {
                    Message message = getHandler().obtainMessage();
                    message.what = 3;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), responseCode, msg);
                }
            }
        }.start();
    }

    private void submitEditedVehicle(final String isDraft) {
        String plate;
        // Without a new license photo (plateKey empty), the plate already stored for the vehicle
        // is kept. With one, the recognized plate is used, and isDraft "0" rejects an empty
        // recognized plate.
        if (TextUtils.isEmpty(plateKey)) {
            plate = vehicleDetail.getLicense_plate_num();
        } else {
            if ("0".equals(isDraft) && TextUtils.isEmpty(plateNumber)) {
                HHToastUtils.getInstance().showToast(getPageContext(), R.string.plate_number_not_consistent);
                return;
            }
            plate = plateNumber;
        }

        // A trailer license that was picked but not recognized blocks isDraft "0". Unlike adding,
        // this path never requires a trailer license.
        if (!TextUtils.isEmpty(trailerLicensePath) && "0".equals(isDraft) && TextUtils.isEmpty(trailerFrontJson)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.drivinglicense_can_not_recognise);
            return;
        }

        String galleryID;
        // An empty gallery ID is sent when no new image was picked. Otherwise the ID of the first
        // loaded gallery entry goes with the new image, so the loaded detail must then have at
        // least one gallery entry.
        if (galleryImages == null || galleryImages.size() == 0) {
            galleryID = "";
        } else {
            galleryID = vehicleDetail.getGallery_list().get(0).getGallery_id();
        }

        // The vehicle ID comes from the intent extra, and the transport status is passed through
        // from the loaded detail.
        String vehicleID = getIntent().getStringExtra("vehicleID");
        uploadEditedVehicle(isDraft, vehicleID, plate, vehicleDetail.getTransport_status(), galleryID);
    }

    /**
     * Uses the same thread, dialog and message flow as uploadNewVehicle, with the vehicle ID,
     * gallery ID and transport status added.
     */
    private void uploadEditedVehicle(final String isDraft, String vehicleID, String plateNumber, String transportStatus, String galleryID) {
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.submit_running, false);
        new Thread() {
            @Override
            public void run() {
                String result = FreightApi2.buildEditVehicleInfo(isDraft, vehicleID, galleryID, vin, plateNumber,
                        truckLengthName, vehicleOwner, engineNumber, userId,
                        plateKey, vehicleType, carLoad, transportStatus, galleryImages,
                        transportCertificatePath, drivingFrontJson, drivingBackJson, trailerLicensePath,
                        trailerBackJson, trailerFrontJson);
                int responseCode = JsonUtils.getCode(result);
                String msg = ResultHandler.getMessage(result);
                if (responseCode == 100) {
                    Message message = getHandler().obtainMessage();
                    message.what = 3;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), responseCode, msg);
                }
            }
        }.start();
    }

    public static void hideSoftInput(Activity activity) {
        // 隐藏软键盘
        View view = activity.getCurrentFocus();
        // Does nothing when no view has focus, because the window token comes from the focused
        // view.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void onProvinceSelected(AdapterView<?> parent, View view, int position, long id) {
        // position is used as an index into provinceAbbreviations, the list the adapter was given.
        tvProvince.setText(provinceAbbreviations.get(position).getProvince_abbreviation_name());
        regionListShown = false;
        gvProvinces.setVisibility(View.GONE);
    }

    private void requestPageData() {
        new Thread(() -> loadVehicleDetail()).start();
    }

    /**
     * Runs on a worker thread and reports one code in arg1 of a what-2 message. It gives 100 when
     * the provinces load and, in edit mode, the detail also loads; 101 in add mode; in edit mode,
     * the detail request's own code when that is not 100; and 100001 when the province list fails.
     */
    private void loadVehicleDetail() {
        String provincesResult = FreightApi2.buildMyProvinceAbbreviationList();
        int responseCode = JsonUtils.getCode(provincesResult);
        if (responseCode == 100) {
            provinceAbbreviations = com.albetia.hhbaseutils.JsonUtils.getModelList(ProvinceAbbreviationModel.class, provincesResult);
            if (isEdit) {
                String vehicleID = getIntent().getStringExtra("vehicleID");
                String vehicleDetailResult = FreightApi2.buildVehicleDetail(vehicleID);
                responseCode = JsonUtils.getCode(vehicleDetailResult);
                if (100 == responseCode) {
                    vehicleDetail = com.albetia.hhbaseutils.JsonUtils.getModel(VehicleDetailInfo.class, vehicleDetailResult);
                }
            } else {
                // Add mode has no detail to fetch. processHandlerMsg treats 101 as success in add
                // mode but as no data in edit mode.
                responseCode = 101;
            }
        } else {
            responseCode = 100001;
        }

        Message message = getNewHandlerMessage();
        message.what = 2;
        message.arg1 = responseCode;
        sendHandlerMessage(message);
    }

    @Override
    public void onPageLoad() {
        requestPageData();
    }

    private void recognizeDrivingLicense(String path) {
        // The dialog shown here is dismissed by processHandlerMsg when the worker's message
        // arrives.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.recognise_driving_license, false);
        new Thread(() -> loadDrivingLicense(path)).start();
    }

    /**
     * On code 100, every driving license field is replaced from the recognized model.
     * vehicleTypeCode gets the same vehicle type value, which drives the trailer check when
     * adding.
     */
    private void loadDrivingLicense(String path) {
        String drivingLicenseResult = FreightApi2.buildImageRecognition("9", path);
        int responseCode = JsonUtils.getCode(drivingLicenseResult);
        String msg = ResultHandler.getMessage(drivingLicenseResult);
        if (100 == responseCode) {
            DrivingLicenseInfo drivingLicenseInfo = com.albetia.hhbaseutils.JsonUtils.getModel(DrivingLicenseInfo.class, drivingLicenseResult);
            Log.e("drivingLicenseInfo", new Gson().toJson(drivingLicenseInfo));
            engineNumber = drivingLicenseInfo.getEngine_num();
            vin = drivingLicenseInfo.getVin();
            vehicleType = drivingLicenseInfo.getVehicle_type();
            vehicleOwner = drivingLicenseInfo.getOwner();
            plateNumber = drivingLicenseInfo.getPlate_num();
            truckLengthName = drivingLicenseInfo.getTruck_len_name();
            carLoad = drivingLicenseInfo.getCar_load();
            drivingBackJson = drivingLicenseInfo.getDriving_license_back_json();
            drivingFrontJson = drivingLicenseInfo.getDriving_license_front_json();
            vehicleTypeCode = drivingLicenseInfo.getVehicle_type();
        } else {
            // On failure, all license data and also the trailer license state are cleared, so a
            // failed new license drops any earlier trailer pick. carLoad and vehicleTypeCode go
            // back to "0".
            engineNumber = "";
            vin = "";
            vehicleType = "";
            vehicleOwner = "";
            plateNumber = "";
            truckLengthName = "";
            carLoad = "0";
            drivingBackJson = "";
            drivingFrontJson = "";
            vehicleTypeCode = "0";
            trailerLicensePath = "";
            trailerFrontJson = "";
            trailerBackJson = "";
        }
        // The path is kept even after a failure, so the picked image still shows; msg carries the
        // server's text for the toast.
        plateKey = path;
        Message message = getNewHandlerMessage();
        message.what = 0;
        message.obj = msg;
        sendHandlerMessage(message);
    }

    // 挂车上传行驶证
    private void recognizeTrailerLicense(String path) {
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.recognise_driving_license, false);
        new Thread(() -> loadTrailerLicense(path)).start();
    }

    private void loadTrailerLicense(String path) {
        // Only the trailer's front and back JSON are read, and both are emptied on failure, which
        // later blocks isDraft "0". The path is stored either way.
        String drivingLicenseResult = FreightApi2.buildImageRecognition("9", path);
        int responseCode = JsonUtils.getCode(drivingLicenseResult);
        String msg = ResultHandler.getMessage(drivingLicenseResult);
        if (100 == responseCode) {
            DrivingLicenseInfo drivingLicenseInfo = com.albetia.hhbaseutils.JsonUtils.getModel(DrivingLicenseInfo.class, drivingLicenseResult);
            trailerBackJson = drivingLicenseInfo.getDriving_license_back_json();
            trailerFrontJson = drivingLicenseInfo.getDriving_license_front_json();
        } else {
            trailerBackJson = "";
            trailerFrontJson = "";
        }
        trailerLicensePath = path;
        Message message = getNewHandlerMessage();
        message.what = 1;
        message.obj = msg;
        sendHandlerMessage(message);
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> photos) {
        // Only the first photo is used, matching the single-photo picker opened in onClick; an
        // empty list would throw.
        if ("1".equals(pickTarget)) {
            recognizeTrailerLicense(photos.get(0));
        } else if ("2".equals(pickTarget)) {
            transportCertificatePath = photos.get(0);
            GlideLoader.getInstance().load2(getPageContext(), R.drawable.default_image_background, photos.get(0), ivTransportCertificate);
        } else if ("3".equals(pickTarget)) {
            // A fresh list means a new pick replaces any earlier vehicle image.
            galleryImages = new ArrayList<>();
            ShopsCommentImgListModel model = new ShopsCommentImgListModel();
            model.setBig_img(photos.get(0));
            galleryImages.add(model);
            GlideLoader.getInstance().load2(getPageContext(), R.drawable.image_default, photos.get(0), ivGalleryImage);
        } else {
            recognizeDrivingLicense(photos.get(0));
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed for every message before the switch.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // plateKey is the local photo path, so the photo shows even when recognition
                // failed; the VIN and engine fields are then blank.
                GlideLoader.getInstance().load2(getPageContext(), R.drawable.image_default, plateKey, ivDrivingFront);
                tvVin.setText(vin);
                tvEngineNumber.setText(engineNumber);
                break;
            case 1:
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                GlideLoader.getInstance().load2(getPageContext(), R.drawable.image_default, trailerLicensePath, ivTrailerLicense);
                break;
            case 2:
                int responseCode = msg.arg1;
                // Only code 100 fills the form from vehicleDetail.
                if (responseCode == 100) {
                    changeLoadState(HHLoadState.SUCCESS);
                    fillVehicleDetail();
                } else if (responseCode == 101) {
                    if (isEdit) {
                        changeLoadState(HHLoadState.NODATA);
                    } else {
                        changeLoadState(HHLoadState.SUCCESS);
                    }
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case 3:
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                setResult(RESULT_OK);
                finish();
                break;
            case 100:
                // An arg1 of -1 shows the generic network error text instead of the message in
                // obj.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_work_erro);
                }
                break;
            default:
                break;
        }
    }

    private void fillVehicleDetail() {
        // Runs only after a code-100 load, and add mode always reports 101, so this runs only when
        // editing.
        if (TextUtils.isEmpty(vehicleDetail.getNo_pass_reason())) {
            tvNoPassReason.setVisibility(View.GONE);
        } else {
            tvNoPassReason.setVisibility(View.VISIBLE);
            String text = String.format(getString(R.string.not_pass_reason), vehicleDetail.getNo_pass_reason());
            tvNoPassReason.setText(text);
        }
        GlideLoader.getInstance().load2(getPageContext(), R.drawable.image_default, vehicleDetail.getDriving_license_front(), ivDrivingFront);
        tvVin.setText(vehicleDetail.getVin());
        tvEngineNumber.setText(vehicleDetail.getEngine_num());

        // These fields seed the next edit upload, so saving without a new license photo resends
        // the stored values while the license JSON strings stay empty.
        carLoad = vehicleDetail.getVehicle_load();
        vehicleType = vehicleDetail.getTruck_type_name();
        vin = vehicleDetail.getVin();
        engineNumber = vehicleDetail.getEngine_num();
        vehicleOwner = vehicleDetail.getVehicle_owner();
        truckLengthName = vehicleDetail.getTruck_len_name();

        GlideLoader.getInstance().load2(getPageContext(), R.drawable.image_default, vehicleDetail.getTransport_certificate_img(), ivTransportCertificate);

        // The trailer license image is shown only for vehicle type "1".
        vehicleTypeCode = vehicleDetail.getVehicle_type();
        if ("1".equals(vehicleTypeCode)) {
            GlideLoader.getInstance().load2(getPageContext(), R.drawable.image_default, vehicleDetail.getTrailer_driving_license(), ivTrailerLicense);
        }

        // Only the first gallery image is shown, because the screen has a single vehicle image
        // slot.
        if (vehicleDetail.getGallery_list() != null && !vehicleDetail.getGallery_list().isEmpty()) {
            GlideLoader.getInstance().load2(getPageContext(), R.drawable.image_default,
                    vehicleDetail.getGallery_list().get(0).getBigImage(), ivGalleryImage);
        }
    }
}
