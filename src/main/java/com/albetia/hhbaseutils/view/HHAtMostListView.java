/*
 * ListView that measures to the full height of all its rows, for use inside a ScrollView. The
 * height spec from the parent is replaced with an effectively unlimited AT_MOST size.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部条目的ListView，用在ScrollView中
 */
public class HHAtMostListView extends ListView {

    public HHAtMostListView(Context context) {
        super(context);
    }

    public HHAtMostListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHAtMostListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size must fit below the two mode bits of a MeasureSpec, which is why
        // Integer.MAX_VALUE is shifted right by 2.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
