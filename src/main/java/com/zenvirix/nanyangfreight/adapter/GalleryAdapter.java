/*
 * Shows gallery thumbnails in a grid, each forced to a square of the width given to the
 * constructor and loaded through GlideLoader with a square placeholder.
 */
package com.zenvirix.nanyangfreight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.shops.GoodsGalleryModel;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.List;

public class GalleryAdapter extends HHBaseAdapter<GoodsGalleryModel> {

	private int width;

	public GalleryAdapter(Context context, List<GoodsGalleryModel> list, int width) {
		super(context, list);
		this.width = width;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.item_gallery, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_gallery);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Layout params are set on each bind, so recycled views always get the current width ×
		// width size.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		holder.imageView.setLayoutParams(params);
		GlideLoader.getInstance().loadImage(getContext(), R.mipmap.ic_square,
				getList().get(position).getThumb_img(), holder.imageView);
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
	}
}
