/*
 * Animates the bar to a new rating by rotating stars. animateToRating empties stars above the
 * rating's ceiling at once and posts one fill task per remaining star. Each task fills its star,
 * partially fills the ceiling star, and rotates a star whose tag equals the rating exactly.
 * Pending tasks from an earlier call are removed through the shared handler and runnableToken
 * before new ones are posted.
 */
package com.zenvirix.nanyangfreight.view.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenvirix.nanyangfreight.R;

public class RotationRatingBar extends AnimationRatingBar {

    public RotationRatingBar(Context context) {
        super(context);
    }

    public RotationRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The ceiling star gets setPartialFilled with the whole rating; lower stars become full. The
     * rotation only runs when the rating is a whole number equal to this star's tag, e.g. rating 3
     * rotates star 3 but rating 2.5 rotates none.
     */
    private Runnable buildFillTask(final float rating, final PartialView view, final int tag, final double ceil) {
        return new Runnable() {
            @Override
            public void run() {
                if (tag == ceil) {
                    view.setPartialFilled(rating);
                } else {
                    view.setFilled();
                }
                if (tag == rating) {
                    Animation animY = AnimationUtils.loadAnimation(getContext(),R.anim.a2_rotation);
                    view.startAnimation(animY);
                }
            }
        };
    }
    @Override
    protected void animateToRating(float rating) {
        // Removing earlier callbacks keeps fill tasks from a previous rating from running after
        // this call and overwriting the new state.
        if (runnable != null) {
            handler.removeCallbacksAndMessages(runnableToken);
        }
        for (PartialView view : partialViews) {
            int tag = (int) view.getTag();
            // Example: rating 2.5 has ceiling 3, so stars 4 and up are emptied, stars 1 and 2
            // filled and star 3 partially filled.
            double ceil = Math.ceil(rating);
            if (tag > ceil) {
                view.setEmpty();
                continue;
            }
            runnable = buildFillTask(rating, view, tag, ceil);
            postRunnable(runnable, 15);


        }
    }
}
