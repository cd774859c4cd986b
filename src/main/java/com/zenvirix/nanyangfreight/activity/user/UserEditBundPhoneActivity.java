/*
 * Binds or changes the account's phone number. The user enters a number, requests a verification
 * code, then submits the number, the code and the current password. Both requests run on
 * background threads and post back through the base class handler, where processHandlerMsg reacts
 * by what: 0 after a code is sent, 1 after a successful bind, and 100 for errors. On success the
 * new number is returned to the caller in the "phone" extra with RESULT_OK.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.util.CountDownHelper;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

/**
 * 绑定手机页面
 *
 */
@SuppressWarnings("HardCodedStringLiteral")
public class UserEditBundPhoneActivity extends HHBaseActivity implements
        View.OnClickListener {
    private EditText phoneEdit, verifyCodeEdit,passwordEdit;
    private TextView sendCodeView, submitView;

    /**
     * 绑定手机
     */
    private void submitBindPhone() {
        // Validation order is a non-empty phone, InputValidator.isValidPhone, a non-empty code, a
        // non-empty password of at least 6 characters, then a match with the saved password. The
        // first failure shows its toast and stops.
        final String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HHToastUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.login_username_null_hint));
            return;
        }

        if (!InputValidator.isValidPhone(phone)) {
            HHToastUtils.getInstance().showToast(
                    getPageContext(),
                    getString(R.string.reg_error_username));
            return;
        }

        if (TextUtils.isEmpty(verifyCodeEdit.getText().toString().trim())) {
            HHToastUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.input_verify_code_hint));
            return;
        }

        if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
            HHToastUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.login_pwd_null_toast));
            return;
        }
        if (passwordEdit.getText().toString().trim().length() < 6) {
            HHToastUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.reg_error_password_number));
            return;
        }
        // The typed password must equal the one stored under "login_pwd" only when a stored value
        // exists; with nothing stored, this check is skipped.
        if(!TextUtils.isEmpty(SessionPrefs.getString(getPageContext(), "login_pwd")) && !SessionPrefs.getString(getPageContext(), "login_pwd" ).equals(passwordEdit.getText().toString().trim())){
            HHToastUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.pwd_verify_error_tips));
            return;
        }

        HHToastUtils.getInstance().showProgressDialog(getPageContext(),
                getString(R.string.publishing));
        new Thread() {
            @Override
            public void run() {
                // Sends the phone, code, password and logged-in user id. Code 100 posts what 1;
                // any other code goes to sendErrorMessage.
                String result = UserApi.bindOrEditLoginName(phone, verifyCodeEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), SessionPrefs.getUserId(getPageContext()));
                int responceCode = com.zenvirix.nanyangfreight.api.JsonUtils
                        .getCode(result);
                String msg = com.zenvirix.nanyangfreight.util.ResultHandler
                        .getMessage(result);
                if (responceCode == 100) {
                    Message msg1 = getHandler().obtainMessage();
                    msg1.what = 1;
                    msg1.obj = msg;
                    sendHandlerMessage(msg1);
                } else {
                    com.zenvirix.nanyangfreight.util.ResultHandler
                            .sendErrorMessage(getHandler(), responceCode, msg);
                }
            }
        }.start();

    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Uses the same two phone checks as submitBindPhone, so a code is only requested for a
        // number that would pass them at submit.
        final String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HHToastUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.login_username_null_hint));
            return;
        }

        if (!InputValidator.isValidPhone(phone)) {
            HHToastUtils.getInstance().showToast(
                    getPageContext(),
                    getString(R.string.reg_error_username));
            return;
        }
        // No progress dialog is shown for this request.
        new Thread() {
            @Override
            public void run() {
                // Code 100 posts what 0, which starts the resend countdown. Failures go to
                // sendErrorMessage and leave the button as it is.
                String result = FreightApi2.buildVerifyCodeByUserTel(phone, "1");
                int responceCode = com.zenvirix.nanyangfreight.api.JsonUtils
                        .getCode(result);
                String msg = com.zenvirix.nanyangfreight.util.ResultHandler
                        .getMessage(result);
                if (responceCode == 100) {
                    Message msg1 = getHandler().obtainMessage();
                    msg1.what = 0;
                    msg1.obj = msg;
                    sendHandlerMessage(msg1);
                } else {
                    com.zenvirix.nanyangfreight.util.ResultHandler
                            .sendErrorMessage(getHandler(), responceCode, msg);
                }
            }
        }.start();
    }

    @Override
    public void initListeners() {
        sendCodeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.bind_phone);
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_edit_phone, null);
        phoneEdit = getViewByID(view, R.id.et_edit_phone);
        verifyCodeEdit = getViewByID(view, R.id.et_verify_code);
        passwordEdit = getViewByID(view,R.id.et_password);
        sendCodeView = getViewByID(view, R.id.fb_get_verify_code);
        submitView = getViewByID(view, R.id.tv_bind_submit);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_get_verify_code:
                sendVerifyCode();
                break;
            case R.id.tv_bind_submit:
                submitBindPhone();
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed for each reply, which also covers the code request that never showed a dialog.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 1:
                HHToastUtils.getInstance().showToast(getPageContext(),
                        (String) msg.obj);
                // The caller receives the trimmed number from the field under "phone".
                Intent intent = new Intent();
                intent.putExtra("phone",phoneEdit.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish();
                break;
            case 0:
                HHToastUtils.getInstance().showToast(getPageContext(),
                        (String) msg.obj);
                // The button is enabled before CountDownHelper takes it over with a count of 60 *
                // 2 = 120.
                sendCodeView.setEnabled(true);
                CountDownHelper.getInstance().startCountDown(sendCodeView, 60 * 2, getPageContext());
                break;
            case 100:
                // An arg1 of -1 shows the network tip; other error codes show the server message.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_tips);
                }
                break;
            default:
                break;
        }
    }

}
