/*
 * Renders Selectable items as text labels in item_logistics_list rows. An item whose isChoose()
 * returns "1" gets the selected background with white text, and any other value gets the normal
 * style. The highlight follows each item's own value, so changing the choice means updating those
 * values and rebinding the list. Child views are cached in a ViewHolder kept as the row's tag.
 */
package com.zenvirix.nanyangfreight.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.choice.Selectable;

import java.util.List;

/**
 * Declared with the raw adapter type, so each list element is cast to Selectable in getView.
 */
public class SingleChoiceAdapter extends HHBaseAdapter {

    /**
     * Starts at 0 and is read only by the label step in getView.
     */
    private int selectedIndex;

    public SingleChoiceAdapter(Context context, List<? extends Selectable> list) {
        super(context, list);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_logistics_list, null);
            holder.label = (TextView) ViewUtils.findView(convertView, R.id.tv_company_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Selectable selectable = (Selectable) getList().get(position);
        // isChoose returns a String compared with "1", so null or any other value gives the normal
        // style; both branches set background and colour so a recycled row never keeps a stale
        // highlight.
        if ("1".equals(selectable.isChoose())) {
            holder.label.setBackgroundResource(R.drawable.bg_week_item_selected);
            holder.label.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            holder.label.setBackgroundResource(R.drawable.bg_week_item_normal);
            holder.label.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_one));
        }
        // In both branches the label shows the item's name.
        if (1 == selectedIndex && position > 0) {
            holder.label.setText(selectable.getName());
        } else {
            holder.label.setText(selectable.getName());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView label;
    }
}
