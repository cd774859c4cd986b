/*
 * Withdraws money to the user's default account. On page load it fetches fees and account info on
 * a worker thread and reports the code as what 0, which sets the load state. The amount field is
 * capped at the maximum passed in the intent. Confirm validates the amount, hides the keyboard
 * and, after 300 ms, posts what 3. From there, user type "5" enters a password in the base class
 * popup and makes a one-step apply call. Other users first apply, which stores applyInfo, then
 * enter a password in PasswordPopup. The confirm call then uses applyInfo. Success (what 2)
 * finishes the screen with RESULT_OK.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.KeyboardUtils;
import com.albetia.hhbaseutils.loadview.LoadingStateView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.common.PutInPswActivity;
import com.zenvirix.nanyangfreight.api.AccountApi;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.imp.PutInPswPopupWindowListener;
import com.zenvirix.nanyangfreight.model.AntBankDriverWithdrawApplyInfo;
import com.zenvirix.nanyangfreight.model.user.UserFeesAndDefaultModel;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.window.PasswordPopup;

/**
 * @类名: AntBankWithdrawActivity
 * @功能描述: 蚂蚁微贷提现
 */
public class AntBankWithdrawActivity extends PutInPswActivity {
    private EditText amountInput;

    private TextView cardHolderView;

    private TextView bankNameView;

    private TextView accountNumberView;

    private TextView confirmButton;

    private TextView fullAmountButton;

    private TextView availableAmountView;

    /**
     * Fees and default account from getUserFeesAndDefault. loadFees sets it only when the code is
     * 100, and initValues reads its account info.
     */
    private UserFeesAndDefaultModel feesInfo;

    /**
     * The parsed driver apply result, plus the entered amount and the acId value.
     * requestWithdrawWithPassword builds the confirm request from it.
     */
    private AntBankDriverWithdrawApplyInfo applyInfo;

    /**
     * Upper limit for the amount, kept as text from the intent extra "withdrawal_amount".
     */
    private String maxWithdrawAmount;

