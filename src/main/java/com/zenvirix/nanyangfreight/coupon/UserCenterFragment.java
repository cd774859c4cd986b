/*
 * Shows the signed-in user's account page. It fetches the user record on a worker thread, hands
 * the reply to the fragment's handler, and then fills the header, the balance rows and the menu
 * grids from it. loadUserInfo does the refresh and is called from the page-load hook, onResume,
 * onHiddenChanged and onActivityResult. processHandlerMsg receives its message (what 0) and calls
 * bindUserInfo, which calls buildMenuGrids, so userInfo and the model lists are rebuilt in that
 * order before any grid tap reads them. Header taps go through onClick and grid taps through
 * onMenuItemClick, which dispatches on each item's icon resource. Opening the bank account
 * (protocol fetch, what 3) and pay-password entry also route through the handler, while ID card
 * photos pass from openCamera through onActivityResult to recognizeIdCard.
 */
package com.zenvirix.nanyangfreight.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.constants.PermissionGroups;
import com.albetia.hhbaseutils.fragment.BaseLoadFragment;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.AlwaysRunAreaActivity;
import com.zenvirix.nanyangfreight.activity.CreateCardActivity;
import com.zenvirix.nanyangfreight.activity.FleetManagementActivity;
import com.zenvirix.nanyangfreight.activity.InputCardInfoActivity;
import com.zenvirix.nanyangfreight.activity.InputPhoneActivity;
import com.zenvirix.nanyangfreight.activity.PaymentRecordListActivity;
import com.zenvirix.nanyangfreight.activity.UploadIDCardActivity;
import com.zenvirix.nanyangfreight.activity.UseHelpListActivity;
import com.zenvirix.nanyangfreight.activity.evaluation.AgreementSignActivity;
import com.zenvirix.nanyangfreight.activity.fleeter.FleeterListActivity;
import com.zenvirix.nanyangfreight.activity.shops.CouponListActivity;
import com.zenvirix.nanyangfreight.activity.user.AntBankActivity;
import com.zenvirix.nanyangfreight.activity.user.AntBankChangeRecordListActivity;
import com.zenvirix.nanyangfreight.activity.user.UserAccountActivity;
import com.zenvirix.nanyangfreight.activity.user.UserAccountManagerActivity;
import com.zenvirix.nanyangfreight.activity.user.UserAddressListActivity;
import com.zenvirix.nanyangfreight.activity.user.UserInfoActivity;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.activity.user.UserMyDriverListActivity;
import com.zenvirix.nanyangfreight.activity.user.UserMyFleetListActivity;
import com.zenvirix.nanyangfreight.activity.user.UserMySpreadActivity;
import com.zenvirix.nanyangfreight.activity.user.UserPerfectInfoActivity;
import com.zenvirix.nanyangfreight.activity.user.UserReceiptQrCodeActivity;
import com.zenvirix.nanyangfreight.activity.user.UserSettingActivity;
import com.zenvirix.nanyangfreight.activity.user.UserTradeRecordActivity;
import com.zenvirix.nanyangfreight.activity.user.UserTransferStepOneActivity;
import com.zenvirix.nanyangfreight.adapter.main.MainUserCenterAdapter;
import com.zenvirix.nanyangfreight.adapter.main.MainUserCenterBillAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.imp.PutInPswPopupWindowListener;
import com.zenvirix.nanyangfreight.model.PlatformProtocolInfo;
import com.zenvirix.nanyangfreight.model.user.UserCenterModel;
import com.zenvirix.nanyangfreight.model.user.UserInfoModel;
import com.zenvirix.nanyangfreight.second.activity.CarManagerActivity;
import com.zenvirix.nanyangfreight.second.activity.SecondGoodsFreightOrderActivity;
import com.zenvirix.nanyangfreight.second.activity.account.AddBankCardActivity;
import com.zenvirix.nanyangfreight.second.customerservice.UserCustomerServiceActivity;
import com.zenvirix.nanyangfreight.third.activity.UserUsedCarAndCarDemandActivity;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.window.PasswordPopup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * 个人中心 碎片页
 */
public class UserCenterFragment extends BaseLoadFragment implements View.OnClickListener {

    private ImageView headImage;
    private TextView nickNameText;
    private TextView realNameText;
    private ImageView qrCodeIcon;
    /**
     * Grid heights are set in code by buildMenuGrids from each grid's item count, so the height
     * given to these grids in the layout is replaced on every bind.
     */
    private HHAtMostGridView mainGridView, billGridView,serviceGridView,financeGridView;
    /**
     * Header rows and order entries; bindUserInfo sets most of their visibility per user type and
     * ant bank state, and the clickable ones are registered in initListeners.
     */
    private LinearLayout orderStatsLayout, orderLayout, balanceLayout, fleetLayout, depositLayout, accountLayout, bankGridLayout,  pendingOrderLayout, completedOrderLayout,withdrawalLayout,bankAccountLayout,bottomRowLayout;
    /**
     * Text views for balances, order counts and the bank state, filled with the string values of
     * userInfo.
     */
    private TextView withdrawalAmountText,bankStateText,allOrderCountText, businessAccountFeesText, notFinishedOrderCountText, finishedOrderCountText,userFeesText,injectionFeesText,headNameText;
    /**
     * Latest user record. loadUserInfo writes it on a worker thread and the UI handlers read it.
     * It is null until the first fetch returns code 100, and a later failed fetch leaves the
     * previous record in place.
     */
    private UserInfoModel userInfo;
    /**
     * Item lists behind the grids, rebuilt by buildMenuGrids on each bind; the grid click handlers
     * index into them by tap position, so each list must be the one its adapter was given.
     */
    private List<UserCenterModel> mainModels,bankModels,serviceModels,financeModels,billModels;
    private List<PlatformProtocolInfo> protocolInfos;
    private HHAtMostGridView bankGridView;
    /**
     * Adapters are created anew around each rebuilt list in buildMenuGrids rather than being told
     * of changes to an existing list.
     */
    private MainUserCenterAdapter gridAdapter,bankAdapter,serviceAdapter,financeAdapter;
    private MainUserCenterBillAdapter billAdapter;
    /**
     * Single photo path for ID card capture: openCamera writes the camera output here and
     * recognizeIdCard compresses and uploads the file from it.
     */
    private String idCardPhotoPath;

    private ImageView customerServiceIcon;
    private FrameLayout bottomFrame;
    private View dividerView;


    /**
     * Load hook of the base class; the reply to this fetch is what sets the page's load state in
     * processHandlerMsg.
     */
    @Override
    public void onPageLoad() {
        loadUserInfo();
    }

    @Override
    public boolean initOnCreate() {
        // Empties the base class's top layout so no title row shows; the same layout is still used
        // as the anchor for the pay-password popup.
        getTopLayout().removeAllViews();
        // Set once per fragment instance, so every capture in this fragment reuses one file in the
        // app's external files directory, named by the creation time in milliseconds plus the
        // "_idcard.jpg" suffix.
        idCardPhotoPath = getPageContext().getExternalFilesDir("").getPath() + "/"
                + System.currentTimeMillis() + "_idcard.jpg";
        return false;
    }

