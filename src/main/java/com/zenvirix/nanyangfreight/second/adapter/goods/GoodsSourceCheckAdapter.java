/*
 * Shows goods sources as checkable rows and passes check-box clicks to an AdapterViewClickListener
 * given by the caller. getView reuses recycled rows through a ViewHolder tag and sets the check
 * box from the model's isSelect value. It gives the box a new CheckClickListener bound to the
 * current position. A click changes no model state here. It only reports the position and the
 * clicked view, so the checked state after the next redraw comes from whatever the listener writes
 * into isSelect.
 */
package com.zenvirix.nanyangfreight.second.adapter.goods;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.second.model.GoodsSourceManagerModel;

import java.util.List;

/**
 * 选择货源
 */
public class GoodsSourceCheckAdapter extends HHBaseAdapter<GoodsSourceManagerModel> {

    /**
     * May be null; CheckClickListener then drops the click silently.
     */
    private AdapterViewClickListener listener;

    public GoodsSourceCheckAdapter(Context context, List<GoodsSourceManagerModel> list, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsSourceCheckAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), 2131493301,null);
            holder = new GoodsSourceCheckAdapter.ViewHolder();
            holder.carInfoText = ViewUtils.findView(convertView, R.id.tv_book_car_choose_car_source_info);
            holder.payAmountText = ViewUtils.findView(convertView, R.id.tv_book_car_choose_car_pay_amount);
            holder.startCityText = ViewUtils.findView(convertView, R.id.tv_book_car_choose_car_start_city);
            holder.endCityText = ViewUtils.findView(convertView, R.id.tv_book_car_choose_car_end_city);
            holder.addTimeText = ViewUtils.findView(convertView, R.id.tv_book_car_choose_car_add_time);
            holder.selectBox = ViewUtils.findView(convertView, R.id.cb_book_car_choose_car_select);
            holder.orderSnText = ViewUtils.findView(convertView, R.id.tv_book_car_choose_car_sn);
            convertView.setTag(holder);
        }else {
            holder = (GoodsSourceCheckAdapter.ViewHolder) convertView.getTag();
        }
        GoodsSourceManagerModel model = getList().get(position);

        // Three-argument format: length name, type name, and the freight number joined to its unit
        // name; no freight type name is used, unlike the management list.
        String carInfoStr = String.format(getContext().getString(2131821171),model.getTruck_len_name(),model.getTruck_type_name(),model.getFreight_num()+model.getFreight_unit_name());
        Log.e("carInfo",carInfoStr);
        holder.carInfoText.setText(carInfoStr);
        holder.startCityText.setText(model.getStart_city_name());
        holder.endCityText.setText(model.getEnd_city_name());
        String addTime = String.format(getContext().getString(2131821170),model.getAdd_time());
        holder.addTimeText.setText(addTime);
        // Only an isSelect of exactly 1 checks the box; both branches set the state because the
        // check box may belong to a recycled row that was checked before.
        if(1 == model.getIsSelect()){
            holder.selectBox.setChecked(true);
        }else{
            holder.selectBox.setChecked(false);
        }
        holder.payAmountText.setText(getContext().getString(2131822084) + model.getPay_amount());

        // A new listener is attached on every bind, so a recycled check box reports the position
        // it now shows, not the one it was first inflated for.
        holder.selectBox.setOnClickListener(new GoodsSourceCheckAdapter.CheckClickListener(position));
        holder.orderSnText.setText(model.getOrder_sn());
        return convertView;
    }

    /**
     * Holds the row position taken at bind time and hands it, with the clicked view, to the outer
     * listener if one exists.
     */
    private class CheckClickListener implements View.OnClickListener{

        int position;
        private CheckClickListener(int position){
            this.position = position;
        }
        @Override
        public void onClick(View view) {
            if (listener != null){
                listener.adapterViewClick(position,view);
            }
        }
    }
    private class ViewHolder{
        TextView carInfoText;
        TextView payAmountText;
        TextView startCityText,endCityText;
        TextView addTimeText;
        TextView orderSnText;
        CheckBox selectBox;
    }
}
