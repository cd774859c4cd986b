/*
 * Drives the login screen's three forms (password, SMS code and register) against a stub backend
 * that is started before each test and stopped after it. Every test opens the screen, fills a form
 * through the shared helpers and taps submit. It then checks the fields the server received and
 * what the screen did next: which activity it started, whether it finished, and what SessionPrefs
 * holds afterwards. The backend always answers the service-telephone call, because the screen
 * requests it as it opens.
 */
package com.zenvirix.nanyangfreight.activity.user;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.activity.user.UserTestSupport.waitFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.EncryptUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.MainActivity;
import com.zenvirix.nanyangfreight.model.LoginModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    /**
     * An 11-digit mobile number that passes the phone check; the validation test swaps in a
     * 5-digit value to trip the format message.
     */
    private static final String PHONE = "13812345678";
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        // Answered in setUp instead of per test because every opening of the screen asks for the
        // service telephone; pageShowsTheServiceTelephone reads the number from this reply.
        server.answer("seveicetel", "{\"code\":100,\"msg\":\"\",\"result\":{\"service_tel\":\"4001234567\"}}");
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UserLoginActivity open() {
        // Builds with an explicit intent and runs setup, so the screen is created, started and
        // resumed before any view is touched.
        return Robolectric.buildActivity(UserLoginActivity.class, new Intent(context, UserLoginActivity.class)).setup().get();
    }

    /** Switches from the code form (shown first) to the password form and fills it. */
    private View passwordForm(UserLoginActivity activity, String phone, String pwd, boolean agree) {
        View body = body(activity);
        // The screen opens in code mode, so the mode switch must be tapped first; only then are
        // the account and password fields typed next those of the password form.
        click(body, R.id.tv_switch_mode);
        type(body, R.id.et_account, phone);
        type(body, R.id.et_password, pwd);
        ((CheckBox) body.findViewById(R.id.cb_agree)).setChecked(agree);
        return body;
    }

    @Test
    public void signedOutUserOpeningMineSeesTheFormAndSignsIn() {
        server.answer("login", "{\"code\":100,\"msg\":\"登录成功\",\"result\":{\"user_id\":\"7\",\"user_type\":\"1\","
                + "\"audit_state\":\"2\",\"login_name\":\"" + PHONE + "\"}}");
        // Tapping the user-centre tab while signed out makes MainActivity start the login screen;
        // the login activity is then built from that captured intent, so it runs with whatever
        // extras MainActivity put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_user_center).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View form = passwordForm(activity, PHONE, "secret1", true);
        assertTrue(form.findViewById(R.id.tv_login).isShown());
        click(form, R.id.tv_login);
        waitFinished(activity);
        // After a successful sign-in from this path the login screen finishes and the next
        // activity it started is MainActivity, and the session keeps user id 7.
        assertEquals(MainActivity.class.getName(), next(activity));
        assertEquals("7", SessionPrefs.getUserId(context));
    }

    @Test
    public void pageShowsTheServiceTelephone() {
        View body = body(open());
        assertEquals("客服电话：4001234567", ((TextView) body.findViewById(R.id.tv_service_phone)).getText().toString());
    }

    @Test
    public void passwordLoginSendsTheFormAndStoresTheSession() {
        server.answer("login", "{\"code\":100,\"msg\":\"登录成功\",\"result\":{\"user_id\":\"7\",\"user_type\":\"1\","
                + "\"audit_state\":\"2\",\"login_name\":\"" + PHONE + "\",\"nick_name\":\"张三\",\"is_need_compaltedata\":\"0\"}}");
        UserLoginActivity activity = open();
        click(passwordForm(activity, PHONE, "secret1", true), R.id.tv_login);

        BackendServer.Request request = sent(server, "login");
        assertEquals(PHONE, request.fields().get("login_name"));
        // The password leaves the device encrypted twice with EncryptUtils.encrypt; for secret1
        // the field must equal encrypt(encrypt("secret1")), so changing the number of rounds on
        // either side breaks this check.
        assertEquals(EncryptUtils.encrypt(EncryptUtils.encrypt("secret1")), request.fields().get("login_pwd"));
        waitFinished(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(SessionPrefs.isLoggedIn(context));
        assertEquals("7", SessionPrefs.getUserId(context));
        assertEquals(PHONE, SessionPrefs.getString(context, "LOGIN_PHONE"));
        // user_type 1 from the reply is stored as the session's user type, and login_name is kept
        // under the LOGIN_PHONE key.
        assertEquals("1", SessionPrefs.getUserType(context));
    }

    @Test
    public void wrongOrMissingFieldsShowTheirMessageAndSendNothing() {
        UserLoginActivity activity = open();
        // Checks fire in a fixed order: phone format, empty password, password shorter than six
        // (12345 has five characters), then the agreement box. Each fault is corrected before the
        // next submit, so every toast comes from exactly one rule.
        View body = passwordForm(activity, "12345", "secret1", true);
        click(body, R.id.tv_login);
        waitForToast("手机号格式不正确");
        type(body, R.id.et_account, PHONE);
        type(body, R.id.et_password, "");
        click(body, R.id.tv_login);
        waitForToast("请输入密码");
        type(body, R.id.et_password, "12345");
        click(body, R.id.tv_login);
        waitForToast("密码不能少于6位");
        type(body, R.id.et_password, "secret1");
        ((CheckBox) body.findViewById(R.id.cb_agree)).setChecked(false);
        click(body, R.id.tv_login);
        waitForToast("请阅读并同意用户协议");
        // No login request may have been captured: every refusal above happens on the device.
        assertNull(last(server, "login"));
    }

    @Test
    public void failedLoginShowsTheServerMessageAndStaysSignedOut() {
        // Code 101 counts as failure: the server's msg is toasted, the screen stays open and no
        // session is written.
        server.answer("login", "{\"code\":101,\"msg\":\"密码错误\",\"result\":\"\"}");
        UserLoginActivity activity = open();
        click(passwordForm(activity, PHONE, "secret1", true), R.id.tv_login);
        waitForToast("密码错误");
        assertFalse(activity.isFinishing());
        assertFalse(SessionPrefs.isLoggedIn(context));
    }

    @Test
    public void newDeviceAnswerOpensTheSmsConfirmation() {
        // Code 107 is answered by starting the SMS confirmation screen, with the typed phone
        // passed in the tel extra.
        server.answer("login", "{\"code\":107,\"msg\":\"新设备登录\",\"result\":\"\"}");
        UserLoginActivity activity = open();
        click(passwordForm(activity, PHONE, "secret1", true), R.id.tv_login);
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("tel"));
    }

    @Test
    public void userWithoutIdentityTypeIsSentToChooseOneBeforeTheSessionIsStored() {
        // user_type 0 means no identity type yet: the screen passes the parsed LoginModel in the
        // model extra to UserTypeListActivity and finishes without storing a session.
        server.answer("login", "{\"code\":100,\"msg\":\"登录成功\",\"result\":{\"user_id\":\"8\",\"user_type\":\"0\"}}");
        UserLoginActivity activity = open();
        click(passwordForm(activity, PHONE, "secret1", true), R.id.tv_login);
        waitFinished(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserTypeListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", ((LoginModel) next.getSerializableExtra("model")).getUser_id());
        assertFalse(SessionPrefs.isLoggedIn(context));
    }

    @Test
    public void codeLoginAsksForTheCodeThenSignsIn() {
        // Code login is two requests in order: the code request with oper_type 0 and user_tel,
        // then verificationcodelogin with login_name and verify_code.
        server.answer("getverifycodebyusertel", "{\"code\":100,\"msg\":\"验证码已发送\",\"result\":\"\"}");
        server.answer("verificationcodelogin", "{\"code\":100,\"msg\":\"登录成功\",\"result\":{\"user_id\":\"9\",\"user_type\":\"3\",\"audit_state\":\"2\"}}");
        UserLoginActivity activity = open();
        View body = body(activity);
        type(body, R.id.et_phone, PHONE);
        click(body, R.id.tv_get_code);
        BackendServer.Request codeRequest = sent(server, "getverifycodebyusertel");
        assertEquals(PHONE, codeRequest.fields().get("user_tel"));
        assertEquals("0", codeRequest.fields().get("oper_type"));
        waitForToast("验证码已发送");

        type(body, R.id.et_code, "1234");
        ((CheckBox) body.findViewById(R.id.cb_agree)).setChecked(true);
        click(body, R.id.tv_login);
        BackendServer.Request login = sent(server, "verificationcodelogin");
        assertEquals(PHONE, login.fields().get("login_name"));
        assertEquals("1234", login.fields().get("verify_code"));
        waitFinished(activity);
        assertEquals("9", SessionPrefs.getUserId(context));
    }

    @Test
    public void registerSendsTheFormAndOpensCertification() {
        server.answer("regist", "{\"code\":100,\"msg\":\"注册成功\",\"result\":{\"user_id\":\"11\"}}");
        UserLoginActivity activity = open();
        View body = body(activity);
        ((RadioGroup) body.findViewById(R.id.rg_login_type)).check(R.id.rb_register);
        type(body, R.id.et_register_phone, PHONE);
        type(body, R.id.et_register_code, "5678");
        type(body, R.id.et_register_password, "secret1");
        type(body, R.id.et_register_invite, "ABC");
        click(body, R.id.tv_register);
        waitForToast("请阅读并同意用户协议");

        ((CheckBox) body.findViewById(R.id.cb_agree)).setChecked(true);
        click(body, R.id.tv_register);
        BackendServer.Request request = sent(server, "regist");
        assertEquals(PHONE, request.fields().get("login_name"));
        assertEquals("5678", request.fields().get("verify_code"));
        assertEquals("ABC", request.fields().get("referral_code"));
        // Register sends the password with the same double encryption as login, and the invite
        // code as referral_code.
        assertEquals(EncryptUtils.encrypt(EncryptUtils.encrypt("secret1")), request.fields().get("login_pwd"));
        waitFinished(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserPerfectInfoActivity.class.getName(), next.getComponent().getClassName());
        // On success the certification screen is started with int extra mark 0, and user id 11
        // from the reply is already stored in the session.
        assertEquals(0, next.getIntExtra("mark", -1));
        assertEquals("11", SessionPrefs.getUserId(context));
    }
}
