/*
 * Binds driver search results to recycled rows showing the avatar, name and phone number, and
 * reports a tap on the phone field, with the row position, to the AdapterClickListener passed in.
 * The row views are looked up once per inflated layout and kept in a ViewHolder in the view's tag,
 * so later binds only set values.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
 */
public class UserSearchMyTruckDriverListAdapter extends HHBaseAdapter<UserMyTruckDriverListModel> {
	/**
	 * May be null; phone taps are then ignored.
	 */
	private AdapterClickListener	  adapterClickListener;

	public UserSearchMyTruckDriverListAdapter(Context context, List<UserMyTruckDriverListModel> list, AdapterClickListener adapterClickListener) {
		super(context, list);
		this.adapterClickListener = adapterClickListener;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.layout_search_my_truck_driver_list, null);
			holder = new ViewHolder();
			holder.headImgImageView = (ImageView)ViewUtils.findView(convertView,R.id.iv_usmtdl_head);
			holder.nameTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_usmtdl_name);
			holder.telTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_usmtdl_tel);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		UserMyTruckDriverListModel model = getList().get(position);
		// A new listener is created on each bind so that it carries this row's current position
		// rather than the position from before recycling.
		holder.telTextView.setOnClickListener(new OnSingleClickListener(position));
		// The head image is loaded into the avatar view, with driver_default_head passed as the
		// default drawable.
		GlideLoader.getInstance().loadCropped(getContext(),R.drawable.driver_default_head, model.getHead_img(),holder.headImgImageView);
		holder.nameTextView.setText(model.getReal_name());
		holder.telTextView.setText(model.getMobile_tel());
		return convertView;
	}
	private class ViewHolder{
		ImageView	headImgImageView;
		TextView	nameTextView;
		TextView	telTextView;
	}

	/**
	 * Holds the row position given at creation and forwards it, with the tapped view, to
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
