/*
 * Runs the password-reset screen, where the user enters a phone number, requests a verification
 * code, then submits that code with a new password typed twice. Each button checks its inputs on
 * the UI thread, then makes the network call on a new background thread and posts the outcome to
 * the page handler. processHandlerMsg runs on that handler and branches on the message's what. 0
 * means a code was sent and starts the resend countdown, 1 means the reset succeeded and closes
 * the screen, and 100 shows an error toast.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.util.CountDownHelper;
import com.zenvirix.nanyangfreight.util.ResultHandler;

public class UserForgetPwdActivity extends HHBaseActivity implements View.OnClickListener {

    private EditText phoneInput, codeInput, passwordInput, confirmPasswordInput;
    private TextView tvGetCode, tvSubmit;

    /**
     * Both clickable text views share this activity's onClick, which picks an action by view id;
     * the fields it uses are only set in initView, so that must have run first.
     */
    @Override
    public void initListeners() {
        tvGetCode.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void initValues() {
        setPageTitle(2131821051);
    }

    @Override
    public View initView() {
        // The layout is inflated with no parent, and every input and button is looked up inside
        // this returned view rather than through the activity.
        View view = View.inflate(getPageContext(), 2131492936, null);

        phoneInput = getViewByID(view, R.id.et_user_forget_pwd_phone_input);
        codeInput = getViewByID(view, R.id.et_user_forget_pwd_code_input);
        passwordInput = getViewByID(view, R.id.et_user_forget_pwd_password_input);
        confirmPasswordInput = getViewByID(view, R.id.et_user_forget_pwd_confirm_password_input);

        tvGetCode = getViewByID(view, R.id.tv_user_forget_pwd_get_code);
        tvSubmit = getViewByID(view, R.id.tv_user_forget_pwd_submit);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_forget_pwd_get_code:
                sendVerifyCode();
                break;
            case R.id.tv_user_forget_pwd_submit:
                resetPassword();
                break;

        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure with its own toast, so only one
     * problem is reported per tap. For example, phone valid, code filled and password "abc12" (5
     * chars) stops at the length check before the confirm field is even looked at. Only when every
     * check passes are the progress dialog and the request thread started.
     */
    private void resetPassword() {
        final String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(2131821327));
            return;
        }
        if (!InputValidator.isValidPhone(phone)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(2131821346));
            return;
        }
        if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(2131821305));
            return;
        }

        if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(2131821328));
            return;
        }
        // Length is measured after trimming, so "  abcdef  " counts as 6 and passes while "abc12 "
        // counts as 5 and fails.
        if (passwordInput.getText().toString().trim().length() < 6) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(2131821840));
            return;
        }
        if (TextUtils.isEmpty(confirmPasswordInput.getText().toString().trim())) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(2131821329));
            return;
        }
        if (confirmPasswordInput.getText().toString().trim().length() < 6) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(2131821838));
            return;
        }
        // Both sides are trimmed before comparing, so surrounding spaces never cause a mismatch,
        // but case and inner characters must match exactly.
        if (!passwordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString().trim())) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(2131821839));
            return;
        }
        // The dialog stays up until processHandlerMsg dismisses it, which it does first for every
        // message, success or error.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131821220);
        new Thread() {
            @Override
            public void run() {
                // phone is the value captured before the thread started, while the code and
                // password are read from the inputs again when the thread runs.
                String json = UserApi.updatePwd(phone, codeInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                int code = JsonUtils.getCode(json);
                String msg = ResultHandler.getMessage(json);
                // Only JSON code 100 counts as success; it is posted as what 1 carrying the server
                // message, and any other code goes through ResultHandler with that code and
                // message.
                if (code == 100) {
                    Message message = getHandler().obtainMessage();
                    message.what = 1;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * Only the phone is checked here, with the same two toasts as resetPassword; unlike
     * resetPassword no progress dialog is shown before the request.
     */
    private void sendVerifyCode() {
        final String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(2131821327));
            return;
        }
        if (!InputValidator.isValidPhone(phone)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(2131821346));
            return;
        }
        new Thread() {
            public void run() {
                String json = FreightApi2.buildVerifyCodeByUserTel(phone, "2");
                int code = JsonUtils.getCode(json);
                String msg = ResultHandler.getMessage(json);
                if (code == 100) {
                    Message message = getHandler().obtainMessage();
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
    public void processHandlerMsg(Message msg) {
        // Dismissing first means every outcome, including the code request that never showed a
        // dialog, ends with no dialog on screen.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // The button is enabled and then handed to CountDownHelper with a length of 120,
                // which drives its state during the resend wait.
                tvGetCode.setEnabled(true);
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                CountDownHelper.getInstance().startCountDown(tvGetCode, 120, getPageContext());
                break;
            case 1:
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // After a successful reset the toast is shown first and then the screen is closed,
                // returning to whatever started it.
                finish();

                break;
            case 100:
                // arg1 of -1 selects a fixed resource string instead of the message in obj, which
                // is used for any other value.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), 2131821232);
                }
                break;
        }
    }

}
