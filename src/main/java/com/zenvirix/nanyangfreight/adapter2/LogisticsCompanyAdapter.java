/*
 * Lists logistics company names, one TextView per item_logistics_company row. Recycled rows reuse
 * their cached view through a ViewHolder kept as the row's tag.
 */
package com.zenvirix.nanyangfreight.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.second.model.user.LogisticsListModel;

import java.util.List;

public class LogisticsCompanyAdapter extends HHBaseAdapter<LogisticsListModel> {

    public LogisticsCompanyAdapter(Context context, List<LogisticsListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_logistics_company, null);
            holder.companyName = (TextView) ViewUtils.findView(convertView, R.id.tv_logistics_company);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is set on every bind, so a recycled row never keeps the previous company's
        // text.
        holder.companyName.setText(getList().get(position).getLogistics_company());
        return convertView;
    }

    private class ViewHolder {
        TextView companyName;
    }
}
