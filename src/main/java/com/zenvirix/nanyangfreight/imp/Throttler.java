/*
 * Lets an action pass only when at least intervalMillis have elapsed since the last accepted call,
 * measured with SystemClock.elapsedRealtime. That clock is not affected by changes to the wall
 * clock. Rejected calls do not move lastClickTime, so the wait runs from the last accepted call.
 * With 800 ms: accepted at 10000, rejected at 10500, accepted at 10800.
 */
package com.zenvirix.nanyangfreight.imp;

import android.os.SystemClock;

public class Throttler {
    /**
     * Starting at 0 lets the first call through once device uptime reaches the interval; reset
     * restores this state.
     */
    private long lastClickTime = 0L;
    private final long intervalMillis;

    public Throttler(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public boolean canTrigger() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= intervalMillis) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    public void reset() {
        lastClickTime = 0L;
    }
}
