/*
 * A plain View with no drawing or state of its own. Its three constructors only forward to View,
 * so its look comes from layout attributes and background.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片轮播的页码指示器位置，页面只控制它的显示和隐藏
 */
public class HHSelectCircleView extends View {

    public HHSelectCircleView(Context context) {
        super(context);
    }

    public HHSelectCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHSelectCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