    @Override
    public View initView() {
        // Looks up every view field used later; initListeners, bindUserInfo and buildMenuGrids
        // call methods on these fields directly, so each lookup must find its view in this layout.
        View view = View.inflate(getPageContext(), R.layout.fragment_main_user_center, null);
        qrCodeIcon = (ImageView) view.findViewById(R.id.iv_main_user_center_qr_code);

        nickNameText = findViewById(view, R.id.tv_main_user_center_nick_name);
        accountLayout = view.findViewById(R.id.ll_main_user_center_account);
        businessAccountFeesText = findViewById(view, R.id.tv_main_user_center_business_account_fees);
        bottomFrame = (FrameLayout)view.findViewById(R.id.fl_main_user_center_bottom_frame);
        bankAccountLayout = (LinearLayout)view.findViewById(R.id.ll_main_user_center_bank_account);
        bankStateText = (TextView)view.findViewById(R.id.tv_main_user_center_bank_state);
        withdrawalLayout = (LinearLayout)view.findViewById(R.id.ll_main_user_center_withdrawal);
        withdrawalAmountText = (TextView)view.findViewById(R.id.tv_main_user_center_withdrawal_amount);
        bottomRowLayout = (LinearLayout)view.findViewById(R.id.ll_main_user_center_bottom_row);
        dividerView = view.findViewById(R.id.view_main_user_center_divider);
        realNameText = findViewById(view, R.id.tv_main_user_center_real_name);
        headImage = findViewById(view, R.id.iv_main_user_center_head);
        headNameText = (TextView)view.findViewById(R.id.tv_main_user_center_head_name);
        mainGridView = findViewById(view, R.id.gridview_main_user_center);
        fleetLayout = findViewById(view, R.id.ll_main_user_center_fleet);
        balanceLayout = findViewById(view, R.id.ll_main_user_center_balance);
        userFeesText = findViewById(view, R.id.tv_main_user_center_user_fees);
        depositLayout = findViewById(view, R.id.ll_main_user_center_deposit);
        injectionFeesText = findViewById(view, R.id.tv_main_user_center_injection_fees);
        billGridView = (HHAtMostGridView)view.findViewById(R.id.gridview_main_user_center_bill);
        bankGridLayout = (LinearLayout)view.findViewById(R.id.ll_main_user_center_bank);
        bankGridView = (HHAtMostGridView)view.findViewById(R.id.gridview_main_user_center_bank);
        serviceGridView = (HHAtMostGridView)view.findViewById(R.id.gridview_main_user_center_service);
        financeGridView = (HHAtMostGridView)view.findViewById(R.id.gridview_main_user_center_finance);
        orderStatsLayout = (LinearLayout) view.findViewById(R.id.ll_main_user_center_order_stats);
        orderLayout = (LinearLayout) view.findViewById(R.id.ll_main_user_center_order);
        pendingOrderLayout = (LinearLayout) view.findViewById(R.id.ll_main_user_center_order_pending);
        completedOrderLayout = (LinearLayout) view.findViewById(R.id.ll_main_user_center_order_completed);
        allOrderCountText = (TextView) view.findViewById(R.id.tv_main_user_center_all_order_count);
        notFinishedOrderCountText = (TextView) view.findViewById(R.id.tv_main_user_center_not_finished_order_count);
        finishedOrderCountText = (TextView) view.findViewById(R.id.tv_main_user_center_finished_order_count);
        customerServiceIcon = view.findViewById(R.id.iv_main_user_center_customer_service);
        return view;
    }

    @Override
    public void initListeners() {
        // The fragment is the one click handler for all of these views, and onClick tells them
        // apart only by view id, so a registered view whose id has no case there does nothing on
        // tap.
        qrCodeIcon.setOnClickListener(this);
        depositLayout.setOnClickListener(this);
        headImage.setOnClickListener(this);
        headNameText.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        bottomFrame.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        realNameText.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        pendingOrderLayout.setOnClickListener(this);
        completedOrderLayout.setOnClickListener(this);
        customerServiceIcon.setOnClickListener(this);
        mainGridView.setFocusableInTouchMode(false);
        bankGridView.setFocusableInTouchMode(false);
        serviceGridView.setFocusableInTouchMode(false);
        financeGridView.setFocusableInTouchMode(false);
        // Each grid turns a tapped position into the item at the same index of its own model list;
        // the list and its adapter are replaced together in buildMenuGrids, which keeps positions
        // aligned.
        mainGridView.setOnItemClickListener((parent, view, position, id) -> onMainGridItemClick(parent, view, position, id));
        bankGridView.setOnItemClickListener((parent, view, position, id) -> onBankGridItemClick(parent, view, position, id));
        serviceGridView.setOnItemClickListener((parent, view, position, id) -> onServiceGridItemClick(parent, view, position, id));
        financeGridView.setOnItemClickListener((parent, view, position, id) -> onFinanceGridItemClick(parent, view, position, id));
        billGridView.setOnItemClickListener((parent, view, position, id) -> onBillGridItemClick(parent, view, position, id));
    }

