/*
 * Drives the sign-in screen, which offers password login, SMS-code login and registration on one
 * page. initView binds the views, initListeners wires the clicks, initValues restores a remembered
 * account, and onPageLoad fetches the protocol list and the service phone. Each network call runs
 * on a new thread and then posts a Message; the message's what value picks a branch in
 * processHandlerMsg, which dismisses the progress dialog, shows the server text and opens the next
 * screen. The loginModel field is written on the worker thread before the message is posted and is
 * read only in the success branches. Result code 100 means success; password login also accepts
 * 107 and then hands off to UserLoginVerifyCodeActivity.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.CompleteInfoActivity;
import com.zenvirix.nanyangfreight.activity.MainActivity;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.model.LoginModel;
import com.zenvirix.nanyangfreight.model.PlatformProtocolInfo;
import com.zenvirix.nanyangfreight.util.CountDownHelper;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.List;

/**
 * 用户登录
 */
public class UserLoginActivity extends HHBaseDataActivity implements View.OnClickListener {


    private LinearLayout phoneLoginLayout, passwordLoginLayout;
    private RadioGroup loginTypeGroup;
    private TextView switchModeText, getCodeText;
    private EditText codePhoneEdit, codeEdit, accountEdit, passwordEdit;
    private TextView forgetPwdText, loginButton;
    private LinearLayout codeLayout;
    private CheckBox rememberPwdCheck;
    private TextView registerCodeButton, registerButton, serviceTelText;
    private EditText registerPhoneEdit, registerCodeEdit, registerPwdEdit, registerInviteEdit;
    private CheckBox agreeCheck;
    private TextView protocolText;
    /**
     * Holds "1" to keep the saved password and anything else to drop it. initValues reads it from
     * the "is_remember_pwd" preference, loginWithPassword resets it from the checkbox, and
     * processHandlerMsg case 0 uses it to decide what password goes into loginModel.
     */
    private String rememberPwdFlag = "1";
    /**
     * Holds "1" for password login and "2" for SMS-code login. The tv_switch_mode click toggles
     * it, and the tv_login click reads it. Because it starts as "2", the login button uses code
     * login until the user switches modes.
     */
    private String loginMode = "2";
    /**
     * 用户登录完成后的实体
     */
    private LoginModel loginModel;

    // ==========================数据层==========================
    private List<PlatformProtocolInfo> protocolList;
    /**
     * Set by loadServiceInfo on a worker thread only when the phone request returns 100. It stays
     * null until then, and both the dial intent and the label in case 5 read it.
     */
    private String serviceTel;

