/*
 * Tests how the scanner turns decoded text into the next screen, with a stub backend started
 * before each test and stopped after it. handleScanResult is called directly, and the Intent it
 * starts is read from the activity's shadow. Plain text goes to the result screen. Links on the
 * app's QR address pick a screen by qr_type and pass uid or id on as extras. A receiving code
 * first asks the backend for its order. A QR picture written to a temp file exercises the photo
 * path. The lookup and photo paths finish later, so those tests poll for the started activity.
 */
package com.zenvirix.nanyangfreight.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenvirix.nanyangfreight.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.BackendServer;

/** Each kind of scanned result opens its screen; a picked picture is decoded with ZXing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {
    /**
     * The scanner recognises this base address as the app's own QR links, and the query string
     * after it picks the target screen.
     */
    private static final String APP = "http://api.cargo-one.example/qr";
    private BackendServer server;
    private CaptureActivity scanner;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * getNextStartedActivity also removes the Intent from the shadow's queue, so each scan in one
     * test reads only the screen it started.
     */
    private Intent scan(String text) {
        scanner.handleScanResult(text);
        return shadowOf(scanner).getNextStartedActivity();
    }

    @Test
    public void eachKindOfCodeOpensItsScreen() {
        Intent plain = scan("hello");
        assertEquals(CaptureResultActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals("hello", plain.getStringExtra("result"));
        // With no qr_type but with id and uid, the link opens the order-filling screen, passing id
        // as station_id and uid as payee_user_id.
        Intent station = scan(APP + "?id=56&uid=7");
        assertEquals("com.zenvirix.nanyangfreight.activity.fill.FillAddOrderActivity", station.getComponent().getClassName());
        assertEquals("56", station.getStringExtra("station_id"));
        assertEquals("7", station.getStringExtra("payee_user_id"));
        // qr_type 3 opens the goods-source list and passes uid as userID. qr_type 5 below opens
        // the source details and passes uid as source_id.
        Intent goods = scan(APP + "?qr_type=3&uid=9");
        assertEquals("com.zenvirix.nanyangfreight.second.activity.GoodsSourceScanListActivity", goods.getComponent().getClassName());
        assertEquals("9", goods.getStringExtra("userID"));
        Intent source = scan(APP + "?qr_type=5&uid=88");
        assertEquals("com.zenvirix.nanyangfreight.second.activity.source.SourceInfoActivity", source.getComponent().getClassName());
        assertEquals("88", source.getStringExtra("source_id"));
        // The scanner finishes itself after handing a code on.
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aReceivingCodeIsLookedUpFirst() {
        // The stub answers the receivingcodeorder call with code 100 and freight_order_id 41. The
        // test expects 41 as the freightOrderID extra, and the scanned uid S41 sent as
        // source_user_id in the first request.
        server.answer("receivingcodeorder", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"freight_order_id\":\"41\","
                + "\"order_no\":\"NY41\",\"is_need_manifest\":\"1\"}}");
        scanner.handleScanResult(APP + "?qr_type=4&uid=S41");
        // Peek leaves the Intent in the queue, so getNextStartedActivity can still take it once
        // the poll succeeds.
        TestSupport.waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        Intent upload = shadowOf(scanner).getNextStartedActivity();
        assertEquals("com.zenvirix.nanyangfreight.activity.UploadTakeGoodsImageActivity", upload.getComponent().getClassName());
        assertEquals("41", upload.getStringExtra("freightOrderID"));
        assertEquals("S41", server.requests().get(0).fields().get("source_user_id"));
    }

    @Test
    public void aPickedPictureIsDecoded() throws Exception {
        // The QR matrix is encoded as UTF-8 so the non-ASCII text survives the round trip through
        // the picture.
        BitMatrix matrix = new QRCodeWriter().encode("南洋货运", BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Set modules become opaque black and the rest opaque white. NATIVE graphics mode
                // keeps these real pixels in the PNG that the scanner later decodes.
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File picture = File.createTempFile("scan-qr", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // onPhotosSelected takes a list of file paths; one path is given.
        scanner.onPhotosSelected(new ArrayList<>(Collections.singletonList(picture.getPath())));
        TestSupport.waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        assertEquals("南洋货运", shadowOf(scanner).getNextStartedActivity().getStringExtra("result"));
    }
}
