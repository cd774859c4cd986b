/*
 * GridView that lays out every row at full height so it can sit inside a ScrollView. It overrides
 * the height spec with a very large AT_MOST limit, so the grid stops limiting itself to a
 * scrolling window.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部条目的GridView，用在ScrollView中
 */
public class HHAtMostGridView extends GridView {

    public HHAtMostGridView(Context context) {
        super(context);
    }

    public HHAtMostGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHAtMostGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec packs the mode into the top two bits, so the size is shifted right by 2 to
        // fit the remaining bits while still acting as no limit.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
