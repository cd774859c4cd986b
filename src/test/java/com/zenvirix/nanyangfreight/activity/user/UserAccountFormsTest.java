/*
 * Drives the account forms of the user package under Robolectric against a BackendServer started
 * in setUp. The forms covered are identity certification with ID card photos and a face check,
 * phone binding and verification, the about page, the area picker feeding the fleet form, the
 * fleet list and detail, and invoice listing and applying. Each test registers answers with
 * server.answer before building the activity that requests them, acts through view ids, then reads
 * the posted fields back with sent or last. Answers arrive asynchronously, so checks that depend
 * on one go through TestSupport.waitFor, waitForToast or waitFinished.
 */
package com.zenvirix.nanyangfreight.activity.user;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.activity.user.UserPaymentJobsTest.ok;
import static com.zenvirix.nanyangfreight.activity.user.UserTestSupport.waitFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.albetia.hhbaseutils.EncryptUtils;
import com.albetia.hhbaseutils.constants.PermissionGroups;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.ApplyCancelAccountActivity;
import com.zenvirix.nanyangfreight.activity.WebSignNewActivity;
import com.zenvirix.nanyangfreight.activity.common.AboutNanYangFreightActivity;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.BackendServer;

/** Certification, phone binding and verifying, about, the area picker with the fleet form, fleets and invoices. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountFormsTest {
    /**
     * Started in setUp and stopped in tearDown; each test registers on it the answers its screens
     * request.
     */
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
        // Signs in as user 7 before any screen is built; later requests carry user_id 7, and the
        // certification submit carries user_type 3, the same digits given here.
        signIn("7", "3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes a three-byte file under the given name in the activity's files directory, so a
     * picture exists at that path when a camera result is delivered.
     */
    private static void photo(Activity activity, String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), name))) {
            out.write(new byte[]{1, 2, 3});
        }
    }

    @Test
    public void certificationReadsTheIdCardChecksTheFaceAndSubmits() throws Exception {
        // An answer with code 101 instead of the one built by ok makes the screen start with no
        // saved certification, so the form starts empty and its photo slots can be tapped.
        server.answer("usercertinfo", "{\"code\":101,\"msg\":\"暂无认证信息\",\"result\":\"\"}");
        server.answer("recognitionidcard", ok("识别成功", "{\"id_name\":\"张三\",\"id_num\":\"411300199001010011\"}"));
        server.answer("brushfacesign", ok("", "{\"order_no\":\"F1\",\"url\":\"https://face.example.com/F1\"}"));
        server.answer("faceauthresult", ok("认证通过", "\"\""));
        server.answer("addusercertinfo", ok("提交成功", "\"\""));
        // Granted before the activity is built so that tapping an ID side goes straight to the
        // camera screen instead of a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.cameraStoragePermissions);
        Intent intent = new Intent(context, UserPerfectInfoActivity.class).putExtra("mark", 1);
        ActivityController<UserPerfectInfoActivity> controller = Robolectric.buildActivity(UserPerfectInfoActivity.class, intent).setup();
        UserPerfectInfoActivity activity = controller.get();
        View body = body(activity);
        // Verifying before any photo is picked stops at the front-side hint.
        click(body, R.id.tv_uupi_verify);
        waitForToast(context.getString(R.string.id_front_hint));

        // The front file is written before the camera result arrives; RESULT_OK then triggers
        // recognitionidcard with mark 0, and the recognised name fills the real-name field once
        // that answer is handled.
        photo(activity, "idCardFront.jpg");
        click(body, R.id.iv_uupi_id_front);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("0", sent(server, "recognitionidcard").fields().get("mark"));
        TestSupport.waitFor(() -> text(body, R.id.tv_uupi_real_name_info).contains("张三"));
        // The back side goes through the same camera round trip.
        photo(activity, "idCardBack.jpg");
        click(body, R.id.iv_uupi_id_back);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        // With both sides present, the unchecked agreement box is what stops the next tap, shown
        // by its toast.
        click(body, R.id.tv_uupi_verify);
        waitForToast(context.getString(R.string.please_agreement));

        ((CheckBox) body.findViewById(R.id.cb_uupi_agreement)).setChecked(true);
        // Now the face check is requested with the name and number recognised from the front side,
        // and the returned order_no F1 is handed to the web screen as orderNo.
        click(body, R.id.tv_uupi_verify);
        BackendServer.Request face = sent(server, "brushfacesign");
        assertEquals("张三", face.fields().get("id_name"));
        assertEquals("411300199001010011", face.fields().get("id_num"));
        // The web screen starts only after the brushfacesign answer has been handled, hence the
        // wait.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSignNewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("F1", web.getStringExtra("orderNo"));

        // Pausing and resuming stands for coming back from the web page: on resume the activity
        // asks faceauthresult about order F1 and, on success, posts addusercertinfo with the same
        // order and the recognised name, then finishes with RESULT_OK.
        controller.pause().resume();
        assertEquals("F1", sent(server, "faceauthresult").fields().get("order_no"));
        BackendServer.Request submit = sent(server, "addusercertinfo");
        assertEquals("3", submit.fields().get("user_type"));
        assertEquals("F1", submit.fields().get("order_no"));
        assertEquals("张三", submit.fields().get("real_name"));
        waitFinished(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void bindPhoneChecksTheStoredPasswordAndSendsTheTypedOne() {
        // The stored login password is compared with the typed one before binding; the second half
        // shows that an empty stored password skips that comparison.
        server.answer("getverifycodebyusertel", ok("验证码已发送", "\"\""));
        server.answer("bandoreditloginname", ok("绑定成功", "\"\""));
        SessionPrefs.putString(context, "login_pwd", "oldpass1");
        UserEditBundPhoneActivity activity = Robolectric.buildActivity(UserEditBundPhoneActivity.class).setup().get();
        View body = activity.getBaseView();
        type(body, R.id.et_edit_phone, "13900000000");
        // Asking for a code from this screen sends oper_type 1, unlike the 6 sent by the
        // verify-tel screen below.
        click(body, R.id.fb_get_verify_code);
        BackendServer.Request code = sent(server, "getverifycodebyusertel");
        assertEquals("1", code.fields().get("oper_type"));
        waitForToast("验证码已发送");
        type(body, R.id.et_verify_code, "1234");
        type(body, R.id.et_password, "wrongpw1");
        // The typed wrongpw1 differs from the stored oldpass1, so it is refused on the device:
        // only the error toast appears and no bind request is posted.
        click(body, R.id.tv_bind_submit);
        waitForToast(context.getString(R.string.pwd_verify_error_tips));
        assertNull(last(server, "bandoreditloginname"));

        // Signed in by SMS code: no password was stored, so the server checks the typed one.
        SessionPrefs.putString(context, "login_pwd", "");
        click(body, R.id.tv_bind_submit);
        BackendServer.Request bind = sent(server, "bandoreditloginname");
        assertEquals("13900000000", bind.fields().get("user_tel"));
        // The typed password goes out as EncryptUtils.encrypt applied twice, not as the plain
        // text.
        assertEquals(EncryptUtils.encrypt(EncryptUtils.encrypt("wrongpw1")), bind.fields().get("login_pwd"));
        waitFinished(activity);
        // The new number travels back to the caller in the phone extra.
        assertEquals("13900000000", shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void verifyTelSendsTheCodeAndReturnsTheNumber() {
        server.answer("getverifycodebyusertel", ok("验证码已发送", "\"\""));
        server.answer("bindverifytel", ok("验证成功", "\"\""));
        // The number passed in verify_mobile_tel prefills the input.
        Intent intent = new Intent(context, UserBindVerifyTelActivity.class).putExtra("verify_mobile_tel", "13700000000");
        UserBindVerifyTelActivity activity = Robolectric.buildActivity(UserBindVerifyTelActivity.class, intent).setup().get();
        View body = activity.getBaseView();
        assertEquals("13700000000", text(body, R.id.et_ubvt_tel_input));
        // Confirming with no code typed stops at the code hint before any bind request.
        click(body, R.id.tv_ubvt_confirm);
        waitForToast(context.getString(R.string.act_verify_code_input_hint));
        // The user changes the number here; the edited value, not the prefilled one, is used for
        // the code request, for bindverifytel and for the verify_mobile_tel result.
        type(body, R.id.et_ubvt_tel_input, "13600000000");
        click(body, R.id.tv_ubvt_send_code);
        assertEquals("6", sent(server, "getverifycodebyusertel").fields().get("oper_type"));
        type(body, R.id.et_ubvt_code_input, "5678");
        click(body, R.id.tv_ubvt_confirm);
        BackendServer.Request bind = sent(server, "bindverifytel");
        assertEquals("13600000000", bind.fields().get("user_tel"));
        assertEquals("5678", bind.fields().get("verify_code"));
        waitFinished(activity);
        assertEquals("13600000000", shadowOf(activity).getResultIntent().getStringExtra("verify_mobile_tel"));
    }

    @Test
    public void aboutSharesTheServerLinkAndOpensAccountCancelling() {
        server.answer("shareaddress", ok("", "{\"share_title\":\"南阳货运\",\"share_content\":\"一起来拉货\",\"share_url\":\"https://example.com/s\"}"));
        AboutNanYangFreightActivity activity = Robolectric.buildActivity(AboutNanYangFreightActivity.class).setup().get();
        View body = activity.getBaseView();
        assertEquals("当前版本：1.0.0", text(body, R.id.tv_version));
        TestSupport.waitFor(() -> text(body, R.id.tv_protocol).contains("《隐私政策》"));
        // The protocol text is loaded from platformprotocollist, requested with mark 0 as the page
        // opens.
        assertEquals("0", sent(server, "platformprotocollist").fields().get("mark"));
        // Sharing first fetches shareaddress for user 7; the share choices then appear as an
        // AlertDialog whose list holds three entries.
        click(body, R.id.tv_share);
        assertEquals("7", sent(server, "shareaddress").fields().get("user_id"));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals(3, ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
        click(body, R.id.tv_cancel_account);
        assertEquals(ApplyCancelAccountActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Asks the adapter for a row view with no recycled view, so row text can be read and the view
     * passed to performItemClick even before the list has laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void areaPickerWalksProvinceCityDistrictIntoTheFleetForm() {
        server.answer("addfleetinfo", ok("添加成功", "\"\""));
        UserFleetAddActivity form = Robolectric.buildActivity(UserFleetAddActivity.class).setup().get();
        View body = body(form);
        type(body, R.id.et_user_fleet_add_name, "南阳一队");
        type(body, R.id.et_user_fleet_add_attribute, "自营");
        type(body, R.id.et_user_fleet_add_contacts, "赵六");
        type(body, R.id.et_user_fleet_add_tel, "13600000000");
        // Every text field is filled but no area is chosen, so submitting stops at the choose-area
        // toast.
        click(body, R.id.tv_user_fleet_add_submit);
        waitForToast(context.getString(R.string.choose_area));
        click(body, R.id.rl_user_fleet_add_area);
        // The area row starts the picker with layerId 1; each tap in the picker then asks for the
        // next layer.
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(1, pick.getIntExtra("layerId", 0));

        // The regionlist answer is swapped before each step so that the request made by the next
        // tap receives the next layer's rows.
        server.answer("regionlist", ok("", "[{\"region_id\":\"16\",\"region_name\":\"河南省\",\"child_count\":\"1\"}]"));
        UserAddressChooseAreaActivity picker = Robolectric.buildActivity(UserAddressChooseAreaActivity.class, pick).setup().get();
        ListView list = body(picker).findViewById(R.id.lv_user_address_choose_area);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("河南省", text(row(list, 0), R.id.tv_user_address_select_area_name));
        server.answer("regionlist", ok("", "[{\"region_id\":\"160\",\"region_name\":\"南阳市\",\"child_count\":\"1\"}]"));
        // The province row has child_count 1, so the tap does not finish: it requests layer_id 2
        // with pid 16, the tapped region_id, and reloads the list with the cities.
        list.performItemClick(row(list, 0), 0, 0);
        // Waits on both the request and the refreshed row, because row 0 still shows the previous
        // layer until the answer has been applied.
        TestSupport.waitFor(() -> "2".equals(last(server, "regionlist").fields().get("layer_id"))
                && list.getAdapter().getCount() == 1 && "南阳市".equals(text(row(list, 0), R.id.tv_user_address_select_area_name)));
        assertEquals("16", last(server, "regionlist").fields().get("pid"));
        server.answer("regionlist", ok("", "[{\"region_id\":\"1601\",\"region_name\":\"宛城区\",\"child_count\":\"0\"}]"));
        list.performItemClick(row(list, 0), 0, 0);
        TestSupport.waitFor(() -> "宛城区".equals(text(row(list, 0), R.id.tv_user_address_select_area_name)));
        // The district row has child_count 0, so this tap ends the walk: the picker finishes and
        // returns the chosen levels as extras such as provinceId, cityName and districtId.
        list.performItemClick(row(list, 0), 0, 0);
        assertTrue(picker.isFinishing());
        Intent area = shadowOf(picker).getResultIntent();
        assertEquals("16", area.getStringExtra("provinceId"));
        assertEquals("南阳市", area.getStringExtra("cityName"));
        assertEquals("1601", area.getStringExtra("districtId"));

        // Feeding that result to the form joins the three names into 河南省南阳市宛城区, and the submit
        // posts city_id 160 and district_id 1601 taken from the picked rows.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, area);
        assertEquals("河南省南阳市宛城区", text(body, R.id.tv_user_fleet_add_area));
        type(body, R.id.et_user_fleet_add_address_detail, "车站路1号");
        click(body, R.id.tv_user_fleet_add_submit);
        BackendServer.Request add = sent(server, "addfleetinfo");
        assertEquals("南阳一队", add.fields().get("fleet_name"));
        assertEquals("160", add.fields().get("city_id"));
        assertEquals("1601", add.fields().get("district_id"));
        waitFinished(form);
    }

    @Test
    public void fleetListOpensTheDetailWhichShowsTheWholeAddress() {
        server.answer("fleetlist", ok("", "[{\"fleet_id\":\"9\",\"fleet_name\":\"南阳一队\",\"contacts\":\"赵六\",\"tel\":\"13600000000\"}]"));
        server.answer("fleetinfo", ok("", "{\"fleet_id\":\"9\",\"fleet_name\":\"南阳一队\",\"tel\":\"13600000000\",\"province_name\":\"河南省\","
                + "\"city_name\":\"南阳市\",\"district_name\":\"宛城区\",\"address_detail\":\"车站路1号\"}"));
        server.answer("deletefleetinfo", ok("删除成功", "\"\""));
        UserMyFleetListActivity activity = Robolectric.buildActivity(UserMyFleetListActivity.class).setup().get();
        // Waits until the first page holds the one fleet answered by fleetlist.
        TestSupport.waitFor(() -> activity.getPageDataList().size() == 1);
        ListView list = activity.getPageListView();
        // A ListView counts header rows first, so the header count is the position of the first
        // data row.
        int position = list.getHeaderViewsCount();
        list.performItemClick(row(list, position), position, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("9", open.getStringExtra("fleet_id"));
        // A long press asks for confirmation; once confirmDialog accepts it, the delete posts
        // fleet_id 9.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, 0);
        confirmDialog();
        assertEquals("9", sent(server, "deletefleetinfo").fields().get("fleet_id"));

        // The detail is built with the intent the list produced, so it loads fleet 9 and shows the
        // address as province, city, district and detail joined without separators.
        UserMyFleetDetailActivity detail = Robolectric.buildActivity(UserMyFleetDetailActivity.class, open).setup().get();
        View body = body(detail);
        assertTrue(text(body, R.id.tv_user_my_fleet_detail_address).contains("河南省南阳市宛城区车站路1号"));
        // Editing reuses UserFleetAddActivity with isEdit set to true.
        click(body, R.id.rl_user_my_fleet_detail_edit);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserFleetAddActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isEdit", false));
    }

    /**
     * Polls until the fragment at index is attached, has its view and holds a ListView, then
     * returns that list, because fragment views may not exist yet right after setup.
     */
    static ListView fragmentList(androidx.fragment.app.FragmentActivity activity, int index) {
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > index
                && activity.getSupportFragmentManager().getFragments().get(index).getView() != null
                && findList(activity.getSupportFragmentManager().getFragments().get(index).getView()) != null);
        return findList(activity.getSupportFragmentManager().getFragments().get(index).getView());
    }

    @Test
    public void invoiceTabsListByStateAndLongPressDeletes() {
        server.answer("invoicelist", ok("", "[{\"invoice_id\":\"41\",\"amount\":\"300\",\"state\":\"1\",\"tax_num\":\"91410000X\",\"add_time\":\"2024-05-01\"}]"));
        server.answer("deleteinvoiceinfo", ok("删除成功", "\"\""));
        UserEditInvoiceListActivity activity = Robolectric.buildActivity(UserEditInvoiceListActivity.class).setup().get();
        ListView list = fragmentList(activity, 0);
        // The first tab requests invoicelist with mark 1 and shows the one answered row after any
        // headers.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertTrue(server.requests().stream().anyMatch(r -> "invoicelist".equals(r.method()) && "1".equals(r.fields().get("mark"))));
        int position = list.getHeaderViewsCount();
        // The row view is passed as null; the delete still carries invoice_id 41, so the handler
        // works from the position alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        confirmDialog();
        assertEquals("41", sent(server, "deleteinvoiceinfo").fields().get("invoice_id"));
        waitForToast("删除成功");

        // The type button opens a dialog listing invoice types; picking entry 1 starts the apply
        // screen with invoiceType 1.
        click(activity.getBaseView(), R.id.tv_eiil_type);
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        types.performItemClick(row(types, 1), 1, 1);
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", apply.getStringExtra("invoiceType"));
        // Registered before the form is built because the form requests invoiceleftamountinfo
        // while starting and prefills the title from head_up.
        server.answer("invoiceleftamountinfo", ok("", "{\"address_id\":\"5\",\"consignee\":\"张三\",\"left_amount\":\"500.00\",\"tax_num\":\"91410000X\","
                + "\"head_up\":\"南阳货运\",\"telphone\":\"13800000000\",\"address_detail\":\"车站路1号\",\"account\":\"6228\",\"bank_name\":\"农行\","
                + "\"logistics_company_id\":\"2\",\"license_img\":\"https://img.example.com/l.jpg\"}"));
        server.answer("addinvoiceinfo", ok("申请成功", "\"\""));
        UserAddInvoiceActivity form = Robolectric.buildActivity(UserAddInvoiceActivity.class, apply).setup().get();
        View body = body(form);
        assertEquals("南阳货运", text(body, R.id.et_uai_head_up));
        // 600 exceeds the left_amount of 500.00 and is refused with the too-big toast; 200 fits
        // and is posted with the address_id and license_img taken from the same answer.
        type(body, R.id.et_uai_amount, "600");
        click(body, R.id.tv_uai_submit);
        waitForToast(context.getString(R.string.invoice_amount_big));
        type(body, R.id.et_uai_amount, "200");
        click(body, R.id.tv_uai_submit);
        BackendServer.Request request = sent(server, "addinvoiceinfo");
        assertEquals("200", request.fields().get("amount"));
        assertEquals("5", request.fields().get("address_id"));
        assertEquals("https://img.example.com/l.jpg", request.fields().get("license_img"));
        waitFinished(form);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void passedCertificationIsShownReadOnlyUntilReEdit() {
        // With audit_state 2 the page is read-only: the re-edit button shows, the upload area is
        // hidden, the driver area stays visible and the ID photo can't be tapped.
        server.answer("usercertinfo", ok("", "{\"audit_state\":\"2\",\"user_type\":\"1\",\"real_name\":\"张三\",\"id_card_num\":\"4113\"}"));
        Intent intent = new Intent(context, UserPerfectInfoActivity.class).putExtra("mark", 1);
        UserPerfectInfoActivity activity = Robolectric.buildActivity(UserPerfectInfoActivity.class, intent).setup().get();
        View body = body(activity);
        assertEquals(View.VISIBLE, body.findViewById(R.id.tv_uupi_re_edit).getVisibility());
        assertEquals(View.GONE, body.findViewById(R.id.ll_uupi_upload_area).getVisibility());
        assertEquals(View.VISIBLE, body.findViewById(R.id.ll_uupi_driver_area).getVisibility());
        assertTrue(!body.findViewById(R.id.iv_uupi_id_front).isEnabled());
        // Back simply finishes the screen in this state.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
