/*
 * Subclass of HHRefreshListView that adds no behaviour of its own: its three constructors pass the
 * context, attributes and default style straight to the parent, so it can be created in code or
 * declared in layout XML wherever the parent could be.
 */
package com.albetia.hhbaseutils.view.swipe;

import android.content.Context;
import android.util.AttributeSet;

import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

/**
 * 列表基类使用的下拉刷新ListView，用法同HHRefreshListView
 */
public class SwipeRefreshListView extends HHRefreshListView {

    public SwipeRefreshListView(Context context) {
        super(context);
    }

    public SwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
