/*
 * Binds CarSourceVehicleModel items into item_matching_vehicle rows showing vehicle spec,
 * distance, licence number, address, avatar and name, plus two action buttons. getView caches
 * child views in a CarSourceViewHolder kept as the row's tag and loads the avatar through
 * GlideLoader with a default head placeholder. It labels the buttons according to the mode given
 * to setListMode. Both buttons get a CarSourceClickListener that forwards the row position and the
 * clicked view to the AdapterViewClickListener.
 */
package com.zenvirix.nanyangfreight.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceVehicleModel;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.List;

public class CarSourceVehicleAdapter extends HHBaseAdapter<CarSourceVehicleModel> {
    private AdapterViewClickListener listener;

    /**
     * Selects the button labels in getView; setListMode has to be called before the first bind,
     * because a switch on a null String throws NullPointerException.
     */
    private String listMode;

    public CarSourceVehicleAdapter(Context context, List<CarSourceVehicleModel> list, AdapterViewClickListener l) {
        super(context, list);
        this.listener = l;
    }

    public void setListMode(String listMode) {
        this.listMode = listMode;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CarSourceViewHolder holder;
        if (null == convertView) {
            holder = new CarSourceViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_matching_vehicle, null);
            holder.vehicleSpec = (TextView) ViewUtils.findView(convertView, R.id.carSource_detail_car_info);
            holder.distance = (TextView) ViewUtils.findView(convertView, R.id.carSource_item_distance);
            holder.driverLicenseNum = (TextView) ViewUtils.findView(convertView, R.id.carSource_detail_car_licnes);
            holder.address = (TextView) ViewUtils.findView(convertView, R.id.carSource_detail_destination);//发货地址
            holder.headImage = (ImageView) ViewUtils.findView(convertView, R.id.iv_head_image);
            holder.fullName = (TextView) ViewUtils.findView(convertView, R.id.carSource_detail_car_nick_name);
            holder.firstActionButton = (TextView) ViewUtils.findView(convertView, R.id.carSource_detail_filter_browse);
            holder.secondActionButton = (TextView) ViewUtils.findView(convertView, R.id.carSource_detail_sponsor_negotiation);
            convertView.setTag(holder);
        } else {
            holder = (CarSourceViewHolder) convertView.getTag();
        }
        CarSourceVehicleModel model = getList().get(position);
        // Joins length name, truck type and load with spaces and appends the ton unit; for
        // example, "4.2m", "box" and "5" give "4.2m box 5吨".
        holder.vehicleSpec.setText(model.getTruck_len_name() + " " + model.getTruck_type_name() + " " + model.getVehicle_load() + "吨");
        holder.distance.setText(model.getDistance());
        holder.driverLicenseNum.setText(model.getDrivers_license_num());
        holder.address.setText(model.getAddress_detail());
        // The default head drawable is shown while the avatar URL loads, and it is also used when
        // that load fails.
        GlideLoader.getInstance().loadCropped(getContext(), R.drawable.deafult_head, model.getHead_img(), holder.headImage);
        holder.fullName.setText(model.getFull_name());
        // Only mode "0" sets labels; any other mode leaves the button text as the layout or the
        // recycled row had it.
        switch (listMode) {
            case "0":
                holder.firstActionButton.setText(getContext().getString(R.string.browse));
                holder.secondActionButton.setText(getContext().getString(R.string.business_inquiry));
                break;
        }
        //设置点击监听
        holder.firstActionButton.setOnClickListener(new CarSourceClickListener(position));
        holder.secondActionButton.setOnClickListener(new CarSourceClickListener(position));

        return convertView;
    }


    /**
     * Holds the position captured at bind time and forwards clicks to the adapter's listener, if
     * one is set.
     */
    private class CarSourceClickListener implements View.OnClickListener {
        int position;

        public CarSourceClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.adapterViewClick(position, v);
            }
        }
    }

    private class CarSourceViewHolder {
        TextView vehicleSpec;
        TextView distance;
        TextView driverLicenseNum; //驾驶证号码
        TextView address;
        ImageView headImage; //头像
        TextView fullName; //司机昵称
        TextView firstActionButton, secondActionButton;
    }
}
