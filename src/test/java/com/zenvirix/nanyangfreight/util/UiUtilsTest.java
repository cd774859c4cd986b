/*
 * Exercises three UiUtils helpers on a bare Activity that hosts the views and records started
 * intents: agreement text whose protocol titles become links to WebViewHelperActivity, a decimal
 * input filter on an EditText, and openCamera, which asks for storage permission before it
 * launches the camera with a FileProvider output URI. The protocol test fetches its titles through
 * the real API builder from a local backend, stopped in finally even when an assertion fails.
 */
package com.zenvirix.nanyangfreight.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.widget.EditText;

import com.albetia.hhbaseutils.JsonUtils;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.WebViewHelperActivity;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.PlatformProtocolInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {

    @Test
    public void protocolTextAppendsEachTitleAsALinkToItsPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BackendServer server = TestSupport.startBackend();
        try {
            // The titles arrive percent-encoded in the reply, and the text asserted below expects
            // them decoded by the time they are appended.
            server.answer("platformprotocollist", "{\"code\":100,\"msg\":\"\",\"result\":["
                    + "{\"platform_protocol_title\":\"%E3%80%8A%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE%E3%80%8B\",\"link_url\":\"http://h/user\"},"
                    + "{\"platform_protocol_title\":\"%E3%80%8A%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96%E3%80%8B\",\"link_url\":\"http://h/privacy\"}]}");
            // JsonUtils reads the "code" and "result" fields of the reply into one
            // PlatformProtocolInfo per list entry.
            List<PlatformProtocolInfo> protocols = JsonUtils.getModelList("code", "result", PlatformProtocolInfo.class,
                    FreightApi2.buildPlatformProtocolList("1", "0"), true);

            SpannableStringBuilder text = UiUtils.buildProtocolText(activity, protocols, "我已阅读并同意");
            assertEquals("我已阅读并同意《用户协议》《隐私政策》", text.toString());
            // Each title gets one ClickableSpan in the order given, so links[1] covers the second
            // title only.
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            assertEquals(2, links.length);
            assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
            // The span is clicked with a null view, so it must take its page from the protocol it
            // was built for, not from the view.
            links[1].onClick(null);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewHelperActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("《隐私政策》", started.getStringExtra("title"));
            assertEquals("http://h/privacy", started.getStringExtra("url"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void decimalFilterTurnsALeadingDotIntoZeroAndCapsDigitsAndLength() {
        EditText amount = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        // Allows two decimals and eight characters: "." on empty text becomes "0.", a third
        // decimal after "3.14" is dropped, and a ninth digit after "12345678" is refused.
        UiUtils.setDecimalFilter(amount, 2, 8);
        amount.getText().append(".");
        assertEquals("0.", amount.getText().toString());
        amount.setText("3.14");
        amount.getText().append("5");
        assertEquals("3.14", amount.getText().toString());
        amount.setText("12345678");
        amount.getText().append("9");
        assertEquals("12345678", amount.getText().toString());
    }

    @Test
    public void cameraAsksForStorageFirstThenWritesToTheFileProviderUri() throws Exception {
        TestSupport.forgetFileProviderRoots();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String path = activity.getExternalFilesDir("").getPath() + "/front.jpg";
        // Without storage permission openCamera only starts the permission request; the null check
        // below proves no camera intent follows it.
        UiUtils.openCamera(activity, path, 3);
        // 没有存储权限时只申请权限，不打开相机
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Granting the permission on the application shadow is enough for the second call to start
        // the capture for a result.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UiUtils.openCamera(activity, path, 3);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a content URI of the app's FileProvider authority, not a file path.
        assertEquals("com.zenvirix.nanyangfreight.FileProvider", output.getAuthority());
    }
}