    // ==========================逻辑层==========================
    private void requestRegisterCode() {
        // Validates the registration phone, then asks the server to send a code, with "1" marking
        // the request as registration. On 100 it posts what 2, which starts a 120-second countdown
        // on the send button. No progress dialog is shown for this request.
        final String tel = registerPhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_tel));
            return;
        }
        if (!InputValidator.isValidPhone(tel)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.error_phone));
            return;
        }

        new Thread() {
            public void run() {
                //注册 传1
                String json = FreightApi2.buildVerifyCodeByUserTel(tel, "1");
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String msg = ResultHandler.getMessage(json);
                if (code == 100) {
                    Message message = getHandler().obtainMessage();
                    message.what = 2;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * Swaps between the login layout and the registration layout. Calling check() with the id that
     * is already selected returns without notifying the listener, so re-checking from inside the
     * listener does not recurse.
     */
    private void onLoginTypeChanged(RadioGroup group, int checkedId) {
        if (R.id.rb_user_login == checkedId) {//账号登录
            loginTypeGroup.check(R.id.rb_user_login);
            phoneLoginLayout.setVisibility(View.VISIBLE);
            passwordLoginLayout.setVisibility(View.GONE);
        } else {// 注册
            passwordLoginLayout.setVisibility(View.VISIBLE);
            phoneLoginLayout.setVisibility(View.GONE);
            // If the registration phone is already filled, the cursor moves to the end of it;
            // otherwise the empty field takes focus.
            if (!TextUtils.isEmpty(registerPhoneEdit.getText().toString().trim())) {
                registerPhoneEdit.setSelection(registerPhoneEdit.getText().toString().trim().length());
            } else {
                registerPhoneEdit.requestFocus();
            }
            loginTypeGroup.check(R.id.rb_register);
        }
    }

    /**
     * 加载服务协议和客服电话
     */
    private void loadServiceInfo() {
        // Runs on the worker thread started by loadPageData. The service phone is fetched only
        // after the protocol list succeeds, and code is then overwritten by the second request, so
        // arg1 is 100 only when both succeed. For example, if the protocol list returns 100 and
        // the phone request returns a failure code, arg1 holds the failure code and case 5 sets
        // FAILED.
        int code;
        String json = FreightApi2.buildPlatformProtocolList("1", "0");
        String telJson;
        code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        if (code == 100) {
            protocolList = JsonUtils.getModelList(PlatformProtocolInfo.class, json);
            telJson = FreightApi2.buildServiceTel();
            code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(telJson);
            if (code == 100) {
                serviceTel = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(telJson,
                        "result", "service_tel");
            }
        }
        Message message = getNewHandlerMessage();
        message.what = 5;
        message.arg1 = code;
        sendHandlerMessage(message);
    }

    /**
     * 使用密码登录
     */
    private void loginWithPassword() {
        // Checks run in this order: empty phone, phone format, empty password, password shorter
        // than 6 characters, then agreement. For example, "12345" stops at the length check. The
        // first failing check shows a toast and returns before any request is made.
        final String tel = accountEdit.getText().toString().trim();
        final String pwd = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_tel));
            return;
        }
        if (!InputValidator.isValidPhone(tel)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.error_phone));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_pwd));
            return;
        }
        if (pwd.length() < 6) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.error_pwd));
            return;
        }
        // The remember flag is recorded before the agreement check, so it is updated even when
        // login stops at that check.
        if (rememberPwdCheck.isChecked()) {
            rememberPwdFlag = "1";
        } else {
            rememberPwdFlag = "0";
        }
        if (!agreeCheck.isChecked()) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.please_read_and_agree_to_agreement));
            return;
        }
        // LOGIN_PHONE is written before the request runs, so it is kept even if the login then
        // fails.
        SessionPrefs.putString(getPageContext(), "LOGIN_PHONE", tel);
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.logining);
        new Thread() {
            public void run() {
                String json = UserApi.login(tel, pwd, SessionPrefs.getString(
                        getPageContext(), "clientid"));
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String msg = ResultHandler.getMessage(json);

                // Both 100 and 107 post what 0 with the code in arg1, but only 100 parses
                // loginModel. Case 0 touches loginModel only when arg1 is 100.
                if (100 == code || 107 == code) {

                    if (code == 100) {
                        loginModel = JsonUtils.getModel(LoginModel.class, json);
                    }

                    Message message = getHandler().obtainMessage();
                    message.what = 0;
                    message.arg1 = code;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * Starts the service-info load off the main thread, because loadServiceInfo makes blocking
     * network calls.
     */
    private void loadPageData() {
        new Thread(() -> loadServiceInfo()).start();
    }

    /**
     * 注册
     */
    private void register() {
        // Validates the phone, the code, a password of at least 6 characters and the agreement;
        // the invite code is optional and is not checked. On 100 it posts what 4.
        final String tel = registerPhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_tel));
            return;
        }
        if (!InputValidator.isValidPhone(tel)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.error_phone));
            return;
        }
        if (TextUtils.isEmpty(registerCodeEdit.getText().toString().trim())) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_validcode));
            return;
        }
        if (TextUtils.isEmpty(registerPwdEdit.getText().toString().trim())) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_pwd));
            return;
        }
        if (registerPwdEdit.getText().toString().trim().length() < 6) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.error_pwd));
            return;
        }
        if (!agreeCheck.isChecked()) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.please_read_and_agree_to_agreement));
            return;
        }

        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.logining);
        new Thread() {
            public void run() {
                String json = UserApi.regist(tel, registerCodeEdit.getText().toString().trim(), registerPwdEdit.getText().toString().trim(), registerInviteEdit.getText().toString().trim(), SessionPrefs.getString(
                        getPageContext(), "clientid"));
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String msg = ResultHandler.getMessage(json);
                // Registration fills the rest of loginModel locally. It is marked unbound, audit
                // state "0", user type "0", with the phone number as both login and nick name.
                // Because audit_state is always "0" here, case 4 always opens
                // UserPerfectInfoActivity after registering.
                if (code == 100) {
                    loginModel = JsonUtils.getModel(LoginModel.class, json);
                    loginModel.setIs_bind("0");
                    loginModel.setAudit_state("0");
                    loginModel.setHead_image("");
                    loginModel.setIs_remember_pwd("0");
                    loginModel.setUser_type("0");
                    loginModel.setLogin_name(tel);
                    loginModel.setNick_name(tel);
                    loginModel.setUser_rong_token("");
                    Message message = getHandler().obtainMessage();
                    message.what = 4;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * 验证码登录
     */
    private void loginWithCode() {
        // Same phone and agreement checks as password login, but it needs a non-empty code instead
        // of a password and has no remember-password handling. On 100 it posts what 1.
        final String tel = codePhoneEdit.getText().toString().trim();
        final String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_tel));
            return;
        }
        if (!InputValidator.isValidPhone(tel)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.error_phone));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_validcode));
            return;
        }
        if (!agreeCheck.isChecked()) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.please_read_and_agree_to_agreement));
            return;
        }
        SessionPrefs.putString(getPageContext(), "LOGIN_PHONE", tel);
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.logining);
        new Thread() {
            public void run() {

                String json = UserApi.verificationCodeLogin(tel, code, SessionPrefs.getString(
                        getPageContext(), "clientid"));
                int resultCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String msg = ResultHandler.getMessage(json);
                if (100 == resultCode) {
                    // Uses the JsonUtils overload that names the "code" and "result" keys
                    // explicitly, unlike the password and registration paths.
                    loginModel = JsonUtils.getModel("code", "result", LoginModel.class, json, true);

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

    // 用验证码登录时 请求验证码
    private void requestLoginCode() {
        // Requests a login code, with "0" marking the purpose as login. On 100 it posts what 3,
        // which restarts the countdown on getCodeText.
        final String tel = codePhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_tel));
            return;
        }
        if (!InputValidator.isValidPhone(tel)) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.error_phone));
            return;
        }
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.sending_verification_code, false);
        new Thread() {
            @Override
            public void run() {
                //登录 传0
                String json = FreightApi2.buildVerifyCodeByUserTel(tel, "0");
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String msg = ResultHandler.getMessage(json);
                if (code == 100) {
                    Message message = getHandler().obtainMessage();
                    message.what = 3;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }.start();
    }

    // ==========================控件事件==========================
    @Override
    public void initListeners() {
        switchModeText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        loginTypeGroup.setOnCheckedChangeListener((group, checkedId) -> onLoginTypeChanged(group, checkedId));
        loginButton.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        // The watcher is attached only if rememberPwdFlag is "1" when this runs. While it is
        // attached, typing the saved login_name refills the saved password, and any other text
        // clears the password field.
        if ("1".equals(rememberPwdFlag)) {
            accountEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (SessionPrefs.getString(getPageContext(), "login_name").equals(
                            s.toString().trim())) {
                        passwordEdit.setText(SessionPrefs.getString(
                                getPageContext(), "login_pwd"));
                    } else {
                        passwordEdit.setText("");
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        registerCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        serviceTelText.setOnClickListener(this);
    }

    @Override
    public boolean initOnCreate() {
        //清空基类布局
        getBaseParentLayout().removeAllViews();
        return false;
    }

    @Override
    public void initValues() {
        // Starts on the account-login tab. The remembered account and password are restored only
        // when the stored is_remember_pwd is "1", and the cursor is placed at the end of the
        // account.
        loginTypeGroup.check(R.id.rb_user_login);
        rememberPwdFlag = SessionPrefs.getString(getPageContext(),
                "is_remember_pwd");

        if ("1".equals(rememberPwdFlag)) {
            accountEdit.setText(SessionPrefs.getString(getPageContext(),
                    "login_name"));
            accountEdit.setSelection(accountEdit.getText().length());
            accountEdit.requestFocus();
            passwordEdit.setText(SessionPrefs.getString(getPageContext(),
                    "login_pwd"));
        }

    }

    @Override
    public View initView() {
        // Binds every view used elsewhere; these fields must be set before initListeners or
        // initValues touch them.
        View view = View.inflate(getPageContext(), R.layout.activity_user_login, null);
        //登录方式
        phoneLoginLayout = getViewByID(view, R.id.ll_phone_login);
        passwordLoginLayout = getViewByID(view, R.id.ll_password_login);
        loginTypeGroup = getViewByID(view, R.id.rg_login_type);

        //手机验证码登录
        switchModeText = getViewByID(view, R.id.tv_switch_mode);
        codePhoneEdit = getViewByID(view, R.id.et_phone);
        codeEdit = getViewByID(view, R.id.et_code);
        getCodeText = getViewByID(view, R.id.tv_get_code);
        codeLayout = getViewByID(view, R.id.ll_code);

        //账号密码登录
        accountEdit = getViewByID(view, R.id.et_account);
        passwordEdit = getViewByID(view, R.id.et_password);
        rememberPwdCheck = getViewByID(view, R.id.cb_remember_password);
        loginButton = getViewByID(view, R.id.tv_login);
        forgetPwdText = getViewByID(view, R.id.tv_forget_password);

        //协议
        protocolText = getViewByID(view, R.id.protocol_id_tv);

        //注册
        registerPhoneEdit = getViewByID(view, R.id.et_register_phone);
        registerCodeEdit = getViewByID(view, R.id.et_register_code);
        registerPwdEdit = getViewByID(view, R.id.et_register_password);
        registerInviteEdit = getViewByID(view, R.id.et_register_invite);
        registerCodeButton = getViewByID(view, R.id.tv_send_verification_code);
        registerButton = getViewByID(view, R.id.tv_register);
        agreeCheck = getViewByID(view, R.id.cb_agree);
        serviceTelText = view.findViewById(R.id.tv_service_phone);
        return view;
    }

    @Override
    public void onClick(View v) {

        // Every view registered with this listener is a TextView, so the cast holds, and its label
        // selects the direction of the mode switch.
        String text = ((TextView) v).getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_switch_mode://手机验证码和账号密码切换
                // If the label reads verification_login, the screen switches to code mode:
                // loginMode becomes "2", the label becomes account_password_login, and any typed
                // account is copied into the code phone field. The else branch does the reverse
                // and sets loginMode to "1".
                if (getString(R.string.verification_login).equals(text)) {
                    codePhoneEdit.setVisibility(View.VISIBLE);
                    codeLayout.setVisibility(View.VISIBLE);

                    accountEdit.setVisibility(View.GONE);
                    passwordEdit.setVisibility(View.GONE);
                    rememberPwdCheck.setVisibility(View.GONE);
                    forgetPwdText.setVisibility(View.INVISIBLE);
                    switchModeText.setText(R.string.account_password_login);
                    loginMode = "2";
                    if (!TextUtils.isEmpty(accountEdit.getText().toString())) {
                        codePhoneEdit.setText(accountEdit.getText().toString());
                        codePhoneEdit.setSelection(codePhoneEdit.getText().toString().trim().length());
                    }
                    codePhoneEdit.requestFocus();

                } else {
                    codePhoneEdit.setVisibility(View.GONE);
                    codeLayout.setVisibility(View.GONE);
                    rememberPwdCheck.setVisibility(View.VISIBLE);

                    accountEdit.setVisibility(View.VISIBLE);
                    passwordEdit.setVisibility(View.VISIBLE);
                    forgetPwdText.setVisibility(View.VISIBLE);
                    switchModeText.setText(R.string.verification_login);
                    loginMode = "1";

                    if (!TextUtils.isEmpty(codePhoneEdit.getText().toString())) {
                        accountEdit.setText(codePhoneEdit.getText().toString());
                        accountEdit.setSelection(accountEdit.getText().toString().trim().length());
                    }
                    accountEdit.requestFocus();
                }
                break;
            case R.id.tv_get_code://获取验证码
                requestLoginCode();
                break;
            case R.id.tv_forget_password:
                Intent forgetPwdIntent = new Intent(getPageContext(),
                        UserForgetPwdActivity.class);
                startActivity(forgetPwdIntent);
                break;
            case R.id.tv_login: //登录
                // Dispatches on loginMode: "1" runs password login, and any other value runs code
                // login.
                if ("1".equals(loginMode)) {
                    loginWithPassword();
                } else {
                    loginWithCode();
                }
                break;
            case R.id.tv_send_verification_code:
                requestRegisterCode();
                break;
            case R.id.tv_register://注册
                register();
                break;
            case R.id.tv_service_phone:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Uri uri = Uri.parse("tel:" + serviceTel);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPageLoad() {
        loadPageData();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed first for every message, including those from requests
        // that never showed one.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0: // 密码登录
                int code = msg.arg1;
                if (code == 100) {
                    HHToastUtils.getInstance().showToast(getPageContext(),
                            (String) msg.obj);


                    // When remembering, the typed password is stored in loginModel; otherwise the
                    // model's password and the stored login_pwd are both cleared. The model is
                    // written to preferences only in the last routing branch below.
                    if ("1".equals(rememberPwdFlag)) {
                        loginModel.setIs_remember_pwd("1");
                        loginModel.setLogin_pwd(passwordEdit.getText().toString()
                                .trim());
                    } else {
                        loginModel.setIs_remember_pwd("0");
                        loginModel.setLogin_pwd("");
                        SessionPrefs.putString(getPageContext(), "login_pwd", "");
                    }
                    {
                        //登录成功 user_type为0时进入身份选择界面
                        if ("0".equals(loginModel.getUser_type())) {
                            //身份选择区
                            Intent intent = new Intent(getPageContext(),
                                    UserTypeListActivity.class);
                            intent.putExtra("model", loginModel);
                            startActivity(intent);
                        } else if ("1".equals(loginModel.getIs_need_compaltedata())) {//完善个人资料
                            Intent intent = new Intent(getPageContext(),
                                    CompleteInfoActivity.class);
                            intent.putExtra("model", loginModel);
                            startActivity(intent);
                        } else {
                            SessionPrefs.saveLoginFields(getPageContext(),
                                    loginModel);
                            SessionPrefs.putString(getPageContext(), "user_id", loginModel.getUser_id());
                            SessionPrefs.saveLoginModel(getPageContext(), loginModel);
                            if (getIntent().getBooleanExtra("is_single_sign_in", false)) {
                                startActivity(new Intent(getPageContext(), MainActivity.class));
                            }
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if (code == 107) {
                    //需要验证码登录
                    Intent phoneIntent = new Intent(getPageContext(), UserLoginVerifyCodeActivity.class);
                    phoneIntent.putExtra("tel", accountEdit.getText().toString().trim());
                    startActivity(phoneIntent);
                }
                break;
            // Follows the same routing as case 0 but without the remember-password step.
            case 1: // 验证码登录
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                if ("0".equals(loginModel.getUser_type())) {
                    //身份选择区
                    Intent intent = new Intent(getPageContext(),
                            UserTypeListActivity.class);
                    intent.putExtra("model", loginModel);
                    startActivity(intent);
                } else if ("1".equals(loginModel.getIs_need_compaltedata())) {//完善个人资料
                    Intent intent = new Intent(getPageContext(),
                            CompleteInfoActivity.class);
                    intent.putExtra("model", loginModel);
                    startActivity(intent);
                } else {
                    SessionPrefs.saveLoginFields(getPageContext(), loginModel);
                    SessionPrefs.putString(getPageContext(), "user_id", loginModel.getUser_id());
                    SessionPrefs.saveLoginModel(getPageContext(), loginModel);
                    if (getIntent().getBooleanExtra("is_single_sign_in", false)) {
                        startActivity(new Intent(getPageContext(), MainActivity.class));
                    }
                }
                setResult(RESULT_OK);
                finish();
                break;
            // Re-enables the send button and starts a 120-second countdown on it.
            case 2:// 注册获取验证码
                registerCodeButton.setEnabled(true);
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                CountDownHelper.getInstance().startCountDown(registerCodeButton, 120, getPageContext());
                break;
            case 3: // 验证码登录获取验证码
                getCodeText.setEnabled(true);
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                CountDownHelper.getInstance().startCountDown(getCodeText, 120, getPageContext());
                break;
            // Saves the session and sets RESULT_OK before opening UserPerfectInfoActivity with
            // mark 0 when audit_state is "0" or "3". This screen then finishes either way.
            case 4://注册成功
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                SessionPrefs.saveLoginFields(getPageContext(), loginModel);
                SessionPrefs.saveLoginModel(getPageContext(), loginModel);
                setResult(RESULT_OK);
                if ("0".equals(loginModel.getAudit_state()) || "3".equals(loginModel.getAudit_state())) {
                    Intent thirdLoginIntent = new Intent(getPageContext(),
                            UserPerfectInfoActivity.class);
                    thirdLoginIntent.putExtra("mark", 0);
                    startActivity(thirdLoginIntent);
                }
                finish();

                break;
            // On success it builds the clickable protocol text. LinkMovementMethod is needed for
            // the link spans to respond to taps, and the transparent highlight hides the tap
            // flash. The service phone is also filled into its label. Any other code sets the
            // FAILED load state.
            case 5: {
                if (msg.arg1 == 100) {
                    changeLoadState(HHLoadState.SUCCESS);
                    protocolText.setText(UiUtils.buildProtocolText(
                            getPageContext(), protocolList, getString(R.string.user_login_agree_notice)));
                    protocolText.setHighlightColor(Color.TRANSPARENT);
                    protocolText.setMovementMethod(LinkMovementMethod.getInstance());
                    serviceTelText.setText(String.format(getString(R.string.service_tel), serviceTel));
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            }
            // An arg1 of -1 shows the generic request_failed text; any other value shows the
            // server message carried in obj.
            case 100: // 失败
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(),
                            (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(),
                            R.string.request_failed);
                }
                break;
        }
    }
}
