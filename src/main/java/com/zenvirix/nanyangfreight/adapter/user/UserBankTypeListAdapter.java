/*
 * Lists bank card types with an icon and a name per row. Rows are reused through a ViewHolder tag.
 * On each bind, the bank_icon value is loaded into the row's ImageView through GlideLoader,
 * passing not_default as well, and bank_type_name is set as the label.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.UserBankTypeInfo;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.List;

/**
 * 类名称：支持的银行卡列表适配器 <br>
 */
public class UserBankTypeListAdapter extends HHBaseAdapter<UserBankTypeInfo> {

	public UserBankTypeListAdapter(Context context,
			List<UserBankTypeInfo> bankTypeList) {
		super(context, bankTypeList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(),
					R.layout.item_card_bank_type, null);
			holder.iconImageView = ViewUtils.findView(convertView,
					R.id.iv_item_card_bank_type_icon);
			holder.nameTextView = ViewUtils.findView(convertView,
					R.id.tv_item_card_bank_type_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserBankTypeInfo info = getList().get(position);
		// The load is requested on every bind, so a recycled ImageView is pointed at the current
		// bank's icon.
		GlideLoader.getInstance().loadImage(getContext(),R.drawable.not_default, info.getBank_icon(), holder.iconImageView);
		holder.nameTextView.setText(info.getBank_type_name());
		return convertView;
	}

	private class ViewHolder {
		ImageView iconImageView;
		TextView nameTextView;
	}
}
