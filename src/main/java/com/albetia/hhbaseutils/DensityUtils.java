/*
 * Converts dp values to whole pixels using the display density.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

public class DensityUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 5dp at density 2.75 is 13.75 and gives
        // 14.
        return (int) (dp * density + 0.5f);
    }
}
