/*
 * Bottom sheet for the filling station picked on the map. The constructor finds the five text
 * views, and setStationInfo fills in the name, address and distance and rebinds the two actions
 * for that station. Detail opens FillDetailActivity with the station's name and id. Navigate hands
 * the current position and the station's coordinates to UiUtils.openNavigation. Both actions
 * dismiss the popup first.
 */
package com.zenvirix.nanyangfreight.util.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.fill.FillDetailActivity;
import com.zenvirix.nanyangfreight.model.fill.FillingStationListModel;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.UiUtils;

/**
 * 加油站地图上点击标记后底部弹出的站点信息：名称、地址、距离，可查看详情或导航前往
 */
public class StationInfoPopup extends PopupWindow {
    private final TextView nameText;
    private final TextView addressText;
    private final TextView distanceText;
    private final TextView detailText;
    private final TextView navigateText;

    public StationInfoPopup(Activity activity) {
        // This super constructor leaves the window unfocusable, so focus is turned on below; the
        // transparent background plus outside touches lets a tap outside close it.
        super(View.inflate(activity, R.layout.a1_popup_station_info, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        nameText = view.findViewById(R.id.tv_station_info_name);
        addressText = view.findViewById(R.id.tv_station_info_address);
        distanceText = view.findViewById(R.id.tv_station_info_distance);
        detailText = view.findViewById(R.id.tv_station_info_detail);
        navigateText = view.findViewById(R.id.tv_station_info_navigate);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * @param latitude  当前位置纬度，导航起点
     * @param longitude 当前位置经度，导航起点
     */
    public void setStationInfo(Activity activity, FillingStationListModel station, double latitude, double longitude) {
        nameText.setText(station.getFilling_station_name());
        addressText.setText(station.getAddress());
        distanceText.setText(station.getDistance());
        // Listeners are replaced on every call and each captures this station, so the actions
        // always follow the last station shown.
        detailText.setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(activity, FillDetailActivity.class);
            intent.putExtra("title", station.getFilling_station_name());
            intent.putExtra("filling_station_id", station.getFilling_station_id());
            activity.startActivity(intent);
        });
        navigateText.setOnClickListener(v -> {
            dismiss();
            // The station's lat and lng arrive as strings; a missing or malformed value parses to
            // 0 through NumberUtils.parseDouble.
            UiUtils.openNavigation(activity, latitude, longitude,
                    NumberUtils.parseDouble(station.getLat(), 0), NumberUtils.parseDouble(station.getLng(), 0));
        });
    }
}
