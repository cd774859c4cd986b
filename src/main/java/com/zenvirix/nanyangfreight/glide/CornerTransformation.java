/*
 * Glide bitmap transformation that draws an image into a rounded rectangle of the same size. The
 * corner radius in pixels is fixed at construction as screen density times dip. For example, the
 * default 5 dip at density 3.0 gives 15 px. equals, hashCode and updateDiskCacheKey all identify
 * an instance by that radius, so Glide's memory and disk caches match transformed images by
 * radius.
 */
package com.zenvirix.nanyangfreight.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 圆角变换（GlideLoader.loadCropped 在 CenterCrop 之后使用），半径按当前屏幕密度把 dip 换成像素
 */
public class CornerTransformation extends BitmapTransformation {

    private static final String ID = "com.zenvirix.nanyangfreight.glide.CornerTransformation";

    private final float radius;

    public CornerTransformation(Context context) {
        // The default corner is 5 dip.
        this(context, 5);
    }

    public CornerTransformation(Context context, int dip) {
        radius = context.getResources().getDisplayMetrics().density * dip;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source bitmap's size and ignores outWidth and outHeight, so any
        // resizing must happen in an earlier transformation. The pool supplies an ARGB_8888 bitmap
        // for reuse.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        // The corners left outside the rounded rectangle need an alpha channel to stay
        // transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader paints source pixels at identical coordinates, because the rectangle below
        // exactly covers the source bitmap.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransformation && ((CornerTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // The radius is rounded, so 15.0 and 15.4 px share a hash while equals still tells them
        // apart. Equal radii always give equal hashes.
        return ID.hashCode() + Math.round(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is ID followed by the rounded radius, for example the ID plus "15". Radii that
        // round to the same integer therefore share disk-cache entries.
        messageDigest.update((ID + Math.round(radius)).getBytes(StandardCharsets.UTF_8));
    }
}
