/*
 * Lists goods parameters as name and value pairs, one row per model, filling two text views from
 * the attribute name and attribute value strings.
 */
package com.zenvirix.nanyangfreight.adapter.shops;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.shops.ShopsGoodsParaModel;

import java.util.List;

/**
 * 商品参数适配
 */
public class ShopsGoodsParaAdapter extends HHBaseAdapter<ShopsGoodsParaModel> {

    public ShopsGoodsParaAdapter(Context context, List<ShopsGoodsParaModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // Views are inflated and looked up only when no row is handed back for reuse.
            // Otherwise the holder stored in the tag supplies them.
            convertView = View.inflate(getContext(), R.layout.item_shops_goods_para, null);
            holder = new ViewHolder();
            holder.nameTextView = ViewUtils.findView(convertView, R.id.tv_isgp_name);
            holder.valuseTextView = ViewUtils.findView(convertView, R.id.tv_isgp_valuse);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopsGoodsParaModel model = getList().get(position);
        holder.nameTextView.setText(model.getGoods_class_attribute_name());
        holder.valuseTextView.setText(model.getGoods_classattribute_value_name());
        return convertView;
    }

    /**
     * Holder kept in each row's tag. valuseTextView maps to the tv_isgp_valuse view id.
     */
    private class ViewHolder {
        TextView nameTextView, valuseTextView;
    }
}
