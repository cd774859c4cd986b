/*
 * Renders second-level goods categories, reusing the first-level row layout with the same 40 dp
 * fixed-height text view, which is set up once per inflated row. Unlike the first level, every row
 * shares the bg_color background, and selection is shown only through text colour.
 */
package com.zenvirix.nanyangfreight.adapter.shops;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.shops.GoodsClassModel;

import java.util.List;

/**
 * 商品分类二级界面
 */
public class GoodsSecondClassAdapter extends HHBaseAdapter<GoodsClassModel> {

    public GoodsSecondClassAdapter(Context context, List<GoodsClassModel> gList) {
        super(context, gList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // This is the same layout and view id that the first-level adapter uses, so changing
            // that layout affects both lists.
            convertView = View.inflate(getContext(), R.layout.item_goods_first_class, null);
            holder.textView = ViewUtils.findView(convertView, R.id.tv_igfc_text);
            int cHeight = DensityUtils.dip2px(getContext(), 40.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cHeight);
            holder.textView.setLayoutParams(params);
            holder.textView.setPadding(0, 0, 0, 0);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsClassModel model = getList().get(position);
        holder.textView.setText(model.getClass_name());
        holder.textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_color));
        // Only "1" marks a row as chosen and gives it skin_color text. Null or any other value
        // falls back to text_color_two.
        if ("1".equals(model.getIsChoosed())) {
            holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.skin_color));
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_two));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView textView;
    }
}
