/*
 * Shows a list of plain strings, one per row, in a single TextView. getView inflates the row
 * layout only when no recycled view is given, and otherwise reuses the TextView cached in the
 * view's tag.
 */
package com.zenvirix.nanyangfreight.second.adapter.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;

import java.util.List;

/**
 * 字符串列表适配器
 */
public class StringListAdapter extends HHBaseAdapter<String> {

    public StringListAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StringListAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new StringListAdapter.ViewHolder();
            convertView = View.inflate(getContext(),2131493121,null);
            holder.labelText = ViewUtils.findView(convertView,R.id.tv_adapter_string);
            convertView.setTag(holder);
        }else {
            holder = (StringListAdapter.ViewHolder) convertView.getTag();
        }
        String model = getList().get(position);
        // The string is set as it is, so a null entry reaches setText, which TextView shows as
        // empty text.
        holder.labelText.setText(model);
        return convertView;
    }

    private class ViewHolder{
        TextView labelText;
    }
}
