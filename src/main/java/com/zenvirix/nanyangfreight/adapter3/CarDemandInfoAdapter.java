/*
 * Binds used-car demand records to list rows, reusing row views through a holder kept in each
 * view's tag. getView fills the contact, price, truck length, address and model texts from the
 * model at the given position. It also attaches a click listener to the contact text, which
 * reports the row position to the AdapterViewClickListener supplied at construction.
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
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.third.model.CarDemandInfoModel;

import java.util.List;

/**
 * 描述：二手车需求列表适配器
 */
public class CarDemandInfoAdapter extends HHBaseAdapter<CarDemandInfoModel> {
	/**
	 * Receives contact-text clicks as (position, clicked view). It is called without a null check,
	 * so the caller must pass a listener.
	 */
	private AdapterViewClickListener clickListener;

	public CarDemandInfoAdapter(Context context, List<CarDemandInfoModel> list, AdapterViewClickListener clickListener) {
		super(context, list);
		this.clickListener = clickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarDemandViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// five text views are looked up once and cached in the holder. A recycled row gets its
		// cached holder back from the tag.
		if (convertView == null) {
			holder = new CarDemandViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_car_demand_info, null);
			holder.contactText = convertView.findViewById(R.id.tv_contact_info);
			holder.priceText = convertView.findViewById(R.id.tv_intentional_price_info);
			holder.truckLenText = convertView.findViewById(R.id.tv_min_truck_len_name);
			holder.addressText = convertView.findViewById(R.id.tv_look_car_address_info);
			holder.modelText = convertView.findViewById(R.id.tv_used_car_model_name);
			convertView.setTag(holder);
		} else {
			holder = (CarDemandViewHolder) convertView.getTag();
		}
		// The phone number is shown through UiUtils.maskPhone. As in the price check, 0.0 is both
		// the zero price and the conversion fallback, and either one shows the no-price text.
		CarDemandInfoModel model = getList().get(position);
		//设置联系方式
		holder.contactText.setText(UiUtils.maskPhone(model.getContact_tel()));
		//设置意向价格
		if (0.0 == NumberUtils.parseDouble(model.getIntentiona_price(), 0.0)) {
			holder.priceText.setText("");
			holder.priceText.setText(getContext().getResources().getString(R.string.not_intentional_price));
		} else {
			holder.priceText.setText("");
			holder.priceText.setText(String.format(getContext().getString(R.string.intentional_price), model.getIntentiona_price()));
		}
		//设置车长名称
		holder.truckLenText.setText(model.getTruck_len_name());
		//设置地址
		holder.addressText.setText(model.getLook_car_address());
		//设置车型名称
		holder.modelText.setText(model.getUsed_car_model_name());

		// A new listener is attached on every bind, so the captured position matches the row shown
		// now and not the one the recycled view held before.
		holder.contactText.setOnClickListener(new CarDemandClickListener(position));

		return convertView;
	}

	private class CarDemandClickListener implements View.OnClickListener {

		int position;

		public CarDemandClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// Hands the row index and the tapped view to the shared listener.
			clickListener.adapterViewClick(position, view);
		}
	}

	/**
	 * Caches the row's text views so findViewById runs only once per inflated row.
	 */
	private class CarDemandViewHolder {
		private TextView priceText;
		private TextView truckLenText;
		private TextView addressText;
		private TextView modelText;
		private TextView contactText;
	}
}
