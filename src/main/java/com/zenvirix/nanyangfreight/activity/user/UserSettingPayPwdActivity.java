/*
 * Lets the signed-in user set a payment password in two steps: one button asks the server for an
 * SMS code, and the other sends that code, the login password and the new six-character password.
 * Each request runs on its own thread and passes its raw JSON to sendResult. The result comes back
 * as a handler message to processHandlerMsg. The codeRequesting flag is the only state shared
 * between a request and its reply.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.util.CountDownHelper;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

/**
 * 设置支付密码：短信验证码 + 登录密码 + 6位支付密码（binduserpaymentpwd），成功后 RESULT_OK
 */
public class UserSettingPayPwdActivity extends HHBaseActivity implements View.OnClickListener {
    /**
     * The what values for the two success replies; they must stay different from 100, which
     * processHandlerMsg handles as the error case.
     */
    private static final int MSG_CODE_SENT = 0;
    private static final int MSG_PWD_SET = 1;

    private EditText codeEdit, loginPwdEdit, payPwdEdit, payPwdAgainEdit;
    private TextView getCodeText, submitText;
    /**
     * Set when a code request starts and cleared when its reply arrives, so an error reply
     * re-enables the code button only when a request had disabled it.
     */
    private boolean codeRequesting;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_setting_pay_pwd, null);
        codeEdit = getViewByID(view, R.id.et_usp_code);
        getCodeText = getViewByID(view, R.id.tv_usp_get_code);
        loginPwdEdit = getViewByID(view, R.id.et_usp_login_pwd);
        payPwdEdit = getViewByID(view, R.id.et_usp_pay_pwd);
        payPwdAgainEdit = getViewByID(view, R.id.et_usp_pay_pwd_again);
        submitText = getViewByID(view, R.id.tv_usp_submit);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.usp_title);
    }

    @Override
    public void initListeners() {
        getCodeText.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_usp_get_code:
                getVerifyCode();
                break;
            case R.id.tv_usp_submit:
                submit();
                break;
        }
    }

    private void getVerifyCode() {
        // The button is disabled before the thread starts, so a second tap cannot send a second
        // SMS request while the first is still pending.
        getCodeText.setEnabled(false);
        codeRequesting = true;
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.usp_code_sending);
        final String userId = SessionPrefs.getUserId(getPageContext());
        new Thread(() -> {
            String result = FreightApi2.buildVerifyCodeByUserId(userId, "0");
            sendResult(result, MSG_CODE_SENT);
        }).start();
    }

    private void submit() {
        final String code = codeEdit.getText().toString().trim();
        final String loginPwd = loginPwdEdit.getText().toString().trim();
        final String payPwd = payPwdEdit.getText().toString().trim();
        String payPwdAgain = payPwdAgainEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_validcode);
            return;
        }
        if (TextUtils.isEmpty(loginPwd)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_pwd);
            return;
        }
        // Only the trimmed length is checked, so any six characters pass. This check runs before
        // the match test, so "12345" in both fields is reported as too short rather than accepted.
        if (payPwd.length() != 6) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.usp_pay_pwd_6);
            return;
        }
        if (!payPwd.equals(payPwdAgain)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.usp_pwd_not_same);
            return;
        }
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.usp_submitting);
        final String userId = SessionPrefs.getUserId(getPageContext());
        new Thread(() -> {
            String result = UserApi.bindUserPaymentPwd(code, payPwd, userId, loginPwd);
            sendResult(result, MSG_PWD_SET);
        }).start();
    }

    /**
     * Runs on the worker thread. A response code of 100 posts a message carrying the caller's what
     * value and the server msg; every other code goes through sendErrorMessage, so both requests
     * share one dispatch path.
     */
    private void sendResult(String result, int what) {
        int code = JsonUtils.getCode(result);
        String msg = JsonUtils.getJsonString(result, "msg");
        if (code == 100) {
            ResultHandler.sendResultMessage(getHandler(), what, code, msg);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case MSG_CODE_SENT:
                codeRequesting = false;
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // On success the code button is not re-enabled here; it is handed to
                // CountDownHelper with a count of 120.
                CountDownHelper.getInstance().startCountDown(getCodeText, 120, getPageContext());
                break;
            case MSG_PWD_SET:
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                setResult(RESULT_OK);
                finish();
                break;
            // Error case: if a code request was pending, its button is re-enabled. The server msg
            // is shown, or the generic network tip when arg1 is -1.
            case 100:
                if (codeRequesting) {
                    codeRequesting = false;
                    getCodeText.setEnabled(true);
                }
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_tip);
                }
                break;
        }
    }
}
