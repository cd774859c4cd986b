/*
 * Supplies one page of emoji cells for a grid. The group number picks a row of drawable resource
 * ids from EmojiUtils.emojiGroups, and each cell shows one of them. Cells are inflated fresh on
 * every call with a fixed 35dp height.
 */
package com.zenvirix.nanyangfreight.adapter.news;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.albetia.hhbaseutils.DensityUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.util.EmojiUtils;

/**
 * 表情适配器
 */
@SuppressLint("ViewHolder")
public class EmotionAdapter extends BaseAdapter {

	private int[] emotions;

	public EmotionAdapter(int group) {
		// A group number outside emojiGroups throws ArrayIndexOutOfBoundsException here, at
		// construction.
		emotions = EmojiUtils.emojiGroups[group];
	}

	@Override
	public int getCount() {
		return emotions.length;
	}

	@Override
	public Object getItem(int position) {
		// No item or id is exposed, so click handlers must work from the position and this
		// adapter's group.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(parent.getContext(), R.layout.item_adapter_expr_grid, null);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(parent.getContext(), 35.0F));
		convertView.setLayoutParams(params);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_itemadpgrid_emotion);
		imageView.setImageResource(emotions[position]);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		return convertView;
	}

}
