/*
 * A LinearLayout the user can drag around inside its parent, kept within the parent's bounds. On
 * ACTION_DOWN it stops ancestors from intercepting and records the finger's offset inside the
 * view, and each move recomputes the view's position from raw screen coordinates. Once movement
 * exceeds the touch slop, the gesture counts as a drag and its remaining events are consumed, so
 * only a tap reaches the normal click handling.
 */
package com.zenvirix.nanyangfreight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class BaseFingerMoveView extends LinearLayout {

    private float downX;
    private float downY;
    private boolean dragging;

    public BaseFingerMoveView(Context context) {
        this(context, null);
    }


    public BaseFingerMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.i("pico", "dispatchTouchEvent");
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {  //判断是否触摸了控件
            requestDisallowInterceptTouchEvent(true); //请求不允许父控件处理触摸事件
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("pico", "onTouchEvent");
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i("pico", "onTouchEvent MotionEvent.ACTION_DOWN");
            // Resets the drag flag for each gesture. downX and downY are the touch point relative
            // to the view, that is, the finger's offset from its top-left corner.
            dragging = false;
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Log.i("pico", "onTouchEvent MotionEvent.ACTION_MOVE");
            final ViewConfiguration conf = ViewConfiguration.get(getContext());
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            // Raw finger position minus that offset gives where the view's top-left corner should
            // sit on screen.
            float nowX = rawX - downX;
            float nowY = rawY - downY;
            float slop = conf.getScaledTouchSlop();
            if (slop < Math.abs(event.getX() - downX) || slop < Math.abs(event.getY() - downY)) {
                dragging = true;
            }
            boolean hasParent = getParent() instanceof ViewGroup;
            Log.i("pico", "parent instanceof ViewGroup==" + hasParent);
            if (hasParent) {
                ViewGroup parent = (ViewGroup) getParent();
                float maxX = parent.getWidth();
                float maxY = parent.getHeight();
                int[] location = new int[2];
                parent.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                // Converts to parent coordinates and clamps. With the parent at screen (0, 200),
                // 1080 wide and 1800 tall, a 150×150 view, finger offset (50, 50) and raw (600,
                // 900), this gives x 550 and y 650, both inside [0, 930] and [0, 1650].
                float t = nowX - x;
                nowX = clamp(0, maxX - getWidth(), t);
                Log.i("pico", "x==" + nowX);
                setX(nowX);
                t = nowY - y;
                nowY = clamp(0, maxY - getHeight(), t);
                Log.i("pico", "y==" + nowY);
                setY(nowY);
            }
            if (dragging) {
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            Log.i("pico", "onTouchEvent MotionEvent.ACTION_UP MotionEvent.ACTION_CANCEL");
            // Returning true skips super.onTouchEvent, so a drag never fires the click listener.
            if (dragging) {
                dragging = false;
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * pos is tested against min first. With min 0 and max -20 (the view is larger than the
     * parent), pos -5 gives 0 but pos 10 gives -20.
     */
    private float clamp(float min, float max, float pos) {
        float value;
        if (pos <= min) {
            value = min;
        } else if (pos > max) {
            value = max;
        } else {
            value = pos;
        }
        return value;
    }

}
