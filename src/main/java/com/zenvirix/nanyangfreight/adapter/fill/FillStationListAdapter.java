/*
 * Renders the filling-station search results. Each row shows the station name, its average score,
 * address and distance. Rows are recycled with the same ViewHolder-in-tag pattern as the other
 * fill adapters. Four TextViews are found once per inflated row and refilled from getList() on
 * every getView call.
 */
package com.zenvirix.nanyangfreight.adapter.fill;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.fill.FillingStationListModel;

import java.util.List;

/**
 * 加注站搜索列表：名称、评分、地址和距离
 */
public class FillStationListAdapter extends HHBaseAdapter<FillingStationListModel> {

    public FillStationListAdapter(Context context, List<FillingStationListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row: the four TextViews are looked up and the holder is
        // tagged onto the view for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_fill_station_list, null);
            holder.nameText = ViewUtils.findView(convertView, R.id.tv_ifsl_name);
            holder.scoreText = ViewUtils.findView(convertView, R.id.tv_ifsl_score);
            holder.addressText = ViewUtils.findView(convertView, R.id.tv_ifsl_address);
            holder.distanceText = ViewUtils.findView(convertView, R.id.tv_ifsl_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FillingStationListModel model = getList().get(position);
        holder.nameText.setText(model.getFilling_station_name());
        // The score is a server string shown as is. A null value is displayed as empty text by
        // TextView.setText rather than throwing.
        holder.scoreText.setText(model.getAvg_score());
        holder.addressText.setText(model.getAddress());
        holder.distanceText.setText(model.getDistance());
        return convertView;
    }

    private class ViewHolder {
        TextView nameText, scoreText, addressText, distanceText;
    }
}
