/*
 * Robolectric tests of wallet screens: offline recharge, the bank card list in normal and pick
 * mode, and the first transfer step, which looks up a payee by phone number. Each test signs in as
 * user "7" against a fresh BackendServer and registers canned JSON answers for the backend methods
 * a screen calls. It then builds the activity and types or clicks through it. Input checks are
 * tested first and confirmed by showing that no request reached the server. A valid submit is then
 * checked by the fields of the sent request and by the result or next activity the screen
 * produces.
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
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.model.user.UserAccountModel;
import com.zenvirix.nanyangfreight.model.user.UserTransferUserInfoModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Offline recharge, the bank card screen and the first transfer step. */
@RunWith(RobolectricTestRunner.class)
public class UserWalletJobsTest {
    /**
     * One-card answer for myaccountlist; the pick and masking checks below rely on its id "3" and
     * its 16-digit number.
     */
    private static final String CARD = "{\"code\":100,\"msg\":\"\",\"result\":[{\"user_account_id\":\"3\",\"bank_name\":\"农业银行\","
            + "\"user_account\":\"6228480012345678\",\"ant_bank_deal_state\":\"1\"}]}";
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
        signIn("7", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void offlineRechargeSendsTheAmountAndTransferNote() {
        server.answer("addrecharge", "{\"code\":100,\"msg\":\"提交成功\",\"result\":\"\"}");
        UserRechargeOutlineActivity activity = Robolectric.buildActivity(UserRechargeOutlineActivity.class).setup().get();
        View body = body(activity);
        type(body, R.id.et_urfo_amount, "100");
        click(body, R.id.tv_adget_submit);
        waitForToast("请输入转账备注");
        type(body, R.id.et_urfo_remark, "工行转账 尾号1234");
        // The amount is cleared after the remark is filled, so the second submit fails on the
        // amount check alone.
        type(body, R.id.et_urfo_amount, "");
        click(body, R.id.tv_adget_submit);
        waitForToast("请输入充值金额");
        // Both rejected submits stop inside the screen, and no addrecharge request is recorded.
        assertNull(last(server, "addrecharge"));

        type(body, R.id.et_urfo_amount, "100");
        click(body, R.id.tv_adget_submit);
        BackendServer.Request request = sent(server, "addrecharge");
        assertEquals("100", request.fields().get("recharge_amount"));
        // Offline recharge is sent with pay_type "0", and the transfer note the user typed travels
        // as order_sn.
        assertEquals("0", request.fields().get("pay_type"));
        assertEquals("工行转账 尾号1234", request.fields().get("order_sn"));
        // The screen closes only after the answer arrives, so the test waits for finishing before
        // reading the result code.
        waitFinished(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void bankCardShowsTheMaskedNumberAndIsReturnedWhenPicking() {
        server.answer("myaccountlist", CARD);
        // is_choose_account opens the list in pick mode, where tapping the card returns its model
        // as the result.
        Intent intent = new Intent(context, UserAccountManagerActivity.class).putExtra("is_choose_account", true);
        UserAccountManagerActivity activity = Robolectric.buildActivity(UserAccountManagerActivity.class, intent).setup().get();
        View body = body(activity);
        assertEquals("农业银行", ((TextView) body.findViewById(R.id.tv_uma_bank_name)).getText().toString());
        // Of 6228480012345678 only the last three digits, 678, remain visible, after three masked
        // groups.
        assertEquals("**** **** **** 678", ((TextView) body.findViewById(R.id.tv_uma_card_num)).getText().toString());
        // With a card present, the add entry is hidden.
        assertEquals(View.GONE, body.findViewById(R.id.ll_uma_add).getVisibility());
        click(body, R.id.ll_uma_card);
        waitFinished(activity);
        assertEquals("3", ((UserAccountModel) shadowOf(activity).getResultIntent().getSerializableExtra("model")).getUser_account_id());
    }

    @Test
    public void withoutACardOnlyTheAddEntryShows() {
        // A 101 answer means there is no card: only the add entry is visible.
        server.answer("myaccountlist", "{\"code\":101,\"msg\":\"暂无银行卡\",\"result\":\"\"}");
        UserAccountManagerActivity activity = Robolectric.buildActivity(UserAccountManagerActivity.class).setup().get();
        View body = body(activity);
        assertEquals(View.VISIBLE, body.findViewById(R.id.ll_uma_add).getVisibility());
        assertEquals(View.GONE, body.findViewById(R.id.ll_uma_card).getVisibility());
    }

    @Test
    public void transferLooksUpThePayeeAndOpensTheAmountStep() {
        // The stored login_name equals the first number typed below, which makes that number the
        // user's own and triggers the self-transfer refusal.
        SessionPrefs.putString(context, "login_name", "13800000000");
        server.answer("transferuserinfo", "{\"code\":100,\"msg\":\"\",\"result\":{\"user_id\":\"12\",\"audit_state\":\"2\",\"is_set_pay_pwd\":\"1\"}}");
        UserTransferStepOneActivity activity = Robolectric.buildActivity(UserTransferStepOneActivity.class).setup().get();
        View body = body(activity);
        type(body, R.id.etv_transfer_step_one_get_code, "13800000000");
        click(body, R.id.tv_transfer_step_one_next);
        waitForToast("不能给自己转账");
        // Seven digits is too short for a phone number, so the format check rejects it.
        type(body, R.id.etv_transfer_step_one_get_code, "1390000");
        click(body, R.id.tv_transfer_step_one_next);
        waitForToast("手机号格式不正确");
        // Both refusals are local; the payee lookup is sent only for a well-formed number other
        // than the user's own.
        assertNull(last(server, "transferuserinfo"));

        type(body, R.id.etv_transfer_step_one_get_code, "13900000000");
        click(body, R.id.tv_transfer_step_one_next);
        // The lookup sends the signed-in user's id "7", not the payee's.
        assertEquals("7", sent(server, "transferuserinfo").fields().get("user_id"));
        // Step two starts only after the lookup answer arrives, so the test polls with peek, which
        // leaves the intent in place for the read below.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserTransferStepTwoActivity.class.getName(), next.getComponent().getClassName());
        // The payee model from the answer, with user_id "12", is handed to step two as the
        // serializable extra "model".
        assertEquals("12", ((UserTransferUserInfoModel) next.getSerializableExtra("model")).getUser_id());
    }

    @Test
    public void transferToAnUncertifiedPayeeIsRefused() {
        // audit_state is "1" here instead of the "2" accepted in the test above; the other fields
        // are the same.
        server.answer("transferuserinfo", "{\"code\":100,\"msg\":\"\",\"result\":{\"user_id\":\"12\",\"audit_state\":\"1\",\"is_set_pay_pwd\":\"1\"}}");
        UserTransferStepOneActivity activity = Robolectric.buildActivity(UserTransferStepOneActivity.class).setup().get();
        View body = body(activity);
        type(body, R.id.etv_transfer_step_one_get_code, "13900000000");
        click(body, R.id.tv_transfer_step_one_next);
        waitForToast("对方未通过实名认证");
        // No step-two intent is started for the uncertified payee.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
