/*
 * Finds a view by id with an unchecked cast, so the caller's assigned type decides T and a
 * mismatch fails there.
 */
package com.albetia.hhbaseutils;

import android.view.View;

public class ViewUtils {

    /**
     * 在 parent 中按 id 查找控件，返回类型由调用处推断
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
