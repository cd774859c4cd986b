/*
 * Auto-advancing banner. setPages builds one view per data item through a new holder from the
 * factory, gives the prebuilt views to an inner PagerAdapter and draws one dot per page. start
 * posts turnTask on the main-thread handler; it moves the pager one page forward, wraps at the end
 * and reposts itself until pause removes it. The page-change listener keeps the dots in step with
 * swipes and automatic turns alike. pageViews is the one list read by the adapter, the dots and
 * turnTask.
 */
package com.zenvirix.nanyangfreight.utils.banner.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;
import com.zenvirix.nanyangfreight.banner.holder.BannerHolder;
import com.zenvirix.nanyangfreight.banner.holder.BannerHolderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播广告条：ViewPager + 底部圆点指示器，start后每隔3秒翻到下一页，最后一页之后回到第一页
 */
public class HHBannerView extends FrameLayout {
    /**
     * Delay in milliseconds between automatic page turns.
     */
    private static final long TURN_INTERVAL = 3000;

    public interface OnBannerItemClickListener {
        void onItemClick(View view, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> pageViews = new ArrayList<>();
    private OnBannerItemClickListener clickListener;

    /**
     * Example with 3 pages: from item 2, (2 + 1) % 3 gives 0, back to the first page. With 0 or 1
     * page it does not move but still reposts, so the loop only stops through pause.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (pageViews.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageViews.size());
            }
            handler.postDelayed(this, TURN_INTERVAL);
        }
    };

    public HHBannerView(Context context) {
        this(context, null);
    }

    public HHBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A generated id lets the pager save and restore its state, as one inflated from XML
        // would.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = DensityUtils.dip2px(context, 8);
        addView(indicatorLayout, indicatorParams);
        // Fires for swipes and for setCurrentItem alike, so both update the dots.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * 设置页面数据，每页由factory新建的holder创建并绑定
     */
    @SuppressWarnings("unchecked")
    public <T> void setPages(List<T> data, BannerHolderFactory factory) {
        // Clearing first lets setPages be called again with new data; an empty list leaves no
        // pages and no dots.
        pageViews.clear();
        for (int i = 0; i < data.size(); i++) {
            BannerHolder<T> holder = factory.newHolder();
            View view = holder.createView(getContext());
            holder.onBind(getContext(), i, data.get(i));
            final int position = i;
            // clickListener is read at click time, so setBannerPageClickListener may be called
            // before or after setPages; position is the index into data.
            view.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            });
            pageViews.add(view);
        }
        // A new adapter makes the pager reread the rebuilt pageViews; the dots are built after it
        // so the highlight matches the pager's current item.
        viewPager.setAdapter(new BannerPagerAdapter());
        buildIndicator();
    }

    public void setBannerPageClickListener(OnBannerItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 开始自动轮播
     */
    public void start() {
        // Removing first stops repeated start calls from queuing a second task that would double
        // the turning speed.
        handler.removeCallbacks(turnTask);
        handler.postDelayed(turnTask, TURN_INTERVAL);
    }

    /**
     * 暂停自动轮播
     */
    public void pause() {
        handler.removeCallbacks(turnTask);
    }

    /**
     * startTurning and stopTurning are aliases for start and pause.
     */
    public void startTurning() {
        start();
    }

    public void stopTurning() {
        pause();
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        // Dots are 6dp with a 3dp margin on each side, so neighbouring dots sit 6dp apart.
        int size = DensityUtils.dip2px(getContext(), 6);
        for (int i = 0; i < pageViews.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicatorLayout.addView(dot, params);
        }
        updateIndicator(viewPager.getCurrentItem());
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current page gets opaque white, and the others get white at alpha 0x80, about
            // half transparent.
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    /**
     * Hands out the prebuilt views; the count equals pageViews.size(), so each view backs exactly
     * one page and is added to the container at most once.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself, so identity is the match test.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
