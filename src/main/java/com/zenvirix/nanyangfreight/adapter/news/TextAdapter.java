/*
 * Shows each string of the list as the text of a single-TextView row, reusing inflated rows
 * through a holder kept in the view tag.
 */
package com.zenvirix.nanyangfreight.adapter.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;

import java.util.List;

public class TextAdapter  extends HHBaseAdapter<String> {
    public TextAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.news_item_text_comment, null);
            holder.textView = (TextView) ViewUtils.findView(convertView, R.id.tv_itcm_text);

            // The tag lets a recycled row skip the lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The list entry is shown as it is, so a null entry gives an empty TextView.
        String model = getList().get(position);

        holder.textView.setText(model);

        return convertView;
    }


    private class ViewHolder{
        TextView textView;
    }


}
