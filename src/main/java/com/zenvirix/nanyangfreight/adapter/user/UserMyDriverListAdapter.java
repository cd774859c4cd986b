/*
 * Binds the user's drivers to recycled rows showing name, add time and phone number. Taps on the
 * phone view go to the AdapterClickListener with the row position, through the inner
 * OnSingleClickListener, which reads the outer adapter's listener field.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.Logger;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.user.UserMyDriverListModel;

import java.util.List;

/**
 * 个人中心-我的司机--列表Adapter
 */
public class UserMyDriverListAdapter extends HHBaseAdapter<UserMyDriverListModel> {
    /**
     * May be null; taps on the phone view are then ignored.
     */
    private AdapterClickListener adapterClickListener;
    public UserMyDriverListAdapter(Context context, List<UserMyDriverListModel> list,AdapterClickListener adapterClickListener) {
        super(context, list);
        this.adapterClickListener = adapterClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and caches the row's views only when no recycled view is passed in.
        if (convertView == null) {
            convertView = View.inflate(getContext(), 2131493171, null);
            holder = new ViewHolder();

            holder.nameTextView = ViewUtils.findView(convertView, 2131298093);
            holder.timeTextView = ViewUtils.findView(convertView, 2131298398);
            holder.telTextView = ViewUtils.findView(convertView, 2131298389);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserMyDriverListModel model = getList().get(position);
        // One listener per bind holds this position. It is attached to the phone view, and the
        // second attach below sets the same object again.
        OnSingleClickListener listener = new OnSingleClickListener(position);
        holder.telTextView.setOnClickListener(listener);

        holder.nameTextView.setText(model.getFull_name());
        holder.timeTextView.setText(model.getAdd_time());
        holder.telTextView.setText(model.getTel());
        holder.telTextView.setOnClickListener(listener);
        return convertView;
    }

    private class ViewHolder {
        //司机姓名
        TextView nameTextView;
        //时间
        TextView timeTextView;
        //电话
        TextView telTextView;
    }

    private class OnSingleClickListener implements View.OnClickListener {
        private int posi = 0;

        /**
         * Without an argument posi stays 0, so the tap reports position 0.
         */
        public OnSingleClickListener() {

        }

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            // Forwards only when a listener exists, after logging the position under the "dev"
            // tag.
            if (null != adapterClickListener) {
                Logger.log("dev", "onClick==" + posi);
                adapterClickListener.onAdapterClick(posi, v);
            }
        }
    }
}
