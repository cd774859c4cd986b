/*
 * Binds each driver of a fleet list to a recycled row that shows the avatar, name, delivery state
 * label, phone number and car count, and reports taps on the phone field to the
 * AdapterClickListener given at construction. getView reuses the row's ViewHolder whenever the
 * list hands back a convertView, so every bind has to overwrite each field it sets. The phone tap
 * handler is rebuilt on every bind so that it reports the row's current position.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.Logger;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.user.UserMyTruckDriverListModel;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.List;

/**
 * 我的车队的adapter
 *
 */
public class UserMyTruckDriverListAdapter extends HHBaseAdapter<UserMyTruckDriverListModel> {
	/**
	 * May be null; taps on the phone field are then ignored by OnSingleClickListener.
	 */
	private AdapterClickListener	  adapterClickListener;

	public UserMyTruckDriverListAdapter(Context context, List<UserMyTruckDriverListModel> list,AdapterClickListener adapterClickListener) {
		super(context, list);
		this.adapterClickListener = adapterClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its child views are cached in a ViewHolder stored as the tag; later binds skip the
		// lookups.
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.layout_my_truck_driver_list, null);
			holder = new ViewHolder();
			holder.headImgImageView = (ImageView)ViewUtils.findView(convertView,R.id.iv_umtdl_head);
			holder.nameTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_umtdl_name);
			holder.stateTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_umtdl_state);
			holder.telTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_umtdl_tel);
			holder.countTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_umtdl_car_count);
			convertView.setTag(holder);
		}else {
			// A recycled row still shows the previous driver's avatar, and resetting it to the
			// default head before the Glide load keeps that avatar from showing against a
			// different driver.
			holder = (ViewHolder)convertView.getTag();
			//重置视图
			holder.headImgImageView.setImageResource(R.drawable.driver_default_head);
		}
		
		UserMyTruckDriverListModel model = getList().get(position);
		// A fresh listener per bind captures this position; keeping the old one would report the
		// position the row held before it was recycled.
		holder.telTextView.setOnClickListener(new OnSingleClickListener(position));
		GlideLoader.getInstance().loadCropped(getContext(),R.drawable.driver_default_head, model.getHead_img(),holder.headImgImageView);
		holder.nameTextView.setText(model.getReal_name());
		// Only states "1" and "2" show a label; any other value clears its text.
		String state = model.getDeliver_state();
		// The text colour is set only in the two labelled cases, so an empty default keeps the
		// previous colour, which has no visible effect without text.
		switch (state) {
		case "1":
			holder.stateTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.app_order_top));
			holder.stateTextView.setText(R.string.here_transport);
			break;
		case "2":
			holder.stateTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.app_clour));
			holder.stateTextView.setText(R.string.not_car_transport);
			break;
		default:
			holder.stateTextView.setText("");
			break;
		}
		holder.telTextView.setText(model.getMobile_tel());
		// The car count fills the ump_car_count_format resource and is passed through
		// Html.fromHtml, so markup in that resource is rendered rather than shown as plain text.
		String countFormat = String.format(getContext().getString(R.string.ump_car_count_format), model.getCar_num());
		holder.countTextView.setText(Html.fromHtml(countFormat));
		return convertView;
	}
	private class ViewHolder{
		ImageView	headImgImageView;
		TextView	nameTextView;
		TextView	stateTextView;
		TextView	telTextView;
		TextView	countTextView;
	}
	/**
	 * Keeps the row position it was created with and passes it, together with the tapped view, to
	 * adapterClickListener; the no-argument constructor leaves the position at 0.
	 */
	private class OnSingleClickListener implements View.OnClickListener{
		private int posi = 0;
		@Override
		public void onClick(View v) {
			if(adapterClickListener!=null){
				Logger.log("lyd","onClick=="+posi);
				adapterClickListener.onAdapterClick(posi, v);
			}
		}
		public  OnSingleClickListener(){
		}
		public  OnSingleClickListener(int posi){
			this.posi=posi;
		}
	}
}
