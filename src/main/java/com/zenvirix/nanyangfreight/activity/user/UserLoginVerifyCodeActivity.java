/*
 * Completes a login that the password flow answered with code 107, by signing in with an SMS code.
 * UserLoginActivity passes the phone in the "tel" extra, and initValues puts it in the field.
 * requestVerifyCode sends a login code and loginByCode submits it, each on its own thread, which
 * then posts to processHandlerMsg. On success the session is saved, UserPerfectInfoActivity may be
 * opened, and AppActivityManager is asked to finish activities before this one finishes.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.AppActivityManager;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.model.LoginModel;
import com.zenvirix.nanyangfreight.util.CountDownHelper;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

public class UserLoginVerifyCodeActivity extends HHBaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView resendCodeButton;
    private TextView loginButton;

    /**
     * Written by the loginByCode thread on result 100, and read only in case 1.
     */
    private LoginModel loginModel;


    /**
     * Checks for an empty phone, the phone format and an empty code; unlike the main login screen
     * there is no agreement check. On 100 it parses loginModel and posts what 1.
     */
    private void loginByCode() {
        String sPhone = phoneEdit.getText().toString().trim();
        String sCode = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(sPhone)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_tel));
            return;
        }
        if (!InputValidator.isValidPhone(sPhone)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.error_phone));
            return;
        }
        if (TextUtils.isEmpty(sCode)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_validcode));
            return;
        }
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.logining);
        new Thread() {
            public void run() {
                String json = UserApi.verificationCodeLogin(sPhone, sCode, SessionPrefs.getString(getPageContext(), "clientid"));
                int resultCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String msg = ResultHandler.getMessage(json);
                if (100 == resultCode) {
                    loginModel = JsonUtils.getModel(LoginModel.class, json);
                    Message message = getHandler().obtainMessage();
                    message.what = 1;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), resultCode, msg);
                }
            }
        }.start();
    }

    /**
     * Sends a login code, with "0" marking the purpose as login, and shows no progress dialog. On
     * 100 it posts what 0.
     */
    private void requestVerifyCode() {
        final String tel = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_tel));
            return;
        }
        if (!InputValidator.isValidPhone(tel)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.error_phone));
            return;
        }
        new Thread() {
            @Override
            public void run() {
                //登录 传0
                String json = FreightApi2.buildVerifyCodeByUserTel(tel, "0");
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String msg = ResultHandler.getMessage(json);
                if (code == 100) {
                    Message message =  getHandler().obtainMessage();
                    message.what = 0;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }.start();
    }

    @Override
    public void initListeners() {
        resendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.third_part_login);
        // Fills the phone from the "tel" extra and puts the cursor at its end.
        phoneEdit.setText(getIntent().getStringExtra("tel"));
        phoneEdit.setSelection(phoneEdit.getText().toString().trim().length());
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_verify_thirdpart_code, null);
        phoneEdit = getViewByID(view, R.id.et_third_phone);
        codeEdit = getViewByID(view, R.id.et_verification_code);
        resendCodeButton = getViewByID(view, R.id.tv_code_button);
        loginButton = getViewByID(view, R.id.tv_confirm);
        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_code_button:
                requestVerifyCode();
                break;

            case R.id.tv_confirm:
                loginByCode();
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed for every message, even after a code request that never showed the dialog.
        HHToastUtils.getInstance().dismissProgressDialog();

        switch (msg.what) {
            // Re-enables the resend button and starts a 120-second countdown on it.
            case 0:
                resendCodeButton.setEnabled(true);
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                CountDownHelper.getInstance().startCountDown(resendCodeButton, 120, getPageContext());
                break;

            // Unlike the main screen, success does not route on user type or profile completeness
            // and stores no separate user_id key. It saves the session, and opens
            // UserPerfectInfoActivity only when audit_state is "0" or "3".
            case 1:
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);

                SessionPrefs.saveLoginFields(getPageContext(), loginModel);
                SessionPrefs.saveLoginModel(getPageContext(), loginModel);
                if ("0".equals(loginModel.getAudit_state()) || "3".equals(loginModel.getAudit_state())) {
                    Intent thirdLoginIntent = new Intent(getPageContext(),
                            UserPerfectInfoActivity.class);
                    thirdLoginIntent.putExtra("mark", 0);
                    startActivity(thirdLoginIntent);
                }
                AppActivityManager.getInstance().finishActivities(2);
                finish();
                break;

            // An arg1 of -1 shows the generic request_failed text; any other value shows the
            // server message.
            case 100:
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.request_failed);
                }
                break;
        }
    }
}
