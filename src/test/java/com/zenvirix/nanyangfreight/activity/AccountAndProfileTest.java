package com.zenvirix.nanyangfreight.activity;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.user.UserAddressChooseAreaActivity;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.activity.user.UserPerfectInfoActivity;
import com.zenvirix.nanyangfreight.model.LoginModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import stubserver.BackendServer;

/** Completing my profile, cancelling my account, the forced re-login notice, run areas, the ID card OCR and the company account. */
public class AccountAndProfileTest extends FreightTestBase {
    /**
     * The user id 7 and type 1 here are what the tests later find in the userinfostate request and
     * in the extras of the car page.
     */
    private static Intent completeInfo() {
        LoginModel model = new LoginModel();
        model.setUser_id("7");
        model.setUser_type("1");
        return intent(CompleteInfoActivity.class).putExtra("model", model);
    }

    /**
     * Pins how the stubbed flags show. Cert state '3' reads 认证未通过, is_has_car '1' reads 已有 and
     * is_has_card '0' reads 暂无. A completed_rate of 40 shows as 40% with the complete button gone.
     */
    @Test
    public void profileCompletionShowsEachStateAndOpensTheCertification() {
        ok(server, "userinfostate", "{'user_cert_state':'3','completed_rate':'40','is_has_card':'0','is_has_car':'1'}");
        ok(server, "seveicetel", "{'service_tel':'4001234567'}");
        CompleteInfoActivity page = start(CompleteInfoActivity.class, completeInfo());
        View body = body(page);
        assertEquals("7", field(server, "userinfostate", "user_id"));
        assertEquals("40%", text(body, R.id.tv_complete_rate));
        assertEquals("认证未通过", text(body, R.id.tv_perfect_cert_state));
        assertEquals("已有", text(body, R.id.tv_bind_car_state));
        assertEquals("暂无", text(body, R.id.tv_bind_card_state));
        assertEquals("联系客服：4001234567", text(body, R.id.tv_contact_service));
        assertEquals(View.GONE, body.findViewById(R.id.tv_complete).getVisibility());

        click(body, R.id.fl_bank_card);
        waitForToast("认证审核中，请耐心等待");
        click(body, R.id.fl_perfect_info);
        Intent perfect = opens(page, UserPerfectInfoActivity.class);
        assertEquals(0, perfect.getIntExtra("mark", -1));

        // After the profile was edited, back goes home.
        shadowOf(page).receiveResult(perfect, Activity.RESULT_OK, null);
        page.onBackPressed();
        opens(page, MainActivity.class);
    }

    /**
     * Cert state '1' reads 审核中, so tapping perfect-info only toasts. At a rate of 100, the
     * complete button opens the home page and stores is_need_compaltedata as "0" in the saved
     * login model.
     */
    @Test
    public void completedProfileFinishesToTheHomePage() {
        ok(server, "userinfostate", "{'user_cert_state':'1','completed_rate':'100','is_has_card':'1','is_has_car':'1'}");
        ok(server, "seveicetel", "{'service_tel':'4001234567'}");
        CompleteInfoActivity page = start(CompleteInfoActivity.class, completeInfo());
        View body = body(page);
        assertEquals("审核中", text(body, R.id.tv_perfect_cert_state));
        click(body, R.id.fl_perfect_info);
        waitForToast("认证审核中，请耐心等待");
        click(body, R.id.tv_complete);
        opens(page, MainActivity.class);
        assertEquals("0", SessionPrefs.getLoginModel(page).getIs_need_compaltedata());
    }

    /**
     * Cert state '2' counts as certified, so the car and card rows open their pages, passing the
     * user id and type from the start intent.
     */
    @Test
    public void certifiedProfileOpensTheCarAndCardPagesAndPullingRefreshes() throws Exception {
        ok(server, "userinfostate", "{'user_cert_state':'2','completed_rate':'80','is_has_card':'0','is_has_car':'0'}");
        ok(server, "seveicetel", "{'service_tel':'4001234567'}");
        CompleteInfoActivity page = start(CompleteInfoActivity.class, completeInfo());
        View body = body(page);
        assertEquals("认证通过", text(body, R.id.tv_perfect_cert_state));
        click(body, R.id.fl_car);
        Intent cars = opens(page, com.zenvirix.nanyangfreight.second.activity.CarManagerActivity.class);
        assertEquals("7", cars.getStringExtra("user_id"));
        assertEquals("1", cars.getStringExtra("user_type"));
        click(body, R.id.fl_bank_card);
        assertEquals("7", opens(page, com.zenvirix.nanyangfreight.activity.user.UserAccountManagerActivity.class).getStringExtra("user_id"));

        // Restubbed before the refresh so that the reload returns rate 100 and both flags set.
        ok(server, "userinfostate", "{'user_cert_state':'2','completed_rate':'100','is_has_card':'1','is_has_car':'1'}");
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = body.findViewById(R.id.sr_refresh_layout);
        refresh.setRefreshing(true);
        // The test reaches the private mListener field to fire onRefresh directly. It calls
        // setRefreshing(true) first so the wait can confirm that the page turns refreshing off
        // again once the reply has been applied.
        java.lang.reflect.Field listener = refresh.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        TestSupport.waitFor(() -> "100%".equals(text(body, R.id.tv_complete_rate)) && !refresh.isRefreshing());
        assertEquals("已有", text(body, R.id.tv_bind_car_state));
    }

