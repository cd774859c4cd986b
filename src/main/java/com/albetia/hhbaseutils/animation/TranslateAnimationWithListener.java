/*
 * Translation animation that, on every frame, applies the normal translate step, logs the
 * interpolated progress and passes it to an optional listener, so callers can follow how far the
 * animation has run.
 */
package com.albetia.hhbaseutils.animation;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.albetia.hhbaseutils.Logger;

/**
 * 描述：平移动画，可以加监听器，监听动画获取运行百分百
 */
public class TranslateAnimationWithListener extends TranslateAnimation {

    public TranslateAnimationWithListener(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
    }

    /**
     * type 参考：Animation.ABSOLUTE 例如：px单位
     * Animation.RELATIVE_TO_SELF 自身view长度的比例
     * Animation.RELATIVE_TO_PARENT 父类viewg长度的比例
     */
    private static final String TAG = TranslateAnimationWithListener.class.getSimpleName();

    /**
     * Null until setOnAnimUpdateListener is called, and a later call replaces the earlier
     * listener; with none set, frames still move and log.
     */
    private OnAnimUpdateListener listener;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The parent fills t with this frame's offset first, so the listener is told the progress
        // of a frame whose translation is already computed.
        super.applyTransformation(interpolatedTime, t);
        Logger.log(TAG, "interpolatedTime :" + interpolatedTime);
        if (listener != null) {
            listener.onAnimUpdate(interpolatedTime);
        }
    }

    /**
     * 添加动画监听器
     */
    public void setOnAnimUpdateListener(OnAnimUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * 监听动画运行进度的监听器
     */
    public interface OnAnimUpdateListener {
        /**
         * 动画执行更新进度回调
         *
         * @param interpolatedTime 插值后的动画进度
         */
        void onAnimUpdate(float interpolatedTime);
    }
}
