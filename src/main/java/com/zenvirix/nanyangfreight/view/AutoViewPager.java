/*
 * A ViewPager that advances pages on a timer and can optionally show its pages sliding vertically.
 * Each page selection goes through pageChangeListener, which syncs the RadioGroup indicator and
 * hands a sleeping task to a thread pool. After intervalMillis the task posts to ScrollHandler on
 * the Looper the view was built on, and the handler moves to the next page, whose selection starts
 * the cycle again. scrollToken is a shared generation counter: every selection or detach bumps it,
 * and a waiting task only scrolls if the token is unchanged. touching, set from onTouchEvent,
 * makes a task wait another interval instead of scrolling.
 */
package com.zenvirix.nanyangfreight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.nanyangfreight.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AutoViewPager extends ViewPager {

    /**
     * isRunning is set by any setCurrentItem call made while the view is visible, and
     * ScrollHandler only advances the page in that state.
     */
    private enum PlayState {
        idle, isRunning, isPaused
    }

    /**
     * Read from the first attribute of the AutoViewPager styleable. When true, FadeTransformer and
     * the axis swap in the touch methods work together.
     */
    private boolean transformEnabled;
    /**
     * Delay in milliseconds that each worker sleeps before asking for the next page; setTime
     * replaces it.
     */
    private int intervalMillis = 2500;
    private int spareCounter = 0;
    private int pendingCount = 0;
    private RadioGroup indicator;
    /**
     * Created with the view, so it binds to the Looper of the constructing thread and performs
     * page changes there.
     */
    private final ScrollHandler scrollHandler = new ScrollHandler(this);
    /**
     * Each page selection submits one task that mostly sleeps, so a cached pool creates threads as
     * needed rather than queuing new tasks behind a sleeping one.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bumped on every page selection and on detach, so older waiting tasks see a mismatch and do
     * nothing. It is volatile so sleeping worker threads read the latest value.
     */
    private volatile int scrollToken = 0;
    /**
     * Per-thread copy of scrollToken, taken when a task starts and compared with the live value
     * after the sleep.
     */
    private final ThreadLocal<Integer> scrollToken_cache = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return 0;
        }
    };
    /**
     * Written on the UI thread by onTouchEvent and read by worker threads, hence volatile.
     */
    private volatile boolean touching;
    private boolean autoScrollEnabled = true;
    private PlayState playState = PlayState.idle;


    public AutoViewPager(Context context) {
        this(context, null);
        this.initTransformer();
        this.setOnPageChangeListener(pageChangeListener);
    }

    public AutoViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Must run before initTransformer, which depends on transformEnabled.
        this.readAttributes(attributeSet, 0);
        this.initTransformer();
        this.setOnPageChangeListener(pageChangeListener);
    }

    public AutoViewPager(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet);
        this.readAttributes(attributeSet, defStyle);
        this.initTransformer();
        this.setOnPageChangeListener(pageChangeListener);
    }

    private void initTransformer() {
        if (transformEnabled) {
            setPageTransformer(true, new FadeTransformer());
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    private void readAttributes(AttributeSet attributeSet, int defStyle) {
        // Index 0 is the first attribute of the AutoViewPager styleable; it defaults to false when
        // absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.AutoViewPager, defStyle, 0);
        transformEnabled = typedArray.getBoolean(0, false);
        typedArray.recycle();
    }

    /**
     * Maps each axis proportionally onto the other and mutates the event in place. On a 1080×600
     * view, (108, 450) becomes (810, 60), and a second call turns (810, 60) back into (108, 450),
     * so two calls restore the original.
     */
    private MotionEvent swapTouchAxes(MotionEvent motionEvent) {
        float width = getWidth();
        float height = getHeight();
        float newX = (motionEvent.getY() / height) * width;
        float newY = (motionEvent.getX() / width) * height;
        motionEvent.setLocation(newX, newY);
        return motionEvent;
    }

    @Override
    public void setCurrentItem(int position, boolean smoothScroll) {
        // While the view is not visible, the call is ignored entirely, both the page change and
        // the state change.
        if (getVisibility() == View.VISIBLE) {
            playState = PlayState.isRunning;
            super.setCurrentItem(position, smoothScroll);
        }
    }

    public boolean isRunning() {
        return playState == PlayState.isRunning;
    }

    /**
     * Starts on a multiple of the real item count so that currentItem % dataSize is 0. With 4
     * items the pager jumps to 2000, and the indicator shows the first item. With zero or one real
     * item the position is left alone.
     */
    public void jumpToMiddle() {
        PagerAdapter pagerAdapter = getAdapter();
        if (!(pagerAdapter instanceof AutoViewPagerAdapter)) {
            throw new RuntimeException("Your PagerAdapter Must Extends AutoViewPagerAdapter");
        } else {
            int dataSize = ((AutoViewPagerAdapter) pagerAdapter).getRealCount();
            if (dataSize <= 1) {
                return;
            }
            setCurrentItem(500 * dataSize, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach bumped the token and cleared queued messages, and tasks only start while
        // attached, so re-running the selection logic restarts auto-scroll.
        if (isRunning()) {
            pageChangeListener.onPageSelected(getCurrentItem());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Bumping the token makes tasks that are still sleeping discard their scroll; removing
        // message 0 drops one that is already queued.
        scrollToken++;
        scrollHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (transformEnabled) {
            // ViewPager reads horizontal motion, so the swapped event lets a vertical drag page
            // through the vertically sliding pages.
            boolean intercepted = super.onInterceptTouchEvent(swapTouchAxes(motionEvent));
            // Restores the original coordinates for children and for onTouchEvent.
            swapTouchAxes(motionEvent);
            return intercepted;
        } else {
            return super.onInterceptTouchEvent(motionEvent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is swapped and left swapped, because ViewPager's own handling needs the mapped
        // coordinates.
        if (transformEnabled) {
            swapTouchAxes(event);
        }
        // Any event marks the pager as touched; only UP and CANCEL clear it.
        touching = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // still touching
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touching = false;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Restricted to AutoViewPagerAdapter because onPageSelected and jumpToMiddle rely on
     * getRealCount.
     */
    @Override
    public final void setAdapter(PagerAdapter pagerAdapter) {
        if (!(pagerAdapter instanceof AutoViewPagerAdapter)) {
            throw new RuntimeException("Your PagerAdapter Must Extends AutoViewPagerAdapter");
        }
        super.setAdapter(pagerAdapter);
    }

    /**
     * Registered by the constructors and also invoked directly from onAttachedToWindow.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            PagerAdapter pagerAdapter = getAdapter();
            if (!(pagerAdapter instanceof AutoViewPagerAdapter)) {
                return;
            }
            int dataSize = ((AutoViewPagerAdapter) pagerAdapter).getRealCount();
            RadioButton currentView;
            // getCount is the pager's item count and getRealCount the number of data items; both
            // must exceed one for indicator sync and auto-scroll.
            if (pagerAdapter.getCount() > 1 && dataSize > 1) {
                if (null != indicator) {
                    // Maps the pager position onto a data index. With 3 data items, position 2005
                    // gives 2005 % 3 = 1, the second radio button.
                    int bannerIndex = getCurrentItem() % dataSize;
                    if (indicator.getChildCount() > bannerIndex) {
                        currentView = (RadioButton) indicator.getChildAt(bannerIndex);
                        if (indicator.getCheckedRadioButtonId() != currentView.getId()) {
                            indicator.check(currentView.getId());
                        }
                    }
                }
                // A task still sleeping from an earlier selection now finds a mismatch and does
                // nothing.
                scrollToken++;
                // No task starts while detached; onAttachedToWindow calls back here to resume.
                if (autoScrollEnabled && getWindowToken() != null)
                    executor.execute(new Runnable() {

                        @Override
                        public void run() {
                            // The token is captured when the task begins, including each time it
                            // is resubmitted.
                            scrollToken_cache.set(scrollToken);
                            try {
                                Thread.sleep(AutoViewPager.this.intervalMillis);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Removing before sending keeps at most one message 0 waiting in the
                            // queue.
                            if (scrollToken_cache.get() == scrollToken && !touching) {
                                scrollHandler.removeMessages(0);
                                //notify handler's looper to scroll the page.
                                scrollHandler.sendEmptyMessage(0);
                            } else if (scrollToken_cache.get() == scrollToken && touching) {
                                // While a finger is down, the same task is resubmitted to wait a
                                // full interval again, recapturing the current token.
                                executor.execute(this);
                            }
                        }
                    });
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void setAutoScroll(boolean autoScrollable) {
        autoScrollEnabled = autoScrollable;
    }

    @Override
    public void setCurrentItem(int item) {
        if (getVisibility() == View.VISIBLE) {
            playState = PlayState.isRunning;
            super.setCurrentItem(item);
        }
    }

    public void setIndicator(RadioGroup group) {
        if (group != null) {
            this.indicator = group;
        }
    }

    /**
     * Replaces ViewPager's private mScroller through reflection with a SpeedScroller, whose fixed
     * duration then applies to every page scroll, including those from ScrollHandler. If the field
     * is not found or not writable, the stack trace is printed and the existing scroller stays.
     */
    public void setSpeed(int duration) {
        Field field;
        try {
            field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            SpeedScroller scroller = new SpeedScroller(getContext(), new AccelerateInterpolator());
            scroller.setDuration(duration);
            field.set(AutoViewPager.this, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The value is used as milliseconds by the worker's Thread.sleep.
     */
    public void setTime(int second) {
        intervalMillis = second;
    }

    /**
     * Static and holding only a weak reference, so messages handled after the view is collected
     * find no pager and return.
     */
    private static class ScrollHandler extends Handler {

        private WeakReference<AutoViewPager> pagerRef;

        ScrollHandler(AutoViewPager autoViewPager) {
            pagerRef = new WeakReference<AutoViewPager>(autoViewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pagerRef == null || pagerRef.get() == null) return;
            AutoViewPager autoViewPager = pagerRef.get();
            // Until a visible setCurrentItem call has set the running state, messages are dropped.
            if (autoViewPager.isRunning()) {
                if (autoViewPager.getAdapter() == null) return;
                int itemSize = autoViewPager.getAdapter().getCount();
                // Whichever branch below runs, the resulting page selection reaches
                // onPageSelected, which schedules the next tick. With 3 items, item 2 jumps to 0
                // and item 1 animates to 2.
                if (itemSize <= 1) return;
                int currentItem = autoViewPager.getCurrentItem();
                // The last item wraps to 0 without animation. Any other item animates to the next
                // one.
                if (currentItem == itemSize - 1) {
                    autoViewPager.setCurrentItem(0, false);
                } else if (itemSize > currentItem + 1) {
                    autoViewPager.setCurrentItem(currentItem + 1);
                }
            }
        }
    }

    /**
     * Both startScroll overloads ignore the duration passed in and use the one set through
     * setDuration, which is 3000 ms until then.
     */
    private class SpeedScroller extends Scroller {
        private int duration = 3000;

        public SpeedScroller(Context context, AccelerateInterpolator accelerateInterpolator) {
            super(context, accelerateInterpolator);
        }

        public void setDuration(int time) {
            duration = time;
        }


        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

    }

    /**
     * Cancels the horizontal offset ViewPager applies and moves the page vertically instead. At
     * position 0.5 on a 600 px tall page, translationX is -0.5 × width and translationY is 300.
     * Pages more than one page away are made invisible.
     */
    private class FadeTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);
            else if (position <= 1) { // [-1,1]
                view.setAlpha(1);
                view.setTranslationX(view.getWidth() * -position);
                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }
}
