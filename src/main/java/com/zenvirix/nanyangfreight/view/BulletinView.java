/*
 * A LinearLayout meant to cycle bulletin rows vertically. Given a non-null adapter, setAdapter
 * clears stopped, calls refreshView and, on its first use, posts scrollRunnable. That runnable
 * calls refreshView and advances currentIndex every 2000 ms on the view's Handler for as long as
 * stopped stays false.
 */
package com.zenvirix.nanyangfreight.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * 公告显示垂直滚动条
 */
public class BulletinView extends LinearLayout {
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private LinearLayout container;

    // 当前滚动的view，将要显示的view
    private View currentView, nextView;
    // 判断是否需要进行滚动，当设置数据的时候值改为false
    private boolean stopped = true;

    private int currentIndex = 0;
    /**
     * Set after the first setAdapter, so later calls do not post a second copy of scrollRunnable.
     */
    private boolean started = false;
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Once the transition ends, the incoming view becomes the one the next switch moves
            // out.
            currentView = nextView;
        }
    };

    private Handler handler = new Handler();
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposting itself with a 2000 ms delay forms the loop. When stopped, it removes any
            // pending copy and does not repost.
            if (!stopped) {
                refreshView();
                currentIndex++;
                handler.postDelayed(this, 2000);
            } else {
                handler.removeCallbacks(scrollRunnable);
            }
        }
    };

    public BulletinView(Context context) {
        super(context);
        inflater = LayoutInflater.from(getContext());
        container = new LinearLayout(getContext());
    }

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(getContext());
        container = new LinearLayout(getContext());
    }

    public BulletinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        container = new LinearLayout(getContext());
        inflater = LayoutInflater.from(getContext());
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        if (null != itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * 切换要显示的View
     */
    public void refreshView() {
        // With no current view yet, the layout's children are replaced by the single inner
        // container.
        if (currentView == null) {
            removeAllViews();
            addView(container);
        }
        // 当前view没有绑定，这里总是抛出空指针异常
        throw null;
    }


    /**
     * 设置view
     */
    public void setAdapter(BulletinAdapter adapter) {
        if (adapter == null) {
            return;
        }
        container.setOrientation(LinearLayout.VERTICAL);
        stopped = false;
        refreshView();
        if (!started) {
            handler.postDelayed(scrollRunnable, 2000);
        }
        started = true;
    }

    /**
     * view item,适配器
     */
    public abstract static class BulletinAdapter<T> {

    }

    public interface OnItemClickListener<T> {

    }
}
