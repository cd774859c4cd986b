/*
 * Shows truck-length filter chips, one per CarLenModel, sized so that three fit across three
 * quarters of the screen width. Each chip is styled by its model's selection flag. The flag is
 * read again on every bind, so a change to isSelect shows the next time the row is bound.
 */
package com.zenvirix.nanyangfreight.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.third.model.CarLenModel;

import java.util.List;

public class CarLenFilterAdapter extends HHBaseAdapter<CarLenModel> {

    public CarLenFilterAdapter(Context context, List<CarLenModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarLenFilterViewHolder holder;
        if (convertView == null) {
            holder = new CarLenFilterViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_used_car_filter, null);
            holder.lenText = ViewUtils.findView(convertView, R.id.tv_used_car_filter);
            // Width is computed only when a row is inflated, using integer division: three
            // quarters of the screen, divided by three, minus 10dp. For example, a 1080 px screen
            // at density 3 gives 810, then 270, then 270 − 30 = 240 px wide, and 30dp (90 px)
            // high.
            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            screenWidth = (screenWidth * 3) / 4;
            int textWith = (screenWidth / 3) - DensityUtils.dip2px(getContext(), 10);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(textWith, DensityUtils.dip2px(getContext(), 30));
            holder.lenText.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (CarLenFilterViewHolder) convertView.getTag();
        }
        CarLenModel model = getList().get(position);
        holder.lenText.setText(model.getLen());
        // Both branches set the background and the text color, so a recycled chip never keeps the
        // styling of the item it showed before.
        if (model.isSelect()) {
            holder.lenText.setBackgroundResource(R.drawable.bg_shape_corners_ff6901);
            holder.lenText.setTextColor(getContext().getResources().getColor(R.color.white_text));
        } else {
            holder.lenText.setBackgroundResource(R.drawable.bg_shape_cecece_corners);
            holder.lenText.setTextColor(getContext().getResources().getColor(R.color.black_text));
        }
        return convertView;
    }

    class CarLenFilterViewHolder {
        private TextView lenText;
    }
}
