/*
 * Feeds push payloads straight into GetuiIntentService.onReceiveMessageData and checks the
 * notification each one posts, the screen its content intent opens, and side effects such as the
 * stored audit state or an EventBus post. Other tests run VersionChecker's check against canned
 * checksoftversion replies, from an up-to-date or failed reply to one that offers an update which
 * downloads the APK from the local backend and starts its install. setUp starts the backend before
 * creating the service, and onEvent only receives while the test that needs it has registered this
 * instance on the default bus.
 */
package com.zenvirix.nanyangfreight.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.ProgressDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.event.StringHolder;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.utils.getui.GetuiIntentService;
import com.zenvirix.nanyangfreight.utils.version.VersionChecker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.BackendServer;

/** Push messages (each type opens its screen) and the update check. */
@RunWith(RobolectricTestRunner.class)
public class PushAndUpdateTest {
    private BackendServer server;
    private GetuiIntentService push;
    /**
     * The application shared with the service, its NotificationManager and the session prefs read
     * in the assertions.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Last value delivered to onEvent; set only while this instance is registered on the bus.
     */
    private String received;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        push = Robolectric.buildService(GetuiIntentService.class).create().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Subscribe
    public void onEvent(StringHolder holder) {
        received = holder.getValue();
    }

    /**
     * Reads the notification with id 1; a later push posted under the same id replaces the earlier
     * one, and the second-system-message test relies on that.
     */
    private Intent notifiedScreen(String payload) {
        push.onReceiveMessageData(context, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        // The content intent is a PendingIntent; its shadow gives back the Intent it wraps.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void eachPushTypeOpensItsScreen() {
        // Type 8 opens the order screen with logid as truck_driver_id, type 7 the driver list with
        // logid as deliver_id, type 1 the system message with id as system_id and also stores
        // audit state "2", and type 24 the fleet screen.
        Intent order = notifiedScreen("{\"type\":\"8\",\"title\":\"订单\",\"content\":\"司机已装货\",\"logid\":\"77\",\"id\":\"3\"}");
        assertEquals("com.zenvirix.nanyangfreight.second.user.SecondOrderInfoActivity", order.getComponent().getClassName());
        assertEquals("77", order.getStringExtra("truck_driver_id"));
        Intent drivers = notifiedScreen("{\"type\":\"7\",\"title\":\"运单\",\"content\":\"有司机接单\",\"logid\":\"12\"}");
        assertEquals("com.zenvirix.nanyangfreight.second.activity.MyTruckDriverActivity", drivers.getComponent().getClassName());
        assertEquals("12", drivers.getStringExtra("deliver_id"));
        Intent audited = notifiedScreen("{\"type\":\"1\",\"title\":\"审核\",\"content\":\"审核通过\",\"id\":\"9\"}");
        assertEquals("com.zenvirix.nanyangfreight.activity.user.UserSystemMsgDetailActivity", audited.getComponent().getClassName());
        assertEquals("9", audited.getStringExtra("system_id"));
        assertEquals("2", SessionPrefs.getAuditState(context));
        Intent fleet = notifiedScreen("{\"type\":\"24\",\"title\":\"车队\",\"content\":\"邀请\"}");
        assertEquals("com.zenvirix.nanyangfreight.activity.FleetManagementActivity", fleet.getComponent().getClassName());
    }

    @Test
    public void aSecondSystemMessageOpensItsOwnRecord() {
        // Two pushes of the same type; the second notification must open its own id, not the first
        // one's.
        notifiedScreen("{\"type\":\"0\",\"title\":\"系统消息\",\"content\":\"m10\",\"id\":\"m10\"}");
        Intent second = notifiedScreen("{\"type\":\"0\",\"title\":\"系统消息\",\"content\":\"m11\",\"id\":\"m11\"}");
        assertEquals("m11", second.getStringExtra("system_id"));
    }

    @Test
    public void loginElsewhereAndPaymentCodePushesShowNoNotification() {
        // Registers this test so the type 21 content reaches onEvent; unregistering in finally
        // keeps the default bus from holding the instance for later tests.
        EventBus.getDefault().register(this);
        try {
            push.onReceiveMessageData(context, new GTTransmitMessage("{\"type\":\"21\",\"content\":\"paid:12\"}".getBytes(StandardCharsets.UTF_8)));
            assertEquals("paid:12", received);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Type -1 starts the single-login screen from the application at once and posts no
        // notification, so the manager holds zero.
        push.onReceiveMessageData(context, new GTTransmitMessage("{\"type\":\"-1\",\"content\":\"账号在别处登录\"}".getBytes(StandardCharsets.UTF_8)));
        Intent login = shadowOf(context).getNextStartedActivity();
        assertEquals("com.zenvirix.nanyangfreight.activity.OnlyOneLoginActivity", login.getComponent().getClassName());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void aManualCheckSaysWhenTheAppIsUpToDateOrTheCheckFailed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server's version equals the installed versionCode 1: no update, even a must-update one.
        server.answer("checksoftversion", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"version_num\":\"1\",\"is_must_update\":\"1\"}}");
        VersionChecker.getInstance().checkVersionAsync(activity, activity, true);
        // The check runs asynchronously, so the test polls until the toast of the finished check
        // appears.
        TestSupport.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // A non-100 code turns the same manual check into the failure toast.
        server.answer("checksoftversion", "{\"code\":101,\"msg\":\"失败\"}");
        VersionChecker.getInstance().checkVersionAsync(activity, activity, true);
        TestSupport.waitFor(() -> "检查更新失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aManualCheckFindingANewVersionClosesItsProgressAndOffersTheUpdateThatDownloadsAndInstalls() throws Exception {
        TestSupport.forgetFileProviderRoots();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The APK link points at the backend's own address, so the download is answered by the
        // local server.
        String apkUrl = context.getString(R.string.server_address) + "app.apk";
        server.answer("checksoftversion", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"version_num\":\"999\",\"version_name\":\"9.9.9\","
                + "\"is_must_update\":\"0\",\"itunes_url\":\"" + apkUrl + "\",\"update_content\":\"修复问题\"}}");
        VersionChecker.getInstance().checkVersionAsync(activity, activity, true);
        // Waits for a dialog other than the progress one, then checks no progress dialog is still
        // showing behind the update offer.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));

        server.answer("app.apk", "APK");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The file name comes from version_name, and its length of 3 matches the bytes of "APK".
        File apk = new File(new File(activity.getCacheDir(), "update"), "update_9.9.9.apk");
        TestSupport.waitFor(() -> apk.length() == 3);
        assertEquals("APK", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        // Once the download ends the activity starts an ACTION_VIEW intent with the APK MIME type
        // to install it.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
