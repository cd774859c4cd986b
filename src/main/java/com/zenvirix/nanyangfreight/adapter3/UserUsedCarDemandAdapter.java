/*
 * Binds a user's own used-car demand records to rows that show contact, price, truck length,
 * address and model. Each row also has up to three action buttons whose visibility follows the
 * record's state value. A tap on any action button is reported, with the row position and the
 * tapped view, to the AdapterViewClickListener given at construction, which can tell the buttons
 * apart by view id.
 */
package com.zenvirix.nanyangfreight.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarDemandModel;

import java.util.List;

/**
 * <p>
 * 描述：二手车需求适配器
 */
public class UserUsedCarDemandAdapter extends HHBaseAdapter<UserUsedCarDemandModel> {
	/**
	 * 控件点击监听
	 */
	private AdapterViewClickListener clickListener;

	public UserUsedCarDemandAdapter(Context context, List<UserUsedCarDemandModel> list, AdapterViewClickListener clickListener) {
		super(context, list);
		this.clickListener = clickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DemandViewHolder holder;
		// The holder caches eight views. A recycled row gets them back from its tag, so every
		// field below has to be set again on each bind.
		if (convertView == null) {
			holder = new DemandViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_car_demand, null);
			holder.contactText = convertView.findViewById(R.id.tv_contact);
			holder.priceText = convertView.findViewById(R.id.tv_intentional_price);
			holder.truckLenText = convertView.findViewById(R.id.tv_truck_len_name);
			holder.addressText = convertView.findViewById(R.id.tv_look_car_address);
			holder.modelText = convertView.findViewById(R.id.tv_user_used_car_model_name);
			holder.actionTwo = convertView.findViewById(R.id.tv_action_complete);
			holder.actionOne = convertView.findViewById(R.id.tv_action_again);
			holder.actionThree = convertView.findViewById(R.id.tv_action_not);
			convertView.setTag(holder);
		} else {
			holder = (DemandViewHolder) convertView.getTag();
		}
		UserUsedCarDemandModel model = getList().get(position);
		//设置联系方式
		holder.contactText.setText(model.getContactTel());
		//设置意向价格
		if (0.0 == NumberUtils.parseDouble(model.getIntentionaPrice(), 0.0)) {
			holder.priceText.setText("");
			holder.priceText.setText(getContext().getResources().getString(R.string.not_intentional_price));
		} else {
			holder.priceText.setText("");
			holder.priceText.setText(String.format(getContext().getString(R.string.intentional_price), model.getIntentionaPrice()));
		}
		//设置车长名称
		holder.truckLenText.setText(model.getTruckLenName());
		//设置地址
		holder.addressText.setText(model.getLookCarAddress());
		//设置车型名称
		holder.modelText.setText(model.getUsedCarModelName());
		//根据状态显示或隐藏操作按钮
		switch (model.getStateValue()) {
			case "0":
				holder.actionOne.setVisibility(View.VISIBLE);
				holder.actionThree.setVisibility(View.VISIBLE);
				holder.actionTwo.setVisibility(View.GONE);
				break;
			case "1":
				holder.actionOne.setVisibility(View.GONE);
				holder.actionThree.setVisibility(View.GONE);
				holder.actionTwo.setVisibility(View.VISIBLE);
				break;
		}
		// Listeners are rebuilt on each bind, so each one carries the position shown now.
		holder.actionOne.setOnClickListener(new DemandClickListener(position));
		holder.actionThree.setOnClickListener(new DemandClickListener(position));
		holder.actionTwo.setOnClickListener(new DemandClickListener(position));
		return convertView;
	}

	public class DemandClickListener implements View.OnClickListener {

		int position;

		public DemandClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Each of the three action ids forwards the same call, and a click from any other view
			// is ignored.
			switch (v.getId()) {
				case R.id.tv_action_again:
					clickListener.adapterViewClick(position, v);
					break;
				case R.id.tv_action_not:
					clickListener.adapterViewClick(position, v);
					break;
				case R.id.tv_action_complete:
					clickListener.adapterViewClick(position, v);
					break;
			}
		}
	}

	private class DemandViewHolder {
		private TextView priceText;
		private TextView truckLenText;
		private TextView addressText;
		private TextView modelText;
		private TextView contactText;
		private TextView actionOne;
		private TextView actionTwo;
		private TextView actionThree;
	}
}
