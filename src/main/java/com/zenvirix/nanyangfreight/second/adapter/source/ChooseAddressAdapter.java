/*
 * Shows each GcChooseAddressModel as a single text row holding its region name. The row layout is
 * inflated only when no recycled view is given; otherwise the TextView cached in the view's tag is
 * reused.
 */
package com.zenvirix.nanyangfreight.second.adapter.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.model.gc.GcChooseAddressModel;

import java.util.List;

public class ChooseAddressAdapter extends HHBaseAdapter<GcChooseAddressModel> {
    public ChooseAddressAdapter(Context context, List<GcChooseAddressModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooseAddressAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new ChooseAddressAdapter.ViewHolder();
            convertView = View.inflate(getContext(),2131493291,null);
            holder.labelText = ViewUtils.findView(convertView,2131297750);
            convertView.setTag(holder);
        }else {
            holder = (ChooseAddressAdapter.ViewHolder) convertView.getTag();
        }
        GcChooseAddressModel model = getList().get(position);
        // Only the region name is bound; no other model field reaches the row.
        holder.labelText.setText(model.getRegion_name());
        return convertView;
    }

    private class ViewHolder{
        TextView labelText;
    }
}
