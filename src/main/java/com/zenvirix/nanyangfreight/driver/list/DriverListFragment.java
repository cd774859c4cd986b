/*
 * Shows one page at a time of freight orders in a list, and turns each row's buttons into order
 * actions. adapterViewClick picks the action from the tapped button's id and, for two of the
 * buttons, from its visible text. Each action opens another activity, shows a dialog, or reads the
 * needed row values on the calling thread and then calls FreightApi2 on a new thread. The worker
 * checks the reply code and posts a Message to the handler, and processHandlerMsg turns each what
 * value into UI work. Payment goes through steps in a fixed order: a confirm dialog, a request for
 * a code (what 4), a password popup, and a confirm request (what 5).
 */
package com.zenvirix.nanyangfreight.driver.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.HHToastUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.CarMoveTrackActivity;
import com.zenvirix.nanyangfreight.activity.DeliverGoodsActivity;
import com.zenvirix.nanyangfreight.activity.LookListActivity;
import com.zenvirix.nanyangfreight.activity.evaluation.CommentActivity;
import com.zenvirix.nanyangfreight.adapter2.GoodsSourceManagerDriverAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.imp.PutInPswPopupWindowListener;
import com.zenvirix.nanyangfreight.second.model.GoodsSourceManagerDriverModel;
import com.zenvirix.nanyangfreight.second.user.SecondOrderInfoActivity;
import com.zenvirix.nanyangfreight.second.user.SecondOrderUnLoadContractActivity;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.window.PasswordPopup;

import java.util.List;

/**
 * 司机列表的fragment
 */
public class DriverListFragment extends RefreshListFragment<GoodsSourceManagerDriverModel> implements AdapterViewClickListener {
    /**
     * Kept as a field when createAdapter builds it; the adapter gets this fragment as its
     * AdapterViewClickListener, so row button taps come back to adapterViewClick.
     */
    private GoodsSourceManagerDriverAdapter adapter;
    /**
     * Search text sent with every page request; initData sets it, and it is "" rather than null
     * when no keyword argument was given.
     */
    private String keyword;

