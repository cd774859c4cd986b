package com.zenvirix.nanyangfreight.second;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Session and dialog helpers shared by the tests of second/. */
public final class SecondTestSupport {
    private SecondTestSupport() {
    }

    /** Logs in as the app does after a login: user id and user type in the session prefs. */
    public static void login(String userId, String userType) {
        Context context = RuntimeEnvironment.getApplication();
        SessionPrefs.putString(context, "user_id", userId);
        SessionPrefs.putString(context, "user_type", userType);
    }

    /** The message of the latest DialogUtils dialog. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.hh_tv_dialog_message)).getText().toString();
    }

    /** Taps the first (confirm) button of the latest DialogUtils dialog. */
    public static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_first).performClick();
    }

    /** The text of the base library's loading/empty/failed state view, "" when it is not shown. */
    public static String loadStateText(Activity activity) {
        TextView text = activity.findViewById(R.id.hh_tv_loadding);
        return text == null || !text.isShown() ? "" : text.getText().toString();
    }

    /** The latest request for the method, or null. */
    public static BackendServer.Request last(BackendServer server, String method) {
        BackendServer.Request found = null;
        for (BackendServer.Request r : server.requests()) {
            if (r.method().equals(method)) {
                found = r;
            }
        }
        return found;
    }

    public static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** A small JPEG in the app's cache folder. */
    public static File picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Answers the photo picker the page just started with new pictures of these names. */
    public static void pickPhotos(Activity activity, String... names) throws IOException {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            paths.add(picture(name).getPath());
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("flag_result", paths));
    }
}
