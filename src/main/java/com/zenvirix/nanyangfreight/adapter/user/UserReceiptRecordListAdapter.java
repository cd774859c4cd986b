/*
 * Fills each row of a receipt record list with the order number, time, unit price, payer login
 * name and order amount. Rows are recycled through a ViewHolder kept in the view's tag, so each
 * bind overwrites all five text fields and no old values remain.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.user.UserReceiptRecordModel;

import java.util.List;

/**
 * 收款记录列表
 *
 */
public class UserReceiptRecordListAdapter extends HHBaseAdapter<UserReceiptRecordModel> {

	public UserReceiptRecordListAdapter(Context context,List<UserReceiptRecordModel> list) {
		super(context, list);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The layout is inflated and its child views are looked up only when the list supplies no
		// recycled row.
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.layout_receipt_record_list, null);
			holder = new ViewHolder();
			holder.snTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_rrl_sn);
			holder.addTimeTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_rrl_add_time);
			holder.unitPriceTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_rrl_unit_price);
			holder.nameTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_rrl_name);
			holder.totalMoneyTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_rrl_total_money);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		UserReceiptRecordModel model = getList().get(position);
		holder.snTextView.setText(model.getOrder_sn());
		holder.addTimeTextView.setText(model.getAdd_time());
		// The unit price and the login name go through string resource formats, so their labels
		// and units live in resources. The order amount and the time are shown exactly as the
		// model holds them.
		String unitPriceFormat = String.format(getContext().getString(R.string.unit_price), model.getStation_unit_price());
		holder.unitPriceTextView.setText(unitPriceFormat);
		String nameFormat = String.format(getContext().getString(R.string.user_name_format), model.getLogin_name());
		holder.nameTextView.setText(nameFormat);
		holder.totalMoneyTextView.setText(model.getOrder_amount());
		return convertView;
	}
	
	private class ViewHolder{
		TextView	snTextView;
		TextView	addTimeTextView;
		TextView unitPriceTextView;
		TextView	nameTextView;
		TextView	totalMoneyTextView;
	}

}