    @Override
    public void initListeners() {
        confirmButton.setOnClickListener(this);
        fullAmountButton.setOnClickListener(this);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the amount. With a max of "500" and input "600", the field is reset to
                // "500" and the cursor moves to the end. The setText calls this method again, but
                // 500 is not greater than 500, so it stops there.
                if (NumberUtils.parseDouble(s.toString(), 0) > NumberUtils.parseDouble(maxWithdrawAmount, 0)) {
                    amountInput.setText(maxWithdrawAmount);
                    amountInput.setSelection(amountInput.getText().toString().trim().length());
                    amountInput.requestFocus();
                }
            }
        });
    }


    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.withdrawal);// 提现
        maxWithdrawAmount = getIntent().getStringExtra("withdrawal_amount");
        return false;
    }

    @Override
    public void initValues() {
        UiUtils.setDecimalFilter(amountInput, 2, 10);
        // The card holder, bank, account number and available amount are filled only when feesInfo
        // has account info.
        if (feesInfo.getAccount_info() != null) {
            cardHolderView.setText(feesInfo.getAccount_info().getCard_master());
            bankNameView.setText(feesInfo.getAccount_info().getBank_name());
            accountNumberView.setText(feesInfo.getAccount_info().getUser_account());
            availableAmountView.setText(String.format(getString(R.string.currency_string), maxWithdrawAmount));
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_ant_bank_withdraw, null);
        amountInput = (EditText) view.findViewById(R.id.et_add_bank_acount_input);
        cardHolderView = (TextView) view.findViewById(R.id.tv_ant_bank_withdraw_card_holder);
        bankNameView = (TextView) view.findViewById(R.id.tv_ant_bank_withdraw_bank_name);
        accountNumberView = (TextView) view.findViewById(R.id.tv_ant_bank_withdraw_account_number);
        confirmButton = (TextView) view.findViewById(R.id.tv_ant_bank_withdraw_confirm);
        fullAmountButton = (TextView) view.findViewById(R.id.tv_ant_bank_withdraw_full_amount);
        availableAmountView = (TextView) view.findViewById(2131298106);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; this switch then handles the confirm and
        // full-amount buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ant_bank_withdraw_confirm:
                String amount = amountInput.getText().toString().trim();
                if (TextUtils.isEmpty(amount)) {
                    // 请输入您要提现的金额
                    HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_6) + getString(R.string.withdraw_large_amount_3));
                    return;
                }
                // Text that cannot be parsed counts as 0 and fails here. checkAndWithdraw and
                // validateAndWithdraw run the same checks again later.
                if (NumberUtils.parseDouble(amount, 0) < 0.001) {
                    HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.Recharge_amounts_to_001));
                    return;
                }
                startHideKeyboard(v);
                break;
            case R.id.tv_ant_bank_withdraw_full_amount:
                // Fills in the full maximum. The watcher leaves it unchanged because it is not
                // above the max.
                amountInput.setText(maxWithdrawAmount);
                amountInput.setSelection(amountInput.getText().toString().trim().length());
                amountInput.requestFocus();
                break;
        }
    }

    @Override
    public void onPageLoad() {
        // Fees load on a worker thread, and the result comes back as what 0.
        startLoadFees();
    }

    //蚂蚁微贷公司账号提现
    private void requestWithdraw(String merId, String monteny, String acId) {
        // One-step apply used on the user type "5" path. Code 100 posts what 2, which shows the
        // message and finishes the screen.
        String json = FreightApi2.buildAntBankShipperWithdrawApply(merId, monteny, acId);
        String msg = ResultHandler.getMessage(json);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        if (code == 100) {
            ResultHandler.sendResultMessage(getHandler(), 2, code, msg);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    //蚂蚁微贷个人申请提现
    private void requestApplyWithdraw(String merId, String monteny, String acId, boolean isGetVerify) {
        String json = FreightApi2.buildAntBankDriverWithdrawApply(merId, monteny, acId);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        String msg = ResultHandler.getMessage(json);
        // On code 100 the apply result is parsed, and the amount and acId are stored in applyInfo
        // for the confirm step. A normal call posts what 1 to open the password popup; a resend
        // posts what 4, which only shows a toast. Each call replaces applyInfo.
        if (code == 100) {
            applyInfo = JsonUtils.getModel(AntBankDriverWithdrawApplyInfo.class, json);
            applyInfo.setWithdrawAmount(monteny);
            applyInfo.setPayPwd(acId);
            if (isGetVerify) {
                ResultHandler.sendResultMessage(getHandler(), 4, code, msg);
            } else {
                ResultHandler.sendResultMessage(getHandler(), 1, code, msg);
            }
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    //密码验证成功后提交
    private void submitWithPassword(String password) {
        final String userId = SessionPrefs.getUserId(getPageContext());
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.albetia_loading_data_please, false);
        new Thread(() -> requestWithdrawWithPassword(password, userId)).start();
    }

    //带密码确认提交
    private void requestWithdrawWithPassword(String password, String userId) {
        // Combines the platform fee, total, order number and merchant id from the apply result
        // with the new password, the stored amount, the stored acId value and the user id.
        // applyInfo is set by this point, because the popup that leads here opens only after a
        // successful apply.
        final String json = FreightApi2.buildAntBankDriverWithdrawConfirm(applyInfo.getPlatform_fee(),
                applyInfo.getTotal_amount(), applyInfo.getOrder_no(), applyInfo.getMerchant_id(),
                password, applyInfo.getWithdrawAmount(), applyInfo.getPayPwd(), userId);
        String msg = ResultHandler.getMessage(json);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        if (code == 100) {
            ResultHandler.sendResultMessage(getHandler(), 2, code, msg);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }


    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // Load result from loadFees: 100 sets SUCCESS, -1 or 100001 sets FAILED, and any
                // other code sets a no-data view showing the server message.
                int code = msg.arg1;
                if (100 == code) {
                    changeLoadState(HHLoadState.SUCCESS);
                } else if (-1 == code || 100001 == code) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    LoadingStateView loadViewManager = getLoadViewManager();
                    loadViewManager.setStateInfo(HHLoadState.NODATA, R.drawable.img_no_data_transaction, msg.obj.toString());
                    changeLoadState(HHLoadState.NODATA);
                }
                break;
            case 1:
                showPasswordDialog(msg.obj.toString());
                break;
            case 2:
                HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                setResult(RESULT_OK);
                finish();
                break;
            case 3:
                // Runs after the keyboard delay. User type "5" uses the base class password popup
                // and the one-step apply; other users apply first and then enter the password in
                // PasswordPopup.
                if ("5".equals(SessionPrefs.getUserType(getPageContext()))) {
                    showPasswordPopup();
                } else {
                    checkAndWithdraw("", false);
                }
                break;
            case 4:
                // Resend result: shows the server message with every "#" removed.
                HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString().replace("#", ""));
                break;
            case 100:
                // Error path: arg1 of -1 shows a fixed string resource; other codes show the
                // server message.
                if (msg.arg1 == -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), 2131821232);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }

    /**
     * Apply step for users other than type "5". password is "" on the first call and on resends,
     * and it reaches the server as acId.
     */
    private void checkAndWithdraw(String password, boolean isGetVerify) {
        String amount = amountInput.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_6) + getString(R.string.withdraw_large_amount_3));
            return;
        }
        double am = NumberUtils.parseDouble(amount, 0);
        if (am < 0.001) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.Recharge_amounts_to_001));//充值金额不能小于0.001
            return;
        }
        final String merId = SessionPrefs.getUserId(getPageContext());
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.albetia_loading_data_please, false);
        new Thread(() -> requestApplyWithdraw(merId, amount, password, isGetVerify)).start();
    }

    /**
     * Path for user type "5": the password from the base class popup is sent as acId in the
     * one-step apply.
     */
    private void validateAndWithdraw(String password) {
        final String merId = SessionPrefs.getUserId(getPageContext());
        String amount = amountInput.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_6) + getString(R.string.withdraw_large_amount_3));
            return;
        }
        double am = NumberUtils.parseDouble(amount, 0);
        if (am < 0.001) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.Recharge_amounts_to_001));//充值金额不能小于0.001
            return;
        }
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.albetia_loading_data_please, false);
        new Thread(() -> requestWithdraw(merId, amount, password)).start();
    }

    @Override
    protected void onPasswordComplete(String psw, PopupWindow popupWindow) {
        popupWindow.dismiss();
        validateAndWithdraw(psw);
    }

    //到输入密码
    private void showPasswordDialog(String phone) {
        final PasswordPopup passwordWindow = new PasswordPopup(getPageContext(), getString(R.string.albetia_mine_withdrawal_money)/*提现*/,
                phone, false, true);
        passwordWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
        passwordWindow.setListener(new PutInPswPopupWindowListener() {

            @Override
            public void onPwdInputComplete(String psw, PopupWindow popupWindow) {
                popupWindow.dismiss();
                submitWithPassword(psw);
            }

            @Override
            public void getVerifyCodeAgain() {
                // Resend repeats the apply with isGetVerify set to true, which replaces applyInfo.
                checkAndWithdraw("", true);
            }

            @Override
            public void forgetPwd() {
            }
        });
    }

    //隐藏软键盘，验证数据合法性
    private void startHideKeyboard(final View v) {
        // Keyboard hiding and the delayed what 3 message run off the UI thread. The 300 ms delay
        // lets the keyboard close before the flow continues.
        new Thread(() -> hideKeyboardAndCheck(v)).start();
    }

    private void hideKeyboardAndCheck(final View v) {
        KeyboardUtils.hideKeyboard(getPageContext(), v);
        Message msg = getNewHandlerMessage();
        msg.what = 3;
        getHandler().sendMessageDelayed(msg, 300);
    }

    //获取费率接口
    private void startLoadFees() {
        new Thread(() -> loadFees()).start();
    }

    private void loadFees() {
        final String userId = SessionPrefs.getUserId(getPageContext());
        String json = AccountApi.getUserFeesAndDefault(userId);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        String msg = ResultHandler.getMessage(json);
        if (100 == code) {
            feesInfo = JsonUtils.getModel(UserFeesAndDefaultModel.class, json);
        }
        // The message is posted for every code, so processHandlerMsg updates the load state on
        // failure too.
        Message message = getNewHandlerMessage();
        message.what = 0;
        message.arg1 = code;
        message.obj = msg;
        sendHandlerMessage(message);
    }

    @Override
    protected void onForgetPassword() {
    }

}
