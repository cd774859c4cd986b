/*
 * Adds main-thread delayed posting to BaseRatingBar, tagging every post with one token so all
 * pending posts can be removed together.
 */
package com.zenvirix.nanyangfreight.view.ratingbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;

/**
 * 带动画的评分条基类：子类把每颗星的填充放进 runnable，按 runnableToken 统一延时执行、统一取消
 */
public class AnimationRatingBar extends BaseRatingBar {

    protected Handler handler;
    protected Runnable runnable;
    /**
     * Passed as the token to postAtTime, so handler.removeCallbacksAndMessages(runnableToken)
     * removes every runnable posted here at once.
     */
    protected String runnableToken = "AnimationRatingBar";

    public AnimationRatingBar(Context context) {
        super(context);
    }

    public AnimationRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void postRunnable(Runnable runnable, long delayMillis) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // postAtTime uses the uptime clock, so the target is uptimeMillis plus the delay, e.g. a
        // delay of 50 runs 50 ms from now.
        long timeMillis = SystemClock.uptimeMillis() + delayMillis;
        handler.postAtTime(runnable, runnableToken, timeMillis);
    }
}
