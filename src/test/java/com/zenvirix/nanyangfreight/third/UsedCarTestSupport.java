package com.zenvirix.nanyangfreight.third;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.albetia.hhbaseutils.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.model.LoginModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import org.robolectric.RuntimeEnvironment;

/** Steps of the used-car tests: a signed-in session, list pages and popups; the steps all areas share are in TestSupport. */
final class UsedCarTestSupport {
    private UsedCarTestSupport() {
    }

    /** Signs in with a login model of only a user id (TestSupport.signIn(id, type) also sets type, audit state and name). */
    static void signIn(String userId) {
        Context context = RuntimeEnvironment.getApplication();
        LoginModel model = new LoginModel();
        model.setUser_id(userId);
        SessionPrefs.saveLoginFields(context, model);
        SessionPrefs.saveLoginModel(context, model);
    }

    /** The fragment of this class that the activity shows. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        TestSupport.waitFor(() -> TestSupport.find(activity, type) != null);
        return TestSupport.find(activity, type);
    }

    /** The list of a list fragment, once it holds at least {@code rows} data rows. */
    static ListView list(Fragment fragment, int rows) {
        TestSupport.waitFor(() -> listOf(fragment) != null && dataRows(listOf(fragment)) >= rows);
        return listOf(fragment);
    }

    private static ListView listOf(Fragment fragment) {
        return fragment.getView() == null ? null : fragment.getView().findViewById(R.id.hh_lv_base);
    }

    static int dataRows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row view of data row {@code index}, bound by the list's adapter. */
    static View row(ListView list, int index) {
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    /** Taps data row {@code index} as the user would. */
    static void tapRow(ListView list, int index) {
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The popup window opened last, once it is showing. */
    static PopupWindow popup() {
        TestSupport.waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        return latestPopup();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The first view under {@code root} showing {@code text}. */
    static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The JSON of a data file of the backend stand-in. */
    static String readData(String method) {
        try {
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data", method + ".json")), "UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity the given one started last, checked by class. */
    static Intent started(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertNotNull("nothing started", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
