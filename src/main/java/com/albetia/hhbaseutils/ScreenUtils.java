/*
 * Two screen helpers. One reads the display width in pixels from the context's resources. The
 * other sets the whole window's alpha by reading its layout attributes, editing them and writing
 * them back.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 设置窗口透明度，弹出 PopupWindow 时用来压暗背景，1.0f 恢复
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
