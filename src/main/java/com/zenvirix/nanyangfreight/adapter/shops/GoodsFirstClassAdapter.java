/*
 * Renders first-level goods categories as single text rows and highlights the entries marked as
 * chosen. When a row is first inflated, its text view gets a fixed 40 dp height and zero padding,
 * and a view holder in the row's tag lets recycled rows skip the lookup.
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
 * 商品分类一级界面
 */
public class GoodsFirstClassAdapter extends HHBaseAdapter<GoodsClassModel> {

    public GoodsFirstClassAdapter(Context context, List<GoodsClassModel> gList) {
        super(context, gList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_goods_first_class, null);
            holder.textView = ViewUtils.findView(convertView, R.id.tv_igfc_text);
            // 40 dp converted to pixels for the current screen density, e.g. about 120 px at
            // density 3. This replaces whatever height the layout declares.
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
        // Only the exact string "1" counts as chosen and gets skin_color text on bg_color. Null or
        // any other value gets text_color on a white background, so the chosen row stands out.
        if ("1".equals(model.getIsChoosed())) {
            holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.skin_color));
            holder.textView.setBackgroundColor(getContext().getResources().getColor(R.color.bg_color));
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
            holder.textView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView textView;
        LinearLayout layout;
    }
}
