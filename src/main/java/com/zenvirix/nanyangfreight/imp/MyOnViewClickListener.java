/*
 * Wraps a click listener so that repeated taps within 800 ms are dropped. Each wrapper owns its
 * own Throttler, so the limit applies per wrapper instance.
 */
package com.zenvirix.nanyangfreight.imp;

import android.view.View;

public class MyOnViewClickListener implements View.OnClickListener {

    private final Throttler throttler = new Throttler(800L);
    private final View.OnClickListener originalListener;

    public MyOnViewClickListener(View.OnClickListener originalListener) {
        this.originalListener = originalListener;
    }

    @Override
    public void onClick(View v) {
        if (throttler.canTrigger()) {
            originalListener.onClick(v);
        }
    }
}
