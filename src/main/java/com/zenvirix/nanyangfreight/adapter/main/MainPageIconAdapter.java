/*
 * Binds a list of home-page shortcut icons into list rows, reusing inflated rows through a
 * ViewHolder stored as the view's tag. Each row shows a name and an icon. The icon is a fixed
 * local drawable for id "-1" and is loaded through GlideLoader for any other id. Only the entry
 * with id "7" can show an unread-message badge, and the flag set through setIsHaveMsg controls it.
 */
package com.zenvirix.nanyangfreight.adapter.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.main.MainPageIconModel;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.List;

public class MainPageIconAdapter extends HHBaseAdapter<MainPageIconModel> {
	/** 是否有消息标记:为true则为有消息;为false则为没有消息:该标记只用于id为7的图标 */
	private boolean isHaveMsg = false;

	public MainPageIconAdapter(Context context, List<MainPageIconModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(getContext(),
					R.layout.item_mian_page_icon, null);
			holder = new ViewHolder();
			holder.iconImageView = ViewUtils.findView(convertView,
					R.id.iv_mpi_icon);
			holder.nameTextView = ViewUtils.findView(convertView,
					R.id.tv_mpi_name);
			holder.haveMsgImageView = ViewUtils.findView(convertView,
					R.id.iv_mpi_have_msg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MainPageIconModel iconModel = getList().get(position);
		// Id "-1" uses the bundled drawable and loads nothing. Every other id goes through
		// GlideLoader with image_default and the model's home icon value.
		if ("-1".equals(iconModel.getIcon_id())) {
			holder.iconImageView.setImageResource(R.drawable.moreicon);
		} else {
			GlideLoader.getInstance().load2(getContext(),R.drawable.image_default, iconModel
					.getHome_icon(), holder.iconImageView);
		}
		holder.nameTextView.setText(iconModel.getIcon_name());
		// Both conditions must hold, so with the flag true an entry with id "3" still hides the
		// badge. The else branch resets the badge on reused rows, and INVISIBLE keeps the badge's
		// space in the layout.
		if ("7".equals(iconModel.getIcon_id()) && isHaveMsg) {
			holder.haveMsgImageView.setVisibility(View.VISIBLE);
		} else {
			holder.haveMsgImageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Only stores the flag; rows already on screen show the new value the next time getView binds
	 * them.
	 */
	public void setIsHaveMsg(boolean isHaveMsg) {
		this.isHaveMsg = isHaveMsg;
	}

	private class ViewHolder {
		ImageView iconImageView, haveMsgImageView;
		TextView nameTextView;
	}
}
