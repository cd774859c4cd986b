/*
 * Shows the user's saved addresses with consignee, phone, full address and a default marker. Taps
 * on the default, edit and delete controls go to the hosting context. The listener is taken from
 * the context only if the context implements AdapterClickListener; otherwise taps are ignored. In
 * choose mode each row's operation bar is hidden. All three controls use one listener type that
 * reports the row position and the tapped view, so the receiver tells the actions apart by view.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.user.UserAddressListModel;

import java.util.List;

/**
 * 用户邮寄地址列表适配器
 */
public class UserAddressListAdapter extends HHBaseAdapter<UserAddressListModel> {

	/**
	 * Fixed at construction. True hides each row's operation bar.
	 */
	private boolean isChoose = false;
	private AdapterClickListener listener;

	public UserAddressListAdapter(Context context, List<UserAddressListModel> list, boolean isChoose) {
		super(context, list);
		// The context doubles as the click receiver when it implements AdapterClickListener;
		// otherwise listener stays null.
		if (context instanceof AdapterClickListener) {
			listener = (AdapterClickListener) context;
		}
		this.isChoose = isChoose;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_user_address, null);
			holder = new ViewHolder();
			holder.addressTextView = ViewUtils.findView(convertView, R.id.tv_user_address_item_address);
			holder.operationLayout = ViewUtils.findView(convertView, R.id.ll_user_address_item_operation);
			holder.nameTextView = ViewUtils.findView(convertView, R.id.tv_user_address_item_name);
			holder.phoneTextView = ViewUtils.findView(convertView, R.id.tv_user_address_item_phone);
			holder.defaultTextView = ViewUtils.findView(convertView, R.id.tv_user_address_item_default);
			holder.editTextView = ViewUtils.findView(convertView, R.id.tv_user_address_item_edit);
			holder.delTextView = ViewUtils.findView(convertView, R.id.tv_user_address_item_del);
			// Hiding happens only at inflation. Because isChoose never changes after construction,
			// a recycled row already has the right visibility.
			if (isChoose) {
				holder.operationLayout.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserAddressListModel model = getList().get(position);
		// "1" marks the default address with the selected icon and cheese_color text. Any other
		// value shows the unselected icon in light gray. Both branches set the icon and the
		// colour, so reused rows are always updated.
		if (model.getIs_default().equals("1")) {
			holder.defaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected, 0, 0, 0);
			holder.defaultTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.cheese_color));
		} else {
			holder.defaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unselected, 0, 0, 0);
			holder.defaultTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.common_global_text_gray_light_color));
		}
		holder.nameTextView.setText(String.format(getContext().getString(R.string.consigner_format), model.getConsignee()));
		holder.phoneTextView.setText(model.getTelphone());
		// Province, city, district and street address are joined with no separator. For example,
		// "P", "C", "D" and "12 Road" become "PCD12 Road".
		String region = model.getProvince_name() + model.getCity_name() + model.getDistrict_name() + model.getAddress();
		holder.addressTextView.setText(region);

		// New listeners on each bind make recycled controls report the current position rather
		// than the one they showed before.
		holder.defaultTextView.setOnClickListener(new onSingleItemClickListener(position));
		// 编辑和删除按钮
		holder.editTextView.setOnClickListener(new onSingleItemClickListener(position));
		holder.delTextView.setOnClickListener(new onSingleItemClickListener(position));
		return convertView;
	}

	/**
	 * Forwards the tap with the row position. It does nothing when the context supplied no
	 * listener.
	 */
	private class onSingleItemClickListener implements View.OnClickListener {
		private int position;

		public onSingleItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (listener != null)
				listener.onAdapterClick(position, view);
		}
	}

	private class ViewHolder {
		TextView addressTextView, nameTextView, phoneTextView, defaultTextView, editTextView, delTextView;
		LinearLayout operationLayout;
	}
}
