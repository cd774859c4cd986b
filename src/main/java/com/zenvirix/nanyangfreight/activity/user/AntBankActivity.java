/*
 * Shows the signed-in user's wallet balance and, depending on the stored user type, the card
 * holder and card number or an order list entry. onPageLoad calls loadFees, which fetches in
 * requestFees on a background thread and posts message 0 with the response code in arg1.
 * processHandlerMsg maps that code to a load state and, only for 100, calls bindFees to fill the
 * views from model. Clicks open the withdraw, transfer, record and order pages or copy card fields
 * to the clipboard. Returning with RESULT_OK from the withdraw or transfer page (request code 0)
 * reloads the balance.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.DriverAntBankFeesInfo;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

/**
 * 蚂蚁小额零担钱包查询页面
 */
public class AntBankActivity extends HHBaseDataActivity implements View.OnClickListener {

    /**
     * These view references stay null until initView has run, so initListeners and bindFees depend
     * on it having been called first.
     */
    private TextView amountTv, certNameTv, cardNoTv, certNameCopyTv, cardNoCopyTv, transferTv,
            incomeRecordTv, expenseRecordTv, orderListTv, withdrawalMsgTv, tipTv;
    private FrameLayout withdrawLayout;
    private LinearLayout certLayout;
    private View orderListDiv;

    /**
     * Holds the last successful fee response. It is assigned only when the response code is 100,
     * so it stays null until the first successful load and keeps its earlier values if a later
     * reload fails.
     */
    private DriverAntBankFeesInfo model;

    @Override
    public void processHandlerMsg(Message msg) {
        // Only message 0, posted by requestFees, is handled, and arg1 carries the server code. 100
        // shows the content and binds it, 101 shows the empty state, and any other value, for
        // example 500, shows the failed state.
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        bindFees();
                        break;
                    case 101:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                    default:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
        }
    }

    /**
     * 资金
     */
    private void loadFees() {
        // The user id is read before the thread starts and is captured by the lambda.
        String userId = SessionPrefs.getUserId(getPageContext());
        new Thread(() -> requestFees(userId)).start();
    }

    private void requestFees(String userId) {
        // Runs on the worker thread started by loadFees. The same JSON string is read twice: once
        // for the response code and, on 100, once for the model.
        String json = FreightApi2.buildAntBankDriverFees(userId);
        int responseCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        if (responseCode == 100) {
            model = JsonUtils.getModel(DriverAntBankFeesInfo.class, json);
        }
        // The code is posted whether or not the request succeeded, so processHandlerMsg always
        // gets to move the page out of its loading state.
        Message msg = getNewHandlerMessage();
        msg.what = 0;
        msg.arg1 = responseCode;
        sendHandlerMessage(msg);
    }

    private void bindFees() {
        // The withdrawal amount is inserted into the form_rmb format string.
        amountTv.setText(String.format(getString(R.string.form_rmb), model.getWithdrawal_amount()));
        String userType = SessionPrefs.getUserType(getPageContext());
        // User type "5" shows the card holder, card number and withdrawal message. Every other
        // type hides that block.
        if ("5".equals(userType)) {
            certLayout.setVisibility(View.VISIBLE);
            certNameTv.setText(model.getBank_cert_name());
            cardNoTv.setText(model.getBank_card_no());
            withdrawalMsgTv.setText(model.getWithdrawal_msg());
        } else {
            certLayout.setVisibility(View.GONE);
        }
        // Separately from the check above, only type "7" shows the order list entry together with
        // its divider.
        if ("7".equals(userType)) {// 显示订单列表
            orderListTv.setVisibility(View.VISIBLE);
            orderListDiv.setVisibility(View.VISIBLE);
        } else {
            orderListTv.setVisibility(View.GONE);
            orderListDiv.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        withdrawLayout.setOnClickListener(this);
        transferTv.setOnClickListener(this);
        incomeRecordTv.setOnClickListener(this);
        expenseRecordTv.setOnClickListener(this);
        cardNoCopyTv.setOnClickListener(this);
        certNameCopyTv.setOnClickListener(this);
        orderListTv.setOnClickListener(this);
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.user_center_mine_ant_bank_fees);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_ant_bank, null);
        amountTv = view.findViewById(R.id.tv_abd_amount);
        withdrawLayout = view.findViewById(R.id.fl_abd_withdraw);
        transferTv = view.findViewById(R.id.tv_abd_transfer);
        incomeRecordTv = view.findViewById(R.id.tv_abd_income_record);
        expenseRecordTv = view.findViewById(R.id.tv_abd_expense_record);
        certLayout = view.findViewById(R.id.ll_abd_cert);
        certNameTv = view.findViewById(R.id.tv_abd_cert_name);
        certNameCopyTv = view.findViewById(R.id.tv_abd_cert_name_copy);
        cardNoTv = view.findViewById(R.id.tv_abd_card_no);
        cardNoCopyTv = view.findViewById(R.id.tv_abd_card_no_copy);
        withdrawalMsgTv = view.findViewById(R.id.tv_abd_withdrawal_msg);
        orderListTv = view.findViewById(R.id.tv_abd_order_list);
        orderListDiv = view.findViewById(R.id.div_abd_order_list);
        tipTv = view.findViewById(R.id.tv_abd_tip);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is shared by the withdraw and transfer pages started in onClick, so a
        // successful result from either one reloads the balance through onPageLoad.
        if (resultCode == RESULT_OK && requestCode == 0) {
            onPageLoad();
        }
    }

    @Override
    public void initValues() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_abd_withdraw:// 立即提现
                Intent intent = new Intent(getPageContext(), AntBankWithdrawActivity.class);
                // Passes the amount last loaded into model as the "withdrawal_amount" extra.
                intent.putExtra("withdrawal_amount", model.getWithdrawal_amount());
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_abd_transfer:// 转账
                startActivityForResult(new Intent(getPageContext(), AntBankTransferActivity.class), 0);
                break;
            case R.id.tv_abd_income_record:// 收入记录
                // Mark "0" opens the income list and "1" opens the expense list, matching the
                // titles that AntBankChangeRecordListActivity picks.
                AntBankChangeRecordListActivity.launch(getPageContext(), "0");
                break;
            case R.id.tv_abd_expense_record:// 支出记录
                AntBankChangeRecordListActivity.launch(getPageContext(), "1");
                break;
            case R.id.tv_abd_order_list:// 订单列表
                AntBankOrderListActivity.launch(getPageContext());
                break;
            case R.id.tv_abd_card_no_copy:// 复制银行卡号
                ClipboardManager cm = (ClipboardManager) getPageContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the value last loaded into model as plain text with a null label, then
                // confirms with a toast.
                cm.setPrimaryClip(ClipData.newPlainText(null, model.getBank_card_no()));
                HHToastUtils.getInstance().showToast(getPageContext(), R.string.activity_ssm_copy_success);
                break;
            case R.id.tv_abd_cert_name_copy:// 复制持卡人名称
                ClipboardManager cm2 = (ClipboardManager) getPageContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm2.setPrimaryClip(ClipData.newPlainText(null, model.getBank_cert_name()));
                HHToastUtils.getInstance().showToast(getPageContext(), R.string.activity_ssm_copy_success);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageLoad() {
        loadFees();
    }
}
