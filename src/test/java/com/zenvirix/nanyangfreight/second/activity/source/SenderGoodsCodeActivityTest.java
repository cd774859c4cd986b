/*
 * Checks the goods-source QR card page: opening it with a deliver_id requests freightsourceqrcode
 * for that id, fills the card's text views from the answer, and the title bar's more button saves
 * the card as a picture once write-storage permission is granted. The stub backend is started
 * before and stopped after the test, with login done each time.
 */
package com.zenvirix.nanyangfreight.second.activity.source;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The goods-source QR card. */
@RunWith(RobolectricTestRunner.class)
public class SenderGoodsCodeActivityTest {
    /**
     * Stub backend for the current test, replaced in every setUp.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        login("9", "2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cardShowsTheGoodsSourceAndIsSavedAsAPicture() {
        server.answer("freightsourceqrcode", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"freight_order_sn\":\"HY88\","
                + "\"load_address\":\"郑州市金水区\",\"unload_address\":\"南阳市宛城区\",\"customer_tel\":\"4000000000\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SenderGoodsCodeActivity.class);
        intent.putExtra("deliver_id", "88");
        SenderGoodsCodeActivity activity = Robolectric.buildActivity(SenderGoodsCodeActivity.class, intent).setup().get();
        // getBaseView stays null until the answer has arrived and the card content is built, so
        // the text views are only read after this.
        TestSupport.waitFor(() -> activity.getBaseView() != null);
        // The deliver_id extra is sent under the name freight_source_id.
        assertEquals("88", last(server, "freightsourceqrcode").fields().get("freight_source_id"));
        // The order number is shown with a fixed label before the freight_order_sn value.
        assertEquals("货源号：HY88", ((TextView) activity.findViewById(R.id.tv_order_no)).getText().toString());
        assertEquals("南阳市宛城区", ((TextView) activity.findViewById(R.id.tv_unload_address)).getText().toString());

        // Saving the card, from the title button, once storage may be written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((TitleBarView) activity.getTopManager().getManager()).getMoreLayout().performClick();
        // A successful save is visible only as this toast, so the test waits for its text.
        TestSupport.waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
