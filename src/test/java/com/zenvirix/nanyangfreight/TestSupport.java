package com.zenvirix.nanyangfreight;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.albetia.hhbaseutils.ui.HHActivity;
import com.zenvirix.nanyangfreight.model.LoginModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** The backend stand-in, waiting for the app's threads, and the steps the tests of all areas share. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Listens on the port of the app's server_address setting, with the start data of stubs/server/data. */
    public static BackendServer startBackend() throws IOException {
        String address = RuntimeEnvironment.getApplication().getString(R.string.server_address);
        return BackendServer.start(new File("stubs/server/data"), Uri.parse(address).getPort());
    }

    /**
     * Runs the main looper until the condition holds: API calls run on threads and post back to it. A condition
     * that meets null (a list page's data before its first page arrived) does not hold yet.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (holds(condition)) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in 10 s");
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (NullPointerException e) {
            return false;
        }
    }

    /** Signs in as the app does after a password login: an audited user with a login name, fields and model saved. */
    public static void signIn(String userId, String userType) {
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

    /** The page body, once the page reached SUCCESS. */
    public static View body(HHActivity activity) {
        waitFor(() -> activity.getBaseView() != null);
        return activity.getBaseView();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static void type(View parent, int id, String value) {
        ((TextView) parent.findViewById(id)).setText(value);
    }

    public static void click(View parent, int id) {
        parent.findViewById(id).performClick();
    }

    /** Waits for the app's thread to send {@code method} and returns the latest such request. */
    public static BackendServer.Request sent(BackendServer server, String method) {
        waitFor(() -> last(server, method) != null);
        return last(server, method);
    }

    /** Waits for the app's thread to send {@code method} for the n-th time and returns that (n-th) request. */
    public static BackendServer.Request sent(BackendServer server, String method, int n) {
        waitFor(() -> count(server, method) >= n);
        int seen = 0;
        for (BackendServer.Request r : server.requests()) {
            if (method.equals(r.method()) && ++seen == n) {
                return r;
            }
        }
        return null;
    }

    /** The latest request for {@code method} so far, or null. */
    public static BackendServer.Request last(BackendServer server, String method) {
        List<BackendServer.Request> requests = server.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (method.equals(requests.get(i).method())) {
                return requests.get(i);
            }
        }
        return null;
    }

    /** How many requests for {@code method} the server got so far. */
    public static int count(BackendServer server, String method) {
        int n = 0;
        for (BackendServer.Request r : server.requests()) {
            if (method.equals(r.method())) {
                n++;
            }
        }
        return n;
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** FileProvider keeps the folders it resolved first for the whole run, but each test has folders of its own. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Taps the first (confirm) button of the latest app dialog. */
    public static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(com.albetia.hhbaseutils.R.id.hh_tv_dialog_first).performClick();
    }

    /** The class name of the next activity the page started (none: NullPointerException). */
    public static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The fragment of this class the activity holds now, or null. */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The first ListView in this view tree, or null. */
    public static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of this id, once it is created and has its adapter (pages create it after the first page loads). */
    public static ListView shownList(Activity activity, int id) {
        waitFor(() -> activity.findViewById(id) != null && ((ListView) activity.findViewById(id)).getAdapter() != null);
        return activity.findViewById(id);
    }

    /** A small JPEG of this name in the app's cache folder. */
    public static File picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
