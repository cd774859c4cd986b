/*
 * Covers three second/ screens against a stub backend. The bank-card test loads a stored account
 * into AddBankCardActivity and then submits three times. An empty holder is rejected with a toast,
 * a failing answer shows its message in a dialog while the page stays open, and a success answer
 * closes the page after sending the edited account. The shop test opens ShopsActivity without and
 * then with a session, and the chat test clicks the greeting row's buttons before and after login,
 * then a question and an answer.
 */
package com.zenvirix.nanyangfreight.second.activity;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.dialogMessage;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.WebViewHelperActivity;
import com.zenvirix.nanyangfreight.activity.shops.GoodsDetailActivity;
import com.zenvirix.nanyangfreight.activity.shops.GoodsListActivity;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.activity.shops.UserOrderManagerActivity;
import com.zenvirix.nanyangfreight.second.activity.account.AddBankCardActivity;
import com.zenvirix.nanyangfreight.second.customerservice.CustomerMessagerActivity;
import com.zenvirix.nanyangfreight.second.customerservice.UserCustomerServiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Binding a bank card, the points-shop home and the customer-service chat rows. */
@RunWith(RobolectricTestRunner.class)
public class AccountShopServiceTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A new backend per test, stopped in tearDown, keeps queued answers and recorded requests
        // from leaking between tests.
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bankCardFormShowsTheStoredAccountAndSendsTheEditedOne() {
        // Session user 9, whose id must appear in the submitted account.
        login("9", "1");
        server.answer("userfeesanddefault", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"account_info\":{\"account_type\":\"3\","
                + "\"contact_tel\":\"13800000000\",\"bank_img\":\"https://img.example/card.jpg\",\"user_account\":\"6222000011112222\","
                + "\"user_account_id\":\"8\",\"contact_line\":\"102\",\"opening_bank\":\"工商银行南阳分行\",\"city_name\":\"南阳\","
                + "\"card_master\":\"张三\",\"bank_type_id\":\"1\",\"bank_type_name\":\"工商银行\"}}}");
        server.answer("systemtips", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"tips\":\"请绑定本人银行卡\"}}");
        // The page is opened with mark "2", yet the tips request carries "5" and the submit
        // carries "1", so neither request forwards the extra's value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBankCardActivity.class).putExtra("mark", "2");
        AddBankCardActivity page = Robolectric.buildActivity(AddBankCardActivity.class, intent).setup().get();
        // A non-null base view is taken as the sign that the page has loaded its data.
        TestSupport.waitFor(() -> page.getBaseView() != null);
        assertEquals("5", last(server, "systemtips").fields().get("mark"));
        EditText holder = page.findViewById(R.id.et_add_bank_holder);
        assertEquals("张三", holder.getText().toString());
        assertEquals("工商银行南阳分行", ((TextView) page.findViewById(R.id.tv_add_bank_opening_bank)).getText().toString());

        // With the holder emptied, the submit stops at the bank_holder toast; no edituseraccount
        // answer is queued at this point.
        holder.setText("");
        page.findViewById(R.id.tv_add_bank_submit).performClick();
        assertEquals(page.getString(R.string.bank_holder), ShadowToast.getTextOfLatestToast());
        holder.setText("李四");
        server.answer("edituseraccount", "{\"code\":102,\"msg\":\"卡号与户名不符\"}");
        page.findViewById(R.id.tv_add_bank_submit).performClick();
        TestSupport.waitFor(() -> last(server, "edituseraccount") != null);
        // The failure message surfaces in the latest DialogUtils dialog, and the page does not
        // finish.
        TestSupport.waitFor(() -> "卡号与户名不符".equals(dialogMessage()));
        assertFalse(page.isFinishing());

        // With a success answer, the submit finishes the page and toasts the server's message.
        server.answer("edituseraccount", "{\"code\":100,\"msg\":\"绑定成功\"}");
        page.findViewById(R.id.tv_add_bank_submit).performClick();
        TestSupport.waitFor(page::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // In the last submit, the card number, account id and contact line come from the loaded
        // account, while the holder is the edited value.
        BackendServer.Request sent = last(server, "edituseraccount");
        assertEquals("9", sent.fields().get("user_id"));
        assertEquals("6222000011112222", sent.fields().get("user_account"));
        assertEquals("李四", sent.fields().get("card_master"));
        assertEquals("8", sent.fields().get("user_account_id"));
        assertEquals("102", sent.fields().get("contact_line"));
        assertEquals("1", sent.fields().get("mark"));
    }

    @Test
    public void shopHomeOpensGoodsAndItsTitleButtonsOrdersAndSearch() {
        server.answer("goodsindex", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"advert_list\":[],\"user_point\":{\"user_points\":\"120\"},"
                + "\"goods_list\":[{\"goods_id\":\"5\",\"goods_name\":\"保温杯\",\"goods_point\":\"100\"}]}}");
        // Without a session, the page still shows the points from the answer, but the details tap
        // goes to login.
        ShopsActivity guest = Robolectric.buildActivity(ShopsActivity.class).setup().get();
        TestSupport.waitFor(() -> guest.getBaseView() != null);
        assertEquals("120", ((TextView) guest.findViewById(R.id.tv_shops_mall_my_points)).getText().toString());
        guest.findViewById(R.id.tv_shops_mall_user_integral_details).performClick();
        assertEquals(UserLoginActivity.class.getName(), next(guest));
        ListView goods = guest.findViewById(R.id.ahlv_shops_mall_goods_list);
        ((ViewGroup) goods.getAdapter().getView(0, null, goods)).getChildAt(0).performClick();
        Intent detail = shadowOf(guest).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("goods_id"));

        // The title-bar buttons are checked on a new page built after login.
        login("9", "1");
        ShopsActivity member = Robolectric.buildActivity(ShopsActivity.class).setup().get();
        TestSupport.waitFor(() -> member.getBaseView() != null);
        TitleBarView bar = (TitleBarView) member.getTopManager().getManager();
        bar.getMoreLayout().performClick();
        assertEquals(UserOrderManagerActivity.class.getName(), next(member));
        bar.getRightImageText().performClick();
        Intent search = shadowOf(member).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), search.getComponent().getClassName());
        // The default of 0 makes a missing "from" extra fail the check.
        assertEquals(3, search.getIntExtra("from", 0));
    }

    @Test
    public void chatRowsDialMessageAndOpenAnAnswer() {
        // The class-list answer supplies the greeting, the waiter's phone and one question class
        // with id "2".
        server.answer("customeranswersclasslist", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"content\":\"您好\",\"waiter_tel\":\"4000000000\","
                + "\"waiter_img\":\"\",\"answers_list\":[{\"id\":\"2\",\"title\":\"运费问题\",\"url\":\"\"}]}}");
        server.answer("customeranswerslist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"id\":\"21\",\"title\":\"运费何时到账\","
                + "\"url\":\"https://help.example/21.html\"}]}");
        UserCustomerServiceActivity page = Robolectric.buildActivity(UserCustomerServiceActivity.class).setup().get();
        TestSupport.waitFor(() -> page.getBaseView() != null);
        ListView chat = page.findViewById(R.id.lv_customer_service);
        // Chat row 0 is the greeting; it holds the phone and message buttons and the question
        // list.
        View greeting = chat.getAdapter().getView(0, null, chat);
        greeting.findViewById(R.id.tv_item_customer_question_phone).performClick();
        assertEquals(UserLoginActivity.class.getName(), next(page));

        login("9", "1");
        // The same greeting view is clicked again after login, without rebuilding the page.
        greeting.findViewById(R.id.tv_item_customer_question_phone).performClick();
        // Dials through an intent whose data is the tel: URI built from waiter_tel.
        assertEquals("tel:4000000000", shadowOf(page).getNextStartedActivity().getDataString());
        greeting.findViewById(R.id.tv_item_customer_question_message).performClick();
        assertEquals(CustomerMessagerActivity.class.getName(), next(page));

        // A question of the first row asks for its class's answers; an answer of a later row opens its page.
        ListView questions = greeting.findViewById(R.id.lv_item_customer_question);
        questions.performItemClick(null, 0, 0);
        // A count of 3 means the question tap added two rows after the greeting; the test expects
        // the answer list in the row at index 2.
        TestSupport.waitFor(() -> chat.getAdapter().getCount() == 3);
        assertEquals("2", last(server, "customeranswerslist").fields().get("answers_class_id"));
        ListView answers = chat.getAdapter().getView(2, null, chat).findViewById(R.id.lv_item_customer_question);
        answers.performItemClick(null, 0, 0);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewHelperActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://help.example/21.html", web.getStringExtra("url"));
        // The title only has to contain the answer's title, not equal it.
        assertTrue(web.getStringExtra("title").contains("运费何时到账"));
    }
}
