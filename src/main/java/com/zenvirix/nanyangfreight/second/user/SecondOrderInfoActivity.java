/*
 * Shows one transport order and lets the signed-in user move it through its states. onPageLoad
 * starts loadOrder, whose worker thread stores orderInfo and posts handler message 0.
 * processHandlerMsg then binds the views and chooses the bottom buttons from the user type and
 * order state. Each server action runs a FreightApi2 call on a new Thread and posts a Message
 * whose what code picks the UI reaction, usually a toast, setResult(RESULT_OK) and a reload.
 * Provincial-platform steps chain: starting pauses tracking, completing triggers a restart, and
 * cancelling triggers a stop.
 */
package com.zenvirix.nanyangfreight.second.user;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.ChangeApplyActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.DeliverGoodsActivity;
import com.zenvirix.nanyangfreight.activity.UploadTakeGoodsImageActivity;
import com.zenvirix.nanyangfreight.activity.WebViewHelperActivity;
import com.zenvirix.nanyangfreight.activity.evaluation.CommentActivity;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.event.OrderEvent;
import com.zenvirix.nanyangfreight.model.ProvincialPlatformInfo;
import com.zenvirix.nanyangfreight.model.ProvincialPlatformOrderInfo;
import com.zenvirix.nanyangfreight.adapter2.ImageGridAdapter;
import com.zenvirix.nanyangfreight.api2.FreightApi;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.second.activity.source.SourceInfoActivity;
import com.zenvirix.nanyangfreight.second.model.SecondOrderInfoModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情
 */
