/*
 * Binds each fund-flow record in the list to one row showing its type, time, memo and signed
 * amount. getView inflates the row layout only when no view is offered for reuse, caches the four
 * text views in a ViewHolder stored as the view's tag, and refills them from the record at the
 * requested position on every call. Income and outgoing records differ only in the sign and colour
 * of the amount.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.AntBankChangeRecordInfo;

import java.util.List;

/**
 * 类名称：蚂蚁银行资金流水适配器 <br>
 */
public class AntBankChangeRecordListAdapter extends HHBaseAdapter<AntBankChangeRecordInfo> {

	public AntBankChangeRecordListAdapter(Context context,
			List<AntBankChangeRecordInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means the list has no row to recycle, so the layout is inflated and
		// its views are looked up once; later calls reach them through the tag instead.
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_ant_bank_change_record, null);
			holder = new ViewHolder();
			holder.typeTextView = ViewUtils.findView(convertView,
					R.id.tv_item_ant_bank_change_record_type);
			holder.timeTextView = ViewUtils.findView(convertView,
					R.id.tv_item_ant_bank_change_record_time);
			holder.descTextView = ViewUtils.findView(convertView,
					R.id.tv_item_ant_bank_change_record_desc);
			holder.moneyTextView = ViewUtils.findView(convertView,
					R.id.tv_item_ant_bank_change_record_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AntBankChangeRecordInfo info = getList().get(position);
		holder.timeTextView.setText(info.getAdd_time());
		holder.descTextView.setText(info.getMemo());
		holder.typeTextView.setText(info.getChange_type_name());
		// Only the exact string "1" counts as income. A record with is_income "1" and change_fees
		// "50.00" shows "+50.00" in green, while any other value, null included, shows "-50.00" in
		// red. Both branches set the colour, so a recycled row never keeps the previous record's
		// colour.
		if ("1".equals(info.getIs_income())) {
			holder.moneyTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_global_text_green_color));
			holder.moneyTextView.setText("+" + info.getChange_fees());
		} else {
			holder.moneyTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_global_text_red_color));
			holder.moneyTextView.setText("-" + info.getChange_fees());
		}
		return convertView;
	}

	/**
	 * Holds the looked-up views so a recycled row skips the findView calls.
	 */
	private static class ViewHolder {
		TextView typeTextView, timeTextView, descTextView, moneyTextView;
	}
}
