/*
 * Binds freight order summaries into home-page list rows and decides, per order, which single
 * action label the row shows, if any. The label depends on the user type, read from SessionPrefs
 * once in the constructor, and on several string state fields of the order. Rows that match no
 * rule hide the action view. Taps on the action go to the AdapterViewClickListener with the row
 * position, and rows are reused through a tagged ViewHolder.
 */
package com.zenvirix.nanyangfreight.adapter.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.model.main.MainPageFreightOrderInfo;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

public class MainPageOrderAdapter extends HHBaseAdapter<MainPageFreightOrderInfo> {

	private String userType;
    private AdapterViewClickListener listener;

	public MainPageOrderAdapter(Context context, List<MainPageFreightOrderInfo> list,AdapterViewClickListener listener) {
		super(context, list);
		// Read once, so a change of user type in the session is seen only by a newly built
		// adapter.
		userType = SessionPrefs.getUserType(getContext());
        this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(getContext(),
					R.layout.item_mian_page_order, null);
			holder = new ViewHolder();
			holder.dateTextView = (TextView) convertView
					.findViewById(R.id.tv_mpo_date);
			holder.yearTextView = (TextView) convertView
					.findViewById(R.id.tv_mpo_year);
			holder.startCityNameTextView = (TextView) convertView
					.findViewById(R.id.tv_mpo_start_city_name);
			holder.endCityNameTextView = (TextView) convertView
					.findViewById(R.id.tv_mpo_end_city_name);
			holder.orderStateTextView = (TextView) convertView
					.findViewById(R.id.tv_mpo_order_state);
			holder.orderDoTextView = (TextView) convertView
					.findViewById(R.id.tv_moa_order_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MainPageFreightOrderInfo freightOrderInfo = getList().get(position);
		// Both lines parse add_time with the same input pattern, one keeping month and day as
		// "MM/dd" and the other the four-digit year, so the time must arrive in that
		// slash-separated form.
		holder.dateTextView.setText(InputValidator.formatDate(freightOrderInfo.getAdd_time(),"yyyy/MM/dd HH:mm:ss","MM/dd"));
		holder.yearTextView.setText(InputValidator.formatDate(freightOrderInfo.getAdd_time(),"yyyy/MM/dd HH:mm:ss","yyyy"));
		holder.startCityNameTextView.setText(freightOrderInfo
				.getStart_city_name());
		holder.endCityNameTextView.setText(freightOrderInfo.getEnd_city_name());
		holder.orderStateTextView.setText(freightOrderInfo
				.getDeliver_state_name());

        String eventName = "";
        // Type "1" always enters this branch, and type "3" only when is_driver is "1". A type "3"
        // user with is_driver "0", and any type other than "1", "3" or "5", gets no action label.
        if ("1".equals(userType) || ("3".equals(userType) && "1".equals(freightOrderInfo.getIs_driver()))) {
            /**
             * 状态为1或4、有运输协议编号且无需合同时，显示去编辑
             */
            if (("1".equals(freightOrderInfo.getFreight_order_state())
                    || "4".equals(freightOrderInfo.getFreight_order_state())) && !TextUtils.isEmpty(freightOrderInfo.getTransport_agreement_sn()) && !"1".equals(freightOrderInfo.getIs_need_contract())) {
                eventName = getContext().getString(R.string.go_edit);
            } else if ("6".equals(freightOrderInfo.getFreight_order_state()) && "0".equals(freightOrderInfo.getIs_need_manifest()) && "1".equals(freightOrderInfo.getIs_show_complete())) {
                /**
                 * 状态为6、无需填写联系单且需显示确认完成时，显示确认完成
                 */
                eventName = getContext().getString(R.string.affirm_complete);
            }
        } else if ("5".equals(userType)) {
            // States "0" and "2" both show the quote label; any other state for a type "5" user
            // except "7" leaves the label empty.
            if ("0".equals(freightOrderInfo.getFreight_order_state()) || "2".equals(freightOrderInfo.getFreight_order_state())) {
                eventName = getContext().getString(R.string.to_quote);
            } else if ("7".equals(freightOrderInfo.getFreight_order_state())) {
                /** 状态为7时显示填写回单 */
                eventName = getContext().getString(R.string.write_order);
            }
        }
        holder.orderDoTextView.setText(eventName);
        // An empty label hides the view with GONE, so a reused row that earlier showed an action
        // does not keep it.
        if (!TextUtils.isEmpty(eventName)) {
            holder.orderDoTextView.setVisibility(View.VISIBLE);
            holder.orderDoTextView.setText(eventName);
        } else {
            holder.orderDoTextView.setVisibility(View.GONE);
        }
        // The lambda captures this call's position and is attached again on every bind, so a
        // reused row reports its current position rather than the one it was created for.
        if (listener != null){
            holder.orderDoTextView.setOnClickListener((v)->listener.adapterViewClick(position,v));
        }
		return convertView;
	}

	private class ViewHolder {
		TextView dateTextView, yearTextView, startCityNameTextView,
				endCityNameTextView, orderStateTextView, orderDoTextView;
	}
}