public class SecondOrderInfoActivity extends HHBaseDataActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView plateText;
    private TextView deliverStateText;
    private TextView applyTimeText;
    private TextView paymentAccountText;
    private LinearLayout cargoDamageLayout;
    private TextView cargoDamageText;
    private LinearLayout extraDamageLayout;
    private TextView extraDamageText;

    private LinearLayout arrivalLayout;
    private TextView arrivalText;
    private LinearLayout freightFeesLayout;
    private TextView freightFeesText;
    private ImageView avatarView;
    private TextView nickNameText;
    private TextView addTimeText;
    //货源信息
    private TextView originText;
    private TextView freightTypeText;
    private LinearLayout sourceLayout;
    private TextView truckInfoText;
    private LinearLayout planTimeLayout;
    private TextView planTimeText;
    private LinearLayout consignorLayout;
    private TextView consignorNameText;
    private TextView contactLabelText;
    private TextView contactTelText;
    private TextView mobileDialText;
    private TextView consigneeNameText;
    private TextView consigneeTelText;
    private TextView consigneeDialText;
    private LinearLayout transferLayout;
    private TextView transferTimeText;
    private TextView vehicleDetailText;

    /**
     * Bottom action bar. The four action texts get their labels from updateActionButtons and are
     * told apart in onClick by that label; sendCargoButton and feeButton have fixed roles.
     */
    private LinearLayout actionLayout;
    private TextView firstActionText;
    private TextView secondActionText;
    private TextView thirdActionText;
    private TextView fourthActionText;
    private TextView sendCargoButton;
    private TextView feeButton;
    private LinearLayout fleetLayout;
    private TextView fleetNameText;

    /**
     * Receipt image grid, shown only when manifest_list has entries; a tap opens the image browser
     * at the same index.
     */
    private HHAtMostGridView manifestGrid;

    /**
     * Written by fetchOrderInfo on a worker thread, and only when the server returns 100. Binding,
     * click handlers and worker methods all read it and dereference it, so they rely on a load
     * having succeeded. A failed reload keeps the previous model.
     */
    private SecondOrderInfoModel orderInfo;
    /**
     * Read once in initOnCreate. "1" and "3" get the driver button set, "7" gets no action
     * buttons, and any other value gets the second set. The dial target and contact label read the
     * user type from SessionPrefs again instead of using this field.
     */
    private String userType;

    // 是否打过服务费了 0未支付司机服务费;1已支付司机服务费;
    private String isPayDriver;

    /**
     * Set by payOrder on a worker thread after the pay-create call succeeds. validatePaymentForm
     * blocks the final payment while it is empty, so the pay button must run before the confirm
     * button. It is never cleared, so a later confirm reuses the last number created.
     */
    private String payOrderNo;


    /**
     * Only views that react to taps are wired. The four action texts share onClick because it
     * tells them apart by their current label, not by id.
     */
    @Override
    public void initListeners() {
        firstActionText.setOnClickListener(this);
        secondActionText.setOnClickListener(this);
        thirdActionText.setOnClickListener(this);
        fourthActionText.setOnClickListener(this);
        sendCargoButton.setOnClickListener(this);
        mobileDialText.setOnClickListener(this);
        contactTelText.setOnClickListener(this);
        vehicleDetailText.setOnClickListener(this);
        manifestGrid.setOnItemClickListener(this);
        consigneeDialText.setOnClickListener(this);

        sourceLayout.setOnClickListener(this);
        feeButton.setOnClickListener(this);
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.transportation_order_details);
        // Cached here, so a user-type change during the screen's life is not seen by
        // updateActionButtons or the action dispatch.
        userType = SessionPrefs.getUserType(getPageContext());
        // isPayDriver is read only for net-business orders, the only case in which
        // updateActionButtons consults it; otherwise it stays null.
        if (getIntent().getBooleanExtra("is_net_business_order", false)) {
            isPayDriver = getIntent().getStringExtra("is_pay_driver");
        }
        // In the empty state a tap calls reloadOnEmpty, which switches to LOADING, the same state
        // the class uses to refresh after every action.
        getLoadViewManager().setStateListener(HHLoadState.NODATA, this::reloadOnEmpty, false);
        return false;
    }

    @Override
    public View initView() {
        // Inflates the detail layout and caches every view the bind and click code touches.
        // initListeners and bindOrderInfo dereference these fields.
        View view = View.inflate(getPageContext(), R.layout.fragment_second_info_driver, null);
        plateText = getViewByID(view, R.id.tv_fragment_second_driver_plate);
        deliverStateText = getViewByID(view, R.id.tv_fragment_second_driver_state);
        applyTimeText = getViewByID(view, R.id.tv_fragment_second_driver_apply_time);
        paymentAccountText = getViewByID(view, R.id.tv_fragment_second_driver_payment_account);
        cargoDamageLayout = view.findViewById(R.id.ll_fragment_second_cargo_damage);
        cargoDamageText = view.findViewById(R.id.tv_fragment_second_driver_cargo_damage);
        extraDamageLayout = view.findViewById(R.id.ll_fragment_second_extra_damage);
        extraDamageText = view.findViewById(R.id.tv_fragment_second_driver_extra_damage);
        cargoDamageLayout = view.findViewById(R.id.ll_fragment_second_cargo_damage);
        cargoDamageText = view.findViewById(R.id.tv_fragment_second_driver_cargo_damage);
        extraDamageLayout = view.findViewById(R.id.ll_fragment_second_extra_damage);
        extraDamageText = view.findViewById(R.id.tv_fragment_second_driver_extra_damage);
        arrivalLayout = getViewByID(view, R.id.ll_fragment_second_driver_arrival_count);
        arrivalText = getViewByID(view, R.id.tv_fragment_second_driver_actual_arrival_count);
        freightFeesLayout = getViewByID(view, R.id.ll_fragment_second_driver_tran_fees);
        freightFeesText = getViewByID(view, R.id.tv_fragment_second_driver_tran_fees);
        avatarView = getViewByID(view, R.id.iv_fragment_second_driver_avatar);
        nickNameText = getViewByID(view, R.id.tv_fragment_second_driver_nickname);
        addTimeText = getViewByID(view, R.id.tv_fragment_second_driver_add_time);
        originText = getViewByID(view, R.id.tv_fragment_second_driver_origin);
        freightTypeText = getViewByID(view, R.id.tv_fragment_second_driver_freight_type);
        sourceLayout = view.findViewById(R.id.ll_fragment_second_driver_source);
        truckInfoText = getViewByID(view, R.id.tv_fragment_second_driver_truck_info);
        planTimeLayout = view.findViewById(R.id.ll_fragment_driver_FreightOrderMainActivity_plan);
        planTimeText = view.findViewById(R.id.tv_fragment_second_driver_plan_total_time);
        // 收货方
        consigneeNameText = view.findViewById(R.id.tv_fragment_second_driver_consignee_name);
        consigneeTelText = view.findViewById(R.id.tv_fragment_second_driver_consignee_tel);
        consigneeDialText = view.findViewById(R.id.tv_fragment_second_driver_consignee_dial);
        // 底部操作
        actionLayout = getViewByID(view, R.id.ll_fragment_second_driver_action);
        firstActionText = getViewByID(view, R.id.tv_fragment_second_driver_action_first);
        secondActionText = getViewByID(view, R.id.tv_fragment_second_driver_action_second);
        thirdActionText = getViewByID(view, R.id.tv_fragment_second_driver_action_third);
        fourthActionText = getViewByID(view, R.id.tv_fragment_second_driver_action_fourth);
        sendCargoButton = view.findViewById(R.id.tv_fragment_second_driver_send_cargo);
        feeButton = view.findViewById(R.id.tv_fragment_second_driver_fee);
        fleetLayout = view.findViewById(R.id.ll_fragment_second_driver_fleet);
        fleetNameText = view.findViewById(R.id.tv_fragment_second_driver_fleet_name);
        // 下单人/发货人
        consignorLayout = view.findViewById(R.id.ll_fragment_second_driver_consignor_layout);
        consignorNameText = view.findViewById(R.id.tv_fragment_second_driver_consignor_name);
        contactLabelText = view.findViewById(R.id.tv_fragment_second_driver_contact_label);
        contactTelText = getViewByID(view, R.id.tv_fragment_second_driver_contact_tel);
        mobileDialText = getViewByID(view, R.id.tv_fragment_second_driver_mobile_dial);
        // 中转信息
        transferLayout = getViewByID(view, R.id.ll_fragment_second_driver_transfer);
        transferTimeText = getViewByID(view, R.id.tv_fragment_second_driver_transfer_time);
        // 车辆详情
        vehicleDetailText = getViewByID(view, R.id.tv_fragment_second_driver_vehicle_detail);
        manifestGrid = view.findViewById(R.id.gv_fragment_second_driver_manifest);
        return view;
    }

    /**
     * Every child screen here is started with request code 0. When one returns RESULT_OK, this
     * screen passes RESULT_OK to its own caller and reloads the order; any other result code is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                setResult(RESULT_OK);
                changeLoadState(HHLoadState.LOADING);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 拨打电话
            case R.id.tv_fragment_second_driver_mobile_dial:
            case R.id.tv_fragment_second_driver_contact_tel:
                // User type "5" dials the order's mobile and all others dial the consignor's
                // phone, the same choice bindOrderInfo makes when showing the masked number. Both
                // the dial label and the masked number start this. ACTION_DIAL only opens the
                // dialer with the number filled in.
                String dialNumber = "5".equals(SessionPrefs.getUserType(getPageContext()))
                        ? orderInfo.getMobile() : orderInfo.getConsignor_tel();
                Intent callPhoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialNumber));
                startActivity(callPhoneIntent);
                break;
            case R.id.tv_fragment_second_driver_consignee_dial:
                Intent pickUpIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderInfo.getConsignee_tel()));
                startActivity(pickUpIntent);
                break;
            // Opens the vehicle screen with type 2 and the order's vehicle id.
            case R.id.tv_fragment_second_driver_vehicle_detail:
                Intent vehicleDetailIntent = new Intent(getPageContext(), SecondDriverInfoActivity.class);
                vehicleDetailIntent.putExtra("type", 2);
                vehicleDetailIntent.putExtra("vehicle_id", orderInfo.getVehicle_id());
                startActivity(vehicleDetailIntent);
                break;
            // 货源信息
            case R.id.ll_fragment_second_driver_source:
                Intent sourceIntent = new Intent(getPageContext(), SourceInfoActivity.class);
                sourceIntent.putExtra("source_id", orderInfo.getFreight_source_id());
                startActivity(sourceIntent);
                break;
            // 发货
            case R.id.tv_fragment_second_driver_send_cargo:
                // The send-quantity dialog appears only after fetchNotSendCount returns through
                // handler message 4, because it needs the unsent amount and unit from the server.
                requestNotSendCount();
                break;
            case R.id.tv_fragment_second_driver_action_first:
            case R.id.tv_fragment_second_driver_action_second:
            case R.id.tv_fragment_second_driver_action_third:
            case R.id.tv_fragment_second_driver_action_fourth:
                // Action buttons are recognised by their visible label. Each label set in
                // updateActionButtons must match a getString comparison in the matching branch
                // here; a label with no branch does nothing on tap.
                String actionText = ((TextView) v).getText().toString().trim();

                // The branch is chosen from the cached userType the same way updateActionButtons
                // chooses labels: "1" and "3" use the else chain, and every other type uses this
                // one.
                if (!"1".equals(userType) && !"3".equals(userType)) {
                    if (actionText.equals(getString(R.string.second_screen_wait_cargo))) {
                        // 货等车
                        showOperationDialog(6);
                    } else if (actionText.equals(getString(R.string.second_waiting_for_the_cars_to_bring_the_goods))) {
                        // 车等货
                        showOperationDialog(7);
                    } else if (actionText.equals(getString(R.string.second_complete_waiting_for_collection))) {
                        // Opens the unload contract screen; request code 0 means a RESULT_OK
                        // return reloads this order.
                        Intent collectionIntent = new Intent(getPageContext(), SecondOrderUnLoadContractActivity.class);
                        collectionIntent.putExtra("truck_driver_id", orderInfo.getFreight_order_id());
                        startActivityForResult(collectionIntent, 0);
                    } else if (actionText.equals(getString(R.string.loading_in_progress))) {
                        showOperationDialog(8);
                    } else if (actionText.equals(getString(R.string.unloading_in_progress))) {
                        showOperationDialog(9);
                    } else if (actionText.equals(getString(R.string.second_insufficient_freight))) {
                        showQuantityDialog(false);
                    } else if (actionText.equals(getString(R.string.second_cargo_damage))) {
                        showQuantityDialog(true);
                    } else if (actionText.equals(getString(R.string.second_exception_report))) {
                        showOperationDialog(10);
                    } else if (actionText.equals(getString(R.string.driver_contract))) {
                        // 查看合同
                        checkContract();
                    } else if (actionText.equals(getString(R.string.second_pending_deliver_goods))) {
                        // 评价
                        Intent commentIntent = new Intent(getPageContext(), CommentActivity.class);
                        // Comment screen in edit mode for this order; the look-up branch below
                        // sends the same extras plus isDetails true.
                        commentIntent.putExtra("sourceId", orderInfo.getFreight_order_id());
                        commentIntent.putExtra("type", "2");
                        startActivityForResult(commentIntent, 0);
                    } else if (actionText.equals(getString(R.string.second_further_developments_in_screening))) {
                        // 查看评价
                        Intent commentIntent = new Intent(getPageContext(), CommentActivity.class);
                        commentIntent.putExtra("sourceId", orderInfo.getFreight_order_id());
                        commentIntent.putExtra("type", "2");
                        commentIntent.putExtra("isDetails", true);
                        startActivityForResult(commentIntent, 0);
                    }
                } else {
                    if (actionText.equals(getString(R.string.driver_screen_wait_cargo))) {
                        showOperationDialog(1);
                    } else if (actionText.equals(getString(R.string.driver_waiting_for_goods))) {
                        showOperationDialog(2);
                    } else if (actionText.equals(getString(R.string.second_delivery_completed))) {
                        showOperationDialog(4);
                    } else if (actionText.equals(getString(R.string.order_complete))) {
                        // 完成订单
                        // 是否需要回单
                        if ("1".equals(orderInfo.getIs_need_manifest())) {
                            // When the order needs a receipt, completion waits and only a toast is
                            // shown. Otherwise the complete screen gets the order id, pay type and
                            // show-choose flag, and its RESULT_OK return reloads this screen.
                            HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_wait_last_client_confirm_collect_order);
                        } else {
                            Intent completeOrderIntent = new Intent(getPageContext(), SecondOrderCompleteActivity.class);
                            completeOrderIntent.putExtra("truck_driver_id", orderInfo.getFreight_order_id());
                            completeOrderIntent.putExtra("freight_pay_type", orderInfo.getFreight_pay_type());
                            completeOrderIntent.putExtra("is_show_choose", orderInfo.getIs_show_choose());
                            startActivityForResult(completeOrderIntent, 0);
                        }
                    } else if (actionText.equals(getString(R.string.second_actual_arrival_count))) {
                        showOperationDialog(5);
                    } else if (actionText.equals(getString(R.string.second_to_be_acquired))) {
                        // Opens the receipt image upload screen with the order id and order
                        // number.
                        Intent waitTookCargoIntent = new Intent(getPageContext(), UploadTakeGoodsImageActivity.class);
                        waitTookCargoIntent.putExtra("freightOrderID", orderInfo.getFreight_order_id());
                        waitTookCargoIntent.putExtra("orderSn", orderInfo.getOrder_sn());
                        startActivityForResult(waitTookCargoIntent, 0);
                    } else if (actionText.equals(getString(R.string.second_apply_to_change_cargo))) {
                        Intent changeIntent = new Intent(getPageContext(), ChangeApplyActivity.class);
                        changeIntent.putExtra("freightOrderID", orderInfo.getFreight_order_id());
                        startActivityForResult(changeIntent, 0);
                    } else if (actionText.equals(getString(R.string.second_start_provincial_platform))) {
                        // 开始录入省平台
                        DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.second_start_provincial_platform_tip),
                                (dialog, view) -> confirmStartTracking(dialog, view),
                                (dialog, view) -> dialog.dismiss(),
                                true);
                    } else if (actionText.equals(getString(R.string.second_complete_provincial_platform))) {
                        // 完成录入省平台
                        DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.second_complete_pp_tip),
                                (dialog, view) -> confirmCompleteOrder(dialog, view),
                                (dialog, view) -> dialog.dismiss(),
                                true);
                    } else if (actionText.equals(getString(R.string.shi_active_cancel))) {
                        // 取消订单
                        DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.shi_active_cancel_tip),
                                (dialog, view) -> confirmCancelOrder(dialog, view),
                                (dialog, view) -> dialog.dismiss(),
                                true);
                    }
                }
                break;
            // 支付服务费
            case R.id.tv_fragment_second_driver_fee:
                // The order's tran_fees is the cap the pay dialog enforces on the typed amount.
                showPayFeeDialog(orderInfo.getTran_fees(), orderInfo.getFreight_order_id());
                break;
        }
    }

    /**
     * Tap handler for the empty state; moving to LOADING is how this class refreshes the order.
     */
    private void reloadOnEmpty(View view) {
        changeLoadState(HHLoadState.LOADING);
    }

    /**
     * Confirm handler for the start-provincial-platform dialog. The tap closes the dialog, then
     * scheduleStartTracking shows progress and runs startTracking off the UI thread.
     */
    private void confirmStartTracking(Dialog dialog, View view) {
        dialog.dismiss();
        scheduleStartTracking(orderInfo.getFreight_order_id());
    }

    /**
     * Confirm handler for completing provincial-platform entry. The server call runs in
     * completeOrder, and on success handler message 9 starts restartTracking.
     */
    private void confirmCompleteOrder(Dialog dialog, View view) {
        dialog.dismiss();
        // 完成订单
        scheduleCompleteOrder(orderInfo.getFreight_order_id());
    }

    /**
     * Confirm handler for cancelling. Success in cancelOrder leads through handler message 10 to
     * stopTracking.
     */
    private void confirmCancelOrder(Dialog dialog, View view) {
        dialog.dismiss();
        // 取消订单
        scheduleCancelOrder(orderInfo.getFreight_order_id());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes manifest_list directly because the grid adapter was built from the same
        // list.
        UiUtils.openImageBrowser(getPageContext(), orderInfo.getManifest_list(), position);
    }

    @Override
    public void onPageLoad() {
        // Every reload goes through here; the fetch runs off the UI thread and reports back
        // through handler message 0.
        loadOrder();
    }

    @Override
    public void initValues() {

    }

    /**
     * 开始录入省平台
     *
     * @param orderId 货运订单id
     * @param userId  用户id
     */
    private void startTracking(final String orderId, final String userId) {
        // Runs on the worker thread from scheduleStartTracking. It first requests the
        // provincial-platform order data with type "5", then, only if that returns 100, asks the
        // server to pause sending; whichever call fails first has its code and message forwarded
        // to the handler. When both succeed, the location auth starts if the first response lists
        // orders, and message 8 is posted either way. The screen therefore refreshes even when no
        // tracking call is made. Auth and pause results arrive later through AuthPauseListener and
        // PauseResultListener.
        String result = FreightApi2.buildProvincialPlatformOrder(orderId, userId, "5");
        String message = ResultHandler.getMessage(result);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
        if (100 == code) {
            String resultRest = FreightApi2.buildPauseFreightOrderSend(userId, orderId);
            int codeRest = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(resultRest);
            String messageRest = ResultHandler.getMessage(resultRest);
            if (codeRest == 100) {
                // The model is parsed from the first response, result, not from the pause reply.
                ProvincialPlatformInfo provincialPlatformInfo = JsonUtils.getModel(ProvincialPlatformInfo.class, result);
                if (provincialPlatformInfo.getFreight_order_list() != null && provincialPlatformInfo.getFreight_order_list().size() != 0) {

                    // The auth call is made from this worker thread with the activity's Context.
                    // On success AuthPauseListener builds the waybills and pauses them.
                    LocationOpenApi.auth(getPageContext(), "YOUR_APP_ID",
                            "YOUR_APP_SECURITY",
                            "YOUR_ENTERPRISE_SENDER_CODE", "release", new AuthPauseListener(this, userId, provincialPlatformInfo, orderId));
                }
                Message msgSend = getHandler().obtainMessage();
                msgSend.what = 8;
                Bundle innerBundleSend = new Bundle();
                innerBundleSend.putString("hint", messageRest);
                innerBundleSend.putString("freightOrderID", orderId);
                msgSend.obj = innerBundleSend;
                sendHandlerMessage(msgSend);
            } else {
                ResultHandler.sendErrorMessage(getHandler(), codeRest, messageRest);
            }
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, message);
        }
    }


    /**
     * 重新录入省平台
     *
     * @param orderId 货运订单id
     * @param userId  用户id
     */
    private void restartTracking(final String orderId, final String userId) {
        // Runs on a worker thread after a successful completion (handler message 9) and fetches
        // platform data with type "6". Any code other than 100, or an empty list, ends it without
        // a handler message or toast. On success it authenticates and restarts tracking for every
        // waybill. It then posts an OrderEvent of type 1 carrying the interval from the first note
        // the library returns and the first order number.
        String result = FreightApi2.buildProvincialPlatformOrder(orderId, userId, "6");
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
        if (100 == code) {
            ProvincialPlatformInfo provincialPlatformInfo = JsonUtils.getModel(ProvincialPlatformInfo.class, result);
            if (provincialPlatformInfo.getFreight_order_list() != null && provincialPlatformInfo.getFreight_order_list().size() != 0) {

                LocationOpenApi.auth(getPageContext(), "YOUR_APP_ID",
                        "YOUR_APP_SECURITY",
                        "YOUR_ENTERPRISE_SENDER_CODE", "release", new OnResultListener() {
                            // A failed auth is logged and reported as sync type "1" with order
                            // "0", the same record AuthPauseListener sends.
                            @Override
                            public void onFailure(String s, String s1) {
                                Log.i("wu", "auth onFailure===s==" + s + "==s1==" + s1);
                                new Thread(() -> FreightApi2.buildAddProvinceSyncErr(s, "MainActivity auth onFailure===" + s1, userId, "0", "1")).start();
                            }

                            // Builds one ShippingNoteInfo per order the same way the pause and
                            // stop listeners do, with coordinate strings parsed through
                            // NumberUtils.parseDouble with fallback 0.
                            @Override
                            public void onSuccess(List<ShippingNoteInfo> list) {
                                Log.i("wu", "auth onSuccess===" + provincialPlatformInfo.getFreight_order_list().size());
                                ShippingNoteInfo[] shippingNoteInfos = new ShippingNoteInfo[provincialPlatformInfo.getFreight_order_list().size()];
                                for (int i = 0; i < provincialPlatformInfo.getFreight_order_list().size(); i++) {
                                    ProvincialPlatformOrderInfo item = provincialPlatformInfo.getFreight_order_list().get(i);
                                    //运单信息
                                    ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
                                    shippingNoteInfo.setShippingNoteNumber(item.getOrder_sn());
                                    shippingNoteInfo.setSerialNumber(item.getSerial_order_sn());
                                    shippingNoteInfo.setStartCountrySubdivisionCode(item.getStart_code());//行政区划编码
                                    shippingNoteInfo.setEndCountrySubdivisionCode(item.getEnd_code());
                                    shippingNoteInfo.setStartLatitude(NumberUtils.parseDouble(item.getStart_lat(), 0));//运输起点经纬度
                                    shippingNoteInfo.setStartLongitude(NumberUtils.parseDouble(item.getStart_lng(), 0));
                                    shippingNoteInfo.setEndLatitude(NumberUtils.parseDouble(item.getEnd_lat(), 0));//运输终点经纬度
                                    shippingNoteInfo.setEndLongitude(NumberUtils.parseDouble(item.getEnd_lng(), 0));
                                    shippingNoteInfo.setStartLocationText(item.getStart_city_name());//运输起点地址(非必传参数)
                                    shippingNoteInfo.setEndLocationText(item.getEnd_city_name());//运输终点地址(非必传参数)
                                    shippingNoteInfo.setVehicleNumber(provincialPlatformInfo.getLicense_plate_num());//車牌(非必传参数)
                                    shippingNoteInfo.setDriverName(provincialPlatformInfo.getDriver_name());//司机姓名
                                    shippingNoteInfos[i] = shippingNoteInfo;
                                }
                                LocationOpenApi.restart(getPageContext(), provincialPlatformInfo.getLicense_plate_num(), provincialPlatformInfo.getDriver_name(),
                                        provincialPlatformInfo.getRemark(), shippingNoteInfos, new OnResultListener() {
                                            // A failed restart is only logged; nothing is sent to
                                            // the server.
                                            @Override
                                            public void onFailure(String s, String s1) {
                                                Log.i("wu", "restart onFailure==" + s + "==s1==" + s1);
                                            }

                                            // list.get(0) needs the library to return at least one
                                            // note. The order number comes from the first freight
                                            // order of the fetched model.
                                            @Override
                                            public void onSuccess(List<ShippingNoteInfo> list) {
                                                Log.i("wu", "restart onSuccess==");
                                                EventBus.getDefault().post(new OrderEvent(1, list.get(0).getInterval(),
                                                        provincialPlatformInfo.getFreight_order_list().get(0).getOrder_sn()));

                                            }
                                        });
                            }
                        });

            }


        }
    }

    /**
     * 停止录入省平台
     */
    private void stopTracking(final String orderId, final String userId) {
        // Runs on a worker thread after a successful cancel (handler message 10). The platform
        // data is requested with type "4" and user id "0"; the userId parameter reaches only
        // AuthStopListener's reports. This flow also checks that the parsed model is non-null. A
        // non-100 code or an empty list ends it without any message.
        String result = FreightApi2.buildProvincialPlatformOrder(orderId, "0", "4");
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
        if (100 == code) {
            ProvincialPlatformInfo provincialPlatformInfo = JsonUtils.getModel(ProvincialPlatformInfo.class, result);
            if (provincialPlatformInfo != null && provincialPlatformInfo.getFreight_order_list() != null
                    && provincialPlatformInfo.getFreight_order_list().size() != 0) {
                LocationOpenApi.auth(getPageContext(), "YOUR_APP_ID",
                        "YOUR_APP_SECURITY",
                        "YOUR_ENTERPRISE_SENDER_CODE", "release", new AuthStopListener(this, userId, orderId, provincialPlatformInfo));
            }
        }


    }

    /**
     * 取消订单
     *
     * @param userId  用户id
     * @param orderId 货运订单id
     */
    private void cancelOrder(final String userId, final String orderId) {
        // Worker-thread body of scheduleCancelOrder. On 100 it posts message 10 with the server
        // hint and the order id, which the handler uses to reload and then stop tracking. Tracking
        // therefore stops only after the server has accepted the cancel.
        String result = FreightApi2.buildHalfwayCancelFreightOrder(userId, orderId);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
        String msg = ResultHandler.getMessage(result);
        if (code == 100) {
            Message msgCancel = getHandler().obtainMessage();
            msgCancel.what = 10;
            Bundle bundle = new Bundle();
            bundle.putString("hint", msg);
            bundle.putString("freightOrderID", orderId);
            msgCancel.obj = bundle;
            sendHandlerMessage(msgCancel);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    /**
     * 完成订单
     *
     * @param userId  用户id
     * @param orderId 货运订单id
     */
    private void completeOrder(final String userId, final String orderId) {
        // Worker-thread body of scheduleCompleteOrder. It calls the restart-send API, the
        // counterpart of the pause call in startTracking, and on 100 posts message 9 with the hint
        // and order id. The handler then reloads and schedules restartTracking for that id.
        String result = FreightApi2.buildRestartFreightOrderSend(userId, orderId);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
        String msg = ResultHandler.getMessage(result);
        if (code == 100) {
            Message msgNotSend = getHandler().obtainMessage();
            msgNotSend.what = 9;
            Bundle bundle = new Bundle();
            bundle.putString("hint", msg);
            bundle.putString("freightOrderID", orderId);
            msgNotSend.obj = bundle;
            sendHandlerMessage(msgNotSend);

        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }


    /**
     * 查看合同
     */
    private void checkContract() {
        // The id is read on the UI thread before the worker starts. The worker posts message 2
        // with the is_need_contract value; the handler shows a no-contract toast for "1" and opens
        // DeliverGoodsActivity for anything else.
        String orderId = orderInfo.getFreight_order_id();
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.progress_dialog_send);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = FreightApi2.buildDriverIsNeedContract(orderId);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
                String msg = ResultHandler.getMessage(result);
                if (code == 100) {
                    Message msgNotSend = getNewHandlerMessage();
                    String test = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result, "result", "is_need_contract");
                    msgNotSend.what = 2;
                    msgNotSend.obj = test;
                    sendHandlerMessage(msgNotSend);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * 绑定数据
     */
    private void bindOrderInfo() {
        // Runs on the UI thread from handler message 0 after a 100 response, so orderInfo is the
        // freshly parsed model.
        plateText.setText(orderInfo.getLicense_plate_num());
        applyTimeText.setText(orderInfo.getApply_time());
        paymentAccountText.setText(orderInfo.getPayment_account());
        nickNameText.setText(orderInfo.getNick_name());
        addTimeText.setText(orderInfo.getAdd_time());
        originText.setText(orderInfo.getOrigin());
        deliverStateText.setText(orderInfo.getDeliver_state_name());
        GlideLoader.getInstance().loadCropped(getPageContext(), R.drawable.no_head_image,
                orderInfo.getHead_img(), avatarView);
        freightTypeText.setText(orderInfo.getFreight_type_name());
        // Length name, type name and load are joined by two spaces and followed by the ton suffix.
        // For example, names "A" and "B" with load "30" give "A  B  30" plus that suffix.
        truckInfoText.setText(orderInfo.getTruck_len_name() + "  "
                + orderInfo.getTruck_type_name() + "  " + orderInfo.getVehicle_load() + getString(R.string.second_ton));
        // An empty plan time hides its row and clears the text, so a value from an earlier bind
        // does not linger after a reload.
        if (TextUtils.isEmpty(orderInfo.getPlan_total_time())) {
            planTimeLayout.setVisibility(View.GONE);
            planTimeText.setText("");
        } else {
            planTimeLayout.setVisibility(View.VISIBLE);
            planTimeText.setText(orderInfo.getPlan_total_time());
        }

        // For user type "5" the consignor row is hidden and the contact row shows the consignee
        // label with the order's mobile. Everyone else sees the consignor name and phone. onClick
        // dials the same number in each case.
        if ("5".equals(SessionPrefs.getUserType(getPageContext()))) {
            consignorLayout.setVisibility(View.GONE);
            contactLabelText.setText(R.string.account_type_consignee);
            contactTelText.setText(UiUtils.maskPhone(orderInfo.getMobile()));
        } else {
            consignorLayout.setVisibility(View.VISIBLE);
            consignorNameText.setText(orderInfo.getConsignor_name());
            contactLabelText.setText(R.string.home_page_consignor2);
            contactTelText.setText(UiUtils.maskPhone(orderInfo.getConsignor_tel()));
        }

        if (TextUtils.isEmpty(orderInfo.getFleet_user_name())) {
            fleetLayout.setVisibility(View.GONE);
        } else {
            fleetLayout.setVisibility(View.VISIBLE);
            fleetNameText.setText(orderInfo.getFleet_user_name());
        }

        // 实际到货量
        if ("10".equals(orderInfo.getFreight_order_state()) || "11".equals(orderInfo.getFreight_order_state())) {
            arrivalLayout.setVisibility(View.VISIBLE);
            arrivalText.setText(orderInfo.getActual_arrival_num() + orderInfo.getFreight_unit_name());
        } else {
            arrivalLayout.setVisibility(View.GONE);
        }

        // 运费
        if ("10".equals(orderInfo.getFreight_order_state()) || "11".equals(orderInfo.getFreight_order_state())) {
            freightFeesLayout.setVisibility(View.VISIBLE);
            freightFeesText.setText(String.format(getString(R.string.second_car_total_prise), orderInfo.getTran_fees()));
        } else {
            freightFeesLayout.setVisibility(View.GONE);
        }

        // 中转信息
        if ("11".equals(orderInfo.getFreight_order_state())) {
            transferLayout.setVisibility(View.VISIBLE);
            transferTimeText.setText(orderInfo.getTransfer_time());
        } else {
            transferLayout.setVisibility(View.GONE);
        }

        // 货物损失费
        if (NumberUtils.parseDouble(orderInfo.getCargo_damage_amount(), 0) > 0) {
            cargoDamageLayout.setVisibility(View.VISIBLE);
            cargoDamageText.setText(String.format(getString(R.string.second_fee_yuan), orderInfo.getCargo_damage_amount()));
        } else {
            cargoDamageLayout.setVisibility(View.GONE);
        }
        // 赔偿费用
        if (NumberUtils.parseDouble(orderInfo.getExtra_damage_amount(), 0) > 0) {
            extraDamageLayout.setVisibility(View.VISIBLE);
            extraDamageText.setText(String.format(getString(R.string.second_fee_yuan), orderInfo.getExtra_damage_amount()));
        } else {
            extraDamageLayout.setVisibility(View.GONE);
        }

        // Buttons are set after the text fields; updateActionButtons reads orderInfo and the
        // cached userType.
        updateActionButtons();

        // 回单列表
        Log.i("wu", " model.getManifest_list().size()=="
                + (orderInfo.getManifest_list() == null ? 0 : orderInfo.getManifest_list().size()));
        if (orderInfo.getManifest_list() != null && orderInfo.getManifest_list().size() > 0) {
            manifestGrid.setVisibility(View.VISIBLE);
            // Each cell width is the screen width minus 30dp and 20dp of spacing, split into 3
            // columns. For a 1080px screen where those convert to 90px and 60px, each cell is
            // (1080 - 90 - 60) / 3 = 310px. Integer division drops any remainder.
            int gridImageWidth = (ScreenUtils.getScreenWidth(getPageContext()) -
                    DensityUtils.dip2px(getPageContext(), 30) -
                    DensityUtils.dip2px(getPageContext(), 20)) / 3;
            ImageGridAdapter adapter = new ImageGridAdapter(getPageContext(), orderInfo.getManifest_list(),
                    gridImageWidth, null, 2);
            manifestGrid.setAdapter(adapter);
        } else {
            manifestGrid.setVisibility(View.GONE);
        }

        //收货人
        consigneeNameText.setText(orderInfo.getConsignee_name());
        consigneeTelText.setText(UiUtils.maskPhone(orderInfo.getConsignee_tel()));
    }

    /**
     * 更新底部操作按钮
     */
    private void updateActionButtons() {
        // Net-business orders show only the fee button: all four action labels and the send button
        // are hidden, and the bar stays visible. A paid driver fee ("1") gives the outlined green
        // style and paid text; null or any other value gives the filled style with the pay prompt.
        // The fee button keeps its click listener in both styles.
        if (getIntent().getBooleanExtra("is_net_business_order", false)) {
            // 专线订单只显示支付服务费按钮
            firstActionText.setVisibility(View.GONE);
            secondActionText.setVisibility(View.GONE);
            thirdActionText.setVisibility(View.GONE);
            fourthActionText.setVisibility(View.GONE);
            sendCargoButton.setVisibility(View.GONE);

            feeButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);

            // 设置按钮状态
            if ("1".equals(isPayDriver)) {
                feeButton.setBackgroundResource(R.drawable.shape_corner_white_border_green);
                feeButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.green_39b169));
                feeButton.setText(R.string.second_paid_cost);
            } else {
                feeButton.setBackgroundResource(R.drawable.shape_corner_green_29b077);
                feeButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_ffffff));
                feeButton.setText(R.string.pay_driver_server_fee);
            }
        } else {
            // Each label starts empty, and its button stays hidden unless a rule below fills it.
            // For user types "1" and "3", third and fourth come from the flags and first and
            // second from the state switch. Example: state "6", is_need_manifest "1", is_driver
            // "1" and show_new_btn_type "0" give third = to-be-acquired and first =
            // apply-to-change, with second and fourth hidden.
            String orderState = orderInfo.getFreight_order_state();
            String first = "";
            String second = "";
            String third = "";
            String fourth = "";

            // 用户类型7不显示操作按钮
            if (!"7".equals(userType)) {
                if ("1".equals(userType) || "3".equals(userType)) {
                    if ("1".equals(orderInfo.getIs_need_manifest()) && "1".equals(orderInfo.getIs_driver()) &&
                            "0".equals(orderInfo.getShow_new_btn_type())) {
                        third = getString(R.string.second_to_be_acquired);
                    }
                    // With show_new_btn_type "1", "2" or "3", the fourth button offers start,
                    // complete or cancel of provincial-platform entry. In onClick these labels
                    // route to confirmStartTracking, confirmCompleteOrder and confirmCancelOrder
                    // through confirm dialogs.
                    if ("6".equals(orderState) && "1".equals(orderInfo.getIs_driver())) {
                        if ("1".equals(orderInfo.getShow_new_btn_type())) {
                            fourth = getString(R.string.second_start_provincial_platform);
                        } else if ("2".equals(orderInfo.getShow_new_btn_type())) {
                            fourth = getString(R.string.second_complete_provincial_platform);
                        } else if ("3".equals(orderInfo.getShow_new_btn_type())) {
                            fourth = getString(R.string.shi_active_cancel);
                        }
                    }
                    // orderState must not be null here, since a switch on a null String throws
                    // NullPointerException. States not listed leave first and second empty.
                    switch (orderState) {
                        case "3":
                            first = getString(R.string.driver_screen_wait_cargo);
                            second = getString(R.string.driver_waiting_for_goods);
                            break;
                        case "5":
                            first = getString(R.string.second_delivery_completed);
                            break;
                        case "6":
                            // In state "6", an order needing a receipt offers only
                            // apply-to-change, and only when no platform button applies and the
                            // user is the driver. Otherwise completion is offered when
                            // is_show_complete is "1", with apply-to-change moved to the second
                            // slot.
                            if ("1".equals(orderInfo.getIs_need_manifest())) {
                                if ("0".equals(orderInfo.getShow_new_btn_type()) && "1".equals(orderInfo.getIs_driver())) {
                                    first = getString(R.string.second_apply_to_change_cargo);
                                }
                            } else if ("1".equals(orderInfo.getIs_show_complete())) {
                                first = getString(R.string.order_complete);
                                if ("0".equals(orderInfo.getShow_new_btn_type()) && "1".equals(orderInfo.getIs_driver())) {
                                    second = getString(R.string.second_apply_to_change_cargo);
                                }
                            }
                            break;
                        case "8":
                            first = getString(R.string.second_actual_arrival_count);
                            break;
                        case "9":
                        case "11":
                            first = getString(R.string.second_delivery_completed);
                            break;
                    }
                } else {
                    // Second label set. State "10" offers commenting, or viewing the comment once
                    // is_freight_comment is "1"; state "11" also puts the loading label on the
                    // first button.
                    switch (orderState) {
                        case "0":
                            first = getString(R.string.second_screen_wait_cargo);
                            second = getString(R.string.second_waiting_for_the_cars_to_bring_the_goods);
                            break;
                        case "1":
                            second = getString(R.string.second_exception_report);
                            break;
                        case "2":
                            first = getString(R.string.second_screen_wait_cargo);
                            break;
                        case "4":
                            first = getString(R.string.driver_contract);
                            second = getString(R.string.second_exception_report);
                            break;
                        // The loading_in_progress label in states 5 and 11 leads to operation
                        // 8, which sets state 9; state 9 offers unloading (operation 9).
                        case "5":
                            first = getString(R.string.loading_in_progress);
                            break;
                        case "9":
                            first = getString(R.string.unloading_in_progress);
                            break;
                        case "7":
                            second = getString(R.string.second_insufficient_freight);
                            break;
                        case "8":
                            first = getString(R.string.second_cargo_damage);
                            break;
                        case "10":
                            // 是否已评价
                            if ("1".equals(orderInfo.getIs_freight_comment())) {
                                second = getString(R.string.second_further_developments_in_screening);
                            } else {
                                second = getString(R.string.second_pending_deliver_goods);
                            }
                            break;
                        case "11":
                            first = getString(R.string.loading_in_progress);
                            if ("1".equals(orderInfo.getIs_freight_comment())) {
                                second = getString(R.string.second_further_developments_in_screening);
                            } else {
                                second = getString(R.string.second_pending_deliver_goods);
                            }
                            break;
                    }
                }
            }
            firstActionText.setText(first);
            secondActionText.setText(second);
            thirdActionText.setText(third);
            fourthActionText.setText(fourth);
            firstActionText.setVisibility(TextUtils.isEmpty(first) ? View.GONE : View.VISIBLE);
            secondActionText.setVisibility(TextUtils.isEmpty(second) ? View.GONE : View.VISIBLE);
            thirdActionText.setVisibility(TextUtils.isEmpty(third) ? View.GONE : View.VISIBLE);
            fourthActionText.setVisibility(TextUtils.isEmpty(fourth) ? View.GONE : View.VISIBLE);
            // The send-cargo button shows unless is_can_edit is exactly "0", so a null flag also
            // shows it. The fee button is always hidden in this branch.
            sendCargoButton.setVisibility("0".equals(orderInfo.getIs_can_edit()) ? View.GONE : View.VISIBLE);
            feeButton.setVisibility(View.GONE);

            // The bar hides only when all four labels are empty and sending is disabled; any
            // single visible button keeps it shown.
            if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second) && TextUtils.isEmpty(third) &&
                    TextUtils.isEmpty(fourth) && ("0".equals(orderInfo.getIs_can_edit()))) {
                actionLayout.setVisibility(View.GONE);
            } else {
                actionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示操作弹窗
     *
     * @param type 类型
     */
    private void showOperationDialog(final int type) {
        // Builds the confirmation text for one operation type; types 1 and 6 share cargo_tip, and
        // types 2 and 7 share truck_tip. Type 5 fills completed_order_tip with weight, fees,
        // arrival count, actual freight, damage amount, unit and tran fees in that argument order,
        // so the string resource's placeholders must follow it.
        String message = "";
        switch (type) {
            case 1:
                message = getString(R.string.cargo_tip);
                break;
            case 2:
                message = getString(R.string.truck_tip);
                break;
            case 3:
                message = getString(R.string.send_over_tip);
                break;
            case 5:
                // 完成订单
                message = String.format(getString(R.string.completed_order_tip),
                        orderInfo.getCargo_weight(), orderInfo.getFreight_fees(),
                        orderInfo.getActual_arrival_num(), orderInfo.getActual_freight(),
                        orderInfo.getCargo_damage_amount(), orderInfo.getFreight_unit_name(),
                        orderInfo.getTran_fees());
                break;
            case 6:
                message = getString(R.string.cargo_tip);
                break;
            case 7:
                message = getString(R.string.truck_tip);
                break;
            case 8:
                // 装货中
                message = getString(R.string.loading_tip);
                break;
            case 9:
                // 卸货中
                message = getString(R.string.unloading_tip);
                break;
            case 10:
                // 异常上报
                message = getString(R.string.abnormal_tip);
                break;
        }

        DialogUtils.showSimpleDialog(getPageContext(), message, type == 5 ? 3 : 1, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                // On confirm, each type maps to a target state for changeOrderState: 2→4, 4→8,
                // 5→7, 6→1, 7→2, 8→9, 9→6, 10→10. Type 1 instead opens help document 29 with a
                // confirm button and the order id as record id. Its RESULT_OK return reloads
                // through onActivityResult.
                switch (type) {
                    case 1:
                        Intent arrivalIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
                        // 文档标题
                        arrivalIntent.putExtra("title", getString(R.string.second_withdrawing_declaration));
                        // 文档ID
                        arrivalIntent.putExtra("helper_id", "29");
                        arrivalIntent.putExtra("mark", "2");
                        // 是否需要确定按钮
                        arrivalIntent.putExtra("is_need_sure_button", true);
                        // 记录ID
                        arrivalIntent.putExtra("record_id", orderInfo.getFreight_order_id());
                        startActivityForResult(arrivalIntent, 0);
                        break;
                    case 2:
                        changeOrderState(4);
                        break;
                    case 4:
                        changeOrderState(8);
                        break;
                    case 5:
                        // 完成订单
                        changeOrderState(7);
                        break;
                    case 6:
                        changeOrderState(1);
                        break;
                    case 7:
                        changeOrderState(2);
                        break;
                    case 8:
                        // 装货中
                        changeOrderState(9);
                        break;
                    case 9:
                        // 卸货中
                        changeOrderState(6);
                        break;
                    case 10:
                        // 异常上报
                        changeOrderState(10);
                        break;
                }
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    private void loadOrder() {
        // The order id comes from the truck_driver_id extra and the user id from SessionPrefs,
        // both read on the UI thread before the worker starts.
        final String orderId = getIntent().getStringExtra("truck_driver_id");
        final String userId = SessionPrefs.getUserId(getPageContext());
        new Thread(() -> fetchOrderInfo(orderId, userId)).start();
    }

    /**
     * orderInfo is replaced only on code 100, but message 0 is always posted with the code in
     * arg1. The handler binds on 100, shows FAILED for -1 and 100001, and shows NODATA for any
     * other code.
     */
    private void fetchOrderInfo(String orderId, String userId) {
        String json = FreightApi.getDriverFreightOrderDetail(orderId, userId);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        if (100 == code) {
            orderInfo = JsonUtils.getModel(SecondOrderInfoModel.class, json);
        }
        Message msg = getNewHandlerMessage();
        msg.what = 0;
        msg.arg1 = code;
        sendHandlerMessage(msg);
    }


    /**
     * 改变订单状态
     *
     * @param state 订单状态
     */
    private void changeOrderState(final int state) {
        // Reads orderInfo on the UI thread and sends the target state to the server from a worker.
        // Target state 6 skips the progress dialog. On 100 the handler gets message 1 with the
        // state in arg1: states 8 and 9 close the screen after setting RESULT_OK, and other states
        // reload.
        final String userId = SessionPrefs.getUserId(getPageContext());
        final String orderId = orderInfo.getFreight_order_id();
        if (state != 6) {
            HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.progress_dialog_send, false);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = FreightApi2.buildUpdateTransportOrderSimple(state, userId, orderId);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String message = ResultHandler.getMessage(json);
                if (code == 100) {
                    Message msg = getHandler().obtainMessage();
                    msg.what = 1;
                    msg.arg1 = state;
                    msg.obj = message;
                    sendHandlerMessage(msg);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, message);
                }
            }
        }).start();
    }

    /**
     * 开始录入省平台
     *
     * @param orderId 货运订单id
     */
    private void scheduleStartTracking(final String orderId) {
        // processHandlerMsg dismisses the progress dialog shown here when the next handler message
        // arrives, which is message 8 or an error.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.progress_dialog_send, false);
        final String userId = SessionPrefs.getUserId(getPageContext());
        new Thread(() -> startTracking(orderId, userId)).start();
    }

    /**
     * 重新录入省平台
     *
     * @param orderId 货运订单id
     */
    private void scheduleRestartTracking(final String orderId) {
        // No progress dialog: this runs right after handler message 9 has already reported
        // completion, and restartTracking posts nothing back.
        final String userId = SessionPrefs.getUserId(getPageContext());
        new Thread(() -> restartTracking(orderId, userId)).start();
    }


    /**
     * 停止录入省平台
     *
     * @param orderId 货运订单id
     */
    private void scheduleStopTracking(final String orderId) {
        // Called from handler message 10 after a cancel succeeded. Like restart, it shows no
        // progress, and stopTracking posts nothing back.
        final String userId = SessionPrefs.getUserId(getPageContext());
        new Thread(() -> stopTracking(orderId, userId)).start();
    }

    /**
     * 完成订单
     *
     * @param orderId 货运订单id
     */
    private void scheduleCompleteOrder(final String orderId) {
        // The progress dialog closes when completeOrder's message 9 or an error reaches the
        // handler.
        final String userId = SessionPrefs.getUserId(getPageContext());
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.progress_dialog_send, false);
        new Thread(() -> completeOrder(userId, orderId)).start();
    }

    /**
     * 取消订单
     *
     * @param orderId 货运订单id
     */
    private void scheduleCancelOrder(final String orderId) {
        final String userId = SessionPrefs.getUserId(getPageContext());
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.progress_dialog_send, false);
        new Thread(() -> cancelOrder(userId, orderId)).start();
    }

    /**
     * 提交扣费信息
     *
     * @param type        类型输入
     * @param reason      数量输入
     * @param discountFee 费用输入
     */
    private void submitDeduction(final String type, final String reason, final String discountFee) {
        // The arguments reach buildOrderCargoDamage in the order type, reason, discountFee;
        // onDeductionConfirm supplies the type field, the quantity field and the fee field for
        // them. On 100, message 3 shows the hint and reloads.
        final String userId = SessionPrefs.getUserId(getPageContext());
        final String orderId = orderInfo.getFreight_order_id();
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.progress_dialog_send, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = FreightApi2.buildOrderCargoDamage(userId, orderId, type, reason, discountFee);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String message = ResultHandler.getMessage(json);
                if (code == 100) {
                    Message msg = getHandler().obtainMessage();
                    msg.what = 3;
                    msg.obj = message;
                    sendHandlerMessage(msg);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, message);
                }
            }
        }).start();
    }

    /**
     * 不足件，货物损坏费用提交弹窗
     *
     * @param isCargo 是否货物损坏
     */
    private void showQuantityDialog(boolean isCargo) {
        // Builds the shortage and damage dialog, 50dp narrower than the screen with wrapped
        // height. Both the insufficient-freight and cargo-damage labels open this same dialog, and
        // onDeductionConfirm validates all three fields.
        final Dialog dialog = new Dialog(getPageContext(), R.style.base_dialog);
        View view = View.inflate(getPageContext(), R.layout.fragment_second_quantity_fees, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 50);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        final EditText feesEdit = getViewByID(view, R.id.et_second_quantity_fees);
        final EditText typeEdit = getViewByID(view, R.id.et_second_quantity_type);
        final EditText quantityEdit = view.findViewById(R.id.et_second_quantity_count);
        TextView doneView = getViewByID(view, R.id.tv_dialog_second_quantity_done);
        // The type field's hint names the order's freight unit, and the field gets the decimal
        // filter with arguments 2 and 10.
        typeEdit.setHint(String.format(getString(R.string.second_enter_type), orderInfo.getFreight_unit_name()));
        // 输入框输入限制
        UiUtils.setDecimalFilter(typeEdit, 2, 10);

        doneView.setOnClickListener(v -> onDeductionConfirm(feesEdit, typeEdit, quantityEdit, dialog, v));
    }

    /**
     * 发货数量弹窗确定按钮
     */
    private void onFeeConfirm(final EditText feesEdit, final Dialog dialog, View v) {
        // Confirm of the send-quantity dialog, despite the fees naming. An empty entry, or one
        // that parses to 0.0 such as "0.00", returns without a message and keeps the dialog open.
        // Anything else closes it and submits the amount.
        final String fees = feesEdit.getText().toString().trim();
        if (TextUtils.isEmpty(fees) || NumberUtils.parseDouble(fees, 0.0) == 0.0) {
            return;
        }
        dialog.dismiss();
        scheduleAdjustment(fees);
    }

    /**
     * 调整货量
     *
     * @param fees 输入的数量
     */
    private void scheduleAdjustment(final String fees) {
        // Shows progress and runs submitAdjustment off the UI thread.
        final String userId = SessionPrefs.getUserId(getPageContext());
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.progress_dialog_send, false);
        new Thread(() -> submitAdjustment(userId, fees)).start();
    }

    /**
     * 调整货量
     *
     * @param feeAmount 输入的数量
     */
    private void submitAdjustment(final String userId, final String feeAmount) {
        // Sends the entered amount as the new cargo weight for this order. On 100, message 3 shows
        // the hint and reloads, which refreshes the amounts shown.
        String json = FreightApi2.buildUpdateCargoWeight(userId, orderInfo.getFreight_order_id(), feeAmount);
        String message = ResultHandler.getMessage(json);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        if (code == 100) {
            Message msg = getHandler().obtainMessage();
            msg.what = 3;
            msg.obj = message;
            sendHandlerMessage(msg);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, message);
        }
    }

    /**
     * 扣费弹窗确定按钮
     */
    private void onDeductionConfirm(EditText feesEdit, EditText typeEdit, EditText quantityEdit, Dialog dialog, View v) {
        // Fields are checked in the order fees, type, quantity; the first empty one shows its
        // toast and leaves the dialog open. Values are trimmed but not parsed, so only emptiness
        // is checked here.
        final String fees = feesEdit.getText().toString().trim();
        if (TextUtils.isEmpty(fees)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.second_fees_empty);
            return;
        }
        final String type = typeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(type)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.second_type_empty);
            return;
        }
        final String quantity = quantityEdit.getText().toString().trim();
        if (TextUtils.isEmpty(quantity)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.second_quantity_empty);
            return;
        }
        dialog.dismiss();
        submitDeduction(type, quantity, fees);
    }

    /**
     * Kept as a field so dismissFeeDialog and handler message 7 can close it; each
     * showPayFeeDialog call replaces it with a new dialog.
     */
    private Dialog feeDialog;

    /**
     * 支付弹窗
     *
     * @param fees 服务费
     */
    private void showPayFeeDialog(final String fees, final String orderId) {
        // Payment is two steps in one dialog. The pay button creates a pay order for the typed
        // amount (validatePayAmount, then payOrder, then message 6). The confirm button submits
        // the amount with the password against that pay order (validatePaymentForm, then
        // submitPayment, then message 7).
        feeDialog = new Dialog(getPageContext(), R.style.base_dialog);
        View view = View.inflate(getPageContext(), R.layout.fragment_second_pay_fees, null);
        feeDialog.setContentView(view);
        WindowManager.LayoutParams lp = feeDialog.getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 50);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        feeDialog.getWindow().setAttributes(lp);
        feeDialog.show();

        final ImageView cancelView = view.findViewById(R.id.iv_pay_fees_close);
        TextView messageView = view.findViewById(R.id.tv_pay_fees_message);
        final EditText payEdit = view.findViewById(R.id.et_pay_count);
        final EditText pwEdit = view.findViewById(R.id.et_pay_pw);
        TextView payView = view.findViewById(R.id.tv_pay);
        TextView confirmView = view.findViewById(R.id.tv_pay_fees_done);

        // The message shows the full service fee; the amount field takes the decimal filter with
        // arguments 2 and 10.
        messageView.setText(String.format(getString(R.string.second_pay_driver_service_tip), fees));
        UiUtils.setDecimalFilter(payEdit, 2, 10);

        payEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Caps the amount at the service fee. With fees "50", typing "60" gives 60 > 50 and
            // the text is reset to "50". That setText fires this method again, where 50 > 50 is
            // false, so it stops. If fees does not parse, the cap is 0.0 and any positive entry is
            // replaced by the fees text.
            @Override
            public void afterTextChanged(Editable s) {
                // 输入金额不超过服务费
                double myFee = NumberUtils.parseDouble(s.toString(), 0.0);
                double orderFee = NumberUtils.parseDouble(fees, 0.0);
                if (myFee > orderFee) {
                    payEdit.setText(fees);
                }
            }
        });
        cancelView.setOnClickListener(v -> dismissFeeDialog(v));
        // The pay button only creates the pay order, using the amount as typed at that moment.
        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String payFees = payEdit.getText().toString().trim();
                validatePayAmount(payFees, orderId);
            }
        });

        // The confirm button rereads both fields, so an amount changed after creating the pay
        // order is the one submitted.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String payPw = pwEdit.getText().toString().trim();
                final String payFees = payEdit.getText().toString().trim();
                validatePaymentForm(payFees, payPw, orderId);
            }
        });
    }

    private void dismissFeeDialog(View v) {
        feeDialog.dismiss();
    }

    /**
     * 校验支付表单
     *
     * @param amount 支付金额
     * @param pw     支付密码
     */
    private void validatePaymentForm(final String amount, final String pw, final String orderId) {
        // Checks run in the order empty amount, amount not above zero, missing pay order number,
        // empty password, each with its own toast. The zero check uses fallback 0, so an
        // unparsable amount is rejected like 0.
        if (TextUtils.isEmpty(amount)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.second_pay_money_empty);
            return;
        }
        // 0.0 不给生成支付订单
        if (NumberUtils.parseDouble(amount, 0) <= 0.0) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.second_pay_money_err);
            return;
        }
        if (TextUtils.isEmpty(payOrderNo)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.second_pay_order_empty));
            return;
        }
        if (TextUtils.isEmpty(pw)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.second_pay_pw_empty);
            return;
        }
        final String userId = SessionPrefs.getUserId(getPageContext());
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.progress_dialog_send, false);
        new Thread(() -> submitPayment(pw, amount, userId, orderId)).start();
    }


    /**
     * 支付服务费
     *
     * @param pw      支付密码
     * @param amount  支付金额
     * @param userId  用户
     * @param orderId 货运订单id
     */
    private void submitPayment(final String pw, final String amount, final String userId, final String orderId) {
        // Submits the created pay order number, password and amount. On 100, message 7 closes the
        // fee dialog, marks the driver fee paid, sets RESULT_OK and reloads, which redraws the fee
        // button in its paid style.
        String json = FreightApi2.buildFleetTransferPayConfirm(
                payOrderNo, pw, amount, userId, orderId);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        String message = ResultHandler.getMessage(json);
        if (code == 100) {
            Message msg = getNewHandlerMessage();
            msg.what = 7;
            msg.obj = message;
            sendHandlerMessage(msg);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, message);
        }
    }

    /**
     * 校验支付金额
     *
     * @param amount 支付金额
     */
    private void validatePayAmount(final String amount, final String orderId) {
        // Same amount checks as validatePaymentForm, without the pay-order and password checks,
        // since this step creates the pay order.
        if (TextUtils.isEmpty(amount)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.second_pay_money_empty);
            return;
        }
        // 0.0 不给生成支付订单
        if (NumberUtils.parseDouble(amount, 0) <= 0.0) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.second_pay_money_err);
            return;
        }
        final String userId = SessionPrefs.getUserId(getPageContext());
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.progress_dialog_send, false);
        new Thread(() -> payOrder(amount, userId, orderId)).start();
    }

    /**
     * 生成服务费支付订单
     *
     * @param amount 支付金额
     * @param userId 用户
     * @param id     id
     */
    private void payOrder(final String amount, final String userId, final String id) {
        // Stores pay_order_no into the field from this worker thread; validatePaymentForm later
        // reads it on the UI thread. Message 6 carries the number, mobile_tel and message, and the
        // handler shows a confirm dialog naming the mobile number.
        String json = FreightApi2.buildFleetTransferPayCreate(amount, userId, id);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        String message = ResultHandler.getMessage(json);
        if (code == 100) {
            payOrderNo = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "pay_order_no");
            String mobile = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "mobile_tel");
            Bundle data = new Bundle();
            data.putString("payOrderNo", payOrderNo);
            data.putString("mobileTel", mobile);
            data.putString("msg", message);
            Message msg = getNewHandlerMessage();
            msg.what = 6;
            msg.arg1 = code;
            msg.obj = data;
            sendHandlerMessage(msg);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, message);
        }
    }

    /**
     * 发货数量弹窗
     */
    private void requestNotSendCount() {
        // Shows progress and fetches the unsent cargo amount off the UI thread.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.progress_dialog_send, false);
        new Thread(this::fetchNotSendCount).start();
    }

    /**
     * 获取未发货货量
     */
    private void fetchNotSendCount() {
        // Reads un_total_cargo and freight_unit_name from the result and posts them as message 4,
        // which opens showNotSendDialog.
        String result = FreightApi2.buildFreightNumDetail(orderInfo.getFreight_order_id());
        String message = ResultHandler.getMessage(result);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
        if (100 == code) {
            String notSendCount = com.zenvirix.nanyangfreight.api.JsonUtils.
                    getDecodedJsonString(result, "result", "un_total_cargo");
            String unit = com.zenvirix.nanyangfreight.api.JsonUtils.
                    getDecodedJsonString(result, "result", "freight_unit_name");

            Message msgNotSend = getNewHandlerMessage();
            msgNotSend.what = 4;
            Bundle bundle = new Bundle();
            bundle.putString("notSendNum", notSendCount);
            bundle.putString("unit", unit);
            msgNotSend.obj = bundle;
            sendHandlerMessage(msgNotSend);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, message);
        }
    }

    /**
     * Dialog width is the screen width minus 60dp, applied to the content view and centred with a
     * transparent window background. The two lines show the order's cargo weight and the unsent
     * amount, both with the unit from the server. The amount field gets the decimal filter with
     * arguments 2 and 8, and send-now goes to onFeeConfirm.
     */
    private void showNotSendDialog(String notSendNum, String unit) {
        final Dialog dialog = new Dialog(getPageContext(), R.style.common_dialog);
        View view = View.inflate(getPageContext(), R.layout.dialog_not_send_amount, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(
                R.color.transparent);
        int screenWidth = ScreenUtils.getScreenWidth(getPageContext())
                - DensityUtils.dip2px(getPageContext(), 60);
        view.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.CENTER);

        TextView cargoNumText = view.findViewById(R.id.tv_cargo_num);
        TextView freightNumText = view.findViewById(R.id.tv_freight_num);
        final EditText editText = view.findViewById(R.id.et_send_num);
        final TextView sendNowText = view.findViewById(R.id.tv_send_now);
        dialog.show();
        // 输入框输入限制
        UiUtils.setDecimalFilter(editText, 2, 8);
        cargoNumText.setText(String.format(getString(R.string.send_cargo_tip_1), orderInfo.getCargo_weight(), unit));
        freightNumText.setText(String.format(getString(R.string.send_cargo_tip_2), notSendNum, unit));
        sendNowText.setOnClickListener(v -> onFeeConfirm(editText, dialog, v));
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message first closes the progress dialog, so each worker that showed one must post
        // exactly one message, success or error, to close it.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // arg1 is the server code from fetchOrderInfo.
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        // 绑定用户信息
                        bindOrderInfo();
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
            case 1:
                String changeHint = (String) msg.obj;
                HHToastUtils.getInstance().showToast(getPageContext(), changeHint);
                setResult(RESULT_OK);
                // After setting state 8 or 9 the screen closes instead of reloading, and the
                // caller sees RESULT_OK.
                if (msg.arg1 == 8 || msg.arg1 == 9) {
                    finish();
                } else {
                    changeLoadState(HHLoadState.LOADING);
                }
                break;
            case 2:
                // obj is the is_need_contract value: "1" shows the no-contract toast, and anything
                // else opens the signing screen.
                if ("1".equals(msg.obj.toString())) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.second_driver_contract_empty);
                } else {
                    Intent signIntent = new Intent(getPageContext(), DeliverGoodsActivity.class);
                    signIntent.putExtra("freightOrderID", orderInfo.getFreight_order_id());
                    startActivityForResult(signIntent, 0);
                }
                break;
            case 3:
                String adjustHint = (String) msg.obj;
                HHToastUtils.getInstance().showToast(getPageContext(), adjustHint);
                changeLoadState(HHLoadState.LOADING);
                break;
            case 4:
                Bundle numData = (Bundle) msg.obj;
                showNotSendDialog(numData.getString("notSendNum"), numData.getString("unit"));
                break;
            case 5:
                String submitHint = (String) msg.obj;
                HHToastUtils.getInstance().showToast(getPageContext(), submitHint);
                changeLoadState(HHLoadState.LOADING);
                break;
            case 6:
                Bundle mobileData = (Bundle) msg.obj;
                // Both buttons only dismiss; the pay order number is already kept in payOrderNo.
                DialogUtils.showConfirmDialog(getPageContext(), String.format(getString(R.string.fleet_tips_3),
                        mobileData.getString("mobileTel")),
                        (dialog, view) -> dialog.dismiss(), (dialog, view) -> dialog.dismiss(), true);
                break;
            case 7:
                // feeDialog is set here, because message 7 follows a confirm tapped inside it.
                feeDialog.dismiss();
                HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // Marks the fee paid locally so the reload draws the paid style; the intent's
                // is_pay_driver is read only in initOnCreate.
                isPayDriver = "1";
                setResult(RESULT_OK);
                changeLoadState(HHLoadState.LOADING);
                break;
            case 8:
                Bundle startData = (Bundle) msg.obj;
                HHToastUtils.getInstance().showToast(getPageContext(), startData.getString("hint"));
                setResult(RESULT_OK);
                changeLoadState(HHLoadState.LOADING);
                break;
            case 9:
                // 完成
                Bundle stopData = (Bundle) msg.obj;
                HHToastUtils.getInstance().showToast(getPageContext(), stopData.getString("hint"));
                setResult(RESULT_OK);
                changeLoadState(HHLoadState.LOADING);
                //重新录入省平台
                scheduleRestartTracking(stopData.getString("freightOrderID"));
                break;
            case 10:
                // 取消
                Bundle completeData = (Bundle) msg.obj;
                // Cancel success: toast, RESULT_OK and reload, then stopTracking for the bundled
                // order id.
                HHToastUtils.getInstance().showToast(getPageContext(), completeData.getString("hint"));
                setResult(RESULT_OK);
                changeLoadState(HHLoadState.LOADING);
                //停止录入省平台
                scheduleStopTracking(completeData.getString("freightOrderID"));
                break;
            case 100:

                // arg1 -1 shows the generic network error string; any other code shows obj's text.
                if (-1 == msg.arg1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.http_error);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }

}
