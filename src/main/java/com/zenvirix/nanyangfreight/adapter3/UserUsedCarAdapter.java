/*
 * Lists used-car entries by name. It reuses the truck-length row layout and its tv_car_len_name
 * text view to show each UserUsedCarModel's name.
 */
package com.zenvirix.nanyangfreight.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarModel;

import java.util.List;

public class UserUsedCarAdapter extends HHBaseAdapter<UserUsedCarModel> {

	public UserUsedCarAdapter(Context context, List<UserUsedCarModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserUsedCarViewHolder holder;
		// Fresh rows are inflated and cached in a holder on the tag. Recycled rows skip the lookup
		// and only get the new name.
		if (convertView == null) {
			holder = new UserUsedCarViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_car_len, null);
			holder.nameText = ViewUtils.findView(convertView, R.id.tv_car_len_name);
			convertView.setTag(holder);
		} else {
			holder = (UserUsedCarViewHolder) convertView.getTag();
		}
		UserUsedCarModel model = getList().get(position);
		holder.nameText.setText(model.getName());
		return convertView;
	}

	private class UserUsedCarViewHolder {
		TextView nameText;
	}
}
