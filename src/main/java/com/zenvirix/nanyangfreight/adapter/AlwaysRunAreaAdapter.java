/*
 * Binds each AlwaysRunAreaInfo to one list row, reusing each recycled row's ViewHolder so the name
 * view is looked up only once per row view.
 */
package com.zenvirix.nanyangfreight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.AlwaysRunAreaInfo;

import java.util.List;

public class AlwaysRunAreaAdapter extends HHBaseAdapter<AlwaysRunAreaInfo> {

	public AlwaysRunAreaAdapter(Context context, List<AlwaysRunAreaInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.item_always_run_area, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_item_always_run_area_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AlwaysRunAreaInfo item = getList().get(position);
		// Province, city and district names are joined with no separator into one label.
		holder.nameTextView.setText(item.getProvince_name() + item.getCity_name() + item.getDistrict_name());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
	}
}
