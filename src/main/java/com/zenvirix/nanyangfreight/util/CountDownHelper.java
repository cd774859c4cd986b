/*
 * Runs a once-per-second countdown on a TextView through a lazily created shared instance. On each
 * tick the view is disabled and shows the remaining whole seconds in a formatted resource string.
 * When the countdown ends, the view gets a fixed resource text and is enabled again.
 */
package com.zenvirix.nanyangfreight.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownHelper {
    private static CountDownHelper instance;

    public static CountDownHelper getInstance() {
        if (null == instance) {
            instance = new CountDownHelper();
        }

        return instance;
    }

    /**
     * initialCallDuration is in seconds, so 60 gives a 60000 ms timer that ticks every 1000 ms.
     * Each call starts its own timer, so two calls on the same view both write to it.
     */
    public  void startCountDown(final TextView tv, int initialCallDuration, final Context context) {
        // 初始秒数，倒计时间隔
        CountDownTimer timer = new CountDownTimer(initialCallDuration * 1000,
                1000L) {
            @Override
            public void onFinish() {
                tv.setText(2131822414);
                tv.setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                tv.setEnabled(false);
                String format = context.getString(2131821128);
                // Integer division truncates, so 59400 ms left shows 59.
                String content = String.format(format, millisUntilFinished / 1000L);
                tv.setText(content);
            }
        };
        timer.start(); // 开始执行计时
    }
}
