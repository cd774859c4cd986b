/*
 * Lists supported banks by name. On every bind, each row's container is emptied and given a newly
 * built TextView with 10 dp padding, 14 sp text and the dark title colour. The container is found
 * once per inflated row and kept in a ViewHolder tag.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.user.UserBankListModel;

import java.util.List;

/**
 * 类名称：支持银行列表适配器 <br>
 */
public class UserBankListAdapter extends HHBaseAdapter<UserBankListModel> {

	public UserBankListAdapter(Context context,
			List<UserBankListModel> supportBankList) {
		super(context, supportBankList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(),
					R.layout.item_card_auth, null);
			holder.linearLayout = ViewUtils.findView(
					convertView, R.id.ll_item_card_auth);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserBankListModel model = getList().get(
				position);
		// Clearing first stops a recycled row from gaining one more text view on each bind, so
		// each row holds exactly one afterwards.
		holder.linearLayout.removeAllViews();
		TextView textView = new TextView(getContext());
		// dip2px turns 10 dp into pixels for the screen density, giving the same visual padding on
		// all four sides.
		int padding = DensityUtils.dip2px(getContext(), 10.0F);
		textView.setPadding(padding, padding, padding, padding);
		textView.setText(model.getBank_name());
		// setTextSize with a single float uses scaled pixels (sp), so the size follows the user's
		// font scale.
		textView.setTextSize(14);
		textView.setTextColor(ContextCompat.getColor(getContext(),R.color.common_global_text_dark_title_color));
		holder.linearLayout.addView(textView);
		return convertView;
	}

	private class ViewHolder {
		LinearLayout linearLayout;
	}
}
