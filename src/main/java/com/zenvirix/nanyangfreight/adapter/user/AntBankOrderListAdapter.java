/*
 * Fills the rows of an order list with the person's name, login name, order state, time, serial
 * number, plate, origin and fees. Taps on each row's action button go back to the listener passed
 * in. getView reuses rows through a ViewHolder tag, then rebinds every field from the order at the
 * position. The is_pay_driver flag decides both the look of the action button and whether the
 * driver-fee line appears. The button gets a fresh MyClickListener on each bind, so a tap reports
 * the position the row currently shows.
 */
package com.zenvirix.nanyangfreight.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.model.AntBankOrderInfo;

import java.util.List;

public class AntBankOrderListAdapter extends HHBaseAdapter<AntBankOrderInfo> {

    /**
     * Receiver of action-button taps. It may be null, and then taps do nothing.
     */
    private AdapterViewClickListener listener;

    public AntBankOrderListAdapter(Context context, List<AntBankOrderInfo> list, AdapterViewClickListener clickListener) {
        super(context, list);
        listener = clickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_ant_bank_order_list, null);
            holder = new ViewHolder();
            holder.nameTextView = convertView.findViewById(R.id.tv_item_ant_bank_order_list_name);
            holder.orderStateTextView = convertView.findViewById(R.id.tv_item_ant_bank_order_list_order_state);
            holder.telTextView = convertView.findViewById(R.id.tv_item_ant_bank_order_list_phone);
            holder.addTimeTextView = convertView.findViewById(R.id.tv_item_ant_bank_order_list_time);
            holder.orderSnTextView = convertView.findViewById(R.id.tv_item_ant_bank_order_list_order_sn);
            holder.licensePlateNumTextView = convertView.findViewById(R.id.tv_item_ant_bank_order_list_car_num);
            holder.originTextView = convertView.findViewById(R.id.tv_item_ant_bank_order_list_tran_address);
            holder.tranFeesTextView = convertView.findViewById(R.id.tv_item_ant_bank_order_list_tran_fees);
            holder.fleetTransferFeesTextView = convertView.findViewById(R.id.tv_item_ant_bank_order_list_driver_fees);
            holder.orderDoTextView = convertView.findViewById(R.id.tv_item_ant_bank_order_list_do);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AntBankOrderInfo info = getList().get(position);
        holder.nameTextView.setText(info.getReal_name());
        holder.orderStateTextView.setText(info.getOrder_state_name());
        // The phone text view is filled from the login name, not from a separate phone field.
        holder.telTextView.setText(info.getLogin_name());
        holder.addTimeTextView.setText(info.getAdd_time());
        holder.orderSnTextView.setText(info.getOrder_sn());
        holder.licensePlateNumTextView.setText(info.getLicense_plate_num());
        holder.originTextView.setText(info.getOrigin());
        // Only "1" counts as paid. In that case the button turns green with the already-paid text,
        // and the driver-fee line shows fleet_transfer_fees. Otherwise the button turns red with
        // the pay text, and the fee line is hidden with GONE so it takes no space. Each branch
        // sets every property the other one touches, which keeps a recycled row from carrying over
        // the previous order's state.
        if ("1".equals(info.getIs_pay_driver())) {
            holder.orderDoTextView.setBackgroundResource(R.drawable.item_ant_bank_order_do_green);
            holder.orderDoTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_global_white));
            holder.orderDoTextView.setText(R.string.already_pay_full_payment);
            holder.fleetTransferFeesTextView.setVisibility(View.VISIBLE);
            holder.fleetTransferFeesTextView.setText(String.format(getContext().getString(R.string.ant_bank_driver_fees_format), info.getFleet_transfer_fees()));
        } else {
            holder.orderDoTextView.setBackgroundResource(R.drawable.item_ant_bank_order_do_red);
            holder.orderDoTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_global_red));
            holder.orderDoTextView.setText(R.string.pay_full_payment);
            holder.fleetTransferFeesTextView.setVisibility(View.GONE);
        }
        // The freight fee shows in both states. It is inserted into the string resource pattern
        // with String.format.
        holder.tranFeesTextView.setText(String.format(getContext().getString(R.string.ant_bank_tran_fees_format), info.getTran_fees()));
        // A new listener is set on every bind; otherwise a recycled button would still report the
        // position of the order it showed before.
        holder.orderDoTextView.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView, orderStateTextView, telTextView, orderSnTextView,
                addTimeTextView, licensePlateNumTextView, originTextView, tranFeesTextView,
                fleetTransferFeesTextView, orderDoTextView;
    }

    /**
     * Captures one row position and forwards it, together with the clicked view, so the listener
     * can tell rows apart.
     */
    private class MyClickListener implements View.OnClickListener {

        private int position;

        public MyClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.adapterViewClick(position, v);
            }
        }
    }
}
