/*
 * Lists parking stops from a CarMoveTrackInfo as rows showing start time, parking duration and
 * address, reusing row views through a ViewHolder.
 */
package com.zenvirix.nanyangfreight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.CarMoveTrackInfo;
import com.zenvirix.nanyangfreight.util.DurationFormatter;
import com.zenvirix.nanyangfreight.util.NumberUtils;

import java.util.List;

public class CarMoveParkListAdapter extends HHBaseAdapter<CarMoveTrackInfo.ParkListDTO> {

	public CarMoveParkListAdapter(Context context, List<CarMoveTrackInfo.ParkListDTO> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_park_point, null);
			holder.startTimeTextView = (TextView) convertView.findViewById(R.id.tv_park_point_start_time);
			holder.stopTimeTextView = (TextView) convertView.findViewById(R.id.tv_park_point_stop_time);
			holder.stopAddTextView = (TextView) convertView.findViewById(R.id.tv_park_point_stop_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CarMoveTrackInfo.ParkListDTO item = getList().get(position);
		// Unparsable or missing times become 0; an end time of 0 is how a stop still in progress
		// is recognised.
		long startTime = NumberUtils.parseLong(item.getPark_start_time(), 0);
		long endTime = NumberUtils.parseLong(item.getPark_end_time(), 0);
		holder.startTimeTextView.setText("开始时间：" + DurationFormatter.formatDateTime(startTime, "yyyy-MM-dd HH:mm:ss"));
		if (endTime == 0) {
			holder.stopTimeTextView.setText("停车时长：停车中");
		} else {
			// The duration is end minus start, in the same units as the times, formatted by
			// DurationFormatter.
			String durationString = DurationFormatter.formatDuration(endTime - startTime);
			holder.stopTimeTextView.setText("停车时长：" + durationString);
		}
		holder.stopAddTextView.setText("停车地点：" + item.getPark_addr());
		return convertView;
	}

	private class ViewHolder {
		TextView startTimeTextView, stopTimeTextView, stopAddTextView;
	}
}
