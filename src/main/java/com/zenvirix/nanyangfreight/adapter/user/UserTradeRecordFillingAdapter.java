/*
 * Binds fuel purchase records to recycled rows that show the order number, time, payment method,
 * amount and station name. The views are cached in a ViewHolder in the row's tag, and each bind
 * overwrites all five fields.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.user.UserTradeRecordFillModel;

import java.util.List;

/**
 * 加油交易记录适配器
 *
 */
public class UserTradeRecordFillingAdapter extends HHBaseAdapter<UserTradeRecordFillModel> {

	public UserTradeRecordFillingAdapter(Context context,List<UserTradeRecordFillModel> list) {
		super(context, list);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The layout is inflated and the five text views are looked up only when no recycled row
		// is supplied.
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.layout_trade_record_filling, null);
			holder = new ViewHolder();
			holder.orderSnTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_ltrf_order_sn);
			holder.addTimeTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_ltrf_add_time);
			holder.payWayTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_ltrf_pay_way);
			holder.moneyTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_ltrf_money);
			holder.memoTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_ltrf_memo);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		UserTradeRecordFillModel model = getList().get(position);
		holder.orderSnTextView.setText(model.getOrder_sn());
		holder.addTimeTextView.setText(model.getAdd_time());
		// The payment type, order description and station name are each inserted into their own
		// string resource format, so the label text comes from resources. The money field shows
		// the order description, not a number computed here.
		String payWayFormat = String.format(getContext().getString(R.string.pay_way), model.getPay_type_name());
		holder.payWayTextView.setText(payWayFormat);
		String moneyFormat = String.format(getContext().getString(R.string.trade_record_filling_money), model.getOrder_desc());
		holder.moneyTextView.setText(moneyFormat);
		String memoFormat = String.format(getContext().getString(R.string.trade_gas), model.getFilling_station_name());
		holder.memoTextView.setText(memoFormat);
		return convertView;
	}
	
	private class ViewHolder{
		TextView	orderSnTextView;
		TextView	addTimeTextView;
		TextView	payWayTextView;
		TextView	moneyTextView;
		TextView	memoTextView;
	}

}