    /**
     * Cancelling passes through the confirm dialog, the SMS code request and then a second dialog
     * for the code. An empty code and the code "12" are each met by a toast, and the code "8899"
     * is sent as userinfo_str with mark 5. After that, the home page opens and the session is no
     * longer logged in.
     */
    @Test
    public void cancellingTheAccountSendsTheSmsCodeThenClearsTheSession() {
        ok(server, "platformprotocollist", "[{'platform_protocol_id':'9','platform_protocol_title':'《注销协议》',"
                + "'link_url':'https://example.com/cancel.html'}]");
        reply(server, "getverifycodebyusertel", 100, "");
        reply(server, "edituserinfo", 100, "已注销");
        ApplyCancelAccountActivity page = start(ApplyCancelAccountActivity.class);
        View body = body(page);
        assertEquals("4", field(server, "platformprotocollist", "mark"));
        assertTrue(text(body, R.id.tv_cancelAccount_protocol).contains("《注销协议》"));

        click(body, R.id.tv_cancelAccount_cancel);
        confirmDialog();
        assertEquals("13800000000", field(server, "getverifycodebyusertel", "user_tel"));
        // The code dialog appears only after the SMS reply comes back on the app's thread, so the
        // test waits until the latest dialog holds the code field.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_cancel_confirm_code) != null);
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        assertEquals("验证码已发送至13800000000", text(codeDialog.getWindow().getDecorView(), R.id.tv_cancel_confirm_tip));
        codeDialog.findViewById(R.id.tv_cancel_confirm_confirm).performClick();
        waitForToast("请输入验证码");
        type(codeDialog.getWindow().getDecorView(), R.id.et_cancel_confirm_code, "12");
        codeDialog.findViewById(R.id.tv_cancel_confirm_confirm).performClick();
        waitForToast("验证码错误");
        type(codeDialog.getWindow().getDecorView(), R.id.et_cancel_confirm_code, "8899");
        codeDialog.findViewById(R.id.tv_cancel_confirm_confirm).performClick();
        Map<String, String> fields = sent(server, "edituserinfo").fields();
        assertEquals("5", fields.get("mark"));
        assertEquals("8899", fields.get("userinfo_str"));
        Intent home = opens(page, MainActivity.class);
        assertFalse(SessionPrefs.isLoggedIn(page));
    }

    /**
     * The session is already cleared on start, before any tap. The button then opens the login
     * page with is_single_sign_in set and finishes this page.
     */
    @Test
    public void forcedReLoginClearsTheSessionAndOpensTheLogin() {
        OnlyOneLoginActivity page = start(OnlyOneLoginActivity.class);
        assertFalse(SessionPrefs.isLoggedIn(page));
        page.findViewById(R.id.tv_restore_storage_cancel).performClick();
        Intent login = opens(page, UserLoginActivity.class);
        assertTrue(login.getBooleanExtra("is_single_sign_in", false));
        assertTrue(page.isFinishing());
    }

    /**
     * Each row joins the province, city and district names. Choosing an area with an empty
     * district sends region_type 2 with the city id, and the list reloads afterwards.
     */
    @Test
    public void runAreasAreListedAddedAndDeleted() {
        ok(server, "userrunregionlist", "[{'record_id':'81','region_type':'3','province_name':'河南省','city_name':'南阳市','district_name':'宛城区'}]");
        AlwaysRunAreaActivity page = start(AlwaysRunAreaActivity.class);
        ListView list = body(page).findViewById(R.id.lv_always_run_area);
        assertEquals("河南省南阳市宛城区", text(row(list, 0), R.id.tv_item_always_run_area_name));

        page.findViewById(R.id.tv_always_run_area_add).performClick();
        Intent chooser = opens(page, UserAddressChooseAreaActivity.class);
        reply(server, "adduserrunregioninfo", 100, "添加成功");
        // Cleared so that the wait at the reload below waits for the list request that follows the
        // add, not the first load.
        server.clearRequests();
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("provinceId", "16")
                .putExtra("cityId", "1601").putExtra("districtId", ""));
        Map<String, String> added = sent(server, "adduserrunregioninfo").fields();
        assertEquals("1601", added.get("city_id"));
        assertEquals("2", added.get("region_type"));
        waitForToast("添加成功");
        sent(server, "userrunregionlist");

