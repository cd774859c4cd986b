/*
 * Drives the easy-card screens under Robolectric against a stub backend. Each test starts an
 * activity from an intent with extras, types into and clicks its views, then checks the form
 * fields of the request the backend received and the intent the screen starts next. The tests
 * chain the screens: the intent one activity starts is used to start the next, so the extras
 * passed from phone check to card form to recharge to result are exercised in one run. Answers are
 * registered with reply or ok before the action that causes the request, and server.clearRequests
 * is called where a later check must see only requests made after that point.
 */
package com.zenvirix.nanyangfreight.activity;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.albetia.hhbaseutils.ui.HHActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import stubserver.BackendServer;

/** Real-name phone, the easy-card forms (open, top up, re-issue), cards of an ID number, recharge and result pages. */
public class EasyCardTest extends FreightTestBase {
    /**
     * Short name for the activity's base view, which the lookups by id below search within.
     */
    private static View page(HHActivity activity) {
        return activity.getBaseView();
    }

    @Test
    public void realNamePhoneSendsTheCodeThenOpensTheCardForm() {
        // The extras carry the ID-card data gathered before this screen, and userMobile prefills
        // the phone field, as the first assertion checks.
        Intent fromIdCard = intent(InputPhoneActivity.class).putExtra("idCardName", "王小明").putExtra("idCardNumber", "410101199001011234")
                .putExtra("idCardFrontImgUrl", "https://img.example/f.jpg").putExtra("idCardBackImgUrl", "https://img.example/b.jpg")
                .putExtra("userMobile", "13912345678");
        InputPhoneActivity phone = start(InputPhoneActivity.class, fromIdCard);
        View body = page(phone);
        assertEquals("13912345678", text(body, R.id.et_phone));

        // Seven digits are too short for a mobile number, so the code request is refused with a
        // format toast before any backend answer is registered.
        type(body, R.id.et_phone, "1391234");
        click(body, R.id.tv_get_valid_code);
        waitForToast("手机号格式不正确");
        type(body, R.id.et_phone, "13912345678");
        // The answer is registered before the click, because the click with a valid number is what
        // sends getverifycodebyusertel with the number as user_tel.
        reply(server, "getverifycodebyusertel", 100, "验证码已发送");
        click(body, R.id.tv_get_valid_code);
        BackendServer.Request request = sent(server, "getverifycodebyusertel");
        assertEquals("13912345678", request.fields().get("user_tel"));
        assertEquals("0", request.fields().get("oper_type"));

        // Next is refused while the code field is empty; once 6688 is typed it opens the card form
        // with type 0 and passes on the code and the ID number from the incoming extras.
        click(body, R.id.tv_next);
        waitForToast("请输入验证码");
        type(body, R.id.et_code, "6688");
        click(body, R.id.tv_next);
        Intent form = opens(phone, InputCardInfoActivity.class);
        assertEquals(0, form.getIntExtra("type", -1));
        assertEquals("6688", form.getStringExtra("verifyCode"));
        assertEquals("410101199001011234", form.getStringExtra("idCardNumber"));

        // The easycardbuild answer is registered before the form starts so that the valid submit
        // below finds it.
        reply(server, "easycardbuild", 100, "开卡成功");
        InputCardInfoActivity open = start(InputCardInfoActivity.class, form);
        View formBody = page(open);
        click(formBody, R.id.tv_submit_button);
        waitForToast("请输入充值金额");
        // Only six digits are typed; the sent content 9988123456 shows the open form puts 9988 in
        // front of them (9988 + 123456).
        type(formBody, R.id.et_input, "123456");
        click(formBody, R.id.tv_submit_button);
        // Name, phone, code and front image URL all come from the extras forwarded by the phone
        // screen, not from anything typed on this form.
        Map<String, String> fields = sent(server, "easycardbuild").fields();
        assertEquals("9988123456", fields.get("content"));
        assertEquals("王小明", fields.get("real_name"));
        assertEquals("13912345678", fields.get("mobile_num"));
        assertEquals("6688", fields.get("verify_code"));
        assertEquals("https://img.example/f.jpg", fields.get("id_img"));
        waitForToast("开卡成功");
        // On success the form opens the recharge screen with the full card number as content.
        Intent recharge = opens(open, RechargeActivity.class);
        assertEquals("9988123456", recharge.getStringExtra("content"));

        // With code 101 the server's message is shown as a toast and no further screen is started,
        // so a refused number leaves the user on the form.
        reply(server, "easycardbuild", 101, "该卡号已被使用");
        click(formBody, R.id.tv_submit_button);
        waitForToast("该卡号已被使用");
        assertNull(shadowOf(open).getNextStartedActivity());
    }

