/*
 * Lists free vehicles as one text line each and marks chosen ones with a text colour and a
 * drawable on the right. getView reuses recycled rows through a ViewHolder tag and rebuilds the
 * label from the model on every bind.
 */
package com.zenvirix.nanyangfreight.second.adapter.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.second.model.source.FreeCarListModel;

import java.util.List;

/**
 * 空闲车辆适配器
 */
public class FreeCarAdapter extends HHBaseAdapter<FreeCarListModel> {

    public FreeCarAdapter(Context context, List<FreeCarListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FreeCarAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new FreeCarAdapter.ViewHolder();
            convertView = View.inflate(getContext(),2131493142,null);
            holder.labelText = ViewUtils.findView(convertView,2131297962);
            convertView.setTag(holder);
        }else {
            holder = (FreeCarAdapter.ViewHolder) convertView.getTag();
        }
        FreeCarListModel model = getList().get(position);
        // Joins length name, type name and plate with two spaces, e.g. "4.2m", "flatbed", "X123"
        // gives "4.2m  flatbed  X123"; a null getter result shows as the text "null".
        holder.labelText.setText(model.getTruck_len_name() + "  " +  model.getTruck_type_name() + "  " + model.getLicense_plate_num());
        // An isChoose of "1" selects one colour and drawable pair, and anything else, null
        // included, selects the other. Both branches set both values, so a recycled row never
        // keeps the previous row's marking.
        if("1".equals(model.getIsChoose())){
            holder.labelText.setTextColor(ContextCompat.getColor(getContext(),2131100111));
            holder.labelText.setCompoundDrawablesWithIntrinsicBounds(0,0,2131230894,0);
        }else{
            holder.labelText.setTextColor(ContextCompat.getColor(getContext(),2131099685));
            holder.labelText.setCompoundDrawablesWithIntrinsicBounds(0,0,2131230893,0);
        }
        return convertView;
    }

    private class ViewHolder{
        TextView labelText;
    }
}
