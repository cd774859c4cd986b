/*
 * Screen for completing a freight order: it shows fee tips, takes a location fix, collects proof
 * and payment photos, and submits them with the fees or the pay choice. The two image grids are
 * backed by proofList and photoList, each keeping an "add" placeholder as its last entry until it
 * holds 2 or 9 images. Camera results in onActivityResult and gallery results in onPhotosSelected
 * replace the placeholder and re-add it while room remains. Submission starts only from the dialog
 * shown after a relocation fix (tag 1): checkAndSubmitOrder validates, finishOrder posts on a
 * worker thread, and authAndStopShipping either hands over to the location SDK listeners or ends
 * the page directly. Worker threads report to processHandlerMsg through the page handler, which
 * always closes the progress dialog first.
 */
package com.zenvirix.nanyangfreight.second.user;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hdgq.locationlib.LocationOpenApi;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.KeyboardUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.constants.PermissionGroups;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.adapter2.ImageGridAdapter;
import com.zenvirix.nanyangfreight.api2.FreightApi;
import com.zenvirix.nanyangfreight.api2.VehicleApi;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.model.ProvincialPlatformInfo;
import com.zenvirix.nanyangfreight.second.model.OrderGalleryListModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 完成订单页面
 */
public class SecondOrderCompleteActivity extends HHBaseImageActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout llMain;//整个布局
    private LinearLayout llChoose;//费用布局
    private RadioGroup rgPay;//是否收取运费
    private LinearLayout llInput;//输入 费用
    private EditText etFuelCost, etHighwayToll;
    private HHAtMostGridView gvProof, gvPhoto;
    /**
     * Each list ends with an "add" placeholder entry while it has room, so size 1 means no image
     * yet; the grid adapters are built on these same lists.
     */
    private List<OrderGalleryListModel> proofList, photoList;
    private ImageGridAdapter proofAdapter, photoAdapter;
    private TextView tvRelocation;//重新定位
    private LinearLayout llMap;//定位布局
    private TextView tvAddress;
    private View loadAlertView;
    private TextView tvFuelCost, tvHighwayToll;
    /**
     * Set from the intent extra freight_pay_type; "0" shows the pay choice (rgPay), and any other
     * value, null included, shows the fee inputs and makes them required.
     */
    private String unitPayType;//运费类型
    /**
     * Tip texts filled by loadOrderInfo on its worker thread and shown by processHandlerMsg case
     * 2.
     */
    private String fuelCost, highwayToll;
    private String pickImageType;//哪个图片选择：证明：0；付款单据：1；
    private String proofImage, manifestImage;//拍照的图片路径
    private AMapLocationClient aMapLocationClient;
    /**
     * Set by onClick before each permission request and read later in handleLocation, so the last
     * tap before a fix decides whether the submit dialog opens.
     */
    private int tag = 0;
    /**
     * Start from the cached SessionPrefs location, or from "0", "0" and an empty address; each
     * successful fix replaces them, and finishOrder sends them with the order.
     */
    private String latitude, longitude, address;


    @Override
    protected void onPhotosSelected(ArrayList<String> photos) {
        // Each cell is half the screen width after 15 dp of padding per side, with its height at
        // 3/5 of that; e.g. a 1080 px screen where 30 dp is 90 px gives 495 by 297.
        int GridItemSize = (ScreenUtils.getScreenWidth(getPageContext()) -
                DensityUtils.dip2px(getPageContext(), 15f * 2)) / 2;
        // pickImageType, set when an add cell is tapped, picks the grid; only the payment grid
        // offers the gallery, so proof images normally arrive through onActivityResult.
        if ("0".equals(pickImageType)) {
            // Drops the trailing "add" placeholder so the new images follow the existing ones; the
            // placeholder comes back only below the cap.
            proofList.remove(proofList.size() - 1);
            // 拿到的图片,显示出来
            for (String photo : photos) {
                OrderGalleryListModel model = new OrderGalleryListModel();
                model.setBig_img(photo);
                proofList.add(model);
            }
            //不足2张时保留添加按钮
            if (proofList.size() < 2) {
                OrderGalleryListModel model1 = new OrderGalleryListModel();
                model1.setBig_img("add");
                proofList.add(model1);
            }
            proofAdapter = new ImageGridAdapter(getPageContext(),
                    proofList, GridItemSize,
                    GridItemSize * 3 / 5, new ProofClickListener(), 1, R.drawable.rw_find_load_bg, R.drawable.rw_find_load_bg_error);
            gvProof.setAdapter(proofAdapter);
        } else {
            // The gallery was asked in onItemClick for at most 9 minus the images already present,
            // which keeps this list within 9 images.
            photoList.remove(photoList.size() - 1);
            // 拿到的图片,显示出来
            for (String photo : photos) {
                OrderGalleryListModel model = new OrderGalleryListModel();
                model.setBig_img(photo);
                photoList.add(model);
            }
            //判断图片数量是否超过9张
            if (photoList.size() < 9) {
                OrderGalleryListModel model1 = new OrderGalleryListModel();
                model1.setBig_img("add");
                photoList.add(model1);
            }
            photoAdapter = new ImageGridAdapter(getPageContext(),
                    photoList, GridItemSize,
                    GridItemSize * 3 / 5, new PhotoClickListener(), 1, R.drawable.rw_find_load_bg, R.drawable.rw_find_load_bg_error);
            gvPhoto.setAdapter(photoAdapter);
        }
    }


    @Override
    public void initListeners() {
        tvRelocation.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        gvPhoto.setOnItemClickListener(this);
        gvProof.setOnItemClickListener(this);
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.freight_title);
        return false;
    }

    @Override
    public void initValues() {
        Log.e("HH -------------", "123456789");
        llMap.setVisibility(View.VISIBLE);
        loadAlertView.setVisibility(View.VISIBLE);
        // A cached address is used together with the cached coordinates; without one the address
        // stays empty, so checkAndSubmitOrder refuses to submit until a fix arrives.
        address = SessionPrefs.getString(getPageContext(), "location_address");
        if (!TextUtils.isEmpty(address)) {
            tvAddress.setText(address);
            latitude = SessionPrefs.getLatitude(getPageContext());
            longitude = SessionPrefs.getLongitude(getPageContext());
        } else {
            address = "";
            latitude = "0";
            longitude = "0";
        }
        unitPayType = getIntent().getStringExtra("freight_pay_type");
        // For pay type "0" the choice row is hidden only when is_show_choose is present and not
        // "1"; null, "" and "1" show it. Other pay types replace the row with the fee inputs.
        if ("0".equals(unitPayType)) {
            String isShow = getIntent().getStringExtra("is_show_choose");
            if (TextUtils.isEmpty(isShow) || "1".equals(isShow)) {
                llChoose.setVisibility(View.VISIBLE);
            } else {
                llChoose.setVisibility(View.GONE);
            }
            llInput.setVisibility(View.GONE);
        } else {
            llChoose.setVisibility(View.GONE);
            llInput.setVisibility(View.VISIBLE);
        }
        int GridItemSize = (ScreenUtils.getScreenWidth(getPageContext()) -
                DensityUtils.dip2px(getPageContext(), 15f * 2)) / 2;
        // Both lists start as a single "add" entry, which is the empty state that
        // checkAndSubmitOrder tests for.
        photoList = new ArrayList<>();
        OrderGalleryListModel model = new OrderGalleryListModel();
        model.setBig_img("add");
        photoList.add(model);
        photoAdapter = new ImageGridAdapter(getPageContext(), photoList,
                GridItemSize, GridItemSize * 3 / 5, new PhotoClickListener(), 1, R.drawable.ic_car_pay_order, R.drawable.rw_find_load_bg_error);
        gvPhoto.setAdapter(photoAdapter);

        proofList = new ArrayList<>();
        OrderGalleryListModel model1 = new OrderGalleryListModel();
        model1.setBig_img("add");
        proofList.add(model1);
        proofAdapter = new ImageGridAdapter(getPageContext(), proofList,
                GridItemSize, GridItemSize * 3 / 5, new ProofClickListener(), 1, R.drawable.ic_car_manage_copywudingdan_xin, R.drawable.rw_find_load_bg_error);
        gvProof.setAdapter(proofAdapter);
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_order_complete, null);
        llMain = view.findViewById(R.id.ll_main);
        llChoose = view.findViewById(R.id.ll_choose);
        rgPay = view.findViewById(R.id.rg_pay);
        llInput = view.findViewById(R.id.ll_input);
        etFuelCost = view.findViewById(R.id.et_fuel_cost);
        etHighwayToll = view.findViewById(R.id.et_use_cost);
        gvProof = view.findViewById(R.id.id_noScrollGrid_proof);
        gvPhoto = getViewByID(view, R.id.id_noScrollGrid_photo);
        tvRelocation = getViewByID(view, R.id.tv_relocation);
        llMap = view.findViewById(R.id.ll_map);
        tvAddress = view.findViewById(R.id.tv_address);
        loadAlertView = view.findViewById(R.id.loadAlertView);
        tvFuelCost = view.findViewById(R.id.tv_fuel_cost);
        tvHighwayToll = view.findViewById(R.id.tv_use_cost);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int GridItemSize = (ScreenUtils.getScreenWidth(getPageContext()) -
                DensityUtils.dip2px(getPageContext(), 15f * 2)) / 2;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Proof cap of 2 traced: [add] becomes [p1, add] after the first shot and [p1,
                    // p2] after the second, which leaves no add cell.
                    proofList.remove(proofList.size() - 1);
                    OrderGalleryListModel model = new OrderGalleryListModel();
                    model.setBig_img(proofImage);
                    proofList.add(model);
                    if (proofList.size() < 2) {
                        OrderGalleryListModel model1 = new OrderGalleryListModel();
                        model1.setBig_img("add");
                        proofList.add(model1);
                    }
                    proofAdapter = new ImageGridAdapter(getPageContext(),
                            proofList, GridItemSize,
                            GridItemSize * 3 / 5, new ProofClickListener(), 1, R.drawable.rw_find_load_bg, R.drawable.rw_find_load_bg_error);
                    gvProof.setAdapter(proofAdapter);
                    break;
                case 2:
                    Log.i("wu", "manifestTempPath==" + manifestImage);
                    Log.i("wu", "file==" + new File(manifestImage).exists());
                    // Same swap for payment photos, whose cap is 9.
                    photoList.remove(photoList.size() - 1);
                    OrderGalleryListModel model2 = new OrderGalleryListModel();
                    model2.setBig_img(manifestImage);
                    photoList.add(model2);
                    if (photoList.size() < 9) {
                        OrderGalleryListModel model3 = new OrderGalleryListModel();
                        model3.setBig_img("add");
                        photoList.add(model3);
                    }
                    photoAdapter = new ImageGridAdapter(getPageContext(),
                            photoList, GridItemSize,
                            GridItemSize * 3 / 5, new PhotoClickListener(), 1, R.drawable.rw_find_load_bg, R.drawable.rw_find_load_bg_error);
                    gvPhoto.setAdapter(photoAdapter);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both taps start a permission request whose grant calls startLocation; they differ only
        // in tag.
        switch (view.getId()) {
            case R.id.tv_relocation:
                tag = 1;
                //判断权限
                requestLocationPermission();
                break;
            case R.id.tv_address:
                tag = 0;
                //tag = 1 重新定位后弹出确认框, tag = 0 只获取定位地址
                //判断权限
                requestLocationPermission();
                break;
            default:
                break;
        }
    }

    /**
     * Removes the entry at position, then restores the placeholder if the list no longer ends with
     * one; e.g. with 9 images, removing one leaves 8 and appends "add", while [a, b, add] minus a
     * stays [b, add].
     */
    private class PhotoClickListener implements AdapterViewClickListener {
        @Override
        public void adapterViewClick(int position, View view) {
            photoList.remove(position);
            if (!"add".equals(photoList.get(photoList.size() - 1).getBig_img())) {
                OrderGalleryListModel model = new OrderGalleryListModel();
                model.setBig_img("add");
                photoList.add(model);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same removal rule as PhotoClickListener, for the proof grid, where a full list holds 2
     * images.
     */
    private class ProofClickListener implements AdapterViewClickListener {
        @Override
        public void adapterViewClick(int position, View view) {
            proofList.remove(position);
            if (!"add".equals(proofList.get(proofList.size() - 1).getBig_img())) {
                OrderGalleryListModel model = new OrderGalleryListModel();
                model.setBig_img("add");
                proofList.add(model);
            }
            proofAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only after startLocation has run, hence the null check.
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (R.id.id_noScrollGrid_proof == parent.getId()) {
            if ("add".equals(proofList.get(position).getBig_img())) {
                // Capture is refused when KeyboardUtils.getFreeMemorySize() is below 10; the toast
                // speaks of 10 MB.
                if (KeyboardUtils.getFreeMemorySize() < 10) {
                    HHToastUtils.getInstance().showToast(getPageContext(), "内存不足10MB，请清理出足够的内存空间");
                    return;
                }
                pickImageType = "0";
                // A fresh timestamped file under the app's external files dir is chosen before the
                // permission check. When permission is missing, the dialog's confirm button
                // requests the camera and storage permissions, and the user must tap add again.
                proofImage = getExternalFilesDir("").getPath() + "/" + System.currentTimeMillis() + ".jpg";
                //判断权限
                if (!hasPermissions(PermissionGroups.cameraPermission)) {//没有权限时提示
                    DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.storage_permission_need), (dialog, view2) -> {
                        showStorageDeniedDialog(dialog, view2);
                    }, (dialog, view12) -> {
                        dialog.dismiss();
                    }, true);
                    return;
                }
                UiUtils.openCamera(this, proofImage, 1);
            } else {
                List<OrderGalleryListModel> images = new ArrayList<>();
                // 遍历集合并添加 "add" 以外的元素
                for (int i = 0; i < proofList.size(); i++) {
                    if (!"add".equals(proofList.get(i).getBig_img())) {
                        OrderGalleryListModel model = new OrderGalleryListModel();
                        model.setBig_img(proofList.get(i).getBig_img());
                        model.setThumb_img(proofList.get(i).getBig_img());
                        images.add(model);
                    }
                }
                //打开大图
                UiUtils.openImageBrowser(getPageContext(),
                        new ArrayList<>(images), position);
            }
        } else if (R.id.id_noScrollGrid_photo == parent.getId()) {
            if ("add".equals(photoList.get(position).getBig_img())) {
                pickImageType = "1";
                List<String> names = new ArrayList<>();
                names.add(getString(R.string.photo_text));
                names.add(getString(R.string.photo_check));
                // Option 0 captures to a new file with request code 2; option 1 opens the gallery
                // for 9 minus the images present, e.g. 3 images plus the placeholder (size 4)
                // allows 6 more.
                DialogUtils.showListDialog(getPageContext(), names, index -> {
                    if (0 == index) {
                        manifestImage = getExternalFilesDir("").getPath() + "/" + System.currentTimeMillis() + ".jpg";
                        if (!hasPermissions(PermissionGroups.cameraPermission)) {
                            DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.storage_permission_need), (dialog, view1) -> {
                                showCameraDeniedDialog(dialog, view1);
                            }, (dialog1, view1) -> dialog1.dismiss(), true);
                            return;
                        }
                        UiUtils.openCamera(SecondOrderCompleteActivity.this, manifestImage, 2);
                    } else if (1 == index) {
                        startPhotoSelectWithColor(9 - (photoList.size() - 1), R.color.theme_color);
                    }
                });
            } else {
                // The payment grid opens the browser the same way, with the placeholder dropped.
                List<OrderGalleryListModel> images = new ArrayList<>();
                // 遍历集合并添加 "add" 以外的元素
                for (int i = 0; i < photoList.size(); i++) {
                    if (!"add".equals(photoList.get(i).getBig_img())) {
                        OrderGalleryListModel model = new OrderGalleryListModel();
                        model.setBig_img(photoList.get(i).getBig_img());
                        model.setThumb_img(photoList.get(i).getBig_img());
                        images.add(model);
                    }
                }
                //打开大图
                UiUtils.openImageBrowser(getPageContext(),
                        new ArrayList<>(images), position);
            }
        }
    }

    @Override
    public void onPageLoad() {
        // Fetches the fee tips when the base page asks for its data.
        loadOrderInfo();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message closes the progress dialog first, including messages from requests that
        // never opened it.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // arg1 100 and 101 map to success and no data; any other value means a failed
                // load.
                if (100 == msg.arg1) {
                    changeLoadState(HHLoadState.SUCCESS);
                } else if (101 == msg.arg1) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            // Shows the text in msg.obj, returns RESULT_OK to the starting activity and closes the
            // page.
            case 1:
                HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                setResult(RESULT_OK);
                finish();
                break;
            case 2:
                // arg1 holds the code of the second tip request once the first succeeded, so 100
                // here means both tips were read.
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        tvFuelCost.setText(String.format(getString(R.string.source_car_complete_fuel_tip), fuelCost));
                        tvHighwayToll.setText(String.format(getString(R.string.source_car_complete_high_tip), highwayToll));
                        break;
                    case -1:
                    case 100001:
                    default:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
            case 100:
                if (-1 == msg.arg1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.connection_timed_out);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports one use of the location to the server (VehicleApi.getLngLatCount with mark "1",
     * server method lnglatcount). Fire-and-forget network call whose result is ignored.
     */
    private void reportLngLatCountAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                VehicleApi.getLngLatCount("1");
            }
        }).start();
    }

    /**
     * 加载费用提示
     */
    private void loadOrderInfo() {
        // The two tip requests run in sequence on a worker thread: "32" is asked for only if "12"
        // returned 100, and arg1 carries the last code seen. E.g. 100 then 101 gives arg1 101,
        // which case 2 treats as a failed load even though fuelCost was set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //请求费用
                String result = FreightApi2.buildSystemTips("12");
                Message msg = getNewHandlerMessage();
                msg.what = 2;
                if (100 == com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result)) {
                    fuelCost = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result, "result", "tips");
                    String result1 = FreightApi2.buildSystemTips("32");
                    if (com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result1) == 100) {
                        highwayToll = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result1, "result", "tips");
                    }
                    msg.arg1 = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result1);
                    sendHandlerMessage(msg);
                } else {
                    msg.arg1 = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
                    sendHandlerMessage(msg);
                }
            }
        }).start();
    }

    //完成订单接口
    private void finishOrder(String unitFuelCost, String unitHighwayToll, String payType, String freightOrderId, String userId) {
        // Runs on a worker thread and passes both image lists as they are, along with the stored
        // location.
        String result = FreightApi.addFreightOrderManifest(latitude, longitude, address, unitFuelCost, unitHighwayToll, payType,
                freightOrderId, photoList, proofList);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
        String msg = ResultHandler.getMessage(result);
        if (100 == code) {
            authAndStopShipping(msg, userId, freightOrderId);
        } else {
            // Any other code is passed with its message to ResultHandler.sendErrorMessage on the
            // page handler.
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    /**
     * Runs on finishOrder's worker thread after the manifest call returned 100. It requests the
     * provincial platform order; on success with a non-empty order list, the location SDK auth
     * takes over, and otherwise the page ends at once with the manifest message.
     */
    private void authAndStopShipping(String msg, String userId, String freightOrderId) {
        //省平台订单完成
        String result1 = FreightApi2.buildProvincialPlatformOrder(freightOrderId, "0", "4");
        if (com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result1) == 100) {
            ProvincialPlatformInfo info = JsonUtils.getModel(ProvincialPlatformInfo.class, result1);
            // Auth runs only when at least one order came back (both listeners rely on that list
            // being non-empty); otherwise the page ends with the completion message at once.
            if (info != null && info.getFreight_order_list() != null && info.getFreight_order_list().size() != 0) {
                LocationOpenApi.auth(getPageContext(), "YOUR_APP_ID",
                        "YOUR_APP_SECURITY", "YOUR_ENTERPRISE_SENDER_CODE", "release",
                        new OrderCompleteAuthListener(this, freightOrderId, msg, info, userId));
            } else {
                sendCompletionMessage(msg);
            }
        } else {
            // A failed provincial request still ends the page with the same success message, since
            // the manifest call already returned 100.
            new Thread(() -> sendCompletionMessage(msg)).start();
        }
    }

    /**
     * 确认后提交订单并触发同步
     */
    private void submitAfterConfirm(Dialog dialog, View v1) {
        dialog.dismiss();
        // reportLngLatCountAsync below runs whether or not validation stopped the submit, since
        // checkAndSubmitOrder returns nothing.
        checkAndSubmitOrder();
        // Called directly: a handler message would close the submit's progress dialog at once.
        reportLngLatCountAsync();
    }

    /**
     * 提交订单信息验证
     */
    private void checkAndSubmitOrder() {
        // 校验地址
        if (TextUtils.isEmpty(address)) {
            // The first failing check wins, in the order address, fees, proof, payment photos: its
            // toast shows and the method returns before any request.
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.freight_address);
            return;
        }
        // Fees stay empty for pay type "0", where the pay choice is sent instead; otherwise both
        // fee fields must be filled.
        String unitFuelCost = "";
        String unitHighwayToll = "";
        // The pay type sent with the order: "1" only when rb_pay is checked. The field unitPayType
        // is the type passed in by the intent.
        String submittedPayType = "0";
        if ("0".equals(this.unitPayType)) {
            int checkedPayId = rgPay.getCheckedRadioButtonId();
            if (checkedPayId == R.id.rb_pay) {
                submittedPayType = "1";
            }
        } else {
            unitFuelCost = etFuelCost.getText().toString().trim();
            if (TextUtils.isEmpty(unitFuelCost)) {
                HHToastUtils.getInstance().showToast(getPageContext(), R.string.freight_fuel_cost_hint);
                return;
            }
            unitHighwayToll = etHighwayToll.getText().toString().trim();
            if (TextUtils.isEmpty(unitHighwayToll)) {
                HHToastUtils.getInstance().showToast(getPageContext(), R.string.freight_highway_toll);
                return;
            }
        }
        // Size 1 is the lone placeholder; a full proof list has size 2 with no placeholder, so it
        // passes.
        if (proofList == null || proofList.size() == 1) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.source_car_prove_img_hint);
            return;
        }
        if (photoList == null || photoList.size() == 1) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.source_car_pay_order_hint);
            return;
        }
        String userId = SessionPrefs.getUserId(getPageContext());
        // The order id sent to the server comes from the intent extra truck_driver_id.
        String freightOrderId = getIntent().getStringExtra("truck_driver_id");
        // The progress dialog stays until processHandlerMsg receives any message from the submit
        // chain.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.submitData, false);
        // Copies into effectively final locals, since the lambda cannot capture the reassigned
        // unitFuelCost, unitHighwayToll and submittedPayType.
        String finalUnitFuelCost = unitFuelCost;
        String finalUnitHighwayToll = unitHighwayToll;
        String finalSubmittedPayType = submittedPayType;
        new Thread(() -> finishOrder(finalUnitFuelCost,
                finalUnitHighwayToll,
                finalSubmittedPayType,
                freightOrderId,
                userId)).start();
    }

    /**
     * Ends the flow with the completion message msg, passed to the page handler as a success
     * through ResultHandler. Package-private so that the SDK listener classes can end the flow from
     * their own threads.
     */
    final void sendCompletionMessage(String msg) {
        ResultHandler.sendResultMessage(getHandler(), 1, 100, msg);

    }

    /**
     * 申请手机定位权限
     */
    private void requestLocationPermission() {
        // A permanent denial offers to open the settings page for these permissions; an ordinary
        // denial does nothing.
        XXPermissions.with(getPageContext())
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean isAllGranted) {
                        // Runs without checking isAllGranted, so a partial grant still starts
                        // location.
                        startLocation();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean hasPermanentlyDenied) {
                        if (hasPermanentlyDenied) {
                            DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.permission_location_open_need),
                                    (dialog, v1) -> requestPermissionAgain(dialog), (dialog, v1) -> dialog.dismiss(), true);
                        }
                    }

                    private void requestPermissionAgain(Dialog dialog) {
                        dialog.dismiss();
                        XXPermissions.startPermissionActivity(getPageContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                });
    }

    /**
     * 开始定位手机位置
     */
    private void startLocation() {
        // Creates a new client on each call, releasing the previous one, and asks for a single
        // high-accuracy fix with a reverse-geocoded address and a 10 s network timeout.
        AMapLocationListener mLocationListener = this::handleLocation;
        //初始化定位
        try {
            // Destroying the old client first keeps a single client delivering to handleLocation.
            if (aMapLocationClient != null) {
                aMapLocationClient.onDestroy();
            }
            aMapLocationClient = new AMapLocationClient(getApplicationContext());
            //设置定位回调监听
            aMapLocationClient.setLocationListener(mLocationListener);
            //初始化定位参数
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            //设置定位间隔
            locationOption.setInterval(2000);
            //设置返回逆地理地址信息
            locationOption.setNeedAddress(true);

            //设置单次定位
            locationOption.setOnceLocation(true);

            //设置网络请求超时时间
            locationOption.setHttpTimeOut(10000);

            //给定位客户端对象设置定位参数
            aMapLocationClient.setLocationOption(locationOption);

            //启动定位
            aMapLocationClient.startLocation();

        } catch (Exception e1) {
            // Any exception while building or starting the client is logged and sent to the server
            // through reportLocationError.
            e1.printStackTrace();
            reportLocationError("定位抛了异常: " + e1.getMessage());
            Log.e("初始化定位抛了异常", e1.getMessage() + "");
        }
    }

    /**
     * 处理定位回调
     */
    private void handleLocation(AMapLocation aMapLocation) {
        // A null result is ignored. A fix with error code 0 stores the coordinates as strings,
        // e.g. 32.99 becomes "32.99", and shows the address; any other code is reported, the
        // address text resets to its prompt and a toast shows the code.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                Log.e("HHWebDataUtils 定位成功", "lat=" + aMapLocation.getLatitude() + ",lng=" + aMapLocation.getLongitude() + ",address=" + aMapLocation.getAddress());
                latitude = aMapLocation.getLatitude() + "";
                longitude = aMapLocation.getLongitude() + "";
                address = aMapLocation.getAddress();
                tvAddress.setText(address);
                if (tag == 1) {
                    // Only a fix requested with tag 1 opens the submit confirmation; its confirm
                    // button runs submitAfterConfirm.
                    DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.reset_location), (dialog, v) -> submitAfterConfirm(dialog, v), (dialog, v) -> dialog.dismiss(), true);
                }
            } else {
                Log.i("LOCATION_ADDRESS", "ErrorCode" + aMapLocation.getErrorCode());
                Log.i("LOCATION_ADDRESS", "ErrorCode" + aMapLocation.getErrorInfo());
                reportLocationError("code: " + aMapLocation.getErrorCode() + ",errInfo:" + aMapLocation.getErrorInfo());
                tvAddress.setText(R.string.freight_address);
                HHToastUtils.getInstance().showToast(getPageContext(), String.format(getString(R.string.mic_init_failed), aMapLocation.getErrorCode() + ""));
            }
        }
    }

    /**
     * 记录定位失败
     */
    private void reportLocationError(String location) {
        // The user id is read on the calling thread; only the network log call runs on the worker
        // thread.
        String userId = SessionPrefs.getUserId(getPageContext());
        new Thread(() -> FreightApi2.buildMapServiceCallbackLog(userId, "4", location)).start();
    }

    /**
     * 关闭弹窗并申请相机存储权限
     */
    private void showStorageDeniedDialog(Dialog dialog, View view) {
        // The confirm button of the proof grid's missing-permission dialog lands here and asks for
        // the camera and storage group.
        dialog.dismiss();
        requestPermission(getString(R.string.storage_permission_need), PermissionGroups.cameraStoragePermissions);
    }

    private void showCameraDeniedDialog(Dialog dialog, View view) {
        // Same request as showStorageDeniedDialog, reached from the payment photo capture path.
        dialog.dismiss();
        requestPermission(getString(R.string.storage_permission_need), PermissionGroups.cameraStoragePermissions);
    }

}
