/*
 * Robolectric tests of shared base screens: the help and feedback form, the image browser, and
 * navigation. The feedback tests register an addfeedback answer on a fresh BackendServer, fill the
 * form and press the title bar's text button. They then check the sent fields, the attached files,
 * the resulting toast and whether the page finished. The image browser and navigation are opened
 * through UiUtils from a bare host activity. startedFrom turns the intent the host started into a
 * running activity so the test can inspect it.
 */
package com.zenvirix.nanyangfreight.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.model.shops.GoodsGalleryModel;
import com.zenvirix.nanyangfreight.util.UiUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.BackendServer;

/** Help and feedback, the image viewer, POI search and navigation. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Consumes the host's next started intent, checks its target class, and builds that activity
     * from the same intent, so the extras UiUtils added reach it.
     */
    private static <T extends Activity> T startedFrom(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void feedbackFormIsSentAndTheAnswerShown() {
        server.answer("addfeedback", "{\"code\":100,\"msg\":\"感谢您的反馈\"}");
        HelpAndFeedbackActivity page = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        // The submit button is the right-hand text view of the title bar, not a view in the page
        // layout.
        TextView submit = ((TitleBarView) page.getTopManager().getManager()).getMoreTextView();
        submit.performClick();
        // With empty content the form refuses locally and shows a toast.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((RadioButton) page.findViewById(R.id.rb_feedback_type_goods)).setChecked(true);
        ((EditText) page.findViewById(R.id.feedback_content_edt)).setText("货源信息不准确");
        ((EditText) page.findViewById(R.id.feedback_phone_edit)).setText("13800138000");
        // With the goods type checked, the request below carries feed_back_type "3".
        submit.performClick();
        // The page finishes only after the server answers, so the test waits before checking the
        // toast and the request.
        TestSupport.waitFor(page::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        BackendServer.Request request = server.requests().get(0);
        assertEquals("addfeedback", request.method());
        assertEquals("货源信息不准确", request.fields().get("feed_back_content"));
        assertEquals("13800138000", request.fields().get("tel_phone"));
        assertEquals("3", request.fields().get("feed_back_type"));
    }

    @Test
    public void aRefusedFeedbackStaysOpenWithTheServersText() {
        server.answer("addfeedback", "{\"code\":101,\"msg\":\"内容过短\"}");
        HelpAndFeedbackActivity page = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.feedback_content_edt)).setText("短");
        ((TitleBarView) page.getTopManager().getManager()).getMoreTextView().performClick();
        // The refusal text comes from the answer's msg and is shown asynchronously; the page must
        // stay open.
        TestSupport.waitFor(() -> "内容过短".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        // No type button was checked in this test, and the sent type is "5".
        assertEquals("5", server.requests().get(0).fields().get("feed_back_type"));
    }

    @Test
    public void aPhotoRemovedWithItsCrossIsNotUploaded() throws Exception {
        server.answer("addfeedback", "{\"code\":100,\"msg\":\"感谢您的反馈\"}");
        HelpAndFeedbackActivity page = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(TestSupport.picture("wrong.jpg").getPath());
        photos.add(TestSupport.picture("right.jpg").getPath());
        // Adds two picture files as if picked by the user; the first is then removed with its
        // delete cross.
        page.onPhotosSelected(photos);
        GridView grid = page.findViewById(R.id.photo_gv);
        // The adapter's view for position 0 holds the cross of the first photo, wrong.jpg.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_adapter_evaluation_photo_del).performClick();
        ((EditText) page.findViewById(R.id.feedback_content_edt)).setText("司机未按时到达");
        ((TitleBarView) page.getTopManager().getManager()).getMoreTextView().performClick();
        // Only the remaining photo is attached to the request.
        assertEquals(1, TestSupport.sent(server, "addfeedback").files().size());
    }

    @Test
    public void imageViewerCountsPages() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<GoodsGalleryModel> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            GoodsGalleryModel image = new GoodsGalleryModel();
            image.setBig_img("/sdcard/p" + i + ".jpg");
            images.add(image);
        }
        // Opening at index 1 of three images gives the title "2/3": the index plus one, over the
        // count.
        UiUtils.openImageBrowser(host, images, 1);
        ImageBrowerActivity viewer = startedFrom(host, ImageBrowerActivity.class);
        TitleBarView bar = (TitleBarView) viewer.getTopManager().getManager();
        assertEquals("2/3", bar.getTitleTextView().getText().toString());
        // Moving to index 2 updates the title to "3/3".
        viewer.getViewPager().setCurrentItem(2);
        assertEquals("3/3", bar.getTitleTextView().getText().toString());
        // a local picture is already on the phone
        bar.getMoreTextView().performClick();
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigationStartsFromTheGivenPointsAndAsksBeforeLeaving() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiUtils.openNavigation(host, 32.99, 112.52, 34.75, 113.68);
        NavigationActivity navigation = startedFrom(host, NavigationActivity.class);
        // Each coordinate pair passed in becomes one point, giving one start and one end.
        assertEquals(1, navigation.startList.size());
        assertEquals(1, navigation.endList.size());
        // Running the posted work on the main looper lets the navigation start run; in this test
        // it fails with a toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("导航启动失败", ShadowToast.getTextOfLatestToast());
        // Back does not close the screen directly; it opens a confirmation dialog first.
        navigation.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(navigation.isFinishing());
        // The dialog's first button confirms leaving and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_first).performClick();
        assertTrue(navigation.isFinishing());
    }
}
