/*
 * Lists vehicle search results, with each row showing truck type, truck length, load and current
 * location plus a telephone icon. getView recycles rows through a ViewHolder in the view tag and
 * formats each field through a string resource. Length, load and location pass through
 * Html.fromHtml, so markup in those resources is rendered. A new OnSingleClickListener is bound to
 * the phone icon on each call, and it forwards the row position and the tapped view to the
 * AdapterClickListener given to the constructor, skipping the call when that listener is null.
 */
package com.zenvirix.nanyangfreight.adapter.gc;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.Logger;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.gc.GcGoodsSearchCarListModel;

import java.util.List;

/**
 * 寻找车源
 */
public class GcGoodsSearchCarListAdapter extends HHBaseAdapter<GcGoodsSearchCarListModel> {

    /**
     * May be null; OnSingleClickListener checks it before forwarding a tap.
     */
    private AdapterClickListener adapterClickListener;

    public GcGoodsSearchCarListAdapter(Context context, List<GcGoodsSearchCarListModel> list, AdapterClickListener adapterClickListener) {
        super(context, list);
        this.adapterClickListener = adapterClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_gc_goods_search_car_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.typeTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_type);
            viewHolder.longTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_long);
            viewHolder.loadTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_load);
            viewHolder.addressTextView = (TextView) ViewUtils.findView(convertView, R.id.tv_address);
            viewHolder.telImageView = (ImageView) ViewUtils.findView(convertView, R.id.iv_tel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GcGoodsSearchCarListModel model = getList().get(position);

        // A new listener per bind captures the current position, so a recycled row reports the
        // item it shows now.
        OnSingleClickListener onClickListener = new OnSingleClickListener(position);
        viewHolder.telImageView.setOnClickListener(onClickListener);

        // Truck type is set as plain text without Html.fromHtml, unlike the three fields below it.
        String type = String.format(getContext().getResources().getString(R.string.cargo_truck_type) , model.getTruck_type_name());

        viewHolder.typeTextView.setText(type);

        String load = String.format(getContext().getResources().getString(R.string.cargo_truck_long) , model.getTruck_len_name());
        viewHolder.longTextView.setText(Html.fromHtml(load));

        String vehicle = String.format(getContext().getResources().getString(R.string.cargo_truck_load) , model.getVehicle_load());
        viewHolder.loadTextView.setText(Html.fromHtml(vehicle));

        // The parts are joined with no separators; for example, province A, city B, district C and
        // detail D become "ABCD". A null part appears as the text "null" because of Java string
        // concatenation.
        String address = model.getProvince_name() + model.getCity_name() + model.getDistrict_name() + model.getAddress_detail();
        String addressCargo = String.format(getContext().getResources().getString(R.string.cargo_truck_address_now) , address);
        viewHolder.addressTextView.setText(Html.fromHtml(addressCargo));

        return convertView;
    }

    private class ViewHolder {
        TextView typeTextView;// 车型
        TextView longTextView;
        TextView loadTextView;
        TextView addressTextView;
        ImageView telImageView;
    }

    /**
     * Holds the row position captured at bind time; the no-argument constructor leaves it at 0.
     */
    private class OnSingleClickListener implements View.OnClickListener {
        private int posi = 0;

        public OnSingleClickListener() {

        }

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            // With no click handler the tap is ignored; otherwise it is logged under the dev tag
            // and the position and view are passed on.
            if (adapterClickListener != null) {
                Logger.log("dev", "onClick==" + posi);
                adapterClickListener.onAdapterClick(posi, v);
            }
        }
    }
}
