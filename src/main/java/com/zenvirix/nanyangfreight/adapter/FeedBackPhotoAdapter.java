/*
 * Grid adapter for feedback photos: each entry is an image path, and a last entry equal to "add"
 * is drawn as the add-picture tile without a delete button. Tiles are square, sized from the
 * screen width. Delete taps are forwarded with their position to the context, which must implement
 * AdapterClickListener.
 */
package com.zenvirix.nanyangfreight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.List;

public class FeedBackPhotoAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private AdapterClickListener listener;

	public FeedBackPhotoAdapter(Context context, List<String> list) {
		super();
		this.context = context;
		this.list = list;
		// 强转设置监听器
		this.listener = (AdapterClickListener) context;
	}

	/**
	 * 返回item的数量
	 */
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the list entry.
		return position;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * 获得view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_of_evaluation, null);
			holder.imageView = (ImageView) ViewUtils.findView(convertView, R.id.iv_adapter_evaluation_photo);
			holder.delImageView = (ImageView) ViewUtils.findView(convertView, R.id.iv_adapter_evaluation_photo_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置比例
		int widthPixels = ScreenUtils.getScreenWidth(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((widthPixels - DensityUtils.dip2px(context, 50.0F)) / 4,
				(widthPixels - DensityUtils.dip2px(context, 50.0F)) / 4);
		holder.imageView.setLayoutParams(params);
		// Only the last position can be the "add" tile; all other positions load the stored path
		// and show the delete icon.
		if (position == list.size() - 1) {
			if ("add".equals(list.get(list.size() - 1))) {
				holder.imageView.setImageResource(R.mipmap.addpictures);
				holder.delImageView.setVisibility(View.GONE);
			} else {
				// 显示图片
				holder.delImageView.setVisibility(View.VISIBLE);
				GlideLoader.getInstance().loadImage(context, R.mipmap.ic_square,
						list.get(position), holder.imageView);
				holder.delImageView.setImageResource(R.mipmap.ic_cancel);
			}
		} else {
			// 显示图片
			holder.delImageView.setVisibility(View.VISIBLE);
			GlideLoader.getInstance().loadImage(context, R.mipmap.ic_square,
					list.get(position), holder.imageView);
			holder.delImageView.setImageResource(R.mipmap.ic_cancel);
		}
		// A new listener per bind keeps the position current on recycled views; on the "add" tile
		// the delete icon is hidden, so it can't be tapped.
		holder.delImageView.setOnClickListener(new MyClickListener(position));
		return convertView;
	}

	private class MyClickListener implements View.OnClickListener {
		int posi;

		public MyClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			// Only clicks from the delete icon are passed on, as position and view.
			if (v.getId() == R.id.iv_adapter_evaluation_photo_del) {
				listener.onAdapterClick(posi, v);
			}
		}
	}

	private class ViewHolder {
		ImageView imageView, delImageView;
	}
}
