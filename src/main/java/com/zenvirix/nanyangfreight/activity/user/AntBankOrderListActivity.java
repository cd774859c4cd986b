/*
 * Lists fleet freight orders that can be paid online and runs a two-step payment from a dialog; a
 * search header takes the place of the normal title bar. getListDataInThread sends the current
 * searchKeyword with the page number. A search or a successful payment resets to page 1 and sets
 * the LOADING state to reload. Payment starts in showPayDialog: confirmPay creates a pay order on
 * a worker thread and stores its number in payOrderNo, then submitTransfer sends that number with
 * the amount and payee account to confirm it. The worker threads report back through handler
 * messages 0, 1 and 100, which processHandlerMsg handles.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.KeyboardUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.AntBankOrderListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.model.AntBankOrderInfo;
import com.zenvirix.nanyangfreight.second.user.SecondOrderInfoActivity;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.List;

/**
 * 线上支付订单列表页
 */
public class AntBankOrderListActivity extends HHBaseListViewActivity<AntBankOrderInfo> implements AdapterViewClickListener {

    /**
     * A new dialog is created by each showPayDialog call. It is dismissed by the close icon or
     * after a confirmed payment (message 1).
     */
    private Dialog payDialog;
    /**
     * payOrderNo is cleared whenever a dialog opens and is set only by a successful create
     * request, so submitTransfer refuses to run until step one has succeeded for the current
     * dialog. searchKeyword starts empty and changes only when the search button is pressed.
     */
    private String payOrderNo, searchKeyword = "";

    /**
     * 点击返回
     *
     * @param view
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 点击搜索
     *
     * @param searchEdt
     * @param searchTv
     * @param view
     */
    private void onSearchClick(EditText searchEdt, TextView searchTv, View view) {
        // The keyword is trimmed, so input made only of spaces searches with an empty keyword, the
        // same keyword used by the initial load.
        searchKeyword = searchEdt.getText().toString().trim();
        searchOrders(searchTv);
    }

    /**
     * 线程内隐藏键盘，延时刷新列表
     *
     * @param searchTv
     */
    private void searchAndRefresh(TextView searchTv) {
        // Runs on the thread started by searchOrders. The refresh is posted as message 2 with a
        // 300 ms delay, and processHandlerMsg then resets to page 1 and reloads using the new
        // keyword.
        KeyboardUtils.hideKeyboard(getPageContext(), searchTv);
        Message msg = getNewHandlerMessage();
        msg.what = 2;
        getHandler().sendMessageDelayed(msg, 300);
    }

    /**
     * @param searchTv
     */
    private void searchOrders(TextView searchTv) {
        new Thread(() -> searchAndRefresh(searchTv)).start();
    }

