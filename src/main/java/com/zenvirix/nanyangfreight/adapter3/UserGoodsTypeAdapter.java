/*
 * Lists goods-type choices, one text row per UserChooseGoodsTypeModel showing its choose name,
 * with rows reused through a holder saved in the view tag.
 */
package com.zenvirix.nanyangfreight.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.user.UserChooseGoodsTypeModel;

import java.util.List;

public class UserGoodsTypeAdapter extends HHBaseAdapter<UserChooseGoodsTypeModel> {

	public UserGoodsTypeAdapter(Context context, List<UserChooseGoodsTypeModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserGoodsTypeViewHolder holder;
		// Only a freshly inflated row has its text view looked up. After that, the holder from the
		// tag supplies it and only the text changes per position.
		if (convertView == null) {
			holder = new UserGoodsTypeViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_check_goods_type, null);
			holder.nameText = ViewUtils.findView(convertView, R.id.tv_goods_type_name);
			convertView.setTag(holder);
		} else {
			holder = (UserGoodsTypeViewHolder) convertView.getTag();
		}
		UserChooseGoodsTypeModel model = getList().get(position);
		holder.nameText.setText(model.getChooseName());
		return convertView;
	}

	private class UserGoodsTypeViewHolder {
		TextView nameText;
	}
}
