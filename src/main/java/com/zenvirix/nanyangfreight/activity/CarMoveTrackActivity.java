/*
 * Loads the route for the "order_id" extra on a background thread and draws it on an AMap map: a
 * polyline, start, end and car markers, and one marker per parking stop whose info window shows
 * the stop's duration and address. Playback is driven by playHandler, which raises the progress
 * seek bar one step per tick. The seek bar listener then calls moveCarTo, so dragging and playback
 * share one path. The first and last points are turned into addresses on separate threads and
 * returned as messages 2 and 3. Seek bar positions index trackList, and park marker titles index
 * parkInfos.
 */
package com.zenvirix.nanyangfreight.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.CarMoveAddressInfo;
import com.zenvirix.nanyangfreight.model.CarMoveTrackInfo;
import com.zenvirix.nanyangfreight.util.DurationFormatter;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarMoveTrackActivity extends HHBaseDataActivity implements AMap.InfoWindowAdapter, View.OnClickListener {

    @Override
    public boolean initOnCreate() {
        setPageTitle("地图轨迹");
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView has to receive the activity's lifecycle calls; this override and onPause,
        // onResume and onDestroy forward them.
        if (null != mapView) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {
        playBtn.setOnClickListener(this);
        park_list_btn.setOnClickListener(this);
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Does nothing until a route is loaded, which also keeps the list from being
                // indexed while empty.
                if(trackList == null||trackList.size() == 0) return;
                // The max is trackList.size(), one past the last index, so reaching it means
                // playback has finished. The button shows play again, the state returns to paused,
                // and the car gets the stop icon.
                if(progress == trackList.size()){
                    playBtn.setBackgroundResource(R.drawable.icon_route_play);
                    playState = 0;
                    if(carMarker !=null) carMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_stop));
                }
                // Called for setProgress from playHandler as well as for user drags, so both move
                // the car.
                moveCarTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        mSeekbarSpeed.setMax(maxSpeed);
        mSeekbarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Turns the speed bar into a per-step delay in ms: 1000 minus progress, with a
                // floor of 40. E.g. progress 200 gives 800 ms, and progress 980 gives 20, which
                // becomes 40, so moving right speeds playback up. Until the bar is moved, the
                // default of 120 ms holds.
                int temp = progress - maxSpeed;
                if (Math.abs(temp) < 40) temp = 40;
                playIntervalTime = Math.abs(temp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_car_move_track, null);
        mapView = view.findViewById(R.id.mv_carMoveTrack_map);
        // Created with a null bundle, so map state saved in onSaveInstanceState is not restored
        // here.
        mapView.onCreate(null);
        car_id_tv = view.findViewById(R.id.tv_carMoveTrack_id);
        mileage_tv = view.findViewById(R.id.tv_carMoveTrack_total);
        park_count_tv = view.findViewById(R.id.tv_carMoveTrack_park_count);
        park_list_btn = view.findViewById(R.id.tv_carMoveTrack_park_list);
        start_address_tv = view.findViewById(R.id.tv_carMoveTrack_start_add);
        start_time_tv = view.findViewById(R.id.tv_carMoveTrack_start_time);
        end_address_tv = view.findViewById(R.id.tv_carMoveTrack_end_add);
        end_time_tv = view.findViewById(R.id.tv_carMoveTrack_end_time);
        playBtn = view.findViewById(R.id.au_acTaskTrack_btnPlay);
        mSeekbar = view.findViewById(R.id.sb_acTaskTrack_progress);
        mSeekbarSpeed = view.findViewById(R.id.sb_acTaskTrack_speedProgress);
        // The map object is fetched once and reused by every drawing method.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);
        return view;
    }

    /**
     * 解析轨迹数据
     */
    private void buildTrackPoints() {
        // Rebuilt from scratch so that each trackPoints entry matches the trackList entry at the
        // same index.
        trackPoints.clear();
        for (int i = 0; i < trackList.size(); i++) {
            // A coordinate that NumberUtils cannot parse falls back to 0, so the point is placed
            // at 0 rather than dropped.
            trackPoints.add(new LatLng(NumberUtils.parseDouble(trackList.get(i).getTrack_lat(),0),NumberUtils.parseDouble(trackList.get(i).getTrack_lon(),0)));
        }
        if(!trackPoints.isEmpty()){
            LatLng firstPoint = trackPoints.get(0);
            LatLng lastPoint = trackPoints.get(trackPoints.size() - 1);
            // A one-point route gets both the start and the end marker on the same spot.
            addMarker(1, firstPoint);
            addMarker(2, lastPoint);
        }
    }

    private void addMarker(int type, LatLng position) {
        MarkerOptions markerOptions = new MarkerOptions();
        // Type 1 gets the running icon; any other type gets the finish icon.
        if (type == 1)
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_running));
        else
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_finish));
        aMap.addMarker(markerOptions).setPosition(position);

    }

    private void addParkMarkers() {
        // Runs after applyTrackList in processHandlerMsg, with parkInfos taken from the same
        // response.
        if(parkInfos==null||parkInfos.isEmpty()) return;
        List<LatLng> parkPoints = new ArrayList<>();
        for (int i = 0; i < parkInfos.size(); i++) {
            parkPoints.add(new LatLng(NumberUtils.parseDouble(parkInfos.get(i).getPark_lat(),0),
                    NumberUtils.parseDouble(parkInfos.get(i).getPark_lon(),0)));
        }
        if(parkPoints.isEmpty()) return;
        for (int i = 0; i < parkPoints.size(); i++) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_stop_track));
            // The title holds the stop's index in parkInfos, and the click listener and
            // buildInfoWindow parse it back; e.g. title "2" shows parkInfos.get(2).
            markerOptions.title(i+"");
            aMap.addMarker(markerOptions).setPosition(parkPoints.get(i));
        }
        // Replaces any earlier marker click listener on the map.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A marker without a numeric title returns false, which leaves the click to the
                // map's default handling; park markers open their info window and consume the
                // click.
                int markerId = NumberUtils.toInt(marker.getTitle(),-1);
                if(markerId == -1) return false;
                marker.showInfoWindow();// 显示停车点信息窗
                return true;
            }
        });
    }

    /**
     * 绘制轨迹
     */
    private void drawTrackLine() {
        if (trackPoints == null) return;

        PolylineOptions polylineOptions = new PolylineOptions();
        // The polyline is added even when there are no points, because the empty check comes after
        // it.
        polylineOptions.setPoints(trackPoints);
        polylineOptions.color(0xFF51DB64).width(10);
        aMap.addPolyline(polylineOptions);

        // With no points only the toast is shown and no car marker is created, so carMarker stays
        // null.
        if (trackPoints == null || trackPoints.size() == 0) {
            Toast.makeText(CarMoveTrackActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
            return;
        }

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car));
        carMarker = aMap.addMarker(markerOptions);

        // Positions 0 to size-1 are route points, and size itself marks the end.
        mSeekbar.setMax(trackList.size());

        // 移动到第一个点
        carMarker.setPosition(trackPoints.get(0));
        // 设置信息窗适配器
        aMap.setInfoWindowAdapter(CarMoveTrackActivity.this);
        carMarker.showInfoWindow();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Only the first and last points set the bounds, so parts of a route that bulge away from
        // them can fall outside the view.
        builder.include(trackPoints.get(0));
        // Bounds span the first and the last point. The padding is 100 px.
        builder.include(trackPoints.get(trackPoints.size() - 1));
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }



    private void applyTrackList(List<CarMoveTrackInfo.TrackListDTO> newList) {
        trackList.clear();
        // The field keeps the same list instance, and a null newList leaves it empty.
        if (newList != null) trackList.addAll(newList);
        // 1.解析轨迹数据
        buildTrackPoints();
        // 2.绘制轨迹
        drawTrackLine();
        // 3.更新起始点地址
        if(newList!=null&&!newList.isEmpty()) {
            // Message types 2 and 3 route the two addresses to the start and end labels.
            loadAddressAsync(2, trackList.get(0).getTrack_lat(), trackList.get(0).getTrack_lon());
            loadAddressAsync(3, trackList.get(trackList.size() - 1).getTrack_lat(), trackList.get(trackList.size() - 1).getTrack_lon());
        }
    }

    /**
     * 解析相应的订单时间
     * 例子：2023/03/28071414 --> 03-28 07:14
     */
    private String formatTime(String trackTime){
        // Only input containing "/" is parsed; anything else, or a result with fewer than five
        // groups, yields "".
        if(TextUtils.isEmpty(trackTime)) return "";
        if(trackTime.contains("/")){
            trackTime = trackTime.replace("/","");
            // Once the slashes are removed, the first four characters are the year, which is
            // dropped.
            String yearStr = trackTime.substring(0,4);
            String timeStr = trackTime.substring(4);
            StringBuilder sb = new StringBuilder();
            // Splits the rest into two-character groups: "0328071414" becomes "03-28-07-14-14",
            // and the first four groups give "03-28 07:14", so the seconds are dropped.
            for (int i =0;i<timeStr.length();i++){
                char c =timeStr.charAt(i);
                sb.append(c);
                if(i==timeStr.length()-1) continue;
                if(i%2!=0){
                    sb.append("-");
                }
            }
            String temp = sb.toString();
            String[] split = temp.split("-");
            if(split.length<5) return "";
            return split[0]+"-"+split[1] +" "+split[2]+":"+split[3];
        }
        return "";
    }

    /**
     * 根据经纬度获取位置并更新
     * @param type 2-起始点 3-终点
     */
    private void loadAddressAsync(int type, String lat, String lng) {
        // type doubles as the message what, which processHandlerMsg uses to pick the start or end
        // label.
        new Thread(() -> getAddress(lat, lng,type)).start();
    }

    /**
     * 经纬度解析成地址
     */
    private void getAddress(String lat, String lng,int type){
        String result = FreightApi2.buildTrackPointAddress(lat, lng);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
        String msg = ResultHandler.getMessage(result);
        // Only code 100 posts a message, so on failure the labels keep their current text.
        if (100 == code) {
            CarMoveAddressInfo addressInfo = JsonUtils.getModel(CarMoveAddressInfo.class,result);
            Message msgObj = getNewHandlerMessage();
            msgObj.what = type;
            msgObj.obj = addressInfo.getAddress();
            msgObj.arg1 = code;
            sendHandlerMessage(msgObj);
        }
    }

    private void getTrackInfo(String orderId,String userId) {
        String result = FreightApi2.buildFreightRouterPath(orderId, userId);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
        String msg = ResultHandler.getMessage(result);
        // The model is parsed whatever the code, and processHandlerMsg reads it only when arg1 is
        // 100.
        trackInfo = JsonUtils.getModel(CarMoveTrackInfo.class,result);
        Message msgObj = getNewHandlerMessage();
        msgObj.what = 1;
        msgObj.obj = msg;
        msgObj.arg1 = code;
        sendHandlerMessage(msgObj);
    }


    /**
     * 判断轨迹播放
     */
    private void moveCarTo(int position) {
        // 判断运行结束
        if(trackList==null||trackList.size()<=0)return;
        // At or past the end, the camera animates to the last point; inside the route, moveCamera
        // moves it straight to the current point.
        if (position >= trackList.size()) {
            // Coordinates are read from trackList and parsed the same way as in buildTrackPoints.
            LatLng moveTargetLatLng = new LatLng(NumberUtils.parseDouble(trackList.get(trackList.size()-1).getTrack_lat(),0), NumberUtils.parseDouble(trackList.get(trackList.size()-1).getTrack_lon(),0));
            aMap.animateCamera(CameraUpdateFactory.newLatLng(moveTargetLatLng));
            carMarker.setPosition(moveTargetLatLng);
        } else {
            LatLng moveTargetLatLng = new LatLng(NumberUtils.parseDouble(trackList.get(position).getTrack_lat(),0), NumberUtils.parseDouble(trackList.get(position).getTrack_lon(),0));
            aMap.moveCamera(CameraUpdateFactory.newLatLng(moveTargetLatLng));
            carMarker.setPosition(moveTargetLatLng);
        }
    }

    @Override
    public View getInfoContents(final Marker marker) {
        return buildInfoWindow(marker);
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        return buildInfoWindow(marker);

    }

    private View buildInfoWindow(Marker marker) {
        // The view is inflated once and then refilled for each marker.
        if (infoWindow == null) {
            infoWindow = View.inflate(getPageContext(), R.layout.info_car_route, null);
        }
        TextView time_tv = infoWindow.findViewById(R.id.tv_infoWindow_time);
        TextView location_tv = infoWindow.findViewById(R.id.tv_infoWindow_location);
        int markerId = NumberUtils.toInt(marker.getTitle(),-1);
        // Returns null for markers without a numeric title.
        if(markerId == -1) return null;
        CarMoveTrackInfo.ParkListDTO parkInfo  = parkInfos.get(markerId);
        long startTime = NumberUtils.parseLong(parkInfo.getPark_start_time(), 0L);
        long endTime = NumberUtils.parseLong(parkInfo.getPark_end_time(), 0L);
        // An end time of 0 is shown as still parked; otherwise DurationFormatter formats end minus
        // start.
        time_tv.setText("停车时长："+ (endTime == 0 ? "停车中" : DurationFormatter.formatDuration(endTime-startTime)));
        location_tv.setText("停车地点："+parkInfo.getPark_addr());
        return infoWindow;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.au_acTaskTrack_btnPlay:
                if(trackList==null||trackList.size()==0) return;
                // When playback starts from the end, the bar first rewinds to 0, and message 1
                // then begins the tick loop; pausing sends message 2, which removes the pending
                // tick.
                if(playState==0){
                    if(mSeekbar.getProgress()==trackList.size()){
                        mSeekbar.setProgress(0);
                    }
                    playBtn.setBackgroundResource(R.drawable.icon_route_pause);
                    playState = 1;
                    playHandler.sendEmptyMessage(1);
                    if(carMarker !=null) carMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car));
                }else{
                    playHandler.sendEmptyMessage(2);
                    playBtn.setBackgroundResource(R.drawable.icon_route_play);
                    playState = 0;
                }
                break;
            case R.id.tv_carMoveTrack_park_list:
                // Passes the park list as a Serializable extra, which CarMoveParkListActivity
                // reads back under "list".
                startActivity(new Intent(getPageContext(), CarMoveParkListActivity.class)
                        .putExtra("list",(Serializable) trackInfo.getPark_list())
                        .putExtra("title",trackInfo.getLicense_plate_num()+"停车明细"));
                break;
        }
    }



    @Override
    public void onPageLoad() {
        loadTrackInBackground();
    }

    /**
     * Created on the main thread while the activity is built, so ticks run there and may touch
     * views; message 1 is a playback tick and 2 stops playback.
     */
    @SuppressLint("HandlerLeak")
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Each tick advances the bar by one, and the bar's listener then moves the
                    // car.
                    mSeekbar.setProgress(mSeekbar.getProgress() + 1);
                    // Rescheduling stops once the bar reaches trackList.size(); until then the
                    // next tick is queued after playIntervalTime ms.
                    if (mSeekbar.getProgress() == trackList.size()) {
                        return;
                    } else
                        sendEmptyMessageDelayed(1, playIntervalTime);
                    break;
                case 2:
                    // Removing the queued tick leaves the car on its current point.
                    removeMessages(1);
                    break;
            }
        }
    };

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed first for every message.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what){
            case 1:// 轨迹信息
            int code = msg.arg1;
                // Code 100 fills the panel and map, 101 shows no data, and any other code shows
                // failure.
                if (100 == code) {
                    changeLoadState(HHLoadState.SUCCESS);
                    park_count_tv.setText("停车"+trackInfo.getPark_size()+"次");
                    mileage_tv.setText(trackInfo.getMileage()+"公里");
                    car_id_tv.setText(trackInfo.getLicense_plate_num());
                    // parkInfos is assigned after the route is drawn, and addParkMarkers reads it
                    // next.
                    applyTrackList(trackInfo.getTrack_list());
                    parkInfos = trackInfo.getPark_list();
                    addParkMarkers();
                    // Replaces the plate number set above with the "car_no" extra.
                    car_id_tv.setText(getIntent().getStringExtra("car_no"));
                } else if(101 == code) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case 2:// 起点
                if(100==msg.arg1){// 成功
                    String address = (String) msg.obj;
                    start_address_tv.setText(address);
                    // The start time comes from the first trackList entry; the end time below
                    // comes from the last.
                    start_time_tv.setText(formatTime(trackList.get(0).getTrack_time()));
                }
                break;
            case 3:// 终点
                if(100==msg.arg1){// 成功
                    String address = (String) msg.obj;
                    end_address_tv.setText(address);
                    end_time_tv.setText(formatTime(trackList.get(trackList.size()-1).getTrack_time()));
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView!=null) mapView.onDestroy();
        // Pending ticks are removed so that the loop does not keep running after the activity is
        // destroyed.
        if (playHandler != null)  playHandler.removeMessages(1);
    }


    /**
     * 加载轨迹
     */
    private void loadTrackInBackground() {
        // The extra and the user id are read on the UI thread before the worker starts.
        String orderId = getIntent().getStringExtra("order_id");
        String userId = SessionPrefs.getUserId(getPageContext());
        new Thread(() -> getTrackInfo(orderId,userId)).start();
    }

    /**
     * 轨迹展示地图
     */
    private MapView mapView;
    /**
     * 地图对象
     */
    private AMap aMap;
    /**
     * 运动线Marker
     */
    private Marker carMarker;

    /**
     * Written on the worker thread in getTrackInfo and read on the UI thread after message 1.
     */
    private CarMoveTrackInfo trackInfo;

    /**
     * Park marker titles and the info window index into this list.
     */
    private List<CarMoveTrackInfo.ParkListDTO> parkInfos;
    /**
     * 信息窗
     */
    private View infoWindow;
    /**
     * 车牌号
     */
    private TextView car_id_tv;
    /**
     * 里程
     */
    private TextView mileage_tv;
    /**
     * 停车数量
     */
    private TextView park_count_tv;
    /**
     * 停车明细
     */
    private TextView park_list_btn;
    /**
     * 开始地点
     */
    private TextView start_address_tv;
    /**
     * 开始时间
     */
    private TextView start_time_tv;
    /**
     * 结束地点
     */
    private TextView end_address_tv;
    /**
     * 结束时间
     */
    private TextView end_time_tv;
    /**
     * 播放按钮
     */
    private ImageView playBtn;
    /**
     * 轨迹进度
     */
    private SeekBar mSeekbar;
    /**
     * 调节滑动条
     */
    private SeekBar mSeekbarSpeed;
    /**
     * 播放状态 0-暂停 1-播放
     */
    private int playState = 0;
    /**
     * 速度调节最大值
     */
    private int maxSpeed = 1000;
    /**
     * 播放所需时间 默认正常速度
     */
    private int playIntervalTime = 120;
    /**
     * 后台返回的数据
     */
    private List<CarMoveTrackInfo.TrackListDTO> trackList = new ArrayList<>();

    /**
     * 轨迹数据
     */
    private List<LatLng> trackPoints = new ArrayList<>();

}
