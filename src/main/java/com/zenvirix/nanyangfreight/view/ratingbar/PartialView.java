/*
 * Draws one star as two same-sized image views stacked in a frame: the empty star underneath and
 * the filled star on top. The filled star is wrapped in a ClipDrawable, so its image level decides
 * how much of it shows from the left. A new star starts empty, and the three setters only change
 * the two image levels.
 */
package com.zenvirix.nanyangfreight.view.ratingbar;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 一颗星：底层是空星，上层是按比例从左裁剪的满星
 */
public class PartialView extends FrameLayout {

    private final ImageView filledView;
    private final ImageView emptyView;

    public PartialView(Context context, Drawable filledDrawable, Drawable emptyDrawable, int starSize) {
        super(context);
        LayoutParams params = new LayoutParams(starSize, starSize, Gravity.CENTER);
        emptyView = new ImageView(context);
        emptyView.setScaleType(ImageView.ScaleType.FIT_XY);
        emptyView.setImageDrawable(emptyDrawable);
        addView(emptyView, params);
        filledView = new ImageView(context);
        filledView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A ClipDrawable level runs from 0 (nothing shown) to 10000 (the whole star), and it clips
        // horizontally from the start edge.
        filledView.setImageDrawable(new ClipDrawable(filledDrawable, Gravity.START, ClipDrawable.HORIZONTAL));
        addView(filledView, new LayoutParams(starSize, starSize, Gravity.CENTER));
        setEmpty();
    }

    public void setFilled() {
        filledView.setImageLevel(10000);
        emptyView.setImageLevel(0);
    }

    /**
     * 只填充 rating 的小数部分，整数时整颗填满
     */
    public void setPartialFilled(float rating) {
        // For 3.5 the fraction is 0.5, so the level is 5000 and half the star shows. For 3.0 the
        // fraction is 0, so the star is filled whole instead of being left empty.
        float fraction = rating % 1;
        int level = fraction == 0 ? 10000 : (int) (fraction * 10000);
        filledView.setImageLevel(level);
    }

    public void setEmpty() {
        filledView.setImageLevel(0);
        emptyView.setImageLevel(10000);
    }
}
