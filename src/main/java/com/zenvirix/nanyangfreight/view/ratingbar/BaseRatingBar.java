/*
 * Horizontal star rating bar. buildStars creates numStars PartialViews tagged 1 to numStars.
 * setRating clamps the value, notifies the listener on a change and passes the value to
 * animateToRating, which fills each star by comparing its tag with the rounded-up rating. Touch
 * input maps an x position to a star through RatingCalculator and feeds the result back into
 * setRating, so touch and code share the same clamping and listener path.
 */
package com.zenvirix.nanyangfreight.view.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.zenvirix.nanyangfreight.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 星级评分条：一排 PartialView，点按或拖动改变评分（按 stepSize 取整），指示模式下不响应触摸
 */
public class BaseRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    /**
     * Kept in left-to-right order; rateByTouch relies on that order and animateToRating on the
     * tags.
     */
    protected List<PartialView> partialViews = new ArrayList<>();
    private int numStars = 5;
    private float rating = 0;
    private float stepSize = 1;
    private boolean isIndicator = false;
    /**
     * Where the current gesture started, used on ACTION_UP to tell a tap from a drag.
     */
    private float downX, downY;
    private OnRatingChangeListener onRatingChangeListener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        buildStars();
    }

    private void buildStars() {
        removeAllViews();
        partialViews.clear();
        // Each star is 20dp with 2dp padding on every side, so each cell is 24dp square and the
        // cells touch with no gap.
        int starSize = DensityUtils.dip2px(getContext(), 20);
        int padding = DensityUtils.dip2px(getContext(), 2);
        for (int i = 1; i <= numStars; i++) {
            PartialView view = new PartialView(getContext(),
                    ContextCompat.getDrawable(getContext(), R.drawable.a2_rating_star_filled),
                    ContextCompat.getDrawable(getContext(), R.drawable.a2_rating_star_empty), starSize);
            view.setTag(i);
            view.setPadding(padding, padding, padding, padding);
            partialViews.add(view);
            addView(view, new LayoutParams(starSize + padding * 2, starSize + padding * 2));
        }
        // Rebuilt stars start unfilled, so a nonzero rating is drawn again; in the constructor the
        // rating is still 0 and this step is skipped.
        if (rating > 0) {
            animateToRating(rating);
        }
    }

    public void setNumStars(int numStars) {
        // Zero or negative counts are ignored. The rating is clamped without a listener call, e.g.
        // 4.5 followed by setNumStars(3) becomes 3.
        if (numStars <= 0) {
            return;
        }
        this.numStars = numStars;
        if (rating > numStars) {
            rating = numStars;
        }
        buildStars();
    }

    public void setRating(float rating) {
        // Clamped to [0, numStars] before the equality check, e.g. 7 with five stars becomes 5; an
        // unchanged value neither notifies nor redraws.
        if (rating > numStars) {
            rating = numStars;
        }
        if (rating < 0) {
            rating = 0;
        }
        if (this.rating == rating) {
            return;
        }
        this.rating = rating;
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(this, rating);
        }
        animateToRating(rating);
    }

    public float getRating() {
        return rating;
    }

    public void setIsIndicator(boolean indicator) {
        isIndicator = indicator;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }

    /**
     * 按评分填充各颗星：整数以内填满，小数所在的那颗部分填充，其余为空
     */
    protected void animateToRating(float rating) {
        for (PartialView view : partialViews) {
            int tag = (int) view.getTag();
            // Example, rating 2.5: ceil is 3, so stars 1 and 2 are filled, star 3 gets
            // setPartialFilled(2.5), and stars 4 and 5 are empty. A rating of 3.0 gives star 3
            // setPartialFilled(3.0), and 0 leaves every star empty.
            double ceil = Math.ceil(rating);
            if (tag > ceil) {
                view.setEmpty();
            } else if (tag == ceil) {
                view.setPartialFilled(rating);
            } else {
                view.setFilled();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isIndicator) {
            // Returning false in indicator mode lets the touch fall through to the parent.
            return false;
        }
        // Event x is in this view's coordinates, the same frame as the children's getLeft and
        // getRight.
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging updates the rating on every move; on release the rating changes only
                // when RatingCalculator.isTap accepts the gesture.
                rateByTouch(x);
                break;
            case MotionEvent.ACTION_UP:
                if (RatingCalculator.isTap(downX, downY, event)) {
                    rateByTouch(x);
                }
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    private void rateByTouch(float x) {
        if (partialViews.isEmpty()) {
            return;
        }
        // Touches left of the first star clear the rating; touches right of the last star match no
        // cell and change nothing.
        if (x < partialViews.get(0).getLeft()) {
            setRating(0);
            return;
        }
        for (PartialView view : partialViews) {
            if (x >= view.getLeft() && x <= view.getRight()) {
                float value = RatingCalculator.computeRating(view, stepSize, x);
                // With a step of 1 the computed value rounds up to a whole star, e.g. 2.3 becomes
                // 3.
                setRating(stepSize == 1 ? (float) Math.ceil(value) : value);
                return;
            }
        }
    }
}
