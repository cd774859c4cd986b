package com.zenvirix.nanyangfreight.activity.user;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHActivity;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.model.LoginModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.BackendServer;

/** Shared steps of the user-area tests: a signed-in session, the page body, form input and requests sent. */
final class UserTestSupport {
    private UserTestSupport() {
    }

    /** Signs in as the app does after a password login. */
    static void signIn(String userId, String userType) {
        Context context = RuntimeEnvironment.getApplication();
        LoginModel model = new LoginModel();
        model.setUser_id(userId);
        model.setUser_type(userType);
        model.setAudit_state("2");
        model.setLogin_name("13800000000");
        SessionPrefs.saveLoginFields(context, model);
        SessionPrefs.putString(context, "user_id", userId);
        SessionPrefs.saveLoginModel(context, model);
    }

    /** The page body appears once the page is loaded (state SUCCESS). */
    static View body(HHActivity activity) {
        TestSupport.waitFor(() -> activity.getBaseView() != null);
        return activity.getBaseView();
    }

    static void type(View body, int id, String text) {
        ((TextView) body.findViewById(id)).setText(text);
    }

    static void click(View body, int id) {
        body.findViewById(id).performClick();
    }

    /** Waits for the app's thread to send {@code method} and returns that request. */
    static BackendServer.Request sent(BackendServer server, String method) {
        TestSupport.waitFor(() -> last(server, method) != null);
        return last(server, method);
    }

    static BackendServer.Request last(BackendServer server, String method) {
        List<BackendServer.Request> requests = server.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (method.equals(requests.get(i).method())) {
                return requests.get(i);
            }
        }
        return null;
    }

    static void waitForToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the first (confirm) button of the latest app dialog. */
    static void confirmDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(com.albetia.hhbaseutils.R.id.hh_tv_dialog_first).performClick();
    }

    static void waitFinished(Activity activity) {
        TestSupport.waitFor(activity::isFinishing);
    }
}
