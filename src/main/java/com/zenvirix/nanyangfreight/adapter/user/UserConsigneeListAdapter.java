/*
 * Lists saved consignees by name and telephone, and reports taps on each row's delete icon to the
 * listener given at construction. getView reuses rows through a ViewHolder tag and, on each call,
 * rebinds the text and the delete handler for the position.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.model.user.UserConsigneeInfo;

import java.util.List;

/**
 * 类名称：收件人列表适配器 <br>
 */
public class UserConsigneeListAdapter extends HHBaseAdapter<UserConsigneeInfo> {

	/**
	 * Receives delete-icon taps with the row position and the tapped view. The click lambda calls
	 * it directly, with no null check.
	 */
	private AdapterViewClickListener listener;

	public UserConsigneeListAdapter(Context context,
			List<UserConsigneeInfo> list, AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_user_consignee_list, null);
			holder = new ViewHolder();
			holder.headImagView = (ImageView) convertView
					.findViewById(R.id.iv_item_user_consignee_head);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_item_user_consignee_name);
			holder.telTextView = (TextView) convertView
					.findViewById(R.id.tv_item_user_consignee_tel);
			holder.deleteImageView = (ImageView) convertView
					.findViewById(R.id.iv_item_user_consignee_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserConsigneeInfo info = getList().get(position);
		holder.nameTextView.setText(info.getConsignee_name());
		holder.telTextView.setText(info.getConsignee_tel());
		// The lambda captures the final position parameter and is replaced on each bind, so a
		// recycled row reports its current position.
		holder.deleteImageView.setOnClickListener((view) -> {
			listener.adapterViewClick(position, view);
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView headImagView;
		ImageView deleteImageView;
		TextView nameTextView, telTextView;
	}
}