        reply(server, "deluserrunregioninfo", 100, "已删除");
        // Answering the reload with code 101 leaves the list empty, which the final wait checks
        // together with the page's state text.
        reply(server, "userrunregionlist", 101, "暂无数据");
        list.performItemClick(row(list, 0), 0, 0);
        confirmDialog();
        assertEquals("81", field(server, "deluserrunregioninfo", "record_id"));
        TestSupport.waitFor(() -> stateText(page) != null && list.getAdapter().getCount() == 0);
    }

    /** The camera writes the picture where the page asked (its FileProvider uri names a file of the external files dir). */
    private static void photograph(Activity page) throws Exception {
        Intent camera = nextStarted(page);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(page.getExternalFilesDir(""), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void idCardSidesAreReadByTheOcrThenThePhoneStepOpens() throws Exception {
        // Runs before the page starts so that its FileProvider uris resolve to this test's own
        // folders. Both permissions are granted so the image taps go straight to the camera.
        forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        UploadIDCardActivity page = start(UploadIDCardActivity.class);
        View body = page.getBaseView();
        click(body, R.id.tv_uidc_next);
        waitForToast("请上传身份证正面照片");

        // A failing OCR reply with code 101 surfaces its message as a toast.
        reply(server, "recognitionidcard", 101, "识别失败，请重新拍摄");
        click(body, R.id.iv_uidc_front);
        photograph(page);
        waitForToast("识别失败，请重新拍摄");

        server.clearRequests();
        ok(server, "recognitionidcard", "{'id_name':'王小明','id_num':'410101199001011234','img_url':'https://img.example/front.jpg',"
                + "'user_mobile':'13912345678'}");
        click(body, R.id.iv_uidc_front);
        photograph(page);
        BackendServer.Request front = sent(server, "recognitionidcard");
        // The front side goes up with mark 0 and one file, and the back side with mark 1.
        assertEquals("0", front.fields().get("mark"));
        assertEquals(1, front.files().size());

        server.clearRequests();
        ok(server, "recognitionidcard", "{'img_url':'https://img.example/back.jpg'}");
        click(body, R.id.iv_uidc_back);
        photograph(page);
        assertEquals("1", field(server, "recognitionidcard", "mark"));
        // The test taps next repeatedly, because the back-side reply arrives on a thread and a tap
        // made before it is applied starts nothing. The phone step then carries the name and
        // mobile number from the front reply and the image url from the back reply.
        TestSupport.waitFor(() -> {
            click(body, R.id.tv_uidc_next);
            return shadowOf(page).peekNextStartedActivity() != null;
        });
        Intent phone = opens(page, InputPhoneActivity.class);
        assertEquals("王小明", phone.getStringExtra("idCardName"));
        assertEquals("https://img.example/back.jpg", phone.getStringExtra("idCardBackImgUrl"));
        assertEquals("13912345678", phone.getStringExtra("userMobile"));
    }

    @Test
    public void companyAccountSignsAndQueries() {
        // Verify checks the phone number first and then the password, toasting for each that is
        // missing. Only then does it send the pre-query with the phone number as login_name.
        MainLogisticsCompanyActivity page = start(MainLogisticsCompanyActivity.class);
        View body = page.getBaseView();
        click(body, R.id.tv_logistics_company_verify);
        waitForToast("请输入手机号码");
        type(body, R.id.et_logistics_company_account, "13700000000");
        click(body, R.id.tv_logistics_company_verify);
        waitForToast("请输入密码");
        type(body, R.id.et_logistics_company_pass, "secret");

        reply(server, "antbankcompanyprequery", 100, "已签约");
        click(body, R.id.tv_logistics_company_verify);
        assertEquals("13700000000", field(server, "antbankcompanyprequery", "login_name"));

        // Answered with raw JSON so that the result carries back_url. After the confirm dialog,
        // the started intent's data must equal that url.
        server.answer("antbankcompanypreapply", "{\"code\":100,\"msg\":\"请完成签约\",\"result\":{\"back_url\":\"https://bank.example/sign?id=1\"}}");
        click(body, R.id.tv_logistics_company_sign);
        confirmDialog();
        sent(server, "antbankcompanypreapply");
        Intent bank = nextStarted(page);
        assertEquals(Uri.parse("https://bank.example/sign?id=1"), bank.getData());
    }
}
