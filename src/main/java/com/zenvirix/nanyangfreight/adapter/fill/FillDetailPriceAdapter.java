/*
 * Adapter for a station's price rows. Each row inflates item_fill_detail_price once, keeps its two
 * text views in a ViewHolder tag, and shows the fuel type name and the price with its unit.
 */
package com.zenvirix.nanyangfreight.adapter.fill;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.fill.FillingStationPriceModel;

import java.util.List;

/**
 * 加注站油价：油品名称和单价（如 5.20元/吨）
 */
public class FillDetailPriceAdapter extends HHBaseAdapter<FillingStationPriceModel> {

    public FillDetailPriceAdapter(Context context, List<FillingStationPriceModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_fill_detail_price, null);
            holder.nameText = ViewUtils.findView(convertView, R.id.tv_ifdp_name);
            holder.priceText = ViewUtils.findView(convertView, R.id.tv_ifdp_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FillingStationPriceModel model = getList().get(position);
        holder.nameText.setText(model.getFilling_type_name());
        // Price and unit are joined with no separator, so a price of "6" and a unit of "元" show as
        // "6元". Java string concatenation turns a null part into the text "null".
        holder.priceText.setText(model.getFilling_station_price() + model.getFilling_unit());
        return convertView;
    }

    private class ViewHolder {
        TextView nameText, priceText;
    }
}
