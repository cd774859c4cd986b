/*
 * Checks the web-backed pages with Robolectric. These are a web page loading a given URL or a help
 * document fetched by id, its tip mode whose confirm button finishes a service or files a dispute,
 * the face-sign page and its file input, contract signing, the help list and the online service
 * chat. Each test sets canned backend answers and starts the screen with its intent extras. It
 * then reads the WebView's last loaded URL, the requests sent, toasts, dialogs and the result
 * code. Two helpers read a WebView's loaded URL and play a site's camera request against the
 * page's chrome client.
 */
package com.zenvirix.nanyangfreight.activity;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;

import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.evaluation.AgreementSignActivity;
import com.zenvirix.nanyangfreight.second.customerservice.UserCustomerServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** The web page, help documents, help list, online service, contract signing and face-verify pages. */
public class WebPagesTest extends FreightTestBase {
    /**
     * Reads the URL last handed to the WebView with that id, as recorded by its Robolectric
     * shadow.
     */
    private static String loadedUrl(View body, int id) {
        return shadowOf((WebView) body.findViewById(id)).getLastLoadedUrl();
    }

    /**
     * Sends the page's chrome client a video-capture request from origin and returns the first
     * granted resource, or denied if the client denies or never answers.
     */
    private static String askForCamera(WebViewHelperActivity page, String origin) {
        // A one-element array lets the anonymous request write its answer back.
        String[] answer = {"denied"};
        shadowOf((WebView) page.findViewById(R.id.wv_content)).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public android.net.Uri getOrigin() { return android.net.Uri.parse(origin); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { answer[0] = resources[0]; }
            public void deny() { }
        });
        return answer[0];
    }

    @Test
    public void webPageLoadsTheGivenUrlUnderItsTitle() {
        Intent intent = intent(WebViewHelperActivity.class).putExtra("title", "在线支付").putExtra("url", "https://pay.example/cashier");
        WebViewHelperActivity page = start(WebViewHelperActivity.class, intent);
        assertEquals("https://pay.example/cashier", loadedUrl(body(page), R.id.wv_content));
        // The title extra shows in the title bar view of the page's top manager.
        assertEquals("在线支付", ((TitleBarView) page.getTopManager().getManager()).getTitleTextView().getText().toString());
        // The opened site asking for the camera or microphone (face check, scanning) is granted
        // them; another site is denied.
        assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, askForCamera(page, "https://pay.example/"));
        assertEquals("denied", askForCamera(page, "https://other.example/"));
    }

    @Test
    public void helpDocumentIsFetchedByItsIdThenShown() {
        // With helper_id and no url, the page asks userhelpdetail for the document and then loads
        // its detail_url.
        ok(server, "userhelpdetail", "{'detail_url':'https://help.example/3.html'}");
        Intent intent = intent(WebViewHelperActivity.class).putExtra("title", "关于").putExtra("helper_id", "3");
        WebViewHelperActivity page = start(WebViewHelperActivity.class, intent);
        assertEquals("https://help.example/3.html", loadedUrl(body(page), R.id.wv_content));
        assertEquals("3", field(server, "userhelpdetail", "helper_id"));
    }

    @Test
    public void finishServiceTipConfirmsTheOrderAndReturnsOk() {
        // Helper 29 with mark 2 and is_need_sure_button loads the tip from systemtips and shows a
        // confirm button labelled 完成服务.
        ok(server, "systemtips", "{'tips':'https://help.example/tips29.html'}");
        reply(server, "updatetransportorder", 100, "已完成服务");
        Intent intent = intent(WebViewHelperActivity.class).putExtra("helper_id", "29").putExtra("mark", "2")
                .putExtra("is_need_sure_button", true).putExtra("record_id", "88");
        WebViewHelperActivity page = start(WebViewHelperActivity.class, intent);
        View body = body(page);
        assertEquals("https://help.example/tips29.html", loadedUrl(body, R.id.wv_content));
        assertEquals("完成服务", text(body, R.id.tv_confirm));

        body.findViewById(R.id.tv_confirm).performClick();
        BackendServer.Request request = sent(server, "updatetransportorder");
        // Confirming sends mark 3, not the intent's mark 2, with record_id 88 as freight_order_id.
        assertEquals("3", request.fields().get("mark"));
        assertEquals("88", request.fields().get("freight_order_id"));
        waitForToast("已完成服务");
        // A code 100 reply toasts its message and closes the page with OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void finishServiceRefusalShowsTheMessageAndStays() {
        ok(server, "systemtips", "{'tips':'https://help.example/tips29.html'}");
        // A code 101 reply is shown in a dialog instead, and the page stays open.
        reply(server, "updatetransportorder", 101, "货物尚未送达");
        WebViewHelperActivity page = start(WebViewHelperActivity.class, intent(WebViewHelperActivity.class).putExtra("helper_id", "29")
                .putExtra("mark", "2").putExtra("is_need_sure_button", true).putExtra("record_id", "88"));
        body(page).findViewById(R.id.tv_confirm).performClick();
        sent(server, "updatetransportorder");
        // The dialog's message view is polled until it holds the server text.
        TestSupport.waitFor(() -> {
            android.widget.TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog()
                    .findViewById(com.albetia.hhbaseutils.R.id.hh_tv_dialog_message);
            return message != null && "货物尚未送达".equals(message.getText().toString());
        });
        assertFalse(page.isFinishing());
    }

    /**
     * A refused dispute shows the server's message and stays; an accepted one closes the page with OK.
     */
    @Test
    public void disputeTipAsksFirstThenSendsTheRecord() {
        ok(server, "systemtips", "{'tips':'https://help.example/tips25.html'}");
        Intent intent = intent(WebViewHelperActivity.class).putExtra("helper_id", "25").putExtra("mark", "2")
                .putExtra("is_need_sure_button", true).putExtra("record_id", "12");
        WebViewHelperActivity page = start(WebViewHelperActivity.class, intent);
        View body = body(page);
        // Helper 25 labels the button 申请争议 and asks for confirmation before sending the record.
        assertEquals("申请争议", text(body, R.id.tv_confirm));
        body.findViewById(R.id.tv_confirm).performClick();
        confirmDialog();
        assertEquals("12", field(server, "applydispute", "record_id"));
        // With no answer set for applydispute, the expected toast is applydispute 无数据.
        waitForToast("applydispute 无数据");
        assertFalse(page.isFinishing());
        // An empty object answered with code 100 counts as accepted.
        ok(server, "applydispute", "{}");
        body.findViewById(R.id.tv_confirm).performClick();
        confirmDialog();
        TestSupport.waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void signPageShowsItsTitleAndLoadsTheUrl() {
        Intent intent = intent(WebSignNewActivity.class).putExtra("url", "https://sign.example/face?o=1")
                .putExtra("title", "刷脸签约").putExtra("orderNo", "1");
        WebSignNewActivity page = start(WebSignNewActivity.class, intent);
        // This page has its own title view, read from the whole window rather than the body.
        assertEquals("刷脸签约", text(page.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("https://sign.example/face?o=1", shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void signPageHandsThePickedFileToThePagesFileInput() {
        // Camera and microphone are granted up front for the capture-enabled video input below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        WebSignNewActivity page = start(WebSignNewActivity.class,
                intent(WebSignNewActivity.class).putExtra("url", "https://sign.example/face?o=1"));
        WebView web = page.findViewById(R.id.wv_content);
        // Receives the URIs the page hands to the input's callback.
        Uri[][] chosen = {null};
        // Plays the page's file input asking for a video with capture enabled; createIntent
        // supplies a plain GET_CONTENT for video.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"video/*"}; }
            public boolean isCaptureEnabled() { return true; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"); }
        });
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // The page started a GET_CONTENT chooser, and its picked content URI reaches the callback
        // as the first element.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/video/7")));
        assertEquals("content://media/video/7", chosen[0][0].toString());
    }

    @Test
    public void contractSigningLoadsTheSignUrlAndTheSignedPageReturnsOk() {
        ok(server, "signcontract", "{'sign_url':'https://sign.example/contract/5','return_url':''}");
        Intent intent = intent(AgreementSignActivity.class).putExtra("freightOrderId", "0");
        AgreementSignActivity page = start(AgreementSignActivity.class, intent);
        View body = body(page);
        // freightOrderId 0 goes out as freight_order_id, and the returned sign_url is loaded into
        // wb_content.
        assertEquals("0", field(server, "signcontract", "freight_order_id"));
        assertEquals("https://sign.example/contract/5", loadedUrl(body, R.id.wb_content));

        // finishActivity closes the page with RESULT_OK.
        page.finishActivity();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void contractThatCannotBeSignedShowsTheServerMessage() {
        // A code 101 reply puts its message into the load-state view.
        reply(server, "signcontract", 101, "暂无需要签署的合同");
        AgreementSignActivity page = Robolectric.buildActivity(AgreementSignActivity.class,
                intent(AgreementSignActivity.class).putExtra("freightOrderId", "0")).setup().get();
        TestSupport.waitFor(() -> "暂无需要签署的合同".equals(stateText(page)));
    }

    @Test
    public void helpListOpensTheDocumentAndTheOnlineService() {
        // One help entry; clicking it opens the web page with its detail_url and title.
        ok(server, "usehelperlist", "[{'helper_title':'如何发货','detail_url':'https://help.example/deliver.html'}]");
        // seveicetel supplies the number that the call button dials as a tel: URI.
        ok(server, "seveicetel", "{'service_tel':'4001234567'}");
        UseHelpListActivity page = start(UseHelpListActivity.class);
        ListView list = body(page).findViewById(R.id.lv_uhl_help_list);
        assertEquals("如何发货", text(row(list, 0), R.id.tv_use_help_item_value));

        clickRow(list, 0);
        Intent web = opens(page, WebViewHelperActivity.class);
        assertEquals("https://help.example/deliver.html", web.getStringExtra("url"));
        assertEquals("如何发货", web.getStringExtra("title"));

        page.findViewById(R.id.tv_uhb_call_service_center).performClick();
        assertEquals("tel:4001234567", nextStarted(page).getData().toString());
        page.findViewById(R.id.tv_uhb_online_customer_service).performClick();
        opens(page, UserCustomerServiceActivity.class);
    }

    @Test
    public void onlineServiceGreetsThenAnswersTheChosenQuestionClass() {
        // The greeting content becomes chat row 0, and answers_list offers question class 2.
        ok(server, "customeranswersclasslist", "{'content':'您好，请问有什么可以帮您？','waiter_tel':'4000000000','waiter_img':'','answers_list':[{'id':'2',"
                + "'title':'运费问题','url':''}]}");
        ok(server, "customeranswerslist", "[{'id':'21','title':'运费何时到账','url':'https://help.example/21.html'}]");
        UserCustomerServiceActivity page = start(UserCustomerServiceActivity.class);
        ListView chat = body(page).findViewById(R.id.lv_customer_service);
        assertEquals("您好，请问有什么可以帮您？", text(row(chat, 0), R.id.tv_item_customer_waiter));

        // The class click is called directly with the class title and id, and the id goes out as
        // answers_class_id.
        page.onServiceClassClick("运费问题", "2");
        assertEquals("2", field(server, "customeranswerslist", "answers_class_id"));
        // The chat grows from the greeting to three rows, with the chosen title as the user's
        // message at row 1.
        TestSupport.waitFor(() -> chat.getAdapter().getCount() == 3);
        assertEquals("运费问题", text(row(chat, 1), R.id.tv_item_user_message_text));
    }
}
