/*
 * Shows delivery records with origin, destination, goods type and time, plus one action button per
 * row whose role is fixed by the operate type passed at construction. The goods type and time are
 * inserted into string resource patterns and parsed with Html.fromHtml, so those patterns may
 * carry markup. Taps on the button are logged and then sent to the AdapterClickListener with the
 * row position and the view. getView reuses rows through a ViewHolder tag and rebinds every field
 * on each call.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.Logger;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.user.UserDeliveryRecordListModel;

import java.util.List;

//用户送货记录适配器
public class UserDeliveryRecordAdapter extends HHBaseAdapter<UserDeliveryRecordListModel> {
    /**
     * May be null. Taps are then dropped without being logged.
     */
    private AdapterClickListener adapterClickListener;
    /**
     * "1" turns the row button into a finish action. Any other value, null included, makes it a
     * delete action. The value is fixed for the adapter's lifetime, so every row shows the same
     * action.
     */
    private String operateType;

    public UserDeliveryRecordAdapter(Context context, List<UserDeliveryRecordListModel> detailList, AdapterClickListener adapterClickListener,
                                     String operate_type) {
        super(context, detailList);
        this.adapterClickListener = adapterClickListener;
        operateType = operate_type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_user_delivery_record_list, null);
            holder = new ViewHolder();
            holder.startTextView = ViewUtils.findView(convertView, R.id.seller_balance_profile_detail_name);
            holder.endTextView = ViewUtils.findView(convertView, R.id.seller_transaction_list_time);
            holder.typeTextView = ViewUtils.findView(convertView, R.id.seller_transaction_list_num);
            holder.timeTextView = ViewUtils.findView(convertView, R.id.seller_transaction_list_stats);
            holder.delFinishTextView = ViewUtils.findView(convertView, R.id.item_user_delivery_record_finish_or_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserDeliveryRecordListModel model = getList().get(position);
        // A new listener on each bind ties the button to the current position; without it, a
        // recycled row would report the position it showed earlier.
        OnSingleClickListener clickListener = new OnSingleClickListener(position);
        holder.delFinishTextView.setOnClickListener(clickListener);

        holder.startTextView.setText(model.getOrigin_address());
        holder.endTextView.setText(model.getTermini_address());
        // The goods type name is inserted with String.format, and the result is parsed as HTML.
        // Markup in the resource pattern therefore renders as styling rather than literal text.
        String type = String.format(getContext().getString(R.string.goods_type2_format),
                model.getGoods_type_name());
        holder.typeTextView.setText(Html.fromHtml(type));
        String time = String.format(getContext().getString(R.string.delivery_time_format),
                model.getAdd_time());
        holder.timeTextView.setText(Html.fromHtml(time));
        // Both branches set the text, colour and background, so a recycled row always matches
        // operateType.
        if ("1".equals(operateType)) {
            holder.delFinishTextView.setText(R.string.finish);
            holder.delFinishTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_global_orange_color));
            holder.delFinishTextView.setBackgroundResource(R.drawable.item_user_delivery_record_finish);
        } else {
            holder.delFinishTextView.setText(R.string.del);
            holder.delFinishTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_6F6F6F_color));
            holder.delFinishTextView.setBackgroundResource(R.drawable.item_user_delivery_record_del);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView startTextView, endTextView, typeTextView, timeTextView, delFinishTextView;
    }

    private class OnSingleClickListener implements View.OnClickListener {
        /**
         * Defaults to 0, so a listener built with the no-argument constructor reports position 0.
         */
        private int posi = 0;

        public OnSingleClickListener(int pos) {
            posi = pos;
        }

        public OnSingleClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (adapterClickListener != null) {
                // Logs the position under the "dev" tag before forwarding the tap.
                Logger.log("dev","onClick=="+posi);
                adapterClickListener.onAdapterClick(posi, v);
            }
        }
    }
}
