/*
 * Exercises the personal-info screens of the user package under Robolectric. It covers showing and
 * editing the nickname, handing a gallery photo to the system cropper, the balance screen for
 * different account types and setting a pay password. Each test registers BackendServer answers,
 * builds the activity, acts on its views and checks the posted fields through sent or last.
 * waitForToast and waitFinished wait out the answers that arrive asynchronously.
 */
package com.zenvirix.nanyangfreight.activity.user;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.activity.user.UserTestSupport.waitFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.albetia.hhbaseutils.EncryptUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.BackendServer;

/** Personal info and nickname, the balance screen and the pay password. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountScreensTest {
    /**
     * Started in setUp for every test and stopped in tearDown.
     */
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
        // Signs in as user 7; userfeesinfo and getverifycodebyuserid later carry that user_id.
        signIn("7", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void personalInfoShowsTheExtrasAndEditsTheNickname() {
        // The info screen fills its nickname and referral rows from these extras.
        Intent intent = new Intent(context, UserInfoActivity.class)
                .putExtra("nick_name", "老王").putExtra("bund_phone", "13800000000").putExtra("referral_code", "R42");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        View body = body(info);
        assertEquals("老王", text(body, R.id.tv_userinfo_nick));
        assertEquals("R42", text(body, R.id.tv_userinfo_referralcode));
        click(body, R.id.tv_userinfo_nick);
        Intent editIntent = shadowOf(info).getNextStartedActivity();
        assertEquals(UserEditNickActivity.class.getName(), editIntent.getComponent().getClassName());

        server.answer("edituserinfo", "{\"code\":100,\"msg\":\"修改成功\",\"result\":\"\"}");
        UserEditNickActivity edit = Robolectric.buildActivity(UserEditNickActivity.class, editIntent).setup().get();
        View form = body(edit);
        // An empty nickname is refused with a toast before any request goes out.
        type(form, R.id.et_en_nick, "");
        click(form, R.id.tv_en_submit);
        waitForToast("请输入昵称");
        type(form, R.id.et_en_nick, "小王");
        click(form, R.id.tv_en_submit);
        // The nickname is posted in userinfo_str with mark 2, and after success it returns to the
        // caller in the nick extra.
        BackendServer.Request request = sent(server, "edituserinfo");
        assertEquals("2", request.fields().get("mark"));
        assertEquals("小王", request.fields().get("userinfo_str"));
        waitFinished(edit);
        assertEquals("小王", shadowOf(edit).getResultIntent().getStringExtra("nick"));
    }

    @Test
    public void aGalleryPhotoForTheAvatarGoesToTheCropper() throws Exception {
        forgetFileProviderRoots();
        // As on a phone: shared storage is mounted and holds the gallery's folders.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The photo lies in the public DCIM folder, and the storage root is set to DCIM's parent
        // so that this path sits inside shared storage.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "head.jpg");
        ShadowEnvironment.setExternalStorageDirectory(photo.getParentFile().getParentFile().toPath());
        // Robolectric's media store refuses the _data column that createCropImagePath inserts on Android 11 and later.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            // Query answers nothing and insert hands the given uri back, which is enough for the
            // crop target to come out as a content uri.
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return uri; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, new Intent(context, UserInfoActivity.class)).setup().get();
        body(info);
        // The sample picture is copied in after the screen is up, at the path handed over below.
        photo.getParentFile().mkdirs();
        Files.copy(picture("head.jpg").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Calling onPhotosSelected directly skips the picker; the activity must answer with a CROP
        // intent whose input data and output extra are both content uris rather than file paths.
        info.onPhotosSelected(new ArrayList<>(Collections.singletonList(photo.getPath())));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("content", crop.getData().getScheme());
        assertEquals("content", ((Uri) crop.getParcelableExtra("output")).getScheme());
    }

    @Test
    public void balanceScreenShowsTheAccountTheServerSent() {
        // The answer holds both a user and a business balance; account type 2 must show
        // business_account_fees.
        server.answer("userfeesinfo", "{\"code\":100,\"msg\":\"\",\"result\":{\"user_fees\":\"12.50\",\"business_account_fees\":\"88.00\"}}");
        Intent intent = new Intent(context, UserAccountActivity.class).putExtra("account_type", "2");
        UserAccountActivity activity = Robolectric.buildActivity(UserAccountActivity.class, intent).setup().get();
        View body = body(activity);
        assertEquals("7", sent(server, "userfeesinfo").fields().get("user_id"));
        // 88.00 is shown, not the 12.50 user balance, together with the 业务账户 label and a visible
        // recharge button.
        assertEquals("88.00", text(body, R.id.tv_uac_fees));
        assertEquals("业务账户", text(body, R.id.tv_driverFees));
        assertEquals(View.VISIBLE, body.findViewById(R.id.tv_uac_recharge_money).getVisibility());
        // Withdraw passes the account type on unchanged.
        click(body, R.id.tv_uac_wirhdraw);
        Intent withdraw = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserWithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("2", withdraw.getStringExtra("account_type"));
    }

    @Test
    public void injectionAccountWithdrawsTheInjectionBalance() {
        // Account type 5 makes the same screen read injection_fees instead.
        server.answer("userfeesinfo", "{\"code\":100,\"msg\":\"\",\"result\":{\"user_fees\":\"12.50\",\"injection_fees\":\"30.00\"}}");
        Intent intent = new Intent(context, UserAccountActivity.class).putExtra("account_type", "5");
        UserAccountActivity activity = Robolectric.buildActivity(UserAccountActivity.class, intent).setup().get();
        View body = body(activity);
        assertEquals("30.00", text(body, R.id.tv_uac_fees));
        // The withdraw screen offers the injection balance the page shows, not the user balance.
        click(body, R.id.tv_uac_wirhdraw);
        Intent withdraw = shadowOf(activity).getNextStartedActivity();
        assertEquals("30.00", withdraw.getStringExtra("fees"));
        assertEquals("5", withdraw.getStringExtra("account_type"));
    }

    @Test
    public void balanceScreenShowsNoDataOnAnUnsuccessfulAnswer() {
        // On an answer with code 101 the base library's loading view switches to 暂无数据 and the page
        // body is never created, so getBaseView stays null.
        server.answer("userfeesinfo", "{\"code\":101,\"msg\":\"无数据\",\"result\":\"\"}");
        Intent intent = new Intent(context, UserAccountActivity.class).putExtra("account_type", "2");
        UserAccountActivity activity = Robolectric.buildActivity(UserAccountActivity.class, intent).setup().get();
        // The loading text is searched from the window content because there is no base view to
        // search from.
        TestSupport.waitFor(() -> activity.findViewById(com.albetia.hhbaseutils.R.id.hh_tv_loadding) != null
                && "暂无数据".equals(text(activity.findViewById(android.R.id.content), com.albetia.hhbaseutils.R.id.hh_tv_loadding)));
        assertNull(activity.getBaseView());
    }

    @Test
    public void payPasswordIsCheckedThenBoundWithTheCode() {
        server.answer("getverifycodebyuserid", "{\"code\":100,\"msg\":\"验证码已发送\",\"result\":\"\"}");
        server.answer("binduserpaymentpwd", "{\"code\":100,\"msg\":\"设置成功\",\"result\":\"\"}");
        UserSettingPayPwdActivity activity = Robolectric.buildActivity(UserSettingPayPwdActivity.class).setup().get();
        View body = body(activity);
        // The code request needs no typed fields and carries the signed-in user_id.
        click(body, R.id.tv_usp_get_code);
        assertEquals("7", sent(server, "getverifycodebyuserid").fields().get("user_id"));
        waitForToast("验证码已发送");

        type(body, R.id.et_usp_code, "2468");
        type(body, R.id.et_usp_login_pwd, "secret1");
        // Five digits fail the six-digit check, and six digits with a different repeat fail the
        // equality check; neither case reaches the server.
        type(body, R.id.et_usp_pay_pwd, "12345");
        click(body, R.id.tv_usp_submit);
        waitForToast("请输入6位数字支付密码");
        type(body, R.id.et_usp_pay_pwd, "123456");
        type(body, R.id.et_usp_pay_pwd_again, "654321");
        click(body, R.id.tv_usp_submit);
        waitForToast("两次输入的支付密码不一致");
        assertNull(last(server, "binduserpaymentpwd"));

        type(body, R.id.et_usp_pay_pwd_again, "123456");
        click(body, R.id.tv_usp_submit);
        // The code goes out as typed, while both passwords are sent as EncryptUtils.encrypt
        // applied twice; success finishes the screen with RESULT_OK.
        BackendServer.Request request = sent(server, "binduserpaymentpwd");
        assertEquals("2468", request.fields().get("verify_code"));
        assertEquals(EncryptUtils.encrypt(EncryptUtils.encrypt("123456")), request.fields().get("payment_pwd"));
        assertEquals(EncryptUtils.encrypt(EncryptUtils.encrypt("secret1")), request.fields().get("login_pwd"));
        waitFinished(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void payPasswordFailureKeepsTheScreenOpen() {
        // The server's error message is shown as a toast and the screen stays open, so the user
        // can try again.
        server.answer("binduserpaymentpwd", "{\"code\":101,\"msg\":\"验证码错误\",\"result\":\"\"}");
        UserSettingPayPwdActivity activity = Robolectric.buildActivity(UserSettingPayPwdActivity.class).setup().get();
        View body = body(activity);
        type(body, R.id.et_usp_code, "0000");
        type(body, R.id.et_usp_login_pwd, "secret1");
        type(body, R.id.et_usp_pay_pwd, "123456");
        type(body, R.id.et_usp_pay_pwd_again, "123456");
        click(body, R.id.tv_usp_submit);
        waitForToast("验证码错误");
        assertFalse(activity.isFinishing());
    }
}
