/*
 * Binds a list of CardModel items to rows of item_card_list. getView either reuses a recycled row
 * and reads its cached views from the tag, or inflates a new row and caches its views. It then
 * fills in the card number, a fee label and a type icon from the item at that position.
 */
package com.zenvirix.nanyangfreight.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.CardModel;

import java.util.List;

class CardListAdapter extends HHBaseAdapter<CardModel> {

	public CardListAdapter(Context context, List<CardModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_card_list, null);
			holder.numberTv = (TextView) convertView.findViewById(R.id.tv_card_number);
			holder.typeIv = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.feeTv = (TextView) convertView.findViewById(R.id.tv_fee);
			// Keeping the holder in the tag lets a recycled convertView skip the three
			// findViewById lookups on later calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CardModel model = getList().get(position);
		holder.numberTv.setText(String.format(getContext().getString(R.string.card_number), model.getEasy_card_num()));
		String fee = getContext().getString(R.string.monthly_fees) + model.getEasy_card_fees();
		SpannableString ss = new SpannableString(fee);
		// Only the character at index 0 of the fee text gets the absolute size that
		// DensityUtils.dip2px returns for 12. The rest of the text keeps the TextView's own size.
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 12.0f));
		ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.feeTv.setText(ss);
		// A type of "0" shows ic_picked_card. Any other value, including null, shows
		// ic_picking_card.
		if ("0".equals(model.getEasy_card_type())) {
			holder.typeIv.setImageDrawable(getContext().getDrawable(R.drawable.ic_picked_card));
		} else {
			holder.typeIv.setImageDrawable(getContext().getDrawable(R.drawable.ic_picking_card));
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView feeTv, numberTv;
		ImageView typeIv;
	}

}
