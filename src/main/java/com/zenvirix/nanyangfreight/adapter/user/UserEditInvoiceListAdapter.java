/*
 * Binds each invoice record to a recycled row view, showing its amount, tax number, add time and a
 * status label chosen from the record's state code. Each row's layout is inflated once, and its
 * child views are cached in a ViewHolder kept as the view's tag, so later binds reuse them. Taps
 * on the copy view and the not-passed-reason view go to the AdapterViewClickListener with the row
 * position, and the host decides what each tap does.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.model.user.UserEditInvoiceListModel;

import java.util.List;

/**
 * 用户--开票列表
 */
public class UserEditInvoiceListAdapter extends HHBaseAdapter<UserEditInvoiceListModel> {
    /**
     * May be null; taps are then dropped in MyClickListener.
     */
    private AdapterViewClickListener listener;

    public UserEditInvoiceListAdapter(Context context, List<UserEditInvoiceListModel> list, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no row is free to recycle, so the layout is inflated and its
        // children looked up once; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), 2131493129, null);
            holder.moneyTextView = ViewUtils.findView(convertView, 2131298020);
            holder.typeTextView = ViewUtils.findView(convertView, 2131298024);
            holder.numTextView = ViewUtils.findView(convertView, 2131298022);
            holder.timeTextView = ViewUtils.findView(convertView, 2131298023);
            holder.notPassReasonTextView = ViewUtils.findView(convertView, 2131298021);
            holder.logisticsSnLayout = ViewUtils.findView(convertView, 2131297099);
            holder.logisticsSnTextView = ViewUtils.findView(convertView, 2131298019);
            holder.copyLogisticsSnTextView = ViewUtils.findView(convertView, 2131298018);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserEditInvoiceListModel model = getList().get(position);
        // The amount sits between two string resources, so an amount of 100 shows as the first
        // resource, then "100", then the second resource.
        holder.moneyTextView.setText(getContext().getString(2131821507)
                + model.getAmount() + getContext().getString(2131822523));
        holder.numTextView.setText(model.getTax_num());

        // Both optional parts are hidden first because a recycled row may still show them from an
        // earlier record; only states "3" and "4" turn one back on.
        holder.notPassReasonTextView.setVisibility(View.GONE);
        holder.logisticsSnLayout.setVisibility(View.GONE);
        // The state is a string code: "3" also reveals the reason view, and "4" reveals the
        // logistics row and fills in its number.
        switch (model.getState()) {
            case "1":
                holder.typeTextView.setText(getContext().getString(2131821394));
                break;
            case "2":
                holder.typeTextView.setText(getContext().getString(2131820811));
                break;
            case "3":
                holder.typeTextView.setText(getContext().getString(2131820810));
                holder.notPassReasonTextView.setVisibility(View.VISIBLE);
                break;
            case "4":
                holder.typeTextView.setText(getContext().getString(2131820630));
                holder.logisticsSnLayout.setVisibility(View.VISIBLE);
                holder.logisticsSnTextView.setText(model.getLogistics_sn());
                break;
        }
        holder.timeTextView.setText(model.getAdd_time());

        // New listeners are made on every bind so the position they capture matches the row now
        // shown, not the row the recycled view first held.
        holder.copyLogisticsSnTextView.setOnClickListener(new MyClickListener(position));
        holder.notPassReasonTextView.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    private class ViewHolder {
        TextView moneyTextView;
        TextView typeTextView;
        TextView numTextView;
        TextView timeTextView;
        TextView notPassReasonTextView;
        LinearLayout logisticsSnLayout;
        TextView logisticsSnTextView;
        TextView copyLogisticsSnTextView;
    }

    private class MyClickListener implements View.OnClickListener {
        private int posi;

        public MyClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View view) {
            // This check lets the adapter be built without a listener.
            if (listener != null) {
                listener.adapterViewClick(posi, view);
            }
        }
    }
}