    @Test
    public void topUpPicksThePrefixAndOpensTheRecharge() {
        // Type 1 is the top-up form; unlike type 0, its number prefix is picked from a list
        // instead of being fixed.
        InputCardInfoActivity topUp = Robolectric.buildActivity(InputCardInfoActivity.class,
                intent(InputCardInfoActivity.class).putExtra("type", 1)).setup().get();
        View body = page(topUp);
        // Clicking the amount field opens a dialog whose list offers prefixes; picking row 2 puts
        // 8866 into the field.
        click(body, R.id.tv_amount);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView choices = findList(picker.getWindow().getDecorView());
        choices.performItemClick(row(choices, 2), 2, 2);
        assertEquals("8866", text(body, R.id.tv_amount));
        // The submitted content is the picked prefix followed by the typed digits: 8866 + 5566
        // gives 88665566.
        type(body, R.id.et_input, "5566");
        click(body, R.id.tv_submit_button);
        // No backend answer is registered for this test, and the form goes straight to the
        // recharge screen with the combined number.
        Intent recharge = nextStarted(topUp);
        assertEquals("88665566", recharge.getStringExtra("content"));
    }

    @Test
    public void rechargeShowsTheCardAsksThePayPasswordAndShowsTheResult() {
        // Both answers are registered before the screen starts, since the card info is requested
        // on start with the content extra as its content field.
        ok(server, "easycardinfo", "{'easy_card_num':'9988123456','easy_card_fees':'20.00'}");
        ok(server, "easycardrecharge", "{'recharge_time':'2024-05-01 10:00','recharge_amount':'100.00','easy_card_num':'9988123456',"
                + "'easy_card_fees':'120.00'}");
        // The extension and cardID extras are empty; only content carries the card number the
        // screen looks up.
        Intent intent = intent(RechargeActivity.class).putExtra("extension", "").putExtra("content", "9988123456").putExtra("cardID", "");
        RechargeActivity recharge = start(RechargeActivity.class, intent);
        View body = body(recharge);
        assertEquals("9988123456", field(server, "easycardinfo", "content"));
        // The screen prefixes the answered number and balance with their labels.
        assertEquals("卡号：9988123456", text(body, R.id.tv_easy_card_num));
        assertEquals("卡内余额：20.00", text(body, R.id.tv_easy_card_fees));

        // Confirm with an empty amount is refused with a toast and the keypad does not open.
        click(body, R.id.tv_confirm);
        waitForToast("请输入充值金额");
        type(body, R.id.et_recharge_amount, "100");
        click(body, R.id.tv_confirm);
        // The keypad follows 300 ms after the keyboard is hidden.
        TestSupport.waitFor(() -> {
            // Each poll advances the main looper 300 ms of virtual time, so the delayed keypad
            // popup gets posted and found.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Six taps of the one key fill the pay password; the test sends easycardrecharge without
        // any further confirm click.
        for (int i = 0; i < 6; i++) {
            keypad.getContentView().findViewById(R.id.tv_one).performClick();
        }
        Map<String, String> fields = sent(server, "easycardrecharge").fields();
        assertEquals("100", fields.get("recharge_amount"));
        assertEquals("9988123456", fields.get("content"));
        // On success the recharge screen opens the result and finishes itself, so back from the
        // result does not return to it.
        Intent result = opens(recharge, RechargeSuccessActivity.class);
        assertTrue(recharge.isFinishing());

        // The result screen formats the amount and the new balance from the recharge answer with
        // their labels.
        RechargeSuccessActivity done = start(RechargeSuccessActivity.class, result);
        assertEquals("充值金额：100.00", text(page(done), R.id.tv_recharge_amount));
        assertEquals("卡内余额：120.00", text(page(done), R.id.tv_recharge_card_fees));
        // Back from the result opens the main screen with posi 3 instead of the previous screen.
        done.onBackPressed();
        Intent home = opens(done, MainActivity.class);
        assertEquals(3, home.getIntExtra("posi", 0));
    }

    @Test
    public void cardsOfAnIdNumberAreListedAfterTheSmsCodeAndOneIsReIssued() {
        // The name extra is shown on the screen; the ID number is what the code request sends.
        Intent create = intent(CreateCardActivity.class).putExtra("idCardName", "王小明").putExtra("idCardNumber", "410101199001011234");
        CreateCardActivity verify = start(CreateCardActivity.class, create);
        View body = page(verify);
        assertEquals("王小明", text(body, R.id.tv_create_name));
        // The code request goes out by ID number as id_card_num, answered with an empty message.
        reply(server, "verifycodebyidcardnum", 100, "");
        click(body, R.id.tv_send_verification);
        assertEquals("410101199001011234", field(server, "verifycodebyidcardnum", "id_card_num"));
        // Two digits are refused with the six-digit toast; six digits open the card list.
        type(body, R.id.et_verify_code, "12");
        click(body, R.id.tv_bind_card);
        waitForToast("验证码为6位数字");
        type(body, R.id.et_verify_code, "123456");
        click(body, R.id.tv_bind_card);
        Intent cardsIntent = opens(verify, CardListActivity.class);

        // The list answer is registered before the list starts; the list loads asynchronously,
        // hence the wait for one entry.
        ok(server, "easycardlist", "[{'easy_card_id':'55','easy_card_num':'9866000111','easy_card_fees':'8.00','easy_card_type':'1'}]");
        CardListActivity cards = start(CardListActivity.class, cardsIntent);
        TestSupport.waitFor(() -> cards.getPageDataList().size() == 1);
        // The code typed on the previous screen reaches the list request as verify_code through
        // the intent extras.
        assertEquals("123456", field(server, "easycardlist", "verify_code"));
        ListView list = cards.getPageListView();
        // List rows start after any header views, so the first card is at getHeaderViewsCount.
        assertEquals("卡号：9866000111", text(row(list, list.getHeaderViewsCount()), R.id.tv_card_number));
        // Tapping the card opens the form in type 2, the re-issue form, carrying the card's id 55
        // as easyCardID.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent patchIntent = nextStarted(cards);
        assertEquals(2, patchIntent.getIntExtra("type", 0));
        assertEquals("55", patchIntent.getStringExtra("easyCardID"));

        // The patch answer is registered before the re-issue form starts, and its cost is what the
        // success page shows.
        ok(server, "easycardpatch", "{'easy_card_fees':'8.00','patch_time':'2024-05-02','patch_cost':'10.00',"
                + "'easy_card_num':'9988777000'}");
        InputCardInfoActivity patch = start(InputCardInfoActivity.class, patchIntent);
        // Re-issue uses the same fixed front part as opening: 9988 + 777000 is sent as 9988777000,
        // alongside the card id 55.
        type(page(patch), R.id.et_input, "777000");
        click(page(patch), R.id.tv_submit_button);
        Map<String, String> fields = sent(server, "easycardpatch").fields();
        assertEquals("55", fields.get("easy_card_id"));
        assertEquals("9988777000", fields.get("content"));
        Intent success = opens(patch, PatchCardSuccessActivity.class);
        PatchCardSuccessActivity shown = start(PatchCardSuccessActivity.class, success);
        assertEquals("补卡费用：10.00", text(page(shown), R.id.tv_patch_cost));
    }

    @Test
    public void cardsOfAnIdNumberComeInOnePage() {
        // Builds fifteen cards with ids 0 to 14 and numbers 98660001 followed by 10 + i, so
        // 9866000110 to 9866000124, with a comma before every card but the first.
        StringBuilder cards = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            cards.append(i == 0 ? "" : ",").append("{'easy_card_id':'").append(i).append("','easy_card_num':'98660001").append(10 + i)
                    .append("','easy_card_fees':'0','easy_card_type':'1'}");
        }
        ok(server, "easycardlist", "[" + cards + "]");
        CardListActivity page = start(CardListActivity.class, intent(CardListActivity.class)
                .putExtra("idCardNumber", "410101199001011234").putExtra("verifyCode", "123456"));
        TestSupport.waitFor(() -> page.getPageDataList().size() == 15);
        ListView list = page.getPageListView();
        // Clearing the log means any easycardlist request found afterwards can only come from the
        // scroll below.
        server.clearRequests();
        // Reports a scroll to the very end, with first visible 0 and visible and total counts both
        // equal to the adapter count, then the idle state that usually triggers loading the next
        // page.
        page.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        page.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Half a second of wall time gives a delayed page load the chance to go out before the
        // checks that none did, that the list still holds fifteen and that no footer was added.
        long end = System.currentTimeMillis() + 500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(last(server, "easycardlist"));
        assertEquals(15, page.getPageDataList().size());
        assertEquals(0, list.getFooterViewsCount());
    }
}
