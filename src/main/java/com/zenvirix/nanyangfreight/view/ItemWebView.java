/*
 * A WebView nested two levels inside a scrolling container. It keeps the gesture for itself until
 * the page is at its top and the finger moves down, then lets the outer container take over.
 * onScrollChanged tracks the vertical scroll offset that onTouchEvent checks.
 */
package com.zenvirix.nanyangfreight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 解决嵌套
 */
public class ItemWebView extends WebView {
    public float touchDownY;
    private float touchDownX;
    private int scrollY;

    public ItemWebView(Context context) {
        super(context);
    }

    public ItemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // t is the new vertical scroll offset; 0 means the page is at its top.
        this.scrollY = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Requires a grandparent, since the request is sent to it rather than to the
                // direct parent.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                touchDownY = event.getY();
                touchDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float end_y = event.getY();
                // Positive means the finger moved down. Touching down at y 400 and moving to y 460
                // gives 60, which at scrollY 0 releases the gesture to the outer container.
                float distanceY = end_y - touchDownY;
                float end_x = event.getX();
                if (distanceY > 0 && scrollY == 0) { // 已在顶部且向下拖动时，交给外层控件处理
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

}
