/*
 * Shows source-information entries as rich rows: avatar, nickname, vehicle and freight text,
 * distance, route, time and several flag-driven views. A detail button sends its clicks to an
 * optional AdapterViewClickListener. getView reuses recycled rows through a ViewHolder tag and
 * resets every conditional view on each bind. The two constructors differ only in whether a
 * listener is supplied, and both store the context that the freight text formatting reads
 * directly.
 */
package com.zenvirix.nanyangfreight.second.adapter.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.second.model.source.SourceInfoListModel;

import java.util.List;

/**
 * 信息列表适配
 */
public class SourceInfoAdapter extends HHBaseAdapter<SourceInfoListModel> {
    /**
     * Set by both constructors and used only to read the freight format string.
     */
    Context context;
    /**
     * Leaves listener null, so detail-button clicks are ignored.
     */
    public SourceInfoAdapter(Context context, List<SourceInfoListModel> list) {
        super(context, list);
        this.context = context;
    }
    /**
     * Stays null unless the three-argument constructor is used.
     */
    private AdapterViewClickListener listener;
    public SourceInfoAdapter(Context context, List<SourceInfoListModel> list, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SourceInfoAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new SourceInfoAdapter.ViewHolder();
            convertView = View.inflate(getContext(),2131493303,null);
            holder.carInfoText = ViewUtils.findView(convertView,R.id.tv_adapter_source_info_car_info);
            holder.distanceText = ViewUtils.findView(convertView,R.id.tv_adapter_source_info_distance);
            holder.startCityText = ViewUtils.findView(convertView,R.id.tv_adapter_source_info_start_city);
            holder.endCityText = ViewUtils.findView(convertView, R.id.tv_adapter_source_info_end_city);
            holder.addTimeText = ViewUtils.findView(convertView, R.id.tv_adapter_source_info_add_time);
            holder.nickNameText = ViewUtils.findView(convertView, R.id.tv_adapter_source_info_nick_name);
            holder.divider = ViewUtils.findView(convertView,R.id.tv_adapter_source_info_divider);
            holder.headImage = ViewUtils.findView(convertView,R.id.iv_adapter_source_info_head_img);
            holder.billIcon = ViewUtils.findView(convertView,R.id.iv_adapter_source_info_bill_icon);
            holder.detailButton = ViewUtils.findView(convertView,R.id.tv_adapter_source_info_detail);
            holder.freightInfoText = ViewUtils.findView(convertView,R.id.tv_adapter_source_info_freight_info);
            holder.carTypeIcon = ViewUtils.findView(convertView,R.id.iv_adapter_source_info_car_type);
            holder.fleetTag = convertView.findViewById(R.id.tv_adapter_source_info_is_fleet);
            convertView.setTag(holder);
        }else {
            holder = (SourceInfoAdapter.ViewHolder) convertView.getTag();
        }
        SourceInfoListModel model = getList().get(position);
        GlideLoader.getInstance().loadCropped(getContext(),2131230923,model.getHead_img(),holder.headImage);
        holder.nickNameText.setText(model.getNick_name());
        holder.carInfoText.setText(model.getTruck_len_name() + "  " +  model.getTruck_type_name());
        // Reads a two-argument format string through the stored context field rather than
        // getContext(), filled with the freight type name and the freight fees.
        holder.freightInfoText.setText(String.format(context.getString(2131821174),model.getFreight_type_name(),model.getFreight_fees()));
        // The bill icon is visible only for bill_type "1"; the else branch hides it so a recycled
        // row does not keep it.
        if("1".equals(model.getBill_type())){
            holder.billIcon.setVisibility(View.VISIBLE);
        }else{
            holder.billIcon.setVisibility(View.GONE);
        }
        holder.distanceText.setText(model.getDistance());
        holder.startCityText.setText(model.getStart_city_name());
        holder.endCityText.setText(model.getEnd_city_name());
        holder.addTimeText.setText(model.getAdd_time());
        // The divider is hidden only on the last row. With 5 items, position 4 hides it and
        // positions 0 to 3 show it. Setting VISIBLE again undoes the GONE that a recycled former
        // last row may carry.
        if (position == getList().size() - 1 ){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A car type of exactly "1" picks one icon and any other value, null included, picks the
        // other.
        if ("1".equals(model.getCar_type())){
            holder.carTypeIcon.setImageResource(2131231400);
        }else {
            holder.carTypeIcon.setImageResource(2131231399);
        }
        // The fleet tag appears only for is_fleet "1" and is otherwise set to GONE.
        if ("1".equals(model.getIs_fleet())){
            holder.fleetTag.setVisibility(View.VISIBLE);
        }else {
            holder.fleetTag.setVisibility(View.GONE);
        }
        // A new listener on each bind keeps the reported position in step with the row the
        // recycled view now shows.
        holder.detailButton.setOnClickListener(new SourceInfoAdapter.CheckClickListener(position));
        return convertView;
    }

    /**
     * Passes detail-button clicks on with the position taken at bind time; with no listener set,
     * the click does nothing.
     */
    private class CheckClickListener implements View.OnClickListener{

        int position;

        public CheckClickListener(int position){
            this.position = position;
        }
        @Override
        public void onClick(View view) {
            if (listener != null){
                listener.adapterViewClick(position,view);
            }
        }
    }

    /**
     * Child views found once per inflated row and reused on each later bind of that view.
     */
    private class ViewHolder{
        TextView carInfoText;
        TextView distanceText;
        TextView startCityText,endCityText;
        TextView addTimeText;
        TextView nickNameText;
        TextView divider;
        TextView detailButton;
        TextView freightInfoText;
        TextView fleetTag;
        ImageView headImage;
        ImageView billIcon;
        ImageView carTypeIcon;
    }
}
