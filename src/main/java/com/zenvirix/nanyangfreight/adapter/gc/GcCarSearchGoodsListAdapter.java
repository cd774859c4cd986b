/*
 * Shows goods search results as rows with the origin address, the destination address and one line
 * that combines the goods type name and the freight fee. getView recycles rows through a
 * ViewHolder in the view tag and builds the third line from the gc_car_goods_typeIncome format
 * string. The rows have no click handling of their own.
 */
package com.zenvirix.nanyangfreight.adapter.gc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.gc.GcCarSearchGoodsListModel;

import java.util.List;

/**
 * 搜索货源列表
 *
 */
public class GcCarSearchGoodsListAdapter extends HHBaseAdapter<GcCarSearchGoodsListModel> {

    public GcCarSearchGoodsListAdapter(Context context, List<GcCarSearchGoodsListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and view lookup happen only for a new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_gc_car_search_goods_layout, null);
            viewHolder = new ViewHolder();

            viewHolder.startTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_start);
            viewHolder.endTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_end);
            viewHolder.typeTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GcCarSearchGoodsListModel model = getList().get(position);

        viewHolder.startTextView.setText(model.getOrigin_address());

        viewHolder.endTextView.setText(model.getTermini_address());

        // The resource is used as a format pattern that takes the goods type name first and the
        // freight fee second, so its placeholders must accept those two values in that order.
        String type = String.format(getContext().getString(R.string.gc_car_goods_typeIncome)  ,model.getGoods_type_name(),model.getFreight_fees());

        viewHolder.typeTextView.setText(type);

        return convertView;
    }

    private class ViewHolder {
        TextView startTextView;// 始发地
        TextView endTextView;//目的地
        /**
         * Holds the combined goods type and freight fee line.
         */
        TextView typeTextView;
    }
}
