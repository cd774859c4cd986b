package com.zenvirix.nanyangfreight.second;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Session, dialog and photo helpers of the tests of second/; the steps all areas share are in TestSupport. */
public final class SecondTestSupport {
    private SecondTestSupport() {
    }

    /** Logs in as the app does after a login: user id and user type in the session prefs. */
    public static void login(String userId, String userType) {
        Context context = RuntimeEnvironment.getApplication();
        SessionPrefs.putString(context, "user_id", userId);
        SessionPrefs.putString(context, "user_type", userType);
    }

    /** The message of the latest DialogUtils dialog, null while the latest dialog has none (a progress dialog). */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.hh_tv_dialog_message);
        return message == null ? null : message.getText().toString();
    }

    /** The text of the base library's loading/empty/failed state view, "" when it is not shown. */
    public static String loadStateText(Activity activity) {
        TextView text = activity.findViewById(R.id.hh_tv_loadding);
        return text == null || !text.isShown() ? "" : text.getText().toString();
    }

    public static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Answers the photo picker the page just started with new pictures of these names. */
    public static void pickPhotos(Activity activity, String... names) throws IOException {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            paths.add(TestSupport.picture(name).getPath());
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("flag_result", paths));
    }
}
