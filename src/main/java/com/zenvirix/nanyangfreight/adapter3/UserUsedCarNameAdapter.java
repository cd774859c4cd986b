/*
 * Lists used-car names, one text row per UserUsedCarModel, with row views reused through a holder
 * stored in each view's tag.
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

public class UserUsedCarNameAdapter extends HHBaseAdapter<UserUsedCarModel> {

	public UserUsedCarNameAdapter(Context context, List<UserUsedCarModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserUsedCarNameViewHolder holder;
		if (convertView == null) {
			holder = new UserUsedCarNameViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_user_car_name, null);
			holder.nameText = ViewUtils.findView(convertView, R.id.tv_user_car_name);
			convertView.setTag(holder);
		} else {
			holder = (UserUsedCarNameViewHolder) convertView.getTag();
		}
		// The model is read straight from the backing list at this position, so the position must
		// be within the list's current size.
		holder.nameText.setText(getList().get(position).getName());
		return convertView;
	}

	private class UserUsedCarNameViewHolder {
		TextView nameText;
	}
}
