/*
 * Lists help topics with one title per row. The row layout is inflated only when the list passes
 * no view to recycle. Its text view is kept in a ViewHolder tag, and each call writes the
 * helper_title of the model at the given position into it.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.user.UseHelpListModel;

import java.util.List;

/**
 * 使用帮助列表适配器
 */

public class UseHelpListAdapter extends HHBaseAdapter<UseHelpListModel> {

    public UseHelpListAdapter(Context context,
                              List<UseHelpListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(),
                    R.layout.item_use_help_list, null);
            holder = new ViewHolder();
            holder.textView = ViewUtils.findView(convertView,
                    R.id.tv_use_help_item_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UseHelpListModel model = getList().get(position);
        holder.textView.setText(model.getHelper_title());
        return convertView;
    }

    /**
     * Caches the row's single text view so a reused row skips the lookup.
     */
    private class ViewHolder {
        TextView textView;
    }

}