    /**
     * 界面跳转
     *
     * @param context
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AntBankOrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The base class handling runs first. The progress dialog is dismissed for every message,
        // including the search refresh (2), which never opened one.
        super.processHandlerMsg(msg);
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:// 第一步成功，弹出提示
                // The Bundle comes from requestPayOrder, and only mobileTel is read here. Both
                // dialog buttons just close the tip, which leaves the pay dialog open for the
                // account entry and the second step.
                Bundle bundle = (Bundle) msg.obj;
                String mobileTel = bundle.getString("mobileTel");
                String tip = String.format(getString(R.string.ant_bank_driver_transfer_pay_create_submit_success), mobileTel);
                DialogUtils.showConfirmDialog(getPageContext(), tip, (dialog, which) -> dialog.dismiss(),
                        (dialog, which) -> dialog.dismiss(), true);
                break;
            case 1:// 第二步确认支付成功，刷新列表
                // Step two succeeded: the pay dialog closes, the server message is shown and the
                // list reloads from page 1.
                payDialog.dismiss();
                HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                setPageIndex(1);
                changeLoadState(HHLoadState.LOADING);
                break;
            case 2:// 重新刷新
                setPageIndex(1);
                changeLoadState(HHLoadState.LOADING);
                break;
            case 100:
                // For error messages, an arg1 of -1 shows the generic network error, and any other
                // value shows the text carried in obj.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected List<AntBankOrderInfo> getListDataInThread(int page) {
        String userId = SessionPrefs.getUserId(getPageContext());
        // Uses the keyword set by the last search. The user id is read again for each page
        // request.
        String json = FreightApi2.buildFleetFreightOrderList(searchKeyword, userId, page, getPageSize());
        return JsonUtils.getModelList(AntBankOrderInfo.class, json);
    }

    @Override
    protected void onListItemClick(int position) {
        Intent intent = new Intent(getPageContext(), SecondOrderInfoActivity.class);
        // The freight order id is passed under the "truck_driver_id" key, along with a flag
        // marking a network business order and the row's is_pay_driver value. Request code 0
        // brings RESULT_OK back to onActivityResult, which reloads the list.
        intent.putExtra("truck_driver_id", getPageDataList().get(position).getFreight_order_id());
        intent.putExtra("is_net_business_order", true);
        intent.putExtra("is_pay_driver", getPageDataList().get(position).getIs_pay_driver());
        startActivityForResult(intent, 0);
    }

    @Override
    public void adapterViewClick(int pos, View view) {
        switch (view.getId()) {
            case R.id.tv_item_ant_bank_order_list_do://支付
                // Only a row's pay button is handled. That row's tran_fees becomes the upper bound
                // for the amount in the dialog.
                showPayDialog(getPageDataList().get(pos).getTran_fees(), getPageDataList().get(pos).getFreight_order_id());
                break;
            default:
                break;
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<AntBankOrderInfo> datas) {
        return new AntBankOrderListAdapter(getPageContext(), datas, this);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void initListValues() {
        View view = View.inflate(getPageContext(), R.layout.head_search, null);
        // Clears the base top layout and puts the search header in its place at a height of 49dp.
        getBaseTopLayout().removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getPageContext(), 49));
        getBaseTopLayout().addView(view, params);
        TextView searchTv = view.findViewById(R.id.tv_hs_back);
        EditText searchEdt = view.findViewById(R.id.et_hs_search);
        TextView seachBackTv = view.findViewById(R.id.tv_hs_search);
        // The view held in seachBackTv (tv_hs_search) starts the search, and the view held in
        // searchTv (tv_hs_back) closes the page.
        seachBackTv.setOnClickListener(v -> onSearchClick(searchEdt, seachBackTv, v));
        searchTv.setOnClickListener(v -> onBackClick(v));
    }

    /**
     * 显示支付dialog
     */
    private void showPayDialog(String tranFees, String freightOrderId) {
        // Clearing the field here means a pay order created from an earlier dialog cannot be
        // confirmed from a new one.
        payOrderNo = null;
        payDialog = new Dialog(getPageContext(), R.style.dialog_custom);
        View view = View.inflate(getPageContext(), R.layout.dialog_ant_bank_driver_transfer_pay, null);
        payDialog.setContentView(view);
        WindowManager.LayoutParams params = payDialog.getWindow().getAttributes();
        // The width is the screen width minus 50dp. For example, if 50dp converts to 150px on a
        // 1080px-wide screen, the dialog is 930px wide.
        params.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 50);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        payDialog.getWindow().setAttributes(params);
        payDialog.show();
        ImageView cancleIv = view.findViewById(R.id.dialog_close);
        TextView nameTv = view.findViewById(R.id.tv_dadtp_name);
        final EditText amountEdt = view.findViewById(R.id.edt_dadtp_amount);
        final EditText accountEdt = view.findViewById(R.id.dlaog_account_edit);
        TextView confirmTv = view.findViewById(R.id.tv_dadtp_confirm);
        TextView submitTv = view.findViewById(R.id.tv_dadtp_submit);
        nameTv.setText(String.format(getString(R.string.form_ant_bank_driver_transfer_pay), tranFees));
        UiUtils.setDecimalFilter(amountEdt, 2, 10);
        amountEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clamps the amount to the order's fees: with tranFees "120.50", typing 130 resets
                // the text to "120.50". Setting the text fires this watcher again, but the equal
                // value stops it there. Text that does not parse counts as 0.0, so if tranFees
                // does not parse, any positive entry is replaced by tranFees.
                if (NumberUtils.parseDouble(s.toString(), 0.0) > NumberUtils.parseDouble(tranFees, 0.0)) {
                    amountEdt.setText(tranFees);
                }
            }
        });
        cancleIv.setOnClickListener(v -> dismissDialog(v));
        confirmTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Step one needs only the amount; the account field is read in step two.
                confirmPay(amountEdt.getText().toString().trim(), freightOrderId);
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitTransfer(amountEdt.getText().toString().trim(), accountEdt.getText().toString().trim(), freightOrderId);
            }
        });
    }

    private void dismissDialog(View view) {
        payDialog.dismiss();
    }

    /**
     * 提交支付
     */
    private void submitTransfer(String amount, String account, String freightOrderId) {
        // The checks run in order and stop at the first failure: empty amount, amount not above
        // zero (text that does not parse counts as 0.0), missing pay order number from step one,
        // then empty account.
        if (TextUtils.isEmpty(amount)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_ant_bank_withdraw_amount);
            return;
        }
        if (NumberUtils.parseDouble(amount, 0.0) <= 0) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.ant_bank_withdraw_amount_not_0);
            return;
        }
        if (TextUtils.isEmpty(payOrderNo)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_order_no_is_null));
            return;
        }
        if (TextUtils.isEmpty(account)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.ant_bank_driver_transfer_pay_create_account_is_null);
            return;
        }
        String userId = SessionPrefs.getUserId(getPageContext());
        // The progress dialog stays up until processHandlerMsg dismisses it when the worker's
        // message arrives.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.dlog_submit_msg, false);
        new Thread(() -> requestTransfer(account, amount, userId, freightOrderId)).start();
    }

    private void requestTransfer(String account, String amount, String userId, String freightOrderId) {
        // Runs on a worker thread and reads payOrderNo at this moment, so the number confirmed is
        // the one set by the latest step one.
        String json = FreightApi2.buildFleetTransferPayConfirm(payOrderNo, account, amount, userId, freightOrderId);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        String msg = ResultHandler.getMessage(json);
        // Code 100 posts message 1 with the server message. Any other code is passed to
        // ResultHandler.sendErrorMessage together with that message.
        if (code == 100) {
            Message m = getNewHandlerMessage();
            m.what = 1;
            m.obj = msg;
            sendHandlerMessage(m);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    /**
     * 第一步：创建支付单
     */
    private void confirmPay(String amount, String freightOrderId) {
        if (TextUtils.isEmpty(amount)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_ant_bank_withdraw_amount);
            return;
        }
        // These are the same amount checks as in submitTransfer, but no pay order number or
        // account is needed yet.
        if (NumberUtils.parseDouble(amount, 0.0) <= 0) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.ant_bank_withdraw_amount_not_0);
            return;
        }
        String userId = SessionPrefs.getUserId(getPageContext());
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.dlog_submit_msg, false);
        new Thread(() -> requestPayOrder(amount, userId, freightOrderId)).start();
    }

    private void requestPayOrder(String amount, String userId, String freightOrderId) {
        String json = FreightApi2.buildFleetTransferPayCreate(amount, userId, freightOrderId);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        String msg = ResultHandler.getMessage(json);
        if (code == 100) {
            // The pay order number is stored in the field before the message is posted, so it is
            // already in place for submitTransfer when the tip dialog appears. The mobile number
            // fills that tip.
            payOrderNo = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "pay_order_no");
            String mobileTel = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "mobile_tel");
            Bundle bundle = new Bundle();
            bundle.putString("payOrderNo", payOrderNo);
            bundle.putString("mobileTel", mobileTel);
            bundle.putString("msg", msg);
            Message m = getNewHandlerMessage();
            m.what = 0;
            m.arg1 = code;
            m.obj = bundle;
            sendHandlerMessage(m);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In this class, request code 0 is used only for the order detail page opened by
        // onListItemClick, so a successful result there reloads the list from page 1.
        if (resultCode == RESULT_OK && requestCode == 0) {
            setPageIndex(1);
            changeLoadState(HHLoadState.LOADING);
        }
    }

}
