/*
 * Binds payment records to rows of a list, each showing the order number, time added, paying
 * account, amount and a rounded bank icon. getView inflates the row layout once and caches its
 * five views in a ViewHolder stored as the view's tag. When a row is reused, it takes them back
 * from the tag and refills them from the record at that position.
 */
package com.zenvirix.nanyangfreight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.PaymentRecordModel;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.List;

/**
 * 付款记录列表适配器
 */
public class PaymentRecordListAdapter extends HHBaseAdapter<PaymentRecordModel> {

    /**
     * Passed to the image loader, while rows are inflated from the base class's getContext().
     */
    private Context context;

    public PaymentRecordListAdapter(Context context, List<PaymentRecordModel> list) {
        super(context, list);
        this.context = context;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.adapter_payment_record_list, null);
            holder = new ViewHolder();
            holder.orderSnTextView = ViewUtils.findView(convertView, R.id.tv_apl_order_sn);
            holder.addTimeTextView = ViewUtils.findView(convertView, R.id.tv_apl_add_time);
            holder.accountTextView = ViewUtils.findView(convertView, R.id.tv_apl_account);
            holder.moneyTextView = ViewUtils.findView(convertView, R.id.tv_apl_money);
            holder.bankIconImageView = ViewUtils.findView(convertView, R.id.iv_apl_bank_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position indexes the base class list directly, so it must lie within that list's
        // bounds.
        PaymentRecordModel model = getList().get(position);
        holder.orderSnTextView.setText(model.getOrder_sn());
        holder.addTimeTextView.setText(model.getAdd_time());
        holder.accountTextView.setText(model.getPayment_account());
        holder.moneyTextView.setText(model.getOrder_price_amount());
        // Clearing the icon first stops a recycled row from showing the previous record's bank
        // icon, and the icon stays empty when the record has no icon address.
        holder.bankIconImageView.setImageDrawable(null);
        if (!TextUtils.isEmpty(model.getBank_icon())) {
            // Loads the icon with corners rounded, showing default_square until the image arrives.
            GlideLoader.getInstance().loadRounded(context, R.drawable.default_square,
                    model.getBank_icon(), holder.bankIconImageView);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView orderSnTextView, addTimeTextView, accountTextView, moneyTextView;
        ImageView bankIconImageView;
    }

}
