/*
 * Shows used-car range filter chips, each labelled with a low–high range from a UsedCarFilterModel
 * and highlighted when the model is selected. Chip size follows the truck-length filter rule: a
 * third of three quarters of the screen width, less 10dp, by 30dp high.
 */
package com.zenvirix.nanyangfreight.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.third.model.UsedCarFilterModel;

import androidx.core.content.ContextCompat;

import java.util.List;

public class UsedCarFilterAdapter extends HHBaseAdapter<UsedCarFilterModel> {

	public UsedCarFilterAdapter(Context context, List<UsedCarFilterModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UsedCarFilterViewHolder holder;
		if (convertView == null) {
			holder = new UsedCarFilterViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_used_car_filter, null);
			holder.rangeText = ViewUtils.findView(convertView, R.id.tv_used_car_filter);
			// Sizing happens once per inflated row, with integer arithmetic. On a 1080 px screen
			// at density 3 the chip is 1080*3/4 = 810, then 810/3 = 270, minus 30 = 240 px wide.
			int screenWidth = ScreenUtils.getScreenWidth(getContext());
			screenWidth = (screenWidth * 3) / 4;
			int textWith = (screenWidth / 3) - DensityUtils.dip2px(getContext(), 10);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(textWith, DensityUtils.dip2px(getContext(), 30));
			holder.rangeText.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (UsedCarFilterViewHolder) convertView.getTag();
		}
		UsedCarFilterModel model = getList().get(position);
		// Equal low and high values show the fixed item_len_range text instead of a range.
		// Otherwise range_format gets low and then high, so low "5" and high "10" are passed in
		// that order.
		if (model.getHigh().equals(model.getLow())) {
			holder.rangeText.setText(R.string.item_len_range);
		} else {
			holder.rangeText.setText(getContext().getString(R.string.range_format, model.getLow(), model.getHigh()));
		}
		// Styling is applied again on every bind from isSelect, so a recycled chip takes the
		// current item's state.
		if (model.isSelect()) {
			holder.rangeText.setBackgroundResource(R.drawable.bg_shape_corners_ff6901);
			holder.rangeText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_text));
		} else {
			holder.rangeText.setBackgroundResource(R.drawable.bg_shape_cecece_corners);
			holder.rangeText.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
		}
		return convertView;
	}

	class UsedCarFilterViewHolder {
		private TextView rangeText;
	}
}
