/*
 * Shows used cars in grid cells, each with a rounded image, the car name and a selection mark that
 * is visible only when the model is selected. The image size is set once per inflated cell from
 * the screen width.
 */
package com.zenvirix.nanyangfreight.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarModel;

import java.util.List;

public class UserUsedCarGridAdapter extends HHBaseAdapter<UserUsedCarModel> {

	public UserUsedCarGridAdapter(Context context, List<UserUsedCarModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserUsedCarGridViewHolder holder;
		if (convertView == null) {
			holder = new UserUsedCarGridViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_user_used_car_grid, null);
			holder.carImage = ViewUtils.findView(convertView, R.id.civ_used_car_img);
			holder.nameText = ViewUtils.findView(convertView, R.id.tv_car_name);
			holder.selectedMark = ViewUtils.findView(convertView, R.id.civ_select);
			int screenWidth = ScreenUtils.getScreenWidth(getContext());
			// Cell width is the screen width minus 40dp, split in three, and the image height is
			// four fifths of that. On a 1080 px screen at density 3 this is (1080 − 120) / 3 = 320
			// px wide and 320 * 4 / 5 = 256 px high.
			screenWidth = (screenWidth - DensityUtils.dip2px(getContext(), 40)) / 3;
			int imageHeight = screenWidth * 4 / 5;
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, imageHeight);
			holder.carImage.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (UserUsedCarGridViewHolder) convertView.getTag();
		}
		UserUsedCarModel model = getList().get(position);
		//设置图片
		GlideLoader.getInstance().loadRounded(getContext(), R.drawable.car_list_default_bg, model.getImg(), holder.carImage);
		holder.nameText.setText(model.getName());
		// The mark's visibility is set in both branches, so a recycled cell never shows a stale
		// selection.
		if (model.isSelect()) {
			holder.selectedMark.setVisibility(View.VISIBLE);
		} else {
			holder.selectedMark.setVisibility(View.GONE);
		}
		return convertView;
	}

	class UserUsedCarGridViewHolder {
		private ImageView carImage;
		private TextView nameText;
		private ImageView selectedMark;
	}
}
