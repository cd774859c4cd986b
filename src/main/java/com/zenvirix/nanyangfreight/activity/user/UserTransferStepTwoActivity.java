/*
 * Second transfer step: shows the recipient passed from step one and lets the user pick a wallet
 * (service fee or injection fee), enter an amount and confirm the recipient's real name. It then
 * submits the transfer once a pay password is entered. Confirming goes through the handler: the
 * sure button posts a delayed message 10, and the handler validates and calls showPasswordPopup
 * from the password base class. Its onPasswordComplete callback starts submitTransfer on a worker
 * thread. Name verification sets rechargeVerified through handler messages 2 and 3, and that flag
 * gates submission.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.KeyboardUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.common.PutInPswActivity;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.imp.CountClickListener;
import com.zenvirix.nanyangfreight.model.user.UserTransferUserInfoModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

/**
 * 第二步选择钱
 */
public class UserTransferStepTwoActivity extends PutInPswActivity {
    /**
     * Logged-in user's type from the session, read in initValues. A value of "5" makes the
     * business account balance the limit and the hint, whichever wallet is selected.
     */
    private String userType;//用户类型

    private ImageView user_head;

    private TextView nickName;
    private TextView tv_verify;
    private TextView loginName;
    private CheckBox userFees;//车务费
    private CheckBox injectionFees;//注入费
    private EditText transferFees;

    private TextView sure;
    /**
     * Wallet sent with the transfer: "1" after tapping the service fee box, "3" after tapping the
     * injection fee box. "3" is the default and matches the injection balance hinted at first.
     */
    private String feeType = "3";//1车务费 3注入费
    /**
     * Set to "1" once the real name check passes, and reset to "0" when a check fails. Handler
     * case 10 refuses to go on unless it is "1".
     */
    private String rechargeVerified = "0";
    private UserTransferUserInfoModel userInfo;

