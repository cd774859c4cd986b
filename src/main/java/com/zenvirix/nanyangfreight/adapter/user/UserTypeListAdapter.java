/*
 * Shows each identity type name from UserTypeModel as one text row. When the list recycles a view,
 * the inflated row and its cached TextView are reused through the view tag.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.user.UserTypeModel;

import java.util.List;

/**
 * 身份类型
 * 
 */
public class UserTypeListAdapter extends HHBaseAdapter<UserTypeModel> {

	public UserTypeListAdapter(Context context, List<UserTypeModel> list) {
		super(context, list);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			// The single TextView is looked up once per inflated row and kept in the holder, so
			// later binds only replace its text.
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.layout_user_type, null);
			holder.textView = (TextView) ViewUtils.findView(convertView, R.id.tv_ut_content);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		UserTypeModel model = getList().get(position);
		holder.textView.setText(model.getUser_type_name());
		return convertView;
	}
	
	private class ViewHolder{
		TextView textView;
	}

}
