/*
 * Lazily created singleton that loads a URL as a bitmap into an ImageView through Glide, in four
 * variants: plain, resized, and center-cropped with either a corner or a rounded-corner transform.
 * Every variant returns without loading when called off the main thread. Each one catches
 * exceptions and prints them rather than passing them on. Each one uses the same drawable for the
 * placeholder and for the error image.
 */
package com.zenvirix.nanyangfreight.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.util.Util;
import com.zenvirix.nanyangfreight.R;

public class GlideLoader {

	private static GlideLoader instance;

	/**
	 * The instance is created on the first call, and later calls return that same object.
	 */
	public static GlideLoader getInstance() {
		if(instance == null)
			instance = new GlideLoader();
		return instance;
	}

	public  void loadCropped(Context context, int placeholder, String url, ImageView imageView) {
		try {
			// Called from a background thread, the request is skipped entirely and the view keeps
			// whatever it showed before.
			if (!Util.isOnMainThread()) {
				return;
			}
			// With a placeholder of 0 or below, no_picture is used for both states. A positive
			// resource id is used as given for both.
			Glide.with(context)
					.asBitmap()
					.load(url)
					.placeholder((placeholder <= 0 ) ? R.drawable.no_picture: placeholder)
					.error((placeholder <= 0) ? R.drawable.no_picture: placeholder)
					.transform(new BitmapTransformation[]{new CenterCrop(), new CornerTransformation(context)})
					.into(imageView);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public  void load2(Context context, int placeholder, String url, ImageView imageView) {
		try {
			if (!Util.isOnMainThread()) {
				return;
			}
			Glide.with(context)
					.asBitmap()
					.load(url)
					.placeholder((placeholder <= 0) ? R.drawable.no_picture : placeholder)
					.error(( placeholder <= 0) ? R.drawable.no_picture : placeholder)
					.into(imageView);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void loadResized(Context context, int placeholder, String url, ImageView imageView, int width, int height) {
		try {
			if (!Util.isOnMainThread()) {
				return;
			}
			// override makes Glide decode at exactly width by height pixels, whatever size the
			// view has.
			Glide.with(context)
					.asBitmap()
					.load(url)
					.placeholder((placeholder <= 0) ? R.drawable.no_picture : placeholder)
					.error(( placeholder  <= 0) ? R.drawable.no_picture: placeholder)
					.override(width, height).into(imageView);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public  void loadRounded(Context context, int placeholder, String url, ImageView imageView) {
		try {
			if (!Util.isOnMainThread()) {
				return;
			}
			// CenterCrop runs first, so the rounded corners are cut from the already cropped
			// bitmap.
			Glide.with(context)
					.asBitmap()
					.load(url)
					.placeholder((placeholder <= 0) ? R.drawable.no_picture : placeholder)
					.error((placeholder <= 0) ? R.drawable.no_picture : placeholder)
					.transform(new BitmapTransformation[]{new CenterCrop(), new RoundedCornerTransformation(context)})
					.into(imageView);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void pauseLoading(Context context) {
		// Requests are paused only when this is called from a background thread. A main-thread
		// call does nothing.
		if (Util.isOnBackgroundThread()) {
			Glide.with(context)
					.pauseRequests();
		}
	}

	/**
	 * 调用方使用的名字，与 load2 相同：按原图加载，placeholder 不大于 0 时用 no_picture
	 */
	public void loadImage(Context context, int placeholder, String url, ImageView imageView) {
		// loadImage is only another name for load2, with the same threading and placeholder rules.
		load2(context, placeholder, url, imageView);
	}
}