    /**
     * Runs the transfer call off the UI thread with the trimmed amount as typed and the current
     * feeType. A code of 100 sends message 1 with the server message; anything else goes to the
     * shared error handler.
     */
    private void submitTransfer(final String paypsw) {
        final String userId = SessionPrefs.getUserId(getPageContext());
        final String transferUserId = userInfo.getUser_id();
        final String fees = transferFees.getText().toString().trim();
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.transfering, false);
        new Thread() {
            @Override
            public void run() {
                String json = FreightApi.addTransfer(userId, transferUserId, feeType, fees, paypsw);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String msg = ResultHandler.getMessage(json);
                if (code == 100) {
                    Message m = getNewHandlerMessage();
                    m.what = 1;
                    m.obj = msg;
                    sendHandlerMessage(m);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }.start();
    }


    @Override
    protected void onForgetPassword() {
        // The forgot-password link opens the pay password setup without waiting for a result.
        startActivity(new Intent(getPageContext(), UserSettingPayPwdActivity.class));
    }

    @Override
    protected void onPasswordComplete(String paypsw, PopupWindow popupWindow) {
        popupWindow.dismiss();
        submitTransfer(paypsw);
    }


    @Override
    public void initListeners() {
        tv_verify.setOnClickListener(this);
        userFees.setOnClickListener(this);
        injectionFees.setOnClickListener(this);
        sure.setOnClickListener(this);
        transferFees.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The cap depends on user type and wallet. Type "5" uses the business account
                // balance; otherwise the checked box chooses between the service fee and injection
                // fee balances. Parsing is called with 0 as the fallback value.
                double inputMoney = NumberUtils.parseDouble(editable.toString().trim(), 0);
                if ("5".equals(userType)) {
                    double mentionMoney = NumberUtils.parseDouble(userInfo.getBusiness_account_fees(), 0);
                    // An amount above the balance is replaced by the balance string, with the
                    // cursor at the end. For example, balance "50.00" and input 80 gives "50.00",
                    // and the watcher then fires again with 50, which is not above 50, so it
                    // stops. A zero balance only resets the hint to 0.00 and leaves the text as
                    // typed.
                    if (inputMoney > mentionMoney) {
                        double canMentionMoney = NumberUtils.parseDouble(userInfo.getBusiness_account_fees(), 0);
                        if (0 == canMentionMoney) {
                            transferFees.setHint(String.format(getString(R.string.transfer_canot_null), "0.00"));
                        } else {
                            transferFees.setText(userInfo.getBusiness_account_fees());
                            transferFees.setSelection(userInfo.getBusiness_account_fees().length());
                        }
                    }
                } else {
                    if (userFees.isChecked()) {
                        double mentionMoney = NumberUtils.parseDouble(userInfo.getUser_fees(), 0);
                        if (inputMoney > mentionMoney) {
                            double canMentionMoney = NumberUtils.parseDouble(userInfo.getUser_fees(), 0);
                            if (0 == canMentionMoney) {
                                transferFees.setHint(String.format(getString(R.string.transfer_canot_null), "0.00"));
                            } else {
                                transferFees.setText(userInfo.getUser_fees());
                                transferFees.setSelection(userInfo.getUser_fees().length());
                            }
                        }
                    } else {
                        double mentionMoney = NumberUtils.parseDouble(userInfo.getInjection_fees(), 0);
                        if (inputMoney > mentionMoney) {
                            double canMentionMoney = NumberUtils.parseDouble(userInfo.getInjection_fees(), 0);
                            if (0 == canMentionMoney) {
                                transferFees.setHint(String.format(getString(R.string.transfer_canot_null), "0.00"));
                            } else {
                                transferFees.setText(userInfo.getInjection_fees());
                                transferFees.setSelection(userInfo.getInjection_fees().length());
                            }
                        }
                    }
                }
            }
        });
    }
    // 隐藏键盘，延迟后校验转账信息
    private void hideKeyboardAndNotify() {
        // Hides the keyboard and posts message 10 with a 300 ms delay, so the validation in
        // processHandlerMsg runs on the handler a moment after the keyboard is dismissed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(getPageContext(), transferFees);
                Message msg = getNewHandlerMessage();
                msg.what = 10;
                getHandler().sendMessageDelayed(msg, 300);
            }
        }).start();

    }

    /**
     * 点击查看实名姓名后验证
     *
     * @param verifyName
     */
    private void verifyRealName(final String verifyName) {
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data, false);
        new Thread() {
            public void run() {
                super.run();
                try {
                    // Short pause before answering, which keeps the progress dialog on screen
                    // briefly.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String name = userInfo.getReal_name();
                // The input is compared only with the first character of the recipient's real
                // name; for a real name "Lee" only "L" passes. The result goes back as message 2
                // on a match or 3 otherwise.
                String rightName = name.substring(0, 1);
                if (verifyName.equals(rightName)) {
                    // 验证成功
                    sendEmptyHandlerMessage(2);
                } else {
                    // 验证失败
                    sendEmptyHandlerMessage(3);
                }
            }
        }.start();
    }


    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.transfer);
        // Recipient model from step one's "model" extra, which every later method reads. The page
        // is marked loaded at once because no request is needed here.
        userInfo = (UserTransferUserInfoModel) getIntent().getSerializableExtra("model");
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }


    @Override
    public void initValues() {
        // Any audit state other than "1" opens the name check dialog as soon as the page is set
        // up. The same dialog can also be opened from the verify text.
        if (!"1".equals(userInfo.getAudit_state())) {
            DialogUtils.showExplainDialog(getPageContext(), userInfo.getReal_name(), new HHDialogListener() {
                @Override
                public void onClick(Dialog dialog, View v) {
                    dialog.dismiss();
                }
            }, new CountClickListener() {
                @Override
                public void explain(String str) {
                    verifyRealName(str);
                }
            });
        }

        GlideLoader.getInstance().loadCropped(getPageContext(), com.albetia.hhbaseutils.R.drawable.user_default_round, userInfo.getHead_img(), user_head);
        nickName.setText(userInfo.getNick_name());
        loginName.setText(userInfo.getLogin_name());
        userType = SessionPrefs.getUserType(getPageContext());
        // The first hint matches the default feeType "3": the injection balance, or the business
        // account balance for type "5".
        if ("5".equals(userType)) {
            transferFees.setHint(String.format(getString(R.string.transfer_canot_null), userInfo.getBusiness_account_fees()));
        } else {
            transferFees.setHint(String.format(getString(R.string.transfer_canot_null), userInfo.getInjection_fees()));
        }
        UiUtils.setDecimalFilter(transferFees, 2, 11);
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_transfer_step_two, null);
        user_head = (ImageView) getViewByID(view, R.id.civ_recharge_step_two_head);
        nickName = (TextView) getViewByID(view, R.id.tv_recharge_step_two_nickname);
        tv_verify = (TextView) getViewByID(view, R.id.tv_recharge_step_two_verify);
        loginName = (TextView) getViewByID(view, R.id.tv_recharge_step_two_phone);
        userFees = (CheckBox) getViewByID(view, R.id.cb_recharge_step_two_service_fee);
        injectionFees = (CheckBox) getViewByID(view, R.id.cb_recharge_step_two_injection_fee);
        transferFees = (EditText) getViewByID(view, R.id.etv_recharge_step_two_fee);
        sure = (TextView) getViewByID(view, R.id.tv_recharge_step_two_sure);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The base class's onClick runs first, before this switch handles the page's own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_recharge_step_two_verify:// 点击实名认证
                Log.i("wu", "zhixing==tv_recharge_step_two_verify");
                DialogUtils.showExplainDialog(getPageContext(), userInfo.getReal_name(), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                }, new CountClickListener() {
                    @Override
                    public void explain(String str) {
                        verifyRealName(str);
                    }
                });
                break;
            case R.id.tv_recharge_step_two_sure:// 点击确定
                hideKeyboardAndNotify();
                break;

            // The tapped box is checked and the other cleared, so the two act like radio buttons.
            // The hint follows the new wallet, except for type "5", which keeps showing the
            // business balance.
            case R.id.cb_recharge_step_two_service_fee:// 点击车务费
                transferFees.setHint(String.format(getString(R.string.transfer_canot_null), userInfo.getUser_fees()));
                feeType = "1";
                userFees.setChecked(true);
                injectionFees.setChecked(false);
                if ("5".equals(userType)) {
                    transferFees.setHint(String.format(getString(R.string.transfer_canot_null), userInfo.getBusiness_account_fees()));
                } else {
                    transferFees.setHint(String.format(getString(R.string.transfer_canot_null), userInfo.getUser_fees()));
                }
                break;
            case R.id.cb_recharge_step_two_injection_fee:// 点击注入费
                feeType = "3";
                injectionFees.setChecked(true);
                userFees.setChecked(false);
                if ("5".equals(userType)) {
                    transferFees.setHint(String.format(getString(R.string.transfer_canot_null), userInfo.getBusiness_account_fees()));
                } else {
                    transferFees.setHint(String.format(getString(R.string.transfer_canot_null), userInfo.getInjection_fees()));
                }
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 1:
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // On success, RESULT_OK lets step one close as well. The trade record screen then
                // opens with mark "3" and this screen finishes.
                setResult(RESULT_OK);
                Intent intent = new Intent(getPageContext(), UserTradeRecordActivity.class);
                intent.putExtra("mark", "3");
                startActivity(intent);
                finish();
                break;
            case 2:// 实名认证成功
                HHToastUtils.getInstance().showToast(getPageContext(), R.string.verify_success);
                // The verified name replaces the verify prompt, and the flag that gates submission
                // is set.
                tv_verify.setText("(" + userInfo.getReal_name() + ")");
                tv_verify.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_blue));
                tv_verify.setTextSize(14);
                tv_verify.setBackgroundResource(R.color.null_back);
                rechargeVerified = "1";
                break;
            case 3:// 实名认证失败
                HHToastUtils.getInstance().showToast(getPageContext(), R.string.verify_failed);
                rechargeVerified = "0";
                break;
            case 10:
                // Checks run in order: verified name, non-empty amount, non-zero amount, wallet
                // chosen. The first failure shows a toast and returns without opening the password
                // popup. An amount such as "0.00" parses to 0 and gets the minimum-amount message.
                if (!"1".equals(rechargeVerified)) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_verify);
                    return;
                }
                String fees = transferFees.getText().toString().trim();
                if (TextUtils.isEmpty(fees)) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_transfer_money);
                    return;
                }
                double valueFloat = NumberUtils.stringToFloat(fees, 0);
                if (0 == valueFloat) {
                    HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.transfer_at_least));
                    return;
                }

                if (TextUtils.isEmpty(feeType)) {
                    HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input)
                            + getString(R.string.wallet_type));
                    return;
                }
                showPasswordPopup();
                break;
            case 100:
                if (msg.arg1 != -1) {
                    // Same error path as step one: an arg1 of -1 shows the generic failure text,
                    // any other value shows the message in obj.
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.loading_failed);
                }
                break;
        }
    }

    @Override
    public void onPageLoad() {

    }
}
