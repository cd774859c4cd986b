/*
 * Binds used-car listings to rows with a rounded thumbnail, a title, a spec line, boarding time,
 * price and origin address, reusing rows through a holder on the view tag. Each text except the
 * address is built from a format string resource filled with model values.
 */
package com.zenvirix.nanyangfreight.adapter3;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarListModel;

import java.util.List;

public class UserUsedCarListAdapter extends HHBaseAdapter<UserUsedCarListModel> {

	public UserUsedCarListAdapter(Context context, List<UserUsedCarListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserUsedCarListViewHolder viewHolder;
		if (convertView == null) {
			// A fresh row is inflated and its six views are cached in the holder. Recycled rows
			// take the views from the tag, and every field is overwritten below.
			viewHolder = new UserUsedCarListViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_user_used_car_list, null);
			viewHolder.thumbImage = ViewUtils.findView(convertView, R.id.riv_car_img);
			viewHolder.titleText = ViewUtils.findView(convertView, R.id.tv_car_title);
			viewHolder.infoText = ViewUtils.findView(convertView, R.id.tv_car_info);
			viewHolder.boardingTimeText = ViewUtils.findView(convertView, R.id.tv_boarding_time);
			viewHolder.priceText = ViewUtils.findView(convertView, R.id.tv_car_price);
			viewHolder.addressText = ViewUtils.findView(convertView, R.id.tv_car_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (UserUsedCarListViewHolder) convertView.getTag();
		}
		UserUsedCarListModel model = getList().get(position);
		//设置图片
		GlideLoader.getInstance().loadRounded(getContext(), R.drawable.car_list_default_bg,
				model.getThumbImg(), viewHolder.thumbImage);
		//设置title
		viewHolder.titleText.setText(Html.fromHtml(getContext().getString(R.string.car_title_format,
				model.getUsedCarModelName(), model.getCarBrand())));
		// 设置详情
		viewHolder.infoText.setText(Html.fromHtml(getContext().getString(R.string.car_info_format
				, model.getTruckLenName(), model.getCarLoad(), model.getHorsePower())));
		//设置上车时间
		viewHolder.boardingTimeText.setText(getContext().getString(R.string.car_boarding_time_format,
				model.getBoardingTime()));
		//设置价格
		viewHolder.priceText.setText(getContext().getString(R.string.car_price_format,
				model.getCarPrice()));
		//设置地址
		viewHolder.addressText.setText(model.getOriginRegionAddress());
		return convertView;
	}

	class UserUsedCarListViewHolder {
		private ImageView thumbImage;
		private TextView titleText;
		private TextView infoText;
		private TextView boardingTimeText;
		private TextView priceText;
		private TextView addressText;
	}
}
