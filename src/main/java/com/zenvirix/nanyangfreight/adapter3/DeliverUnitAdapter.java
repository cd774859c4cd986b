/*
 * Lists freight units as chips whose text is the unit name put into the freight_unit_format
 * string. How each chip looks depends on the model's isChoosed value. Rows are reused through a
 * holder kept in the view tag.
 */
package com.zenvirix.nanyangfreight.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.third.model.DeliverUnitModel;

import java.util.List;

/**
 * 描述： 配货单位适配器
 */
public class DeliverUnitAdapter extends HHBaseAdapter<DeliverUnitModel> {

	public DeliverUnitAdapter(Context context, List<DeliverUnitModel> list) {
		super(context, list);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeliverUnitViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.item_deliveryunit, null);
			holder = new DeliverUnitViewHolder();
			holder.unitText = ViewUtils.findView(convertView, R.id.tv_unit);
			convertView.setTag(holder);
		} else {
			holder = (DeliverUnitViewHolder) convertView.getTag();
		}
		DeliverUnitModel model = getList().get(position);
		holder.unitText.setText(String.format(getContext().getString(R.string.freight_unit_format), model.getFreight_unit_name()));
		// Only the exact string "1" counts as chosen, and null, "0" or any other value gets the
		// unselected background and black text. Both branches reset both properties, so recycled
		// rows don't carry old styling.
		if ("1".equals(model.getIsChoosed())) {
			holder.unitText.setBackgroundResource(R.drawable.bg_shape_ffc50f_corners);
			holder.unitText.setTextColor(ContextCompat.getColor(getContext(), R.color.my_theme_color));
		} else {
			holder.unitText.setBackgroundResource(R.drawable.bg_shape_f5f5f5_corners);
			holder.unitText.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
		}
		return convertView;
	}

	private static class DeliverUnitViewHolder {
		TextView unitText;
	}
}
