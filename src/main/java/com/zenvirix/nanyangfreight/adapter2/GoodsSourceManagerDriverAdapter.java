/*
 * Binds GoodsSourceManagerDriverModel rows into the item_goodssource_manager_driver layout for a
 * list view, reusing rows through a ViewHolder kept in the view tag. getView fills the name,
 * state, login, time, order number, plate and origin fields. updateStatusViews then works out
 * which of four action buttons appear from freight_order_state and is_freight_comment. It also
 * decides whether the operate row is visible, taking the edit and payment flags into account. Six
 * clickable views each get a PositionClickListener that forwards the row position and the clicked
 * view to the listener given at construction.
 */
package com.zenvirix.nanyangfreight.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.second.model.GoodsSourceManagerDriverModel;

import java.util.List;

/**
 * 货源管理 司机端适配器
 */
public class GoodsSourceManagerDriverAdapter extends HHBaseAdapter<GoodsSourceManagerDriverModel> {
    /**
     * Receiver for clicks from all six buttons. When it is null, the check in
     * PositionClickListener drops every click.
     */
    private AdapterViewClickListener clickListener;

    public GoodsSourceManagerDriverAdapter(Context context, List<GoodsSourceManagerDriverModel> list, AdapterViewClickListener listener) {
        super(context, list);
        clickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_goodssource_manager_driver, null);
            holder = new ViewHolder();
            holder.realName = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgmd_realname);
            holder.orderStateName = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgmd_orderstatename);
            holder.loginName = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgmd_loginname);
            holder.addTime = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgmd_addtime);
            holder.orderSn = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgmd_ordersn);
            holder.plateNum = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgmd_platenum);
            holder.actionButton1 = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgmd_operate1);
            holder.origin = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgmd_origin);

            holder.layout = (LinearLayout) ViewUtils.findView(convertView, R.id.ll_itemgmd_operate);

            holder.actionButton2 = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgmd_operate2);
            holder.actionButton3 = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgmd_operate3);
            holder.actionButton4 = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgmd_operate4);
            holder.editButton = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgm_edit);
            holder.paymentButton = (TextView) convertView.findViewById(R.id.tv_itemgmd_payment);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsSourceManagerDriverModel model = getList().get(position);
        holder.realName.setText(model.getReal_name());
        // Rows with is_append_order "1" get the xg_time drawable after the name. Others have it
        // cleared, because a recycled row may still carry it.
        if ("1".equals(model.getIs_append_order())) {
            holder.realName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.xg_time, 0);
        } else {
            holder.realName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.orderStateName.setText(model.getOrder_state_name());
        holder.loginName.setText(model.getLogin_name());
        holder.addTime.setText(model.getAdd_time());
        holder.orderSn.setText(model.getOrder_sn());
        holder.plateNum.setText(model.getLicense_plate_num());
        holder.origin.setText(model.getOrigin());
        String orderState = model.getFreight_order_state();

        // Buttons are passed in the order 2, 3, 4, 1 to match the parameter order of
        // updateStatusViews. Swapping them would label and hide the wrong views.
        updateStatusViews(model, orderState, model.getIs_freight_comment(),
                holder.actionButton2, holder.actionButton3, holder.actionButton4, holder.actionButton1,
                holder.layout);

        // The edit and payment buttons are hidden only for the exact value "0". Any other value,
        // including null, shows them.
        holder.editButton.setVisibility("0".equals(model.getIs_can_edit()) ? View.GONE : View.VISIBLE);
        holder.paymentButton.setVisibility("0".equals(model.getIs_show_payment()) ? View.GONE : View.VISIBLE);

        // Listeners are recreated on each bind, so a recycled button reports the position it now
        // shows rather than the one it was first bound to.
        holder.actionButton2.setOnClickListener(new PositionClickListener(position));
        holder.actionButton3.setOnClickListener(new PositionClickListener(position));
        holder.actionButton4.setOnClickListener(new PositionClickListener(position));
        holder.editButton.setOnClickListener(new PositionClickListener(position));
        holder.actionButton1.setOnClickListener(new PositionClickListener(position));
        holder.paymentButton.setOnClickListener(new PositionClickListener(position));

        return convertView;
    }

    /**
     * Maps the order state to labels. Buttons 2 and 3 receive the chosen text, while buttons 4 and
     * 1 use their computed string only to decide visibility and keep the text they already hold.
     * Example: state "10" with is_freight_comment "0" gives button 3 btn_yd_hdzttg and non-empty
     * strings for buttons 4 and 1. So buttons 3, 4 and 1 show and button 2 is hidden.
     */
    private void updateStatusViews(GoodsSourceManagerDriverModel model, String orderState, String isFreightComment,
                                   TextView actionButton2,
                                   TextView actionButton3, TextView actionButton4,
                                   TextView actionButton1,
                                   LinearLayout layout) {

        // An empty string means hidden. States that the switch does not list, such as "3", leave
        // all four empty.
        String actionButton2Text = "";
        String actionButton3Text = "";
        String actionButton4Text = "";
        String actionButton1Text = "";
        Log.e("HH orderState === ", "" + orderState);
        // orderState must be non-null, because switching on a null String throws
        // NullPointerException.
        switch (orderState) {
            case "0":
                actionButton2Text = getContext().getString(R.string.btn_yd_dqr);
                actionButton3Text = getContext().getString(R.string.btn_yd_yddp);
                break;
            case "1":
                actionButton3Text = getContext().getString(R.string.btn_yd_yzck);
                break;
            case "2":
                actionButton2Text = getContext().getString(R.string.btn_yd_dqr);
                actionButton3Text = getContext().getString(R.string.btn_yd_yddpj);
                break;
            case "4":
                actionButton3Text = getContext().getString(R.string.btn_yd_yzck);
                break;
            case "5":
                actionButton2Text = getContext().getString(R.string.btn_yd_yddpj);
                break;
            case "6":
                actionButton1Text = getContext().getString(R.string.btn_yd_operate);
                break;
            case "7":
                actionButton3Text = getContext().getString(R.string.btn_yd_yddtg);
                actionButton4Text = getContext().getString(R.string.btn_yd_yfcck);
                actionButton1Text = getContext().getString(R.string.btn_yd_operate);
                break;
            case "8":
                actionButton2Text = getContext().getString(R.string.btn_yd_yddwc);
                actionButton4Text = getContext().getString(R.string.btn_yd_yfcck);
                actionButton1Text = getContext().getString(R.string.btn_yd_operate);
                break;
            case "9":
                actionButton2Text = getContext().getString(R.string.btn_yd_yddpj);
                break;
            case "10":
                // is_freight_comment "1" selects btn_yd_yddbp for button 3, and anything else
                // selects btn_yd_hdzttg. State "11" repeats this and also shows button 2.
                if ("1".equals(isFreightComment))
                    actionButton3Text = getContext().getString(R.string.btn_yd_yddbp);
                else
                    actionButton3Text = getContext().getString(R.string.btn_yd_hdzttg);
                actionButton4Text = getContext().getString(R.string.btn_yd_yfcck);
                actionButton1Text = getContext().getString(R.string.btn_yd_operate);
                break;
            case "11":
                actionButton2Text = getContext().getString(R.string.btn_yd_yddpj);
                if ("1".equals(isFreightComment))
                    actionButton3Text = getContext().getString(R.string.btn_yd_yddbp);
                else
                    actionButton3Text = getContext().getString(R.string.btn_yd_hdzttg);
                actionButton4Text = getContext().getString(R.string.btn_yd_yfcck);
                actionButton1Text = getContext().getString(R.string.btn_yd_operate);
                break;
            default:
                break;
        }

        // Text and visibility are both set for buttons 2 and 3 on every call, so no label from a
        // previously bound row survives.
        actionButton2.setText(actionButton2Text);
        actionButton3.setText(actionButton3Text);
        actionButton2.setVisibility(TextUtils.isEmpty(actionButton2Text) ? View.GONE : View.VISIBLE);
        actionButton3.setVisibility(TextUtils.isEmpty(actionButton3Text) ? View.GONE : View.VISIBLE);
        actionButton4.setVisibility(TextUtils.isEmpty(actionButton4Text) ? View.GONE : View.VISIBLE);
        actionButton1.setVisibility(TextUtils.isEmpty(actionButton1Text) ? View.GONE : View.VISIBLE);

        // The operate row is hidden only when no status button has a label and both is_can_edit
        // and is_show_payment are exactly "0". This matches the rule getView uses for the edit and
        // payment buttons, so any one visible button keeps the row shown. Example: state "1" shows
        // button 3, so the row stays visible even with both flags "0".
        if (TextUtils.isEmpty(actionButton2Text)
                && TextUtils.isEmpty(actionButton3Text)
                && TextUtils.isEmpty(actionButton4Text)
                && TextUtils.isEmpty(actionButton1Text)
                && "0".equals(model.getIs_can_edit())
                && "0".equals(model.getIs_show_payment())
                ) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Captures the row position at bind time for one button and forwards it with the clicked view.
     */
    private class PositionClickListener implements View.OnClickListener {
        int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.adapterViewClick(position, v);
            }
        }
    }

    /**
     * Static holder for the row's looked-up views, stored as the view tag so recycled rows skip
     * the lookups.
     */
    private static class ViewHolder {
        TextView realName;
        TextView orderStateName;
        TextView loginName;
        TextView origin;
        TextView orderSn;
        TextView plateNum;
        TextView actionButton1;
        TextView addTime;
        LinearLayout layout;
        TextView actionButton2;
        TextView actionButton3;
        TextView actionButton4;
        TextView editButton;
        TextView paymentButton;
    }
}
