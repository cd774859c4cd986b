/*
 * Pairs a click listener with the justImageView flag for one load state. Both fields have setters,
 * so a page can swap the listener or the flag after the record is created.
 */
package com.albetia.hhbaseutils.model;

import android.view.View;

/**
 * 某个加载状态下缓存的点击事件，justImageView为true时只有图标响应点击
 */
public class HHLoadViewStateRecord {
    private View.OnClickListener onClickListener;
    private boolean justImageView;

    public HHLoadViewStateRecord(View.OnClickListener onClickListener, boolean justImageView) {
        this.onClickListener = onClickListener;
        this.justImageView = justImageView;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public boolean isJustImageView() {
        return justImageView;
    }

    public void setJustImageView(boolean justImageView) {
        this.justImageView = justImageView;
    }
}
