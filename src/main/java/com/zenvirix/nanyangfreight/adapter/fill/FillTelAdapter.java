/*
 * Plain BaseAdapter over a String array of phone numbers, producing one TextView cell per number.
 * The item id is simply the position.
 */
package com.zenvirix.nanyangfreight.adapter.fill;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;

/**
 * 加注站联系电话的宫格
 */
public class FillTelAdapter extends BaseAdapter {

    private String[] tels;
    private Context context;

    public FillTelAdapter(String[] tels, Context context) {
        this.tels = tels;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The array must be non-null, because its length is read directly. An empty array yields
        // no cells.
        return tels.length;
    }

    @Override
    public Object getItem(int position) {
        return tels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the inflation is skipped for recycled cells. With no holder, the TextView is found
        // again on every call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_fill_tel, null);
        }
        TextView telText = ViewUtils.findView(convertView, R.id.tv_ift_tel);
        telText.setText(tels[position]);
        return convertView;
    }
}
