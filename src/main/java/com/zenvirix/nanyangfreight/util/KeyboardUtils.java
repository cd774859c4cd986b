/*
 * Hides the soft keyboard for a view's window. Also reports whether an input method is active
 * while an activity's window has a focused view.
 */
package com.zenvirix.nanyangfreight.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * 隐藏键盘
     *
     * @param view 一般是当前聚焦的view，否则没有返回效果
     */
    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Flag 0 puts no limit on which keyboard showing is hidden. The token ties the request
            // to the view's window, which is why the javadoc asks for the focused view.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * @param activity for example in fragment use: getActivity()
     */
    public static boolean isKeyboardActive(Activity activity) {
        // peekDecorView returns null before the window's decor exists, so in that case the method
        // reports false without creating the decor.
        if (activity.getWindow().peekDecorView() != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive() && activity.getWindow().getCurrentFocus() != null) {
                return true;
            }
        }
        return false;
    }
}
