/*
 * Shows nearby filling stations, one row each with name, address and distance. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag, so the three TextViews are looked up
 * only when a row is first inflated. The list and context come from HHBaseAdapter.
 */
package com.zenvirix.nanyangfreight.adapter.fill;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.fill.FillNearStationModel;

import java.util.List;

/**
 * 附近加注站：名称、地址和距离
 */
public class FillNearStationListAdapter extends HHBaseAdapter<FillNearStationModel> {

    public FillNearStationListAdapter(Context context, List<FillNearStationModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // When there is no recycled row, inflate one and cache its three TextViews in a new
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_fill_near_station, null);
            holder.nameText = ViewUtils.findView(convertView, R.id.tv_ifns_name);
            holder.addressText = ViewUtils.findView(convertView, R.id.tv_ifns_address);
            holder.distanceText = ViewUtils.findView(convertView, R.id.tv_ifns_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three fields are overwritten for every position so that a reused row never keeps
        // stale text. The distance is shown exactly as the server string, with no unit or
        // formatting added.
        FillNearStationModel model = getList().get(position);
        holder.nameText.setText(model.getFilling_station_name());
        holder.addressText.setText(model.getAddress());
        holder.distanceText.setText(model.getDistance());
        return convertView;
    }

    private class ViewHolder {
        TextView nameText, addressText, distanceText;
    }
}
