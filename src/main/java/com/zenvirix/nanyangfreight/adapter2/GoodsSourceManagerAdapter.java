/*
 * Binds GoodsSourceManagerModel rows into the item_goodssource_manager layout for a list view,
 * reusing rows through a ViewHolder kept in the view's tag. getView fills the vehicle, route,
 * remaining-freight and time fields. It then sets up the action area according to whether a click
 * listener was supplied. With a listener, freight_status picks the labels for the first two
 * buttons, and each clickable view forwards its row position and view to that listener. Without
 * one, only a wantfreight button is shown and this method attaches no click handlers.
 */
package com.zenvirix.nanyangfreight.adapter2;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.second.model.GoodsSourceManagerModel;
import com.zenvirix.nanyangfreight.util.NumberUtils;

import java.util.List;

/**
 * 货源管理 货主适配器
 */
public class GoodsSourceManagerAdapter extends HHBaseAdapter<GoodsSourceManagerModel> {
    /**
     * Null when the adapter is built with the two-argument constructor. getView checks it to
     * choose between the two action layouts.
     */
    private AdapterViewClickListener clickListener;

    /**
     * Leaves clickListener null, which makes getView show the wantfreight layout.
     */
    public GoodsSourceManagerAdapter(Context context, List<GoodsSourceManagerModel> list) {
        super(context, list);
    }

