/*
 * Glide bitmap transform that copies the source into a bitmap of the same size with rounded
 * corners. It paints the source through a clamped shader into a rounded rectangle.
 */
package com.zenvirix.nanyangfreight.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornerTransformation extends BitmapTransformation {

	/**
	 * This field is static, so every instance uses the radius set by the most recently constructed
	 * one.
	 */
	private static float cornerRadius;

	public RoundedCornerTransformation(Context context) {
		this(context, 4);
	}

	public RoundedCornerTransformation(Context context, int dip) {
		super();
		// The radius is in pixels from the system display density. For example, 4 dip at density
		// 3.0 gives 12 pixels.
		cornerRadius = Resources.getSystem().getDisplayMetrics().density * dip;
	}


	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		return roundBitmap(pool, toTransform);
	}

	private static Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
		if (source == null) {
			return null;
		}
		// Reuses a pooled bitmap of the same size when one exists and allocates one otherwise.
		// outWidth and outHeight are not used, so the output keeps the source size.
		Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
					Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		RectF rectF = new RectF(0, 0, source.getWidth(),
				source.getHeight());
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		return bitmap;
	}

	@Override public void updateDiskCacheKey(java.security.MessageDigest messageDigest) {
		// The cache key includes the rounded radius, so transforms with different radii produce
		// separate disk cache entries.
		messageDigest.update((RoundedCornerTransformation.class.getName() + Math.round(cornerRadius)).getBytes());
	}
}
