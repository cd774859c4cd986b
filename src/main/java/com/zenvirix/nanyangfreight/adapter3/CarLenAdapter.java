/*
 * Lists truck-length options, one text row per CarLenModel showing its length value, and reuses
 * inflated rows through a holder stored in the view tag.
 */
package com.zenvirix.nanyangfreight.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.third.model.CarLenModel;

import java.util.List;

/**
 * 描述： 选择车长适配器
 */
public class CarLenAdapter extends HHBaseAdapter<CarLenModel> {

	public CarLenAdapter(Context context, List<CarLenModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarLenViewHolder holder;
		// The text view is looked up only for a freshly inflated row. Recycled rows get their
		// holder back from the tag and only have their text replaced.
		if (convertView == null) {
			holder = new CarLenViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_car_len, null);
			holder.lenText = ViewUtils.findView(convertView, R.id.tv_car_len_name);
			convertView.setTag(holder);
		} else {
			holder = (CarLenViewHolder) convertView.getTag();
		}

		CarLenModel model = getList().get(position);
		holder.lenText.setText(model.getLen());
		return convertView;
	}

	private class CarLenViewHolder {
		TextView lenText;
	}
}
