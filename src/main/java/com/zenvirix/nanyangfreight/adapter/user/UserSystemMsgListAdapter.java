/*
 * Binds system messages to recycled rows that show a type icon, a shortened title, the content,
 * the time and an unread marker. The views are cached in a ViewHolder kept in the row tag, so
 * every field is set on each bind, including the marker's visibility.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.user.UserSystemMsgModel;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.List;

/**
 * 系统消息列表
 *
 */
public class UserSystemMsgListAdapter extends HHBaseAdapter<UserSystemMsgModel> {

	public UserSystemMsgListAdapter(Context context,List<UserSystemMsgModel> list) {
		super(context, list);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.layout_system_msg_list, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) ViewUtils.findView(convertView, R.id.iv_smch_icon);
			holder.titleTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_smch_title);
			holder.contentTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_smch_content);
			holder.addTimeTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_smch_add_time);
			holder.notRedImageView = (ImageView) ViewUtils.findView(convertView, R.id.iv_smch_not_red);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		UserSystemMsgModel model = getList().get(position);
		// The type image is loaded with message_system passed as the default drawable.
		GlideLoader.getInstance().loadCropped(getContext(),R.drawable.message_system, model.getType_img(),holder.imageView);
		// Titles longer than 20 characters are cut to their first 20 characters plus an ellipsis,
		// so a 25-character title shows as 23 characters. Titles of 20 characters or fewer are
		// shown whole.
		if (model.getTitle().length()>20) {
			holder.titleTextView.setText(model.getTitle().substring(0, 20)+"...");
		}else {
			holder.titleTextView.setText(model.getTitle());
		}
		holder.contentTextView.setText(model.getContent());
		holder.addTimeTextView.setText(model.getAdd_time());
		//是否阅读信息，1-未阅读，2-已阅读
		if ("2".equals(model.getState())) {
			// INVISIBLE rather than GONE keeps the marker's space, so read and unread rows stay
			// aligned.
			holder.notRedImageView.setVisibility(View.INVISIBLE);
		}else {
			// Any state other than "2", including null, shows the marker.
			holder.notRedImageView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	private class ViewHolder{
		ImageView	imageView;
		TextView	titleTextView;
		TextView	contentTextView;
		TextView	addTimeTextView;
		ImageView	notRedImageView;
	}

}
