/*
 * Shows one region name per row for an area picker. getView inflates a row only when no recycled
 * view is supplied, keeps its text view in a ViewHolder tag, and sets region_name from the model
 * at the position on every call.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.user.UserAddressAreaModel;

import java.util.List;

/**
 * 邮寄地址选择地区适配器
 */
public class UserAddressChooseAreaAdapter extends HHBaseAdapter<UserAddressAreaModel> {

	public UserAddressChooseAreaAdapter(Context context, List<UserAddressAreaModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_user_address_select_area, null);
			holder = new ViewHolder();
			holder.areaNameTextView = ViewUtils.findView(convertView, R.id.tv_user_address_select_area_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserAddressAreaModel model = getList().get(position);
		holder.areaNameTextView.setText(model.getRegion_name());
		return convertView;
	}

	private class ViewHolder {
		TextView areaNameTextView;
	}
}
