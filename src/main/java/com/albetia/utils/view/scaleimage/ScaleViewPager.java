/*
 * ViewPager whose interception check catches IllegalArgumentException and reports no interception.
 * A multi-touch event that makes the base ViewPager throw therefore goes on to the child, such as
 * a ScaleImageView, instead of ending the touch handling with an exception. The constructors only
 * pass their arguments through.
 */
package com.albetia.utils.view.scaleimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放ScaleImageView的ViewPager：多指缩放时ViewPager可能抛出IllegalArgumentException，这里忽略
 */
public class ScaleViewPager extends ViewPager {

    public ScaleViewPager(Context context) {
        super(context);
    }

    public ScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