    /**
     * All five grid handlers reduce a tap to the item's icon resource, which onMenuItemClick uses
     * as its action key; the position must be valid for the list built at the last bind.
     */
    private void onMainGridItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        onMenuItemClick(mainModels.get(position).getImageRes());
    }

    private void onBankGridItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        onMenuItemClick(bankModels.get(position).getImageRes());
    }

    private void onServiceGridItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        onMenuItemClick(serviceModels.get(position).getImageRes());
    }

    private void onFinanceGridItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        onMenuItemClick(financeModels.get(position).getImageRes());
    }

    private void onBillGridItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        onMenuItemClick(billModels.get(position).getImageRes());
    }

    @Override
    public void initValues() {
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches header taps by view id; several branches read userInfo, so they expect a
        // record to have been loaded first.
        switch (v.getId()) {
            case R.id.iv_main_user_center_head:
            case R.id.tv_main_user_center_head_name:
                intent = new Intent(getPageContext(), UserInfoActivity.class);
                // The profile screen receives a snapshot of the current record as string extras
                // rather than loading it itself.
                intent.putExtra("head_img", userInfo.getHead_img());
                intent.putExtra("nick_name", userInfo.getNick_name());
                intent.putExtra("referral_code", userInfo.getReferral_code());
                intent.putExtra("bund_phone", userInfo.getLogin_name());
                intent.putExtra("audit_state", userInfo.getAudit_state());
                intent.putExtra("estimate_pay_days", userInfo.getFreight_estimate_pay_days());
                intent.putExtra("is_pay_sign", userInfo.getIs_pay_sign());
                intent.putExtra("verify_mobile_tel", userInfo.getVerify_mobile_tel());
                startActivity(intent);
                break;
            case R.id.iv_main_user_center_customer_service:
                intent = new Intent(getPageContext(), UserCustomerServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_main_user_center_qr_code:
                // The choice uses the user type stored in SessionPrefs, not userInfo. Type "5"
                // first picks a code kind from the receipt_qr_code string array, and every other
                // type opens the code page directly with mark "1".
                if ("5".equals(SessionPrefs.getUserType(getPageContext()))) {
                    List<String> list = Arrays.asList(getResources().getStringArray(R.array.receipt_qr_code));
                    DialogUtils.showListDialog(getPageContext(), list, pos -> openReceiptQrCode(pos));
                } else {
                    intent = new Intent(getPageContext(), UserReceiptQrCodeActivity.class);
                    intent.putExtra("mark", "1");
                    startActivity(intent);
                }
                break;
            case R.id.tv_main_user_center_real_name:
                // Audit states "0", "2", "3" and "4" all open the perfect-info page with the int
                // extra mark 1; state "1" and any value not listed leave the tap with no effect.
                switch (userInfo.getAudit_state()) {
                    case "0"://未认证
                    case "3"://审核失败
                    case "2"://审核通过
                    case "4":
                        intent = new Intent(getPageContext(), UserPerfectInfoActivity.class);
                        intent.putExtra("mark", 1);
                        startActivity(intent);
                        break;
                    case "1"://待审核
                        break;
                }
                break;
            // The three order rows open the same order list and differ only by the int extra
            // "posi": 0 for the all-orders row, 2 for the pending row and 4 for the completed row.
            case R.id.ll_main_user_center_order:
                intent = new Intent(getPageContext(), SecondGoodsFreightOrderActivity.class);
                intent.putExtra("posi",0);
                startActivity(intent);
                break;
            case R.id.ll_main_user_center_order_pending:
                intent = new Intent(getPageContext(), SecondGoodsFreightOrderActivity.class);
                intent.putExtra("posi",2);
                startActivity(intent);
                break;
            case R.id.ll_main_user_center_order_completed:
                intent = new Intent(getPageContext(), SecondGoodsFreightOrderActivity.class);
                intent.putExtra("posi",4);
                startActivity(intent);
                break;
            // The account, balance and deposit rows open one account screen and differ only by the
            // string extra "account_type": "2", "1" and "5".
            case R.id.ll_main_user_center_account:
                intent = new Intent(getPageContext(), UserAccountActivity.class);
                intent.putExtra("account_type", "2");
                startActivity(intent);
                break;
            case R.id.ll_main_user_center_balance:
                intent = new Intent(getPageContext(), UserAccountActivity.class);
                intent.putExtra("account_type", "1");
                startActivity(intent);
                break;
            case R.id.ll_main_user_center_deposit:
                intent = new Intent(getPageContext(), UserAccountActivity.class);
                intent.putExtra("account_type", "5");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on; a cancelled camera or contract page leaves every
        // field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request codes 2 and 3 both mean the camera has written the photo to
                // idCardPhotoPath; the code is passed on so recognizeIdCard can choose the screen
                // that opens after recognition.
                case 2:
                case 3:
                    // 拍照之后，压缩图片并识别身份证
                    showIdCardRecognizing(requestCode);
                    break;
                // Request code 11 only triggers a fresh fetch of the user record.
                case 11:
                    loadUserInfo();
                    break;
                // Request 0 is the contract page opened by showContractSign. Clearing the flag
                // keeps the contract check in processHandlerMsg from prompting again until
                // userInfo is replaced by the next successful fetch.
                case 0://签约成功
                    userInfo.setIs_need_contract("0");
                    break;
            }
        }
    }

    /**
     * Maps the position picked in the type "5" list to the mark extra: 0 gives "1", 1 gives "3", 2
     * gives "4", and any other position falls back to "1".
     */
    private void openReceiptQrCode(int pos) {
        String mark = "1";
        if (1 == pos) {
            mark = "3";
        } else if (2 == pos) {
            mark = "4";
        }
        Intent intent = new Intent(getPageContext(), UserReceiptQrCodeActivity.class);
        intent.putExtra("mark", mark);
        startActivity(intent);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message first closes the shared progress dialog, which is how the dialogs opened
        // by verifyPayPasswordAsync and loadProtocolAsync get closed when their replies arrive.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:// 个人信息，是否需要签约
                // arg1 holds the server code sent by loadUserInfo; userInfo was replaced only when
                // that code is 100, so only that branch reads fresh data.
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        // The contract prompt and the pay-opening failure dialog are raised before
                        // bindUserInfo. The failure dialog needs user type "1" or "3", is_open_pay
                        // "0" and a non-empty failure reason.
                        if ("1".equals(userInfo.getIs_need_contract())) {
                            showContractSign();
                        }
                        //开通支付失败时，显示失败原因
                        if ("1".equals(userInfo.getUser_type())||"3".equals(userInfo.getUser_type())) {
                            if ("0".equals(userInfo.getIs_open_pay()) && !TextUtils.isEmpty(userInfo.getOpen_pay_fail_reason())) {
                                DialogUtils.showConfirmDialog(getPageContext(), userInfo.getOpen_pay_fail_reason(), (dialog, view) -> onOpenBankCardConfirm(dialog, view), (dialog, view) -> dialog.dismiss(), true);
                            }
                        }
                        bindUserInfo();

                        // Copies the record's fields into SessionPrefs after binding, so later
                        // session reads, such as the stored user type checked in onClick and
                        // onMenuItemClick, match this record.
                        SessionPrefs.saveUserInfoFields(getPageContext(), userInfo);
                        break;
                    // Codes -1 and 100001 mark the page as failed; every other code besides 100
                    // shows the no-data state.
                    case -1:
                    case 100001:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case 1:// 输入支付密码
                showPayPasswordPopup();
                break;
            // Sent by loadPlatformProtocol only after protocolInfos has been filled, so the dialog
            // reads the list from that reply.
            case 3:// 查询货主的协议
                showProtocolDialog();
                break;
            case 100:// 错误信息提示
                // An arg1 of -1 shows the network error text. Any other value shows the server
                // message carried in obj, which this cast requires to be a String.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.network_error);
                }
                break;
        }
    }

    /**
     * Reached from the pay-opening failure dialog; it starts bank card entry with "2", while the
     * protocol dialog's confirm path passes "1".
     */
    private void onOpenBankCardConfirm(Dialog dialog, View v) {
        dialog.dismiss();
        AddBankCardActivity.start(getPageContext(), "2");
    }

    /**
     * 显示支付密码输入框
     */
    private void showPayPasswordPopup() {
        // The popup drops down below the top layout emptied in initOnCreate. Only the completion
        // callback acts: it closes the popup and hands the entered password to
        // verifyPayPasswordAsync.
        PasswordPopup popup = new PasswordPopup(getPageContext(), getString(R.string.input_involved_in_payment_password), "", false, false);
        popup.showAsDropDown(getTopLayout(), 0, 0);
        popup.setListener(new PutInPswPopupWindowListener() {
            @Override
            public void onPwdInputComplete(String pwd, PopupWindow popupWindow) {
                popupWindow.dismiss();
                verifyPayPasswordAsync(pwd);
            }

            @Override
            public void getVerifyCodeAgain() {
            }

            @Override
            public void forgetPwd() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // qrCodeIcon stays null until initView runs, which prevents a fetch before the views
        // exist. A hidden fragment skips the fetch here and gets it from onHiddenChanged when it
        // is shown again.
        if (qrCodeIcon == null || isHidden()) {
            return;
        }
        loadUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fetches only when the fragment becomes visible and its views exist, so switching back to
        // this page refreshes the record each time.
        if (hidden || qrCodeIcon == null) {
            return;
        }
        loadUserInfo();
    }

    /**
     * 根据用户是否认证，显示不同的菜单
     */
    private void buildMenuGrids() {
        //账户余额
        UserCenterModel accountManager = new UserCenterModel(R.string.account_manage_money, R.drawable.ic_user_center_account);
        // 我的优惠券
        UserCenterModel myCoupon = new UserCenterModel(R.string.my_coupon, R.drawable.ic_user_center_my_coupon);
        // 我的推广
        UserCenterModel mySpread = new UserCenterModel(R.string.my_spread, R.drawable.ic_user_center_my_spread);
        // 我的客服
        UserCenterModel myService = new UserCenterModel(R.string.my_service, R.drawable.ic_user_center_customer_service);
        // 个人设置
        UserCenterModel userSetting = new UserCenterModel(R.string.user_setting, R.drawable.ic_user_center_setting);
        // 帮助
        UserCenterModel help = new UserCenterModel(R.string.help, R.drawable.ic_user_center_help);
        // 收款二维码
        UserCenterModel qrCode = new UserCenterModel(R.string.receipt_qr_code, R.drawable.ic_user_center_qr_code);
        // 我的车辆
        UserCenterModel myCar = new UserCenterModel(R.string.my_car, R.drawable.ic_user_center_my_car);
        // 二手车与车辆需求
        UserCenterModel usedCar = new UserCenterModel(R.string.used_car_and_demand, R.drawable.ic_user_center_used_car);
        // 上传身份证信息
        UserCenterModel uploadIDCard = new UserCenterModel(R.string.upload_id_card_info, R.drawable.ic_user_upload_id_card_info);
        // 拍摄身份证后创建卡片
        UserCenterModel createCard = new UserCenterModel(R.string.create_card, R.drawable.ic_user_center_create_card);
        // 录入卡片信息
        UserCenterModel inputCardInfo = new UserCenterModel(R.string.input_card_info, R.drawable.ic_user_center_card_info);
        // 车队管理
        UserCenterModel fleetManagement = new UserCenterModel(R.string.fleet_management, R.drawable.ic_user_fleet_management);
        // 账单
        UserCenterModel paymentRecord = new UserCenterModel(R.string.payment_record_for_sender, R.drawable.ic_payment_record);
        //账户变动记录
        UserCenterModel transferRecord = new UserCenterModel(R.string.payment_record_for_sender, R.drawable.ic_my_dianziqianyue);
        //还款记录
        UserCenterModel repaymentInfo = new UserCenterModel(R.string.repayment_log, R.drawable.ic_ant_info);
        // 蚂蚁信息，未加入任何菜单
        new UserCenterModel(R.string.ant_info, R.drawable.ic_user_center_ant_bank);
        //账户转入
        UserCenterModel accountTransfer = new UserCenterModel(R.string.account_transfer,R.drawable.ic_user_transfer);
        // 常跑区域
        UserCenterModel locationShare = new UserCenterModel(R.string.always_run_line, R.drawable.ic_user_center_location_share);
        // 完善认证信息
        UserCenterModel perfectInfo = new UserCenterModel(R.string.perfect_info, R.drawable.ic_user_center_perfect_info);
        //车队列表
        UserCenterModel fleetManager = new UserCenterModel(R.string.user_center_fleet,R.drawable.ic_user_fleet);


        // The item objects above are created fresh on each call, and several are shared between
        // lists (accountManager, help, userSetting, mySpread and others). Taps route by icon, so a
        // shared item acts the same in every grid.
        mainModels = new ArrayList<>();
        // Only audit state "2" gets the per-type main list; any other state, including null, gets
        // the same six items whatever the user type.
        boolean isAudit = "2".equals(userInfo.getAudit_state());

        if (isAudit) {
            // Type "2" gets an empty main list, whose computed height below is zero; "0", "4" and
            // any type not listed share the default seven-item list.
            switch (userInfo.getUser_type()) {
                case "1":
                case "3":
                    mainModels.add(accountManager);
                    mainModels.add(myCoupon);
                    mainModels.add(mySpread);
                    mainModels.add(myCar);
                    mainModels.add(myService);
                    mainModels.add(userSetting);
                    mainModels.add(help);
                    mainModels.add(usedCar);
                    break;
                case "2":
                    break;
                case "5":
                    mainModels.add(uploadIDCard);
                    mainModels.add(createCard);
                    mainModels.add(inputCardInfo);
                    mainModels.add(accountManager);
                    mainModels.add(mySpread);
                    mainModels.add(myService);
                    mainModels.add(userSetting);
                    mainModels.add(help);
                    mainModels.add(usedCar);
                    break;
                case "6":
                    mainModels.add(qrCode);
                    mainModels.add(accountManager);
                    mainModels.add(myService);
                    mainModels.add(userSetting);
                    mainModels.add(help);
                    break;
                case "7":
                    mainModels.add(accountManager);
                    mainModels.add(myCoupon);
                    mainModels.add(mySpread);
                    mainModels.add(fleetManagement);
                    mainModels.add(myService);
                    mainModels.add(userSetting);
                    mainModels.add(help);
                    mainModels.add(usedCar);
                    break;
                case "0":
                case "4":
                default:
                    mainModels.add(accountManager);
                    mainModels.add(myCoupon);
                    mainModels.add(mySpread);
                    mainModels.add(myService);
                    mainModels.add(userSetting);
                    mainModels.add(help);
                    mainModels.add(usedCar);
                    break;
            }
        } else {
            mainModels.add(accountManager);
            mainModels.add(myCoupon);
            mainModels.add(mySpread);
            mainModels.add(myService);
            mainModels.add(userSetting);
            mainModels.add(help);
        }

        // Height is the row count times 80dp in pixels. The row count is size / 3 plus one more
        // row when there is a remainder, which is ceiling division by three: 8 items give 2 + 1 =
        // 3 rows, 6 items give 2 + 0 = 2 rows, and 0 items give a height of 0.
        int mainCount = (mainModels.size() / 3 + Math.min(mainModels.size() % 3, 1)) * DensityUtils.dip2px(getPageContext(), 80);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mainCount);
        mainGridView.setLayoutParams(layoutParams);
        gridAdapter = new MainUserCenterAdapter(getPageContext(), mainModels);
        mainGridView.setAdapter(gridAdapter);

        // The order counts are shown only when is_show_order is "1", and each count is set as the
        // string value the record holds.
        if ("1".equals(userInfo.getIs_show_order())) {// 需要显示订单统计
            orderStatsLayout.setVisibility(View.VISIBLE);
            allOrderCountText.setText(userInfo.getAll_freightorder_count());
            notFinishedOrderCountText.setText(userInfo.getNotfinished_freightorder_count());
            finishedOrderCountText.setText(userInfo.getFinished_freightorder_count());
        } else {
            orderStatsLayout.setVisibility(View.GONE);
        }

        // 账单信息
        billModels = new ArrayList<>();

        // The payment record item is added only for user types "1", "2" and "3", and the two
        // record items after it are added for every type. The list therefore holds two or three
        // items, which always comes to one row of four.
        if(  "1".equals(userInfo.getUser_type())||
                "2".equals(userInfo.getUser_type())||
                "3".equals(userInfo.getUser_type())){

            billModels.add(paymentRecord);

        }


        billModels.add(transferRecord);
        billModels.add(repaymentInfo);


        // Same ceiling division as the main grid but with four per row: 3 items give 0 + 1 = 1
        // row, and 2 items also give 1 row.
        int billCount = (billModels.size() / 4 + Math.min(billModels.size() % 4, 1)) * DensityUtils.dip2px(getPageContext(), 80);
        LinearLayout.LayoutParams billLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, billCount);
        billGridView.setLayoutParams(billLayoutParam);
        billAdapter = new MainUserCenterBillAdapter(getPageContext(), billModels);
        billGridView.setAdapter(billAdapter);

        // The bank section is built only for type "5", from the same three card items that type
        // also has in its main list when approved. For other types the section is hidden and
        // bankModels is not rebuilt.
        if ("5".equals(userInfo.getUser_type())) {
            bankGridLayout.setVisibility(View.VISIBLE);
            bankModels = new ArrayList<UserCenterModel>();
            bankModels.add(uploadIDCard);
            bankModels.add(createCard);
            bankModels.add(inputCardInfo);


            int bankCount = (bankModels.size() / 4 + Math.min(bankModels.size() % 4, 1)) * DensityUtils.dip2px(getPageContext(), 80);
            LinearLayout.LayoutParams bankLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bankCount);
            bankGridView.setLayoutParams(bankLayoutParam);
            bankAdapter = new MainUserCenterAdapter(getPageContext(), bankModels);
            bankGridView.setAdapter(bankAdapter);
        } else {
            bankGridLayout.setVisibility(View.GONE);
        }


        // Every type starts with the perfect-info and account items. One type-specific item is
        // then added: the fleet list for "5", vehicles for "1" and "3", the receipt code for "6"
        // and fleet management for "7". Two or three items come to one row.
        serviceModels = new ArrayList<UserCenterModel>();
        serviceModels.add(perfectInfo);
        serviceModels.add(accountManager);
        if ("5".equals(userInfo.getUser_type())) {
          serviceModels.add(fleetManager);
        }
        if("1".equals(userInfo.getUser_type())||"3".equals(userInfo.getUser_type())) {
            serviceModels.add(myCar);
        }
        if( "6".equals(userInfo.getUser_type())){
        serviceModels.add(qrCode);
        }
        if( "7".equals(userInfo.getUser_type())){
            serviceModels.add(fleetManagement);
        }

        int serviceCount = (serviceModels.size() / 4 + Math.min(serviceModels.size() % 4, 1)) * DensityUtils.dip2px(getPageContext(), 80);
        LinearLayout.LayoutParams serviceLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, serviceCount);
        serviceGridView.setLayoutParams(serviceLayoutParam);
        serviceAdapter = new MainUserCenterAdapter(getPageContext(), serviceModels);
        serviceGridView.setAdapter(serviceAdapter);

        // Holds six items, or seven when the type is "1" or "3" because of the frequent-area item.
        // Either count gives 6 / 4 or 7 / 4 = 1 plus 1 for the remainder, so two rows.
        financeModels = new ArrayList<UserCenterModel>();
        financeModels.add(userSetting);
        financeModels.add(help);
        financeModels.add(accountTransfer);
        if("1".equals(userInfo.getUser_type())||"3".equals(userInfo.getUser_type())) {
            financeModels.add(locationShare);
        }


        financeModels.add(mySpread);
        financeModels.add(usedCar);
        financeModels.add(myCoupon);


        int financeCount = (financeModels.size() / 4 + Math.min(financeModels.size() % 4, 1)) * DensityUtils.dip2px(getPageContext(), 80);
        LinearLayout.LayoutParams financeLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, financeCount);
        financeGridView.setLayoutParams(financeLayoutParam);
        financeAdapter = new MainUserCenterAdapter(getPageContext(),financeModels);
        financeGridView.setAdapter(financeAdapter);
    }

    private void loadUserInfo() {
        // Each call starts its own plain thread. With several calls in flight, the last reply with
        // code 100 to arrive is the record left in userInfo.
        new Thread() {
            @Override
            public void run() {
                String userId = SessionPrefs.getUserId(getPageContext());
                // An empty id or "0" counts as signed out: the session is cleared and the login
                // page opened. No message is sent, so the page's load state is left as it was.
                if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
                    logoutToLogin();
                    return;
                }
                String userInfoPage = UserApi.getUserInfo(userId);
                int code = JsonUtils.getCode(userInfoPage);
                // userInfo is replaced only on code 100. On any other code the previous record,
                // possibly null, stays, and only the code reaches processHandlerMsg.
                if (code == 100) {
                    userInfo = com.albetia.hhbaseutils.JsonUtils.getModel(UserInfoModel.class, userInfoPage);
                }
                // A message with what 0 and arg1 set to the server code is the shape
                // processHandlerMsg expects for this request.
                Message msg = obtainMessage();
                msg.what = 0;
                msg.arg1 = code;
                sendMessage(msg);
            }
        }.start();
    }

    /**
     * 显示签约信息
     */
    private void showContractSign() {
        // Confirming opens the agreement page with freightOrderId "0" under request code 0, which
        // onActivityResult treats as a finished signing. Cancelling only closes the dialog, so the
        // prompt appears again on the next load while is_need_contract is still "1".
        DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.must_sign), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                Intent intent = new Intent(getPageContext(), AgreementSignActivity.class);
                intent.putExtra("freightOrderId", "0");
                startActivityForResult(intent, 0);
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * 用户未登录状态 跳转到登录界面，清空用户数据，取消所有通知
     */
    private void logoutToLogin() {
        // Cancels all of this app's notifications and then clears the stored session; when called
        // from loadUserInfo this runs on that method's worker thread.
        NotificationManager nm = (NotificationManager) getPageContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        SessionPrefs.clearUserInfo(getPageContext());
        Intent intent = new Intent(getPageContext(), UserLoginActivity.class);
        // NEW_TASK together with CLEAR_TASK replaces the whole task with the login page, so back
        // does not return to this fragment.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // 登录成功后由登录页重新打开主界面（任务栈已被清空）
        intent.putExtra("is_single_sign_in", true);
        startActivity(intent);
    }

    /**
     * 验证支付密码（异步）
     *
     * @param password 密码
     */
    private void verifyPayPasswordAsync(String password) {
        // The user id is read and the progress dialog shown before the worker starts;
        // processHandlerMsg closes that dialog when any reply arrives.
        String userId = SessionPrefs.getUserId(getPageContext());
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.is_loading, false);
        new Thread(() -> verifyPayPassword(password, userId)).start();
    }

    /**
     * 验证支付密码
     *
     * @param password 密码
     * @param userId   用户编号
     */
    private void verifyPayPassword(String password, String userId) {
        // Success posts a result message with what 2 and the server code and message; any other
        // code goes to ResultHandler's error path with the same code and message.
        String json = FreightApi2.buildDriverRegistAntBank(password, userId);
        int code = JsonUtils.getCode(json);
        String msg = JsonUtils.getJsonString(json, "msg");
        if (code == 100) {
            ResultHandler.sendResultMessage(getHandler(), 2, code, msg);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    private void loadProtocolAsync() {
        // The progress dialog opened here is closed by processHandlerMsg on the what 3 reply or on
        // whatever message the error path sends.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.is_loading, false);
        new Thread(() -> loadPlatformProtocol()).start();
    }

    private void loadPlatformProtocol() {
        // Requests the protocol list with type "5" for the current user. protocolInfos is set
        // before the what 3 message is sent, so showProtocolDialog reads the list from this reply.
        String json = FreightApi2.buildPlatformProtocolList("5", SessionPrefs.getUserId(getPageContext()));
        int code = JsonUtils.getCode(json);
        String msg = ResultHandler.getMessage(json);
        if (code == 100) {
            protocolInfos = com.albetia.hhbaseutils.JsonUtils.getModelList(PlatformProtocolInfo.class, json);
            ResultHandler.sendResultMessage(getHandler(), 3, code, msg);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    /**
     * 显示“身份证正在识别中...”的对话框
     *
     * @param type 具体的操作
     */
    private void showIdCardRecognizing(int type) {
        // The loading dialog cannot be closed by touching outside. recognizeIdCard closes it on
        // the UI thread in each of its three outcomes (success, server error, IOException), but
        // only while the fragment still has an activity.
        Dialog dialog = new Dialog(getPageContext(), R.style.HHTransDialog);
        View view = View.inflate(getPageContext(), R.layout.dialog_black_bg, null);
        TextView msgText = (TextView) ViewUtils.findView(view, R.id.tv_dialog_black_bg_message);
        dialog.setContentView(view);
        msgText.setText(R.string.is_loading);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        new Thread(() -> recognizeIdCard(dialog, type)).start();
    }

    /**
     * 识别身份证照片
     *
     * @param dialog 对话框
     * @param type   具体的操作
     */
    private void recognizeIdCard(Dialog dialog, int type) {// 调用身份证识别
        try {// 压缩图片
            // Compresses the photo stored at idCardPhotoPath. Luban's ignoreBy(1024) leaves images
            // under 1024 KB uncompressed, and the first returned file is the one uploaded.
            List<File> files = Luban.with(getPageContext()).load(Arrays.asList(idCardPhotoPath)).ignoreBy(1024).get();
            String picPath = files.get(0).getPath();
            // Recognition runs on this worker thread; only view work and navigation are posted
            // back through runOnUiThread.
            String json = FreightApi.recognizeIdCard("0", picPath);
            int code = JsonUtils.getCode(json);
            String msg = ResultHandler.getMessage(json);
            if (100 == code) {
                // Without an activity nothing is posted, so neither the dialog nor any navigation
                // is touched.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // 获取身份证名字
                            String idName = JsonUtils.getDecodedJsonString(json, "result", "id_name");
                            // Both values are read from the "result" object of the reply in
                            // decoded form and handed on as extras.
                            String idNumber = JsonUtils.getDecodedJsonString(json, "result", "id_num");
                            Intent intent;
                            // Request 2 leads to phone entry with the int extra type 0, request 3
                            // leads to card creation. Both carry the recognized name and number,
                            // and any other type only closes the dialog.
                            if (type == 2) {// 绑定手机号码
                                intent = new Intent(getPageContext(), InputPhoneActivity.class);
                                intent.putExtra("type", 0);
                                intent.putExtra("idCardName", idName);
                                intent.putExtra("idCardNumber", idNumber);
                                startActivity(intent);
                            } else if (type == 3) {
                                intent = new Intent(getPageContext(), CreateCardActivity.class);
                                intent.putExtra("idCardName", idName);
                                intent.putExtra("idCardNumber", idNumber);
                                startActivity(intent);
                            }
                        }
                    });
                }
            } else {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // After the dialog closes, the server code and message go to
                            // ResultHandler together with the fragment's handler.
                            ResultHandler.sendErrorMessage(getHandler(), code, msg);
                        }
                    });
                }
            }
        } catch (IOException e) {
            // An IOException from compression or upload is shown as a toast with its message once
            // the dialog has closed.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> showIdCardError(dialog, e));
            }
        }
    }

    private void showIdCardError(Dialog dialog, IOException e) {
        dialog.dismiss();
        HHToastUtils.getInstance().showToast(getPageContext(), e.getMessage());
    }

    /**
     * Must run on the UI thread with userInfo loaded. It fills the header and balances first,
     * rebuilds all grids through buildMenuGrids, and then sets the name badge and the per-type
     * visibility.
     */
    private void bindUserInfo() {
        nickNameText.setText(userInfo.getNick_name());
        // Loads the avatar from the record's head image value into headImage, passing
        // ic_main_head_bg as the drawable resource argument.
        GlideLoader.getInstance().loadCropped(getContext(), R.drawable.ic_main_head_bg, userInfo.getHead_img(), headImage);
        userFeesText.setText(userInfo.getUser_fees());
        // A negative injection amount is shown through the user_center_injection_fees format with
        // its first character dropped: "-12.50" parses below zero, so "12.50" goes into the
        // format. Values not below zero are shown as they are; 0 is the fallback argument of the
        // parse.
        if (NumberUtils.parseDouble(userInfo.getInjection_fees(), 0) < 0) {
            String injectionFees = String.format(getString(R.string.user_center_injection_fees), userInfo.getInjection_fees().substring(1));
            injectionFeesText.setText(injectionFees);
        } else {
            injectionFeesText.setText(userInfo.getInjection_fees());
        }

        businessAccountFeesText.setText(userInfo.getBusiness_account_fees());

        // Ant bank state "2" hides the bank row and shows the withdrawal row with its amount. "3"
        // keeps the bank row with the continue text, and every other value, null included, shows
        // the to-open text.
        if ("2".equals(userInfo.getAnt_bank_deal_state())) {
            bankAccountLayout.setVisibility(View.GONE);
            withdrawalLayout.setVisibility(View.VISIBLE);
            withdrawalAmountText.setText(userInfo.getWithdrawal_amount());

        } else if ("3".equals(userInfo.getAnt_bank_deal_state())) {
            bankAccountLayout.setVisibility(View.VISIBLE);
            withdrawalLayout.setVisibility(View.GONE);
            bankStateText.setText(R.string.continue_open);

        } else {
            bankAccountLayout.setVisibility(View.VISIBLE);
            withdrawalLayout.setVisibility(View.GONE);
            bankStateText.setText(R.string.to_open);
        }
        buildMenuGrids();

        // Audit state "2" shows the real name cut to four characters plus "...", so "ABCDEFG"
        // becomes "ABCD...". It is drawn in #2EC354 with a left badge. States "1" and "3" show
        // fixed texts, and any other state shows the not-audited text with a right icon.
        if ("2".equals(userInfo.getAudit_state())) {//审核通过
            if (!TextUtils.isEmpty(userInfo.getReal_name())) {
                if (userInfo.getReal_name().length() > 4) {
                    realNameText.setText(userInfo.getReal_name().substring(0, 4) + "...");
                } else {
                    realNameText.setText(userInfo.getReal_name());
                }
            } else {
                realNameText.setText("");
            }

            realNameText.setTextColor(Color.parseColor("#2EC354"));
            realNameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_auth_complete, 0, 0, 0);
        } else if ("1".equals(userInfo.getAudit_state())) {//待审核
            realNameText.setTextColor(Color.parseColor("#2186FF"));
            realNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            realNameText.setText(R.string.review);
        } else if ("3".equals(userInfo.getAudit_state())) {//审核失败
            realNameText.setTextColor(Color.parseColor("#2186FF"));
            realNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            realNameText.setText(R.string.audit_failed);
        } else {//未认证
            realNameText.setTextColor(Color.parseColor("#2186FF"));
            realNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_auth, 0);
            realNameText.setText(R.string.not_audit);
        }

        // Types "0", "1", "3", "6" and "7" also set the bottom row and the divider. Types "2", "4"
        // and "5" leave those two views as they were, and a type not listed changes none of these
        // views.
        if ("0".equals(userInfo.getUser_type())) {
            qrCodeIcon.setVisibility(View.GONE);
            fleetLayout.setVisibility(View.GONE);
            balanceLayout.setVisibility(View.GONE);
            depositLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            bottomFrame.setVisibility(View.GONE);
            bottomRowLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.INVISIBLE);
        } else if ("1".equals(userInfo.getUser_type())) {
            qrCodeIcon.setVisibility(View.VISIBLE);
            fleetLayout.setVisibility(View.VISIBLE);
            balanceLayout.setVisibility(View.VISIBLE);
            depositLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
            bottomFrame.setVisibility(View.GONE);
            bottomRowLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.INVISIBLE);
        } else if ("2".equals(userInfo.getUser_type())) {
            qrCodeIcon.setVisibility(View.GONE);
            fleetLayout.setVisibility(View.GONE);
            balanceLayout.setVisibility(View.GONE);
            depositLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            bottomFrame.setVisibility(View.GONE);
        } else if ("3".equals(userInfo.getUser_type())) {
            qrCodeIcon.setVisibility(View.VISIBLE);
            fleetLayout.setVisibility(View.VISIBLE);
            balanceLayout.setVisibility(View.VISIBLE);
            depositLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
            bottomFrame.setVisibility(View.GONE);
            bottomRowLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.INVISIBLE);
        } else if ("4".equals(userInfo.getUser_type())) {
            qrCodeIcon.setVisibility(View.GONE);
            fleetLayout.setVisibility(View.GONE);
            balanceLayout.setVisibility(View.GONE);
            depositLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            bottomFrame.setVisibility(View.GONE);
        } else if ("5".equals(userInfo.getUser_type())) {
            qrCodeIcon.setVisibility(View.VISIBLE);
            fleetLayout.setVisibility(View.GONE);
            balanceLayout.setVisibility(View.GONE);
            depositLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.VISIBLE);
            bottomFrame.setVisibility(View.GONE);
        } else if ("6".equals(userInfo.getUser_type())) {
            qrCodeIcon.setVisibility(View.GONE);
            fleetLayout.setVisibility(View.GONE);
            balanceLayout.setVisibility(View.GONE);
            depositLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            bottomFrame.setVisibility(View.GONE);
            bottomRowLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.INVISIBLE);
        } else if ("7".equals(userInfo.getUser_type())) {
            qrCodeIcon.setVisibility(View.VISIBLE);
            fleetLayout.setVisibility(View.VISIBLE);
            balanceLayout.setVisibility(View.VISIBLE);
            depositLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
            bottomFrame.setVisibility(View.GONE);
            bottomRowLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.INVISIBLE);
        }

    }

    private void openCamera(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With a path set, the camera writes the full-size photo to idCardPhotoPath through
        // EXTRA_OUTPUT, which is the file recognizeIdCard reads after a RESULT_OK return.
        if (!TextUtils.isEmpty(idCardPhotoPath)) {
            File out = new File(idCardPhotoPath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(getPageContext(),
                        getPageContext().getPackageName() + ".FileProvider", out);
            } else {
                uri = Uri.fromFile(out);
            }
            // 传递保存好的文件路径uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // The request code returns in onActivityResult; within this class openCamera is called
        // with 3, for card creation.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 点击功能菜单 跳转到相应界面
     *
     * @param icon 菜单图标资源
     */
    private void onMenuItemClick(int icon) {
        Intent intent;
        // Dispatches on the drawable id of the tapped item, so two items with the same icon always
        // act alike, and an icon with no case here does nothing.
        switch (icon) {
            case R.drawable.ic_user_center_help:// 帮助
                intent = new Intent(getPageContext(), UseHelpListActivity.class);
                startActivity(intent);
                break;
            case R.drawable.ic_user_transfer:
                intent = new Intent(getPageContext(), UserTransferStepOneActivity.class);
                // is_have_boss is "1" only when the user type stored in SessionPrefs under
                // "user_type" is "3"; it is read by key rather than from userInfo.
                intent.putExtra("is_have_boss", "3".equals(SessionPrefs.getString(getPageContext(), "user_type")) ? "1" : "0");
                startActivity(intent);
                break;
            case R.drawable.ic_user_center_my_car:// 我的车辆
                startActivity(new Intent(getPageContext(), CarManagerActivity.class));
                break;
            case R.drawable.ic_user_center_ant_bank://开通账户
                // For type "5" the account page opens only in state "2", otherwise a toast shows.
                // For other types, states "0" and "3" start the protocol fetch that ends in
                // showProtocolDialog, "1" shows the reviewing toast, "2" opens the account page,
                // and any other value does nothing.
                if ("5".equals(userInfo.getUser_type())) {
                    if ("2".equals(userInfo.getAnt_bank_deal_state())) {
                        intent = new Intent(getPageContext(), AntBankActivity.class);
                        startActivity(intent);
                    } else {
                        HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.not_open_account));
                    }
                } else {
                    if ("0".equals(userInfo.getAnt_bank_deal_state()) || "3".equals(userInfo.getAnt_bank_deal_state())) {//没有开通

                        loadProtocolAsync();
                    } else if ("1".equals(userInfo.getAnt_bank_deal_state())) {//正在审核

                        HHToastUtils.getInstance().showToast(getPageContext(), R.string.ant_bank_reviewing);
                    } else if ("2".equals(userInfo.getAnt_bank_deal_state())) {//已经开通
                        intent = new Intent(getPageContext(), AntBankActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.drawable.ic_user_center_account:// 账户余额
                // The session is checked here as well, and the login page opens instead when it
                // reports signed out.
                if (SessionPrefs.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), UserAccountManagerActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), UserLoginActivity.class));
                }
                break;
            case R.drawable.ic_user_driver:
                startActivity(new Intent(getPageContext(), UserMyDriverListActivity.class));
                break;
            case R.drawable.ic_main_user_center_my_fleet:
                startActivity(new Intent(getPageContext(), UserMyFleetListActivity.class));
                break;
            case R.drawable.ic_user_fleet:
                startActivity(new Intent(getPageContext(), FleeterListActivity.class));
                break;
            case R.drawable.ic_user_center_my_coupon:// 我的优惠券
                startActivity(new Intent(getPageContext(), CouponListActivity.class));
                break;
            case R.drawable.ic_my_dianziqianyue:
                // Both record items open the same list screen: "0" for the ic_my_dianziqianyue
                // item and "1" for the ic_ant_info item.
                AntBankChangeRecordListActivity.launch(getPageContext(), "0");
                break;
            case R.drawable.ic_ant_info:
                AntBankChangeRecordListActivity.launch(getPageContext(), "1");
                break;
            case R.drawable.ic_payment_record:// 支付记录
                intent = new Intent(getPageContext(), PaymentRecordListActivity.class);
                startActivity(intent);
                break;
            case R.drawable.ic_user_center_my_spread:// 我的推广
                startActivity(new Intent(getPageContext(), UserMySpreadActivity.class));
                break;
            case R.drawable.ic_user_center_customer_service:// 我的客服
                intent = new Intent(getPageContext(), UserCustomerServiceActivity.class);
                startActivity(intent);
                break;
            case R.drawable.ic_user_center_setting:// 个人设置
                startActivity(new Intent(getPageContext(), UserSettingActivity.class));
                break;
            case R.drawable.ic_user_center_qr_code:// 我的二维码
                // 判断是否登录，没有登录的需要跳转到登录界面
                if (!SessionPrefs.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), UserLoginActivity.class));
                } else {
                    Intent intent2 = new Intent(getPageContext(), UserReceiptQrCodeActivity.class);
                    intent2.putExtra("mark", "1");
                    startActivity(intent2);
                }
                break;
            case R.drawable.ic_user_fleet_management:// 车队管理
                intent = new Intent(getPageContext(), FleetManagementActivity.class);

                startActivity(intent);
                break;
            case R.drawable.ic_user_upload_id_card_info:// 上传身份证信息
                // 判断是否有相机权限
                if (!hasPermissions(PermissionGroups.cameraPermission)) {
                    requestPermissions(getString(R.string.camera_permission), PermissionGroups.cameraPermission);
                    return;
                }
                // The warning dialog stands between the tap and the upload page; only its confirm
                // button opens UploadIDCardActivity.
                DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.warning_idcard),
                        new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.dismiss();
                                Intent intent = new Intent(getPageContext(), UploadIDCardActivity.class);
                                startActivity(intent);
                            }
                        }, new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.dismiss();
                            }
                        }, true);
                break;
            case R.drawable.ic_user_center_location_share:// 常跑区域
                startActivity(new Intent(getPageContext(), AlwaysRunAreaActivity.class));
                break;
            case R.drawable.ic_user_center_create_card:
                // 判断是否有相机权限
                if (!hasPermissions(PermissionGroups.cameraPermission)) {
                    requestPermissions(getString(R.string.camera_permission), PermissionGroups.cameraPermission);
                    return;
                }
                // Request code 3 sends the recognized name and number on to card creation once the
                // photo comes back.
                openCamera(3);
                break;
            case R.drawable.ic_user_center_card_info:
                intent = new Intent(getPageContext(), InputCardInfoActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.drawable.ic_user_center_perfect_info:// 完善认证信息，待审核时只提示
                // Any audit state other than "1", null included, opens the perfect-info page;
                // state "1" only shows the wait-for-review toast.
                if (!"1".equals(userInfo.getAudit_state())) {
                    intent = new Intent(getPageContext(), UserPerfectInfoActivity.class);
                    intent.putExtra("mark", 1);
                    startActivity(intent);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.ms_wait_review);
                }
                break;
            case R.drawable.ic_user_center_used_car:
                startActivity(new Intent(getPageContext(), UserUsedCarAndCarDemandActivity.class));
                break;
            case R.drawable.ic_user_center_address:
                startActivity(new Intent(getPageContext(), UserAddressListActivity.class));
                break;
            case R.drawable.ic_user_center_trade_record:
                startActivity(new Intent(getPageContext(), UserTradeRecordActivity.class));
                break;
        }
    }

    private void showProtocolDialog() {
        Dialog dialog = new Dialog(getPageContext(), R.style.HHAlertDialogStyle);
        View view = View.inflate(getPageContext(), R.layout.dialog_open_ant_bank, null);
        dialog.setContentView(view);
        TextView titleText = (TextView) view.findViewById(R.id.tv_dialog_open_ant_bank_title);
        CheckBox agreeCheckBox = (CheckBox) view.findViewById(R.id.cb_dialog_open_ant_bank_agree);
        TextView protocolText = (TextView) view.findViewById(R.id.tv_dialog_open_ant_bank_protocol);
        TextView confirmText = (TextView) view.findViewById(R.id.tv_dialog_open_ant_bank_confirm);
        // The title string resource is parsed as HTML, so markup inside it is rendered rather than
        // shown as text.
        titleText.setText(Html.fromHtml(getString(R.string.open_ant_bank_tip)));
        // The protocol line holds links built from protocolInfos. LinkMovementMethod makes them
        // tappable, and the transparent highlight hides the tap colour on the link text.
        protocolText.setText(UiUtils.buildProtocolText(getPageContext(), protocolInfos, getString(R.string.i_agree_protocol)));
        protocolText.setHighlightColor(Color.TRANSPARENT);
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        // Width is the screen width minus 40dp in pixels and height wraps the content; the
        // attributes are applied before show().
        param.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 40);
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(param);
        dialog.show();
        // The confirm button is wired after the dialog is shown; the dialog stays open until
        // confirm is pressed with the box ticked.
        confirmText.setOnClickListener(v -> onProtocolConfirm(agreeCheckBox, dialog, v));
    }

    private void onProtocolConfirm(CheckBox agreeCheckBox, Dialog dialog, View v) {
        // With the box unticked, the toast shows the protocol text rebuilt around
        // open_account_protocol as a plain String. With it ticked, the dialog closes and bank card
        // entry starts with "1".
        if (!agreeCheckBox.isChecked()) {
            HHToastUtils.getInstance().showToast(getPageContext(), UiUtils.buildProtocolText(getPageContext(), protocolInfos, getString(R.string.open_account_protocol)).toString());
        } else {
            dialog.dismiss();
            AddBankCardActivity.start(getPageContext(), "1");
        }
    }
}
