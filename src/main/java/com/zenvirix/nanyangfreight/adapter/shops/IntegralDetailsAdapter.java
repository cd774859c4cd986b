/*
 * Shows point change records, one row each, with the change type name, time, description and
 * signed amount taken directly from the model as strings. The first character of the amount picks
 * its colour, which separates additions from deductions. A view holder in each row's tag avoids
 * repeated lookups on recycled rows.
 */
package com.zenvirix.nanyangfreight.adapter.shops;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.shops.PointChangeRecordModel;

import java.util.List;

/**
 * 积分明细适配器
 */
public class IntegralDetailsAdapter extends HHBaseAdapter<PointChangeRecordModel> {

    public IntegralDetailsAdapter(Context context, List<PointChangeRecordModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_integral_details, null);
            holder.nameTextView = ViewUtils.findView(convertView, R.id.tv_iid_name);
            holder.timeTextView = ViewUtils.findView(convertView, R.id.tv_iid_time);
            holder.descTextView = ViewUtils.findView(convertView, R.id.tv_iid_desc);
            holder.feesTextView = ViewUtils.findView(convertView, R.id.tv_iid_fees);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PointChangeRecordModel model = getList().get(position);
        holder.nameTextView.setText(model.getChange_type_name());
        holder.timeTextView.setText(model.getAdd_time());
        holder.descTextView.setText(model.getLog_desc());
        holder.feesTextView.setText(model.getAccount_change_fees());
        // Only a leading "+" selects the add colour, e.g. "+50". "-20", an unsigned "50" or any
        // other first character gets the cut colour. The amount must be non-null and non-empty,
        // because substring(0, 1) throws on an empty string.
        if ("+".equals(model.getAccount_change_fees().substring(0, 1))) {
            holder.feesTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.skin_color_add_two));
        } else {
            holder.feesTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.skin_color_cut_two));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView, timeTextView, descTextView, feesTextView;
    }
}