    public GoodsSourceManagerAdapter(Context context, List<GoodsSourceManagerModel> list, AdapterViewClickListener listener) {
        super(context, list);
        clickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_goodssource_manager, null);
            holder = new ViewHolder();
            holder.carInfo = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgm_carinfo);
            holder.statusName = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgm_statusname);
            holder.startCity = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgm_startcityname);
            holder.originAddress = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgm_originaddress);
            holder.endCity = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgm_endcityname);
            holder.terminiAddress = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgm_terminiaddress);
            holder.addTime = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgm_addtime);
            holder.surplusFreight = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgm_surplusfreight);

            holder.layout = (LinearLayout) ViewUtils.findView(convertView, R.id.ll_itemgm_operate);

            holder.tranNum = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgm_trannum);
            holder.actionButton1 = (TextView) ViewUtils.findView(convertView, R.id.btn_itemgm_operate1);
            holder.actionButton2 = (TextView) ViewUtils.findView(convertView, R.id.btn_itemgm_operate2);
            holder.actionButton3 = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgm_operate3);
            holder.actionButton4 = (TextView) ViewUtils.findView(convertView, R.id.tv_itemgm_operate4);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsSourceManagerModel model = getList().get(position);
        // The carinfo_cy template takes four arguments: truck length, truck type, freight type,
        // and the freight number joined directly to its unit as one string.
        String carInfo = String.format(getContext().getString(R.string.carinfo_cy), model.getTruck_len_name(),
                model.getTruck_type_name(), model.getFreight_type_name(), model.getFreight_num() + model.getFreight_unit_name());
        Log.e("carInfo", carInfo);
        holder.carInfo.setText(carInfo);
        holder.statusName.setText(model.getStatus_name());
        holder.startCity.setText(model.getStart_city_name());
        holder.originAddress.setText(model.getOrigin_address());
        holder.endCity.setText(model.getEnd_city_name());
        holder.terminiAddress.setText(model.getTermini_address());

        // The formatted text goes through Html.fromHtml, so any markup in the
        // item_tex_surplusfreight template is rendered rather than shown literally.
        String surplusFreight = String.format(getContext().getString(R.string.item_tex_surplusfreight), model.getSurplus_freight_num(), model.getFreight_unit_name());
        holder.surplusFreight.setText(Html.fromHtml(surplusFreight));
        // The remaining-freight line is hidden when NumberUtils.parseDouble, given 0.0 as its
        // second argument, returns zero. It is visible for any other result.
        if (NumberUtils.parseDouble(model.getSurplus_freight_num(), 0.0) == 0) {
            holder.surplusFreight.setVisibility(View.GONE);
        } else {
            holder.surplusFreight.setVisibility(View.VISIBLE);
        }
        String addTime = String.format(getContext().getString(R.string.item_tex_goodsSourceManager_addtime), model.getAdd_time());
        holder.addTime.setText(addTime);

        if (clickListener != null) {

            String tranNum = String.format(getContext().getString(R.string.yd_num), model.getTran_num());
            holder.tranNum.setText(tranNum);
            // Button 4 is hidden at the start of every bind, and only freight_status "1" shows it
            // again.
            holder.actionButton4.setVisibility(View.GONE);

            String freightStatus = model.getFreight_status();
            // Each status sets visibility and text together for buttons 1 and 2. Status "0" shows
            // button 2 with text_submit_contract only when bill_type is "2", and otherwise hides
            // it and clears its text.
            if ("0".equals(freightStatus)) {
                holder.actionButton1.setVisibility(View.VISIBLE);
                holder.actionButton1.setText(R.string.btn_text_itemmf_editsource);

                if ("2".equals(model.getBill_type())) {
                    holder.actionButton2.setVisibility(View.VISIBLE);
                    holder.actionButton2.setText(R.string.text_submit_contract);
                } else {
                    holder.actionButton2.setVisibility(View.GONE);
                    holder.actionButton2.setText("");
                }

            } else if ("1".equals(freightStatus)) {
                // Status "1" is the only one that shows three buttons: the two labelled ones plus
                // button 4, whose text is not set here.
                holder.actionButton1.setVisibility(View.VISIBLE);
                holder.actionButton1.setText(R.string.btn_text_itemmf_unifyManifest);
                holder.actionButton2.setVisibility(View.VISIBLE);
                holder.actionButton2.setText(R.string.btn_text_itemmf_driverships);

                holder.actionButton4.setVisibility(View.VISIBLE);
            } else if ("2".equals(freightStatus)) {
                holder.actionButton1.setVisibility(View.VISIBLE);
                holder.actionButton1.setText(R.string.btn_text_itemmf_stopShipment);
                holder.actionButton2.setVisibility(View.VISIBLE);
                holder.actionButton2.setText(R.string.btn_text_itemmf_awaitingDeparture);
            } else if ("3".equals(freightStatus)) {
                // Statuses "3" and "4" hide button 1 and clear its text, leaving button 2 as the
                // only labelled button.
                holder.actionButton1.setVisibility(View.GONE);
                holder.actionButton1.setText("");
                holder.actionButton2.setVisibility(View.VISIBLE);
                holder.actionButton2.setText(R.string.btn_text_itemmf_stopShipment);
            } else if ("4".equals(freightStatus)) {
                holder.actionButton1.setVisibility(View.GONE);
                holder.actionButton1.setText("");
                holder.actionButton2.setVisibility(View.VISIBLE);
                holder.actionButton2.setText(R.string.btn_text_itemmf_driverships);
            }

            holder.layout.setVisibility(View.VISIBLE);

            // Listeners are created anew on each bind, so a recycled view reports the position it
            // currently shows. tranNum and button 3 forward clicks in the same way.
            holder.actionButton1.setOnClickListener(new PositionClickListener(position));
            holder.actionButton2.setOnClickListener(new PositionClickListener(position));
            holder.tranNum.setOnClickListener(new PositionClickListener(position));

            holder.actionButton3.setOnClickListener(new PositionClickListener(position));
            holder.actionButton4.setOnClickListener(new PositionClickListener(position));
        } else {
            // Without a listener, the operate row shows a single wantfreight button on button 2
            // and tranNum is hidden.
            holder.layout.setVisibility(View.VISIBLE);

            holder.actionButton1.setVisibility(View.GONE);
            holder.actionButton1.setText("");
            holder.actionButton2.setVisibility(View.VISIBLE);
            holder.actionButton2.setText(R.string.wantfreight);

            holder.tranNum.setVisibility(View.GONE);

        }

        return convertView;
    }

    /**
     * Holds the position captured at bind time and forwards it with the clicked view when a
     * listener exists.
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
     * The row's views, looked up once at inflation and reused through the view tag.
     */
    private class ViewHolder {
        TextView carInfo;
        TextView statusName;
        TextView endCity;
        TextView terminiAddress;
        TextView startCity;
        TextView originAddress;
        TextView addTime;
        TextView surplusFreight;
        LinearLayout layout;
        TextView actionButton1;
        TextView actionButton2;
        TextView tranNum;
        TextView actionButton3;
        TextView actionButton4;
    }
}
