/*
 * Binds a list of FleeterInfo records to rows that show a cropped head image, real name, mobile
 * number and one action button whose label depends on the type chosen at construction. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag and fills them from the item at
 * the given position. Taps on the action button go to the AdapterViewClickListener with the row
 * position and the tapped view, and the caller decides what the tap does.
 */
package com.zenvirix.nanyangfreight.adapter.fleeter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.model.fleeter.FleeterInfo;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.List;

/**
 * 车队列表适配器
 *
 */
public class FleeterListAdapter extends HHBaseAdapter<FleeterInfo> {
	private AdapterViewClickListener listener;
	// 决定操作按钮显示的文字
	private int type = 0;

	/**
	 * Leaves type at 0, so every row shows the remove_reside label. The listener must be non-null
	 * because a button tap calls it without a check.
	 */
	public FleeterListAdapter(Context context, List<FleeterInfo> list,
							  AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}
	public FleeterListAdapter(Context context, List<FleeterInfo> list,
							  AdapterViewClickListener listener,int type) {
		super(context, list);
		this.listener = listener;
		this.type=type;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// child views are cached in a ViewHolder stored as the tag; later reuse reads the tag
		// instead of searching the views again.
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_fleeter_list_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.headImagView = (ImageView) convertView
					.findViewById(R.id.iv_fleeter_head);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_fleeter_name);
			viewHolder.telTextView = (TextView) convertView
					.findViewById(R.id.tv_fleeter_tel);
			viewHolder.addTextView = (TextView) convertView
					.findViewById(R.id.tv_fleeter_add);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FleeterInfo fleeterInfo = getList().get(position);
		GlideLoader.getInstance().loadCropped(getContext(),
				R.mipmap.ic_oval_shape_bg, fleeterInfo.getHead_img(),
				viewHolder.headImagView);
		viewHolder.nameTextView.setText(fleeterInfo.getReal_name());
		viewHolder.telTextView.setText(fleeterInfo.getMobile_tel());
		viewHolder.addTextView.setVisibility(View.VISIBLE);
		if(type==0){
			viewHolder.addTextView.setText(R.string.remove_reside);
		}else if(1==type){
			viewHolder.addTextView.setText(R.string.resideinapp);
		}else if(2==type){
			viewHolder.addTextView.setText(R.string.cancelapp);
		}
		// A new listener is set on each bind so the captured position matches the item the row
		// shows now, not the item a recycled view showed before.
		viewHolder.addTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.adapterViewClick(position, v);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView headImagView;// 头像
		TextView nameTextView;// 名称
		TextView telTextView;// 电话
		TextView addTextView;// 添加
	}
}
