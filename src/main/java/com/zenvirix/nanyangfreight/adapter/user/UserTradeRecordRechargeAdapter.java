/*
 * Binds account change records to recycled rows showing the title, time, description and a signed,
 * coloured amount. The is_income flag picks a green positive amount or a red negative one, and the
 * views are cached in a ViewHolder in the row's tag.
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
import com.zenvirix.nanyangfreight.model.user.UserTradeRecordRechargeModel;

import java.util.List;

/**
 * 充值记录适配器
 * 
 */
public class UserTradeRecordRechargeAdapter extends HHBaseAdapter<UserTradeRecordRechargeModel> {

	public UserTradeRecordRechargeAdapter(Context context,List<UserTradeRecordRechargeModel> list) {
		super(context, list);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.layout_trade_record_recharge, null);
			holder = new ViewHolder();
			holder.typeTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_ltrr_type);
			holder.timeTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_ltrr_add_time);
			holder.descTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_ltrr_desc);
			holder.moneyTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_ltrr_money);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		UserTradeRecordRechargeModel model = getList().get(position);
		holder.timeTextView.setText(model.getAdd_time());
		holder.descTextView.setText(model.getLog_desc());
		holder.typeTextView.setText(model.getLog_title());
		//账户变动费用
		if ("1".equals(model.getIs_income())) {
			// Income ("1") is shown in green with a plus sign, so "50.00" appears as "+50.00".
			holder.moneyTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.app_clour_green));
			holder.moneyTextView.setText("+"+model.getAccount_change_fees());
		}else {
			holder.moneyTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.app_clour_red));
			// Any value other than "1", including null, takes this branch. A minus sign is added
			// only when the amount lacks one, so "50.00" becomes "-50.00" while "-50.00" stays as
			// it is.
			String moneyText = model.getAccount_change_fees();
			if (!moneyText.startsWith("-")) {
				moneyText = "-"+moneyText;
			}
			holder.moneyTextView.setText(moneyText);
		}
		return convertView;
	}
	
	private class ViewHolder{
		TextView	descTextView;
		TextView	moneyTextView;
		TextView	timeTextView;
		TextView	typeTextView;
	}
}
