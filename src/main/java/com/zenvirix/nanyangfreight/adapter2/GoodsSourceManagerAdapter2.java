/*
 * Shows each GoodsSourceManagerModel in the list as one row of a goods-source management list.
 * getView inflates the row layout only when the list view passes no recycled view. It keeps the
 * found child views in a ViewHolder stored as the view's tag, then fills each cached view from the
 * model at that position. Because rows are recycled, the car icon and the fleet tag are set in
 * both branches, so no state from an earlier row carries over.
 */
package com.zenvirix.nanyangfreight.adapter2;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.second.model.GoodsSourceManagerModel;

import java.util.List;

/**
 * 货源管理适配器
 */
public class GoodsSourceManagerAdapter2 extends HHBaseAdapter<GoodsSourceManagerModel> {

    /**
     * The list goes to HHBaseAdapter and is read back through getList() for each row; this class
     * keeps no list field of its own.
     */
    public GoodsSourceManagerAdapter2(Context context, List<GoodsSourceManagerModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsSourceManagerAdapter2.ViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when convertView is null; a recycled row reuses the holder
            // saved in its tag, which skips every findView lookup.
            convertView = View.inflate(getContext(),2131493299,null);
            holder = new GoodsSourceManagerAdapter2.ViewHolder();
            holder.carInfoText = ViewUtils.findView(convertView,R.id.tv_adapter_goods_source_manager_car_info);
            holder.statusText = ViewUtils.findView(convertView,R.id.tv_adapter_goods_source_manager_status);
            holder.startCityText = ViewUtils.findView(convertView, R.id.tv_adapter_goods_source_manager_start_city);
            holder.originAddressText = ViewUtils.findView(convertView, R.id.tv_adapter_goods_source_manager_origin_address);
            holder.endCityText = ViewUtils.findView(convertView, R.id.tv_adapter_goods_source_manager_end_city);
            holder.terminiAddressText = ViewUtils.findView(convertView, R.id.tv_adapter_goods_source_manager_termini_address);
            holder.addTimeText = ViewUtils.findView(convertView, R.id.tv_adapter_goods_source_manager_add_time);
            holder.carTypeIcon = ViewUtils.findView(convertView, R.id.iv_adapter_goods_source_manager_car_type);
            holder.fleetTag = convertView.findViewById(R.id.tv_adapter_goods_source_manager_is_fleet);
            convertView.setTag(holder);
        }else {
            holder = (GoodsSourceManagerAdapter2.ViewHolder) convertView.getTag();
        }
        GoodsSourceManagerModel model = getList().get(position);
        // Four-argument format string: length name, type name, freight type name, and the freight
        // number joined to its unit name, e.g. "20" and "t" fill one slot as "20t".
        String carInfoStr = String.format(getContext().getString(2131821172),model.getTruck_len_name(),model.getTruck_type_name(),model.getFreight_type_name(),model.getFreight_num()+model.getFreight_unit_name());
        Log.e("carInfo",carInfoStr);
        holder.carInfoText.setText(carInfoStr);
        holder.statusText.setText(model.getStatus_name());
        holder.startCityText.setText(model.getStart_city_name());
        holder.originAddressText.setText(model.getOrigin_address());
        holder.endCityText.setText(model.getEnd_city_name());
        holder.terminiAddressText.setText(model.getTermini_address());
        String addTime = String.format(getContext().getString(2131821170),model.getAdd_time());
        holder.addTimeText.setText(addTime);
        // A car type of exactly "1" picks one icon and any other value picks the other; calling
        // "1".equals keeps a null field from throwing.
        if ("1".equals(model.getCar_type())){
            holder.carTypeIcon.setImageResource(2131231400);
        }else {
            holder.carTypeIcon.setImageResource(2131231399);
        }
        // The fleet tag is shown only for is_fleet "1" and set to GONE otherwise, so a recycled
        // row that once showed it is reset.
        if ("1".equals(model.getIs_fleet())){
            holder.fleetTag.setVisibility(View.VISIBLE);
        }else {
            holder.fleetTag.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so later binds of the same view do not
     * search the hierarchy again.
     */
    private class ViewHolder{
        TextView carInfoText;
        TextView statusText;
        TextView startCityText,endCityText;
        TextView originAddressText;
        TextView terminiAddressText;
        TextView addTimeText;
        TextView fleetTag;
        ImageView carTypeIcon;
    }
}
