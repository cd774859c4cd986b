/*
 * Tab bar for a ViewPager that builds one TextView tab per adapter page inside a horizontal
 * LinearLayout. setViewPager registers a page listener: scrolling stores the current position and
 * offset, keeps the active tab centered and redraws, and selection recolors the tab texts. onDraw
 * reads the stored position and offset to slide the indicator between tabs, and also draws the
 * bottom underline and the dividers. Setters change colors or sizes and then trigger a redraw, a
 * recolor or a rebuild.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager的标签栏：每页一个标签（取PagerAdapter的标题），选中标签下画指示线，底部画分割线，标签之间画竖线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Child i is the tab for page i; onDraw and scrollToTab rely on that index match.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Written by onPageScrolled and by notifyDataSetChanged, and read by onDraw to place the
     * indicator.
     */
    private int currentPosition;
    /**
     * Fraction of the way toward the next page, from 0 up to below 1.
     */
    private float currentOffset;
    private int indicatorColor = 0xFF666666;
    private int indicatorHeight;
    private int underlineColor = 0x1A000000;
    private int underlineHeight;
    private int dividerColor = 0x1A000000;
    private int dividerWidth;
    private int dividerPadding;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private int tabPadding;
    /**
     * When true, tabs share the width equally; when false, each tab wraps its text.
     */
    private boolean shouldExpand = false;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport stretches the tabs to the strip's width when they are narrower.
        // setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and all the
        // lines are drawn there.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Defaults are given in dp and converted once. At density 2.0 the indicator becomes 6 px
        // high.
        indicatorHeight = dp(3);
        underlineHeight = dp(2);
        dividerWidth = dp(1);
        dividerPadding = dp(12);
        tabPadding = dp(24);
    }

    private int dp(int value) {
        // The conversion is truncated to an int, so fractional pixels are dropped.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The pager needs its adapter before this call, because notifyDataSetChanged reads the page
     * count and titles right away.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                // Keeps the moving tab centered, then redraws so the indicator follows the swipe.
                scrollToTab(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Text colors change only on selection, not while a swipe is in progress.
                updateTabStyles();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * 按PagerAdapter重新生成标签
     */
    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch, so any earlier tabs and their listeners are dropped.
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only switches the page; the page listener then updates colors and
                    // scrolling.
                    pager.setCurrentItem(position);
                }
            });
            // When expanding, width 0 with weight 1 gives each tab an equal share; otherwise tabs
            // wrap their text plus the 24dp side padding.
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        // Syncs the indicator with the pager before any scroll callback arrives.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        // Color setters may run before setViewPager; then there is nothing to recolor yet.
        if (pager == null) {
            return;
        }
        int selected = pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? selectedTextColor : textColor);
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab's center, moved by offset times its width, sits in the middle of
            // the strip. A tab with left 300 and width 200 in a 600 px strip at offset 0 gives 300
            // - 300 + 100 = 100. HorizontalScrollView clamps the result to the scrollable range.
            scrollTo(tab.getLeft() + (int) (tab.getWidth() * offset) - getWidth() / 2 + tab.getWidth() / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without tabs there is nothing to anchor the indicator to.
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        // 指示线，滑动时在两个标签之间移动
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Interpolates toward the next tab. With the current tab at 0..200, the next at 200..350
        // and offset 0.5, the indicator spans 100..275. The last tab has no next tab, so it is
        // skipped.
        if (currentOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = left + (next.getLeft() - left) * currentOffset;
            right = right + (next.getRight() - right) * currentOffset;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        // 底部分割线
        paint.setColor(underlineColor);
        // The underline spans the whole tab row, not just the visible part.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        // 标签之间的竖线
        paint.setColor(dividerColor);
        // One divider at the right edge of every tab except the last, inset by dividerPadding at
        // top and bottom.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + dividerWidth, height - dividerPadding, paint);
        }
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    /**
     * Takes pixels, not dp, unlike the constructor defaults.
     */
    public void setIndicatorHeight(int indicatorHeightPx) {
        indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        underlineHeight = underlineHeightPx;
        invalidate();
    }

    /**
     * Takes a color value, while the other color setters take resource ids.
     */
    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setTextColorResource(int resId) {
        textColor = ContextCompat.getColor(getContext(), resId);
        // Text colors live on the tab views, so they are reapplied there instead of only
        // redrawing.
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // 标签的宽度在生成时决定，所以要重新生成
        if (pager != null) {
            notifyDataSetChanged();
        }
    }
}
