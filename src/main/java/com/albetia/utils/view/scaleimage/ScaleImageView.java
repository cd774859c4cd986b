/*
 * Image view that draws its drawable through two combined matrices. baseMatrix fits the image
 * centred inside the view, and scaleMatrix holds the user's zoom and pan, applied on top of it in
 * view coordinates. A pinch multiplies scaleMatrix, clamped to between 1 and MAX_SCALE; a
 * one-finger scroll translates it only while zoomed; a double tap resets it. Every change goes
 * through applyMatrix, which joins the two matrices, shifts the result so the image stays centred
 * or keeps its edges at the view borders, and sets it as the image matrix. onTouchEvent feeds both
 * detectors and tells the parent whether it may intercept.
 */
package com.albetia.utils.view.scaleimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的ImageView：双指缩放（1到4倍），放大后可拖动，双击还原
 */
public class ScaleImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix. It is reset on double tap and whenever a new
     * drawable is set, and it also absorbs the edge corrections that applyMatrix makes.
     */
    private final Matrix scaleMatrix = new Matrix();
    /**
     * Result of base followed by scale. It is rebuilt on every applyMatrix call and passed to
     * setImageMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX scale type is needed because ImageView only honours setImageMatrix in this mode;
        // any other type would apply its own fitting instead.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                float factor = detector.getScaleFactor();
                // 限制在1到MAX_SCALE倍之间
                if (scale * factor < 1f) {
                    // Example: at a current scale of 3.5, a factor of 1.5 would give 5.25, which
                    // is above 4, so the factor becomes 4 / 3.5 ≈ 1.143 and the result lands
                    // exactly on 4. Shrinking below 1 is cut off in the same way.
                    factor = 1f / scale;
                } else if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                }
                // Scaling about the gesture focus keeps the point between the fingers fixed on
                // screen.
                scaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getCurrentScale() > 1f) {
                    // distanceX and distanceY are the old position minus the new one, so they are
                    // negated to move the image with the finger. At scale 1 nothing moves, because
                    // the fitted image is re-centred by applyMatrix anyway.
                    scaleMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scaleMatrix.reset();
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only taps confirmed not to be half of a double tap are turned into clicks, so an
                // OnClickListener still works alongside double-tap reset.
                return performClick();
            }
        });
    }

    /**
     * Reads only the x scale of scaleMatrix, so 1 means the fitted size whatever baseMatrix does.
     * Scaling is always uniform through postScale(factor, factor), so x stands for both axes.
     */
    private float getCurrentScale() {
        float[] values = new float[9];
        scaleMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable discards the previous zoom and pan before it is refitted.
        scaleMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change refits the image to the new bounds; the user zoom in scaleMatrix is kept.
        updateBaseMatrix();
    }

    /**
     * 图片居中完整显示
     */
    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        // Before layout, or with no drawable, there is nothing to fit, so the current image matrix
        // is left as it is.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // CENTER keeps the aspect ratio. Example: a 400×200 image in a 1000×1000 view is scaled by
        // 2.5 to 1000×500 and placed 250 down.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    /**
     * 拖动不超出图片边缘
     */
    private void applyMatrix() {
        // Order matters: the base fit comes first, then the user zoom and pan in view coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(scaleMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Maps the image bounds to the screen to measure their gap to each view edge.
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            // If the image is narrower than the view, it is centred on that axis; otherwise any
            // gap at one edge is closed. Example: in a view 1000 wide, a 2000-wide image whose
            // left edge is at 100 gets dx = -100.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The correction is also written into scaleMatrix, so the next gesture starts from the
            // clamped position. drawMatrix gets the same shift instead of being rebuilt.
            scaleMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true keeps this view receiving the rest of the
        // gesture.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大时不让ViewPager拦截，以便拖动图片
        getParent().requestDisallowInterceptTouchEvent(getCurrentScale() > 1f || event.getPointerCount() > 1);
        return true;
    }
}
