/*
 * Shows the title of each customer service question as a single text row. getView inflates the row
 * layout only when no recycled view is given, keeps the text view in a ViewHolder tag, and sets
 * the title from the item at the position on each call.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.second.customerservice.CustomerServiceAnswer;

import java.util.List;

/**
 * 在线客服问题列表适配器
 */
public class CustomServiceQuestionAdapter extends HHBaseAdapter<CustomerServiceAnswer> {

	public CustomServiceQuestionAdapter(Context context, List<CustomerServiceAnswer> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_custom_service_question, null);
			holder.questionTextView = ViewUtils.findView(convertView, R.id.tv_item_custom_service_question_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The title is rewritten on every call, which replaces whatever text a recycled row still
		// held.
		holder.questionTextView.setText(getList().get(position).getTitle());
		return convertView;
	}

	private class ViewHolder {
		TextView questionTextView;
	}
}
