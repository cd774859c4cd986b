/*
 * Renders district entries, the third level for choosing frequently used regions, as fixed-height
 * single-text rows that match the province and city lists. getView recycles rows through a
 * ViewHolder in the view tag, sets the region name and colors the row from the item's isChoosed
 * string. The value "1" gives white text on itemGreenTextColor, and anything else gives black text
 * on another background. The highlight changes only when the caller updates the model and
 * refreshes the list.
 */
package com.zenvirix.nanyangfreight.adapter.gc;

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
import com.zenvirix.nanyangfreight.model.gc.GcChooseAddressModel;

import java.util.List;

/**
 * 常发地区地区
 *
 */
public class GcChooseAddressThirdAdapter extends HHBaseAdapter<GcChooseAddressModel> {

    public GcChooseAddressThirdAdapter(Context context, List<GcChooseAddressModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_gc_choose_address_layout, null);
            viewHolder.textView = (TextView) ViewUtils.findView(convertView, R.id.tv_text);
            // Applied once per inflated row: the 40dp height is converted to pixels, the width
            // matches the parent and the padding is cleared so the text fills the fixed height.
            int side_height = DensityUtils.dip2px(getContext(), 40.0f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, side_height);
            viewHolder.textView.setLayoutParams(layoutParams);
            viewHolder.textView.setPadding(0, 0, 0, 0);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GcChooseAddressModel model = getList().get(position);
        viewHolder.textView.setText(model.getRegion_name());
        // The literal comes first, so a null isChoosed is treated as unselected instead of
        // throwing. Both branches set both colors, so no recycled row keeps the previous item's
        // colors.
        if ("1".equals(model.getIsChoosed())) {
            viewHolder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.textWhiteColor));
            viewHolder.textView.setBackgroundColor(getContext().getResources().getColor(R.color.itemGreenTextColor));
        } else {
            viewHolder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.textBlackColor));
            viewHolder.textView.setBackgroundColor(getContext().getResources().getColor(2131100388));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView textView;
    }
}