    //弹出确认框，确认后更新货运单状态
    private void showOperationConfirm(final int operationType, final int position) {
        String message;
        // Picks the prompt text for the action code 1 to 5. Any other code gets an empty message,
        // and its confirm button then only closes the dialog, because the listener below has no
        // default case.
        switch (operationType) {
            case 1:
                message = getString(R.string.confirm_pickup_tip);
                break;
            case 2:
                message = getString(R.string.confirm_shipment_tip);
                break;
            case 3:
                message = getString(R.string.confirm_delivery_tip);
                break;
            case 4:
                message = getString(R.string.confirm_arrival_tip);
                break;
            case 5:
                message = getString(R.string.confirm_upload_tip);
                break;
            default:
                message = "";
                break;
        }
        DialogUtils.showConfirmDialog(getPageContext(), message, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                // Maps the dialog's action code to the status value sent to the server: 1→1, 2→2,
                // 3→9, 4→6, 5→10. For example, the arrival button calls showOperationConfirm(4,
                // p), and confirming it calls startStatusUpdate(6, p).
                switch (operationType) {
                    case 1:
                        startStatusUpdate(1, position);
                        break;
                    case 2:
                        startStatusUpdate(2, position);
                        break;
                    case 3:
                        startStatusUpdate(9, position);
                        break;
                    case 4:
                        startStatusUpdate(6, position);
                        break;
                    case 5:
                        startStatusUpdate(10, position);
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

    private void startStatusUpdate(final int statusValue, final int position) {
        // User id and order id are read here on the UI thread, before the worker starts, so the
        // thread only gets plain strings. The position is resolved against the list as it is now.
        final String userId = SessionPrefs.getUserId(getPageContext());
        final String orderId = getItems().get(position).getFreight_order_id();
        //状态为6时不显示加载框
        if (statusValue != 6) {
            // Status 6 runs without a progress dialog. processHandlerMsg still calls
            // dismissProgressDialog on the reply, which is harmless when none is showing.
            HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
        }
        new Thread(() -> doStatusUpdate(statusValue, userId, orderId)).start();
    }

    /**
     * Runs on the worker thread. A reply code of 100 counts as success and posts what 0 with the
     * server's message. Any other code goes to ResultHandler.sendErrorMessage with that code and
     * message.
     */
    private void doStatusUpdate(int statusValue, String userId, String orderId) {
        String json = FreightApi2.buildUpdateTransportOrderSimple(statusValue, userId, orderId);
        int code = JsonUtils.getCode(json);
        String msg = ResultHandler.getMessage(json);
        if (code == 100) {
            Message handlerMsg = getHandler().obtainMessage();
            handlerMsg.what = 0;
            handlerMsg.obj = msg;
            sendMessage(handlerMsg);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    /**
     * Sends the fee the user typed in the unsent-quantity dialog for the order at this position,
     * using the same pattern of reading values first, then a progress dialog, then a thread.
     */
    private void startFreightFeeSubmit(final int position, final String myFee) {
        final String userId = SessionPrefs.getUserId(getPageContext());
        final String orderId = getItems().get(position).getFreight_order_id();
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
        new Thread(() -> doFreightFeeSubmit(userId, orderId, myFee)).start();
    }

    private void doFreightFeeSubmit(String userId, String orderId, String myFee) {
        String json = FreightApi2.buildUpdateCargoWeight(userId, orderId, myFee);
        String msg = ResultHandler.getMessage(json);
        int code = JsonUtils.getCode(json);
        if (code == 100) {
            Message handlerMsg = getHandler().obtainMessage();
            // what 3 is handled the same as what 0 in processHandlerMsg: a toast of the server
            // message, then a reload from page 1.
            handlerMsg.what = 3;
            handlerMsg.obj = msg;
            sendMessage(handlerMsg);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    /**
     * 查看是否有签署合同
     */
    private void startContractCheck(final int position) {
        // Reads only the order id before the thread starts. The position goes through the message
        // as well, so the handler can find the row again.
        final String freight_order_id = getItems().get(position).getFreight_order_id();
        // This is the only progress dialog here shown with the two-argument overload; the other
        // calls pass false as a third argument.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
        new Thread(() -> doCheckContract(freight_order_id, position)).start();
    }

    private void doCheckContract(String freight_order_id, int position) {
        String json = FreightApi2.buildDriverIsNeedContract(freight_order_id);
        int code = JsonUtils.getCode(json);
        String msg = ResultHandler.getMessage(json);
        if (code == 100) {
            // is_need_contract is read from the result object as a string. processHandlerMsg
            // compares it with "1" to decide between a hint toast and the delivery page.
            String isNeedContract = JsonUtils.getDecodedJsonString(json, "result", "is_need_contract");
            Message handlerMsg = obtainMessage();
            handlerMsg.what = 1;
            handlerMsg.obj = isNeedContract;
            // The position travels in arg2 here, while the unsent-quantity reply uses arg1. Case 1
            // in processHandlerMsg reads arg2 to match.
            handlerMsg.arg2 = position;
            sendMessage(handlerMsg);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    /**
     * 查询货运单的运费详情中的未运数据
     */
    private void startQueryUnsent(final int position) {
        // Starts the lookup of the order's unsent quantity. The result opens showUnsentDialog
        // through what 2.
        final String orderId = getItems().get(position).getFreight_order_id();
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
        new Thread(() -> doQueryUnsent(position, orderId)).start();
    }

    private void doQueryUnsent(int position, String orderId) {
        String json = FreightApi2.buildFreightNumDetail(orderId);
        String msg = ResultHandler.getMessage(json);
        int code = JsonUtils.getCode(json);
        if (code == 100) {
            // Both un_total_cargo and freight_unit_name come from result. They go into a Bundle
            // under the keys "notSendNum" and "unit", which case 2 reads back.
            String notSendNum = JsonUtils.getDecodedJsonString(json, "result", "un_total_cargo");
            String unit = JsonUtils.getDecodedJsonString(json, "result", "freight_unit_name");
            Message handlerMsg = obtainMessage();
            handlerMsg.what = 2;
            handlerMsg.arg1 = position;
            Bundle bundle = new Bundle();
            bundle.putString("notSendNum", notSendNum);
            bundle.putString("unit", unit);
            handlerMsg.obj = bundle;
            sendMessage(handlerMsg);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    private void showUnsentDialog(String notSendNum, final String unit, final int position) {
        // Dialog where the driver sees shipped and unsent amounts and enters a fee. Confirming it
        // goes to onFreightFeeConfirmed.
        final Dialog dialog = new Dialog(getPageContext(), R.style.BaseDialogStyle);
        View view = View.inflate(getPageContext(), R.layout.dialog_second_data, null);

        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Width is the screen width minus 60dp. For example, on a 1080px-wide screen where 60dp
        // converts to 180px, the content is 900px wide.
        int width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 60.0F);
        view.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView tvShipCount = (TextView) view.findViewById(R.id.tv_my_ship_count);
        TextView tvUnloadCount = (TextView) view.findViewById(R.id.tv_un_ship_count);
        EditText etMyFee = (EditText) view.findViewById(R.id.et_my_freight_fees);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm_commit);
        dialog.show();

        UiUtils.setDecimalFilter(etMyFee, 2, 8);

        // The shipped amount comes from the row's cargo weight, and the unsent amount comes from
        // the server reply. Both use the unit from that same reply.
        tvShipCount.setText(String.format(getString(R.string.my_ship_count), getItems().get(position).getCargo_weight(),
                unit));
        tvUnloadCount.setText(String.format(getString(R.string.un_ship_count), notSendNum, unit));

        tvConfirm.setOnClickListener(v -> onFreightFeeConfirmed(etMyFee, dialog, position, v));
    }

    /**
     * Handles the positive button of the payment confirm dialog. It closes the dialog, then
     * requests a verification code for the row's order number with getCodeAgain false, so success
     * leads to the password popup.
     */
    private void confirmAndRequestCode(int position, Dialog dialog, View v) {
        dialog.dismiss();
        requestVerifyCode(getItems().get(position).getOrder_sn(), false);
    }

    private void onFreightFeeConfirmed(EditText etMyFee, Dialog dialog, int position, View v) {
        // Checks the typed fee and submits it only when it is valid.
        String myFee = etMyFee.getText().toString().trim();
        //校验货运费填写是否正确
        if (TextUtils.isEmpty(myFee)) {
            return;
        }
        // Text that cannot be parsed becomes 0.0 and is rejected the same way as "0" or "0.00".
        // For a valid value such as "12.50" (12.5), the original trimmed string is what gets sent,
        // not the parsed number.
        double feeN = NumberUtils.parseDouble(myFee, 0.0);
        if (feeN == 0) {
            return;
        }
        dialog.dismiss();
        startFreightFeeSubmit(position, myFee);
    }

    /**
     * 发送验证码
     */
    private void requestVerifyCode(final String order_sn, final boolean getCodeAgain) {
        // Used for both the first request and a resend. getCodeAgain decides only which message
        // the worker posts.
        final String userId = SessionPrefs.getUserId(getPageContext());
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
        new Thread(() -> doVerifyCodeRequest(userId, order_sn, getCodeAgain)).start();
    }

    private void doVerifyCodeRequest(String userId, String order_sn, boolean getCodeAgain) {
        String json = FreightApi2.buildAntBankShipperPayCreate(userId, order_sn);
        int code = JsonUtils.getCode(json);
        String msg = ResultHandler.getMessage(json);
        if (100 == code) {
            // A resend posts what 6, which only shows a toast, so the password popup already on
            // screen stays and no second one opens. The first request posts what 4 with the data
            // the popup needs.
            if (getCodeAgain) {
                ResultHandler.sendResultMessage(getHandler(), 6, code, msg);
            } else {
                // payOrderNo and orderSn are stored in the Bundle because submitPayment later
                // reads both from it. msg becomes the popup's prompt text.
                String payOrderNo = JsonUtils.getDecodedJsonString(json, "result", "pay_order_no");
                Bundle bundle = new Bundle();
                bundle.putString("payOrderNo", payOrderNo);
                bundle.putString("orderSn", order_sn);
                bundle.putString("msg", msg);
                Message handlerMsg = obtainMessage();
                handlerMsg.what = 4;
                handlerMsg.obj = bundle;
                sendMessage(handlerMsg);
            }
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    /**
     * 显示输入支付密码的popup
     */
    private void showPasswordPopup(final Bundle bundle) {
        //获取手机验证码并弹出输入支付密码
        PasswordPopup popup = new PasswordPopup(getPageContext(), getString(R.string.confirm_payment), bundle.getString("msg"), false, true);
        // Anchored below the top layout, which initData empties of child views.
        popup.showAsDropDown(getTopLayout(), 0, 0);
        popup.setListener(new PutInPswPopupWindowListener() {
            @Override
            public void getVerifyCodeAgain() {
                // Resending reuses the order number saved in the Bundle and passes true, so the
                // reply only shows a toast.
                requestVerifyCode(bundle.getString("orderSn"), true);
            }

            @Override
            public void forgetPwd() {
            }

            @Override
            public void onPwdInputComplete(String secondPassword, PopupWindow window) {
                // The popup closes before the request starts, and the password goes straight to
                // submitPayment along with the Bundle from the code request.
                window.dismiss();
                submitPayment(bundle, secondPassword);
            }
        });
    }

    /**
     * 提交支付
     */
    private void submitPayment(Bundle bundle, String secondPassword) {
        // Both values come from the Bundle built in doVerifyCodeRequest for the same order, so
        // this must follow a successful code request.
        String orderSn = bundle.getString("orderSn");
        String payOrderNo = bundle.getString("payOrderNo");
        String userId = SessionPrefs.getUserId(getPageContext());
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
        new Thread(() -> doPayRequest(userId, orderSn, secondPassword, payOrderNo)).start();
    }

    /**
     * Worker call that confirms the payment with the user id, order number, password and pay order
     * number. Success posts what 5, which shows a toast and reloads the list.
     */
    private void doPayRequest(String userId, String orderSn, String secondPassword, String payOrderNo) {
        String json = FreightApi2.buildAntBankShipperPayConfirm(userId, orderSn, secondPassword, payOrderNo);
        int code = JsonUtils.getCode(json);
        String msg = ResultHandler.getMessage(json);
        if (100 == code) {
            ResultHandler.sendResultMessage(getHandler(), 5, code, msg);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    /**
     * 输入净重、运费和异常说明的dialog
     */
    private void showFreightInputDialog(boolean isReset, int position) {
        // Shared by the first-entry and resend buttons in adapterViewClick, which differ only in
        // the isReset argument.
        final Dialog dialog = new Dialog(getPageContext(), R.style.InputFreightDialogStyle);
        View view = View.inflate(getPageContext(), R.layout.dialog_second_input_freight, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Size is set through the window attributes: the screen width minus 50dp, with the height
        // wrapping its content.
        params.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        dialog.show();
        EditText etWeight = (EditText) findViewById(view, R.id.et_clear_weight);
        EditText etFee = (EditText) findViewById(view, R.id.et_freight);
        EditText etWrong = (EditText) view.findViewById(R.id.et_wrong_msg);
        TextView tvCommit = (TextView) findViewById(view, R.id.tv_commit);
        UiUtils.setDecimalFilter(etFee, 2, 10);
        // The fee hint is filled in with the row's freight unit name, so the user sees the unit
        // the fee applies to.
        etFee.setHint(String.format(getString(R.string.hint_input_freight), getItems().get(position).getFreight_unit_name()));
        tvCommit.setOnClickListener(v -> validateAndSubmitPayment(etWeight, etFee, etWrong, dialog, position, v));
    }

    private void validateAndSubmitPayment(EditText etWeight, EditText etFee, EditText etWrong, Dialog dialog, int position, View v) {
        // All three fields are required and are checked in the order weight, fee, explanation. The
        // first empty one shows its own toast and keeps the dialog open.
        String weight = etWeight.getText().toString().trim();
        if (TextUtils.isEmpty(weight)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.hint_clear_weight);
            return;
        }
        String fee = etFee.getText().toString().trim();
        if (TextUtils.isEmpty(fee)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.hint_input_freight2);
            return;
        }
        String otherWrong = etWrong.getText().toString().trim();
        if (TextUtils.isEmpty(otherWrong)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.hint_input_wrong);
            return;
        }
        // Closes the dialog only after all fields pass. Note that the argument order here is fee,
        // explanation, weight.
        dialog.dismiss();
        submitFreightPayment(position, fee, otherWrong, weight);
    }

    /**
     * 提交填写的运费、异常说明和净重
     */
    private void submitFreightPayment(final int position, final String myFee, final String otherWrong, final String weight) {
        // Same read-then-thread pattern as the other requests. The API call below takes weight,
        // explanation and fee in that order.
        final String userId = SessionPrefs.getUserId(getPageContext());
        final String freightOrderID = getItems().get(position).getFreight_order_id();
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = FreightApi2.buildOrderCargoDamage(userId, freightOrderID, weight, otherWrong, myFee);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String msg = ResultHandler.getMessage(json);
                if (code == 100) {
                    Message handlerMsg = getHandler().obtainMessage();
                    // Success reuses what 0, so the result is handled the same as a status update:
                    // a toast, then a reload from page 1.
                    handlerMsg.what = 0;
                    handlerMsg.obj = msg;
                    sendMessage(handlerMsg);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }).start();
    }


    @Override
    protected List<GoodsSourceManagerDriverModel> requestData(int pageIndex) {
        // Called with the page number to load. The response string from buildFreightOrderList is
        // parsed straight into a list of row models.
        String deliverId =getArguments().getString("deliver_id");
        String mark =getArguments().getString("mark");
       // The deliver_id and mark come from the fragment arguments, and the keyword comes from
       // initData. The arguments must be set before the first load.
       return com.albetia.hhbaseutils.JsonUtils.getModelList(GoodsSourceManagerDriverModel.class, FreightApi2.buildFreightOrderList(deliverId, SessionPrefs.getUserId(getPageContext()), pageIndex, mark, keyword));
    }

    @Override
    protected BaseAdapter createAdapter(List<GoodsSourceManagerDriverModel> list) {
        adapter = new GoodsSourceManagerDriverAdapter(getPageContext(), list, this);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        // Rows per page for the base list. This value is not passed in the request; only pageIndex
        // is.
        return 15;
    }

    @Override
    protected void initData() {
        Log.e("HHH  ","DriverList ~ ~ ~ ~ ");
        // Clears the shared top layout, which is also the anchor for the password popup.
        getTopLayout().removeAllViews();
        // A missing or empty keyword argument becomes "", so requestData never passes null.
        keyword = TextUtils.isEmpty(getArguments().getString("keyword")) ? "" : getArguments().getString("keyword");

    }

    @Override
    protected void onItemSelected(int position) {
        // Opens the order detail page, passing the row's freight order id under the extra
        // "truck_driver_id".
        Intent intent = new Intent(getPageContext(), SecondOrderInfoActivity.class);
        intent.putExtra("truck_driver_id", getItems().get(position).getFreight_order_id());
        startActivity(intent);
    }

    @Override
    public void adapterViewClick(int position, View v) {
        // Only operate2 and operate3 choose their action from the button's current text. A label
        // that matches none of the strings below does nothing.
        switch (v.getId()) {
            case R.id.tv_itemgmd_operate1:
                //查看行车轨迹
                startActivity(new Intent(getPageContext(), CarMoveTrackActivity.class).putExtra("order_id",
                        getItems().get(position).getFreight_order_id()).putExtra("car_no", getItems().get(position).getLicense_plate_num()));
                break;
            case R.id.tv_itemgmd_operate2:
            case R.id.tv_itemgmd_operate3:
                String operation = ((TextView) v).getText().toString().trim();
                if (operation.equals(getString(R.string.btn_yd_dqr))) {
                    //1
                    showOperationConfirm(1, position);
                } else if (operation.equals(getString(R.string.btn_yd_yddp))) {
                    //2
                    showOperationConfirm(2, position);
                } else if (operation.equals(getString(R.string.confirm_contract))) {
                    //跳去合同页
                    Intent intent = new Intent(getPageContext(), SecondOrderUnLoadContractActivity.class);
                    intent.putExtra("truck_driver_id",
                            getItems().get(position).getFreight_order_id());
                    // Request code 0 is shared by every activity started for a result here, so
                    // returning RESULT_OK from any of them reloads the list.
                    startActivityForResult(intent, 0);

                } else if (operation.equals(getString(R.string.btn_yd_yddwc))) {
                    //9
                    showOperationConfirm(3, position);
                } else if (operation.equals(getString(R.string.btn_yd_yddtg))) {
                    //6
                    showOperationConfirm(4, position);
                } else if (operation.equals(getString(R.string.btn_yd_yddpj))) {
                    //弹出输入货运费的dialog
                    showFreightInputDialog(false, position);
                } else if (operation.equals(getString(R.string.resend))) {
                    // Resend opens the same input dialog as the first entry, with isReset true.
                    showFreightInputDialog(true, position);
                } else if (operation.equals(getString(R.string.confirm_upload))) {
                    showOperationConfirm(5, position);
                } else if (operation.equals(getString(R.string.btn_yd_yzck))) {
                    //查看合同
                    startContractCheck(position);
                } else if (operation.equals(getString(R.string.btn_yd_hdzttg))) {
                    Intent intentEvaluat = new Intent(getPageContext(), CommentActivity.class);
                    intentEvaluat.putExtra("sourceId", getItems().get(position).getFreight_order_id());
                    // Both comment buttons pass type "2". The second one also passes isDetails
                    // true to open the comment page for viewing.
                    intentEvaluat.putExtra("type", "2");
                    startActivityForResult(intentEvaluat, 0);
                } else if (operation.equals(getString(R.string.btn_yd_yddbp))) {
                    Intent intentLook = new Intent(getPageContext(), CommentActivity.class);
                    intentLook.putExtra("sourceId", getItems().get(position).getFreight_order_id());
                    intentLook.putExtra("type", "2");
                    intentLook.putExtra("isDetails", true);
                    startActivityForResult(intentLook, 0);
                }
                break;
            case R.id.tv_itemgmd_payment:
                //弹出dialog
                String hint = String.format(getString(R.string.may_be_profit), getItems().get(position).getTotal_freight_fees(),
                        getItems().get(position).getCargo_damage_amount(), getItems().get(position).getService_charge());
                // The positive button starts the verification-code request that leads to the
                // password popup; the negative button only closes the dialog.
                DialogUtils.showSimpleDialog(getPageContext(), hint, 3, (dialog, v12) -> confirmAndRequestCode(position, dialog, v12), (dialog, v1) -> {
                    //取消
                    dialog.dismiss();
                }, true);

                break;
            case R.id.tv_itemgmd_operate4:
                // Opens LookListActivity for the row's freight order id.
                LookListActivity.launchForTruckDriver(getPageContext(), getItems().get(position).getFreight_order_id());
                break;
            case R.id.tv_itemgm_edit:
                //查询未运的数据
                startQueryUnsent(position);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回成功后刷新列表
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // Page 1 plus the LOADING state is the same pair processHandlerMsg uses after a
            // successful action to refresh the list.
            setPageIndex(1);
            changeLoadState(HHLoadState.LOADING);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismisses the progress dialog first for every message, before the base class and the
        // switch see it.
        HHToastUtils.getInstance().dismissProgressDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            // Replies from status updates, damage reports (what 0) and fee submits (what 3) all
            // show the server message and reload from page 1.
            case 0:
            case 3:
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                setPageIndex(1);
                changeLoadState(HHLoadState.LOADING);
                break;
            case 1:
                //需要合同时提示，否则跳去发货页
                String isNeedContract = msg.obj.toString();
                if ("1".equals(isNeedContract)) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.check_contract_hint);
                } else {
                    Intent intent = new Intent(getPageContext(), DeliverGoodsActivity.class);
                    intent.putExtra("freightOrderID", getItems().get(msg.arg2).getFreight_order_id());
                    startActivityForResult(intent, 0);
                }
                break;
            case 2:
                Bundle bundle = (Bundle) msg.obj;
                // Uses arg1 for the row position, as set in doQueryUnsent.
                showUnsentDialog(bundle.getString("notSendNum"), bundle.getString("unit"), msg.arg1);
                break;
            case 4:
                // The Bundle must hold payOrderNo, orderSn and msg, as built in
                // doVerifyCodeRequest.
                showPasswordPopup((Bundle) msg.obj);
                break;
            case 5:
                //支付后刷新页面
                HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                setPageIndex(1);
                changeLoadState(HHLoadState.LOADING);
                break;
            case 6:
                // Reply to a code resend; any "#" characters are removed from the message before
                // it is shown.
                HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString().replace("#", ""));
                break;
            case 100:
                // For code 100, arg1 == -1 (no answer) shows the network error. Otherwise the message
                // text is shown.
                if (msg.arg1 == -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.network_error);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                }
                break;
        }
    }
}
