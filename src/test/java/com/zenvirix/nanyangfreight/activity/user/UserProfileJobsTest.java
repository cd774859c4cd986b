/*
 * Exercises the user-profile screens in Robolectric against a stub backend: each test registers
 * canned JSON replies by method name, builds one activity, types into and clicks its views through
 * the TestSupport helpers, then checks the fields of the request the screen sent and what it
 * leaves behind (toasts, activity results, stored preferences). setUp starts a fresh backend and
 * signs in as user "7" before every test, and tearDown stops it, so no reply or recorded request
 * carries over between tests. The address tests share the ADDRESSES reply and the addressList
 * helper, which blocks until both of its rows have loaded.
 */
package com.zenvirix.nanyangfreight.activity.user;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.activity.user.UserTestSupport.waitFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.albetia.hhbaseutils.EncryptUtils;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.model.user.UserAddressListModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Forgotten and changed passwords, shipping addresses and the referrals list. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileJobsTest {
    /**
     * Canned address-list reply with two rows in this order: id "5" marked default and id "6" not;
     * tests that reach position header count + 1 depend on id "6" being second.
     */
    private static final String ADDRESSES = "{\"code\":100,\"msg\":\"\",\"result\":["
            + "{\"id\":\"5\",\"consignee\":\"李四\",\"telphone\":\"13900000000\",\"address\":\"南阳市卧龙区\",\"is_default\":\"1\"},"
            + "{\"id\":\"6\",\"consignee\":\"王五\",\"telphone\":\"13700000000\",\"address\":\"南阳市宛城区\",\"is_default\":\"0\"}]}";
    /**
     * Recorded requests are read back with sent() and last(), matched by backend method name.
     */
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
        // User id "7" signed in here is the value later asserted in the user_id fields of sent
        // requests.
        signIn("7", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        // Both replies are registered before the activity is built, so each button press finds its
        // answer waiting.
        server.answer("getverifycodebyusertel", "{\"code\":100,\"msg\":\"验证码已发送\",\"result\":\"\"}");
        server.answer("updatepwd", "{\"code\":100,\"msg\":\"密码已重置\",\"result\":\"\"}");
        UserForgetPwdActivity activity = Robolectric.buildActivity(UserForgetPwdActivity.class).setup().get();
        View body = body(activity);
        type(body, R.id.et_user_forget_pwd_phone_input, "13812345678");
        click(body, R.id.tv_user_forget_pwd_get_code);
        // The code request is checked right after its click, before the rest of the form is
        // filled.
        assertEquals("2", sent(server, "getverifycodebyusertel").fields().get("oper_type"));
        type(body, R.id.et_user_forget_pwd_code_input, "1357");
        type(body, R.id.et_user_forget_pwd_password_input, "newpass1");
        type(body, R.id.et_user_forget_pwd_confirm_password_input, "newpass1");
        click(body, R.id.tv_user_forget_pwd_submit);
        BackendServer.Request request = sent(server, "updatepwd");
        assertEquals("13812345678", request.fields().get("user_tel"));
        assertEquals("1357", request.fields().get("verify_code"));
        // The expected value is the typed password run through EncryptUtils.encrypt twice,
        // computed with the same library, so the test follows whatever that routine produces.
        assertEquals(EncryptUtils.encrypt(EncryptUtils.encrypt("newpass1")), request.fields().get("new_login_pwd"));
        // A successful reset closes the screen.
        waitFinished(activity);
    }

    @Test
    public void loginPasswordChangeChecksTheCurrentOneAndStoresTheNewOne() {
        // With remembering switched on and "oldpass1" stored, the screen can judge the typed
        // current password without asking the backend, as the toast and the empty request log
        // below show.
        SessionPrefs.putString(context, "is_remember_pwd", "1");
        SessionPrefs.putString(context, "login_pwd", "oldpass1");
        server.answer("editoldpwd", "{\"code\":100,\"msg\":\"修改成功\",\"result\":\"\"}");
        UserEditLoginPwdActivity activity = Robolectric.buildActivity(UserEditLoginPwdActivity.class).setup().get();
        View body = body(activity);
        // Current password deliberately wrong while new and confirmation match, so only the
        // current-password check can fail.
        type(body, R.id.et_uep_old_pwd, "wrongpw1");
        type(body, R.id.et_uep_new_pwd, "newpass1");
        type(body, R.id.et_uep_confirm_pwd, "newpass1");
        click(body, R.id.tv_uep_submit);
        waitForToast("当前密码不正确");
        type(body, R.id.et_uep_old_pwd, "oldpass1");
        // Current password now right, but the confirmation differs from the new password
        // "newpass1".
        type(body, R.id.et_uep_confirm_pwd, "newpass2");
        click(body, R.id.tv_uep_submit);
        waitForToast("两次输入的密码不一致");
        // Neither rejected submit reached the backend.
        assertNull(last(server, "editoldpwd"));

        type(body, R.id.et_uep_confirm_pwd, "newpass1");
        click(body, R.id.tv_uep_submit);
        assertEquals("7", sent(server, "editoldpwd").fields().get("user_id"));
        waitFinished(activity);
        // Because remembering is on, the stored password is replaced by the new one.
        assertEquals("newpass1", SessionPrefs.getString(context, "login_pwd"));
    }

    @Test
    public void loginPasswordChangeKeepsNoPasswordThatIsNotRemembered() {
        // Remembering is off and no login_pwd is put, so the change must leave the stored password
        // empty.
        SessionPrefs.putString(context, "is_remember_pwd", "0");
        server.answer("editoldpwd", "{\"code\":100,\"msg\":\"修改成功\",\"result\":\"\"}");
        UserEditLoginPwdActivity activity = Robolectric.buildActivity(UserEditLoginPwdActivity.class).setup().get();
        View body = body(activity);
        type(body, R.id.et_uep_old_pwd, "oldpass1");
        type(body, R.id.et_uep_new_pwd, "newpass1");
        type(body, R.id.et_uep_confirm_pwd, "newpass1");
        click(body, R.id.tv_uep_submit);
        waitFinished(activity);
        assertEquals("", SessionPrefs.getString(context, "login_pwd"));
    }

    @Test
    public void addressFormChecksItsFieldsAndSendsThem() {
        server.answer("addadress", "{\"code\":100,\"msg\":\"添加成功\",\"result\":\"\"}");
        UserAddressAddActivity activity = Robolectric.buildActivity(UserAddressAddActivity.class).setup().get();
        View body = body(activity);
        type(body, R.id.et_uaa_consignee, "李四");
        // A seven-digit number fails the phone format check before the area is considered.
        type(body, R.id.et_uaa_telephone, "1390000");
        click(body, R.id.tv_uaa_save_address);
        waitForToast("收货人电话格式不正确");
        type(body, R.id.et_uaa_telephone, "13900000000");
        click(body, R.id.tv_uaa_save_address);
        // With a valid phone, the missing area is the next rule to fail.
        waitForToast("请选择所在地区");

        click(body, R.id.tv_uaa_area);
        // Tapping the area row starts the chooser; its intent is captured so a result can be fed
        // back to the form.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserAddressChooseAreaActivity.class.getName(), pick.getComponent().getClassName());
        // Extras stand for what the area chooser returns; only the city and district ids are
        // checked in the request.
        Intent area = new Intent().putExtra("provinceId", "16").putExtra("cityId", "160").putExtra("districtId", "1601")
                .putExtra("provinceName", "河南省").putExtra("cityName", "南阳市").putExtra("districtName", "卧龙区");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, area);
        type(body, R.id.et_uaa_address_detail, "人民路1号");
        // Tapping the default toggle makes the request carry is_default "1".
        click(body, R.id.tv_uaa_default);
        click(body, R.id.tv_uaa_save_address);
        BackendServer.Request request = sent(server, "addadress");
        assertEquals("李四", request.fields().get("consignee"));
        assertEquals("160", request.fields().get("city_id"));
        assertEquals("1601", request.fields().get("district_id"));
        assertEquals("人民路1号", request.fields().get("address"));
        assertEquals("1", request.fields().get("is_default"));
        waitFinished(activity);
        // The form reports RESULT_OK to whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Waits until both ADDRESSES rows are in the page data, then hands back the list so callers
     * can address rows by header count plus index.
     */
    private static ListView addressList(UserAddressListActivity activity) {
        TestSupport.waitFor(() -> activity.getPageDataList().size() == 2);
        return (ListView) activity.getPageListView();
    }

    @Test
    public void addressPickerReturnsTheTappedAddress() {
        server.answer("useraddresslist", ADDRESSES);
        // isChooseAddress puts the list in picker mode, where tapping a row returns it instead of
        // staying on the list.
        Intent intent = new Intent(context, UserAddressListActivity.class).putExtra("isChooseAddress", true);
        UserAddressListActivity activity = Robolectric.buildActivity(UserAddressListActivity.class, intent).setup().get();
        ListView list = addressList(activity);
        // Header count + 1 is the second data row, the address with id "6".
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        waitFinished(activity);
        // The picked address comes back as a serialized model under "model".
        UserAddressListModel model = (UserAddressListModel) shadowOf(activity).getResultIntent().getSerializableExtra("model");
        assertEquals("6", model.getId());
    }

    @Test
    public void addressRowsSetTheDefaultDeleteAndTheTitleButtonAdds() {
        server.answer("useraddresslist", ADDRESSES);
        server.answer("setdefaultadress", "{\"code\":100,\"msg\":\"设置成功\",\"result\":\"\"}");
        server.answer("deleteadress", "{\"code\":100,\"msg\":\"删除成功\",\"result\":\"\"}");
        UserAddressListActivity activity = Robolectric.buildActivity(UserAddressListActivity.class).setup().get();
        ListView list = addressList(activity);
        // Builds the second address row straight from the adapter; clicks on its child views run
        // the adapter's own handlers.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        row.findViewById(R.id.tv_user_address_item_default).performClick();
        assertEquals("7", sent(server, "setdefaultadress").fields().get("user_id"));
        waitForToast("设置成功");

        row.findViewById(R.id.tv_user_address_item_del).performClick();
        // Deleting asks first; confirmDialog presses confirm so the request goes out.
        confirmDialog();
        sent(server, "deleteadress");
        waitForToast("删除成功");

        ((TitleBarView) activity.getTopManager().getManager()).getMoreLayout().performClick();
        // The title bar's "more" area opens the add-address form.
        assertEquals(UserAddressAddActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void referralsListShowsWhoSignedUp() {
        server.answer("myextensionlist", "{\"code\":100,\"msg\":\"\",\"result\":[{\"nick_name\":\"小赵\",\"regist_time\":\"2024-04-01\"}]}");
        UserMySpreadActivity activity = Robolectric.buildActivity(UserMySpreadActivity.class).setup().get();
        // Waits for the single referral row before checking it.
        TestSupport.waitFor(() -> activity.getPageDataList().size() == 1);
        assertEquals("小赵", activity.getPageDataList().get(0).getNick_name());
        assertEquals("7", sent(server, "myextensionlist").fields().get("user_id"));
    }
}
