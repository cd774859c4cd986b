/*
 * Lets the user pick an address on an AMap map and return it to the calling activity. onCreate
 * builds the views, then initMap geocodes the "cityName" extra. onGeocodeSearched centres the map
 * there, places a marker and runs a blank-keyword POI search around that point. The results fill a
 * list; tapping a row checks it and moves the marker, and the confirm button returns the checked
 * row as "addr", "la" and "lo". Map taps move the target point and search again, while the first
 * location fix, through the handler, starts a reverse geocode and a background request.
 * targetLatitude/targetLongitude, marker and poiAddressList are the state these callbacks share.
 */
package com.zenvirix.nanyangfreight.second.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.Logger;
import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.PoiKeywordSearchAdapter;
import com.zenvirix.nanyangfreight.api2.VehicleApi;
import com.zenvirix.nanyangfreight.base.MapSearchActivity;
import com.zenvirix.nanyangfreight.model.PoiAddressModel;
import com.zenvirix.nanyangfreight.util.NumberUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址页面
 */
public class SecondBaseMapActivity extends Activity implements View.OnClickListener,
        AMap.OnMyLocationChangeListener, AMap.OnMapClickListener,
        GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Its lifecycle is forwarded by hand: onCreate in createContentView, then onResume, onPause,
     * onDestroy and onSaveInstanceState.
     */
    private MapView mapView;
    private ImageView locateButton;
    private TextView confirmView;
    private ImageView backButton;
    /**
     * Obtained in initMap; bindListeners registers map listeners on it, so it must run after
     * initMap.
     */
    private AMap aMap = null;

    /**
     * The one marker on the map. Each place that adds a marker removes this one first, so no more
     * than one is shown.
     */
    private Marker marker;

    /**
     * The user's own position, set by each location fix or by a result from MapSearchActivity; the
     * locate button centres on it. Before either happens both are 0.0.
     */
    private double currentLatitude;
    private double currentLongitude;

    /**
     * The point that blank-keyword POI searches are bounded around. It is set by the city geocode,
     * by a map tap or by choosing a list row.
     */
    private double targetLatitude;
    private double targetLongitude;


    /**
     * Makes only the first non-null location fix post message 1011.
     */
    private boolean firstLocation = true;

    private GeocodeSearch geocodeSearch;
    /**
     * onGeocodeSearched acts on its first callback only, whether that callback succeeds or fails.
     */
    private boolean geocodePending = true;
    /**
     * Cleared on the first reverse geocode with an address; no code reads it.
     */
    private boolean regeocodeFirst = true;
    private EditText searchEdit;
    private ListView poiListView;
    /**
     * Replaced by a new list on each successful search. Each row's checked flag records the list
     * selection that the confirm button reads.
     */
    private ArrayList<PoiAddressModel> poiAddressList;
    /**
     * Both come from intent extras in onCreate. A keyword search strips districtName out of
     * cityName before using it.
     */
    private String districtName;
    private String cityName;

    /**
     * Built with the no-argument constructor, so it runs on the thread that creates the activity.
     * Message 1011 carries a LatLonPoint: it queues 1010 and then starts the reverse geocode at
     * once, so loadData runs after that query has been sent.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1010:
                    loadData();
                    break;
                case 1011:
                    handler.sendEmptyMessage(1010);
                    LatLonPoint latLng = (LatLonPoint) msg.obj;
                    reverseGeocode(latLng);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Needs the views from createContentView and a non-null aMap.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        locateButton.setOnClickListener(this);
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnMapClickListener(this);
        //搜索坐标点
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                // Only the keyboard's search action starts a search. Returning false leaves the
                // editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String inputtip = searchEdit.getText().toString().trim();
                    // Removes the district from the city string. For example, cityName
                    // "CityDistrict" with districtName "District" gives "City"; if the district
                    // text is not found, the string is unchanged.
                    String scityName=cityName.replace(districtName,"");
                    Log.i("wu",cityName+","+districtName+","+scityName);
                    try {
                        searchPoi(inputtip, scityName);
                    } catch (AMapException e) {
                        e.printStackTrace();
                    }
                }

                return false;
            }
        });
    }

    /**
     * Turns off the built-in location button, tilt, zoom controls and rotation, then turns on the
     * location layer. It then starts an async geocode of the city name, whose result arrives in
     * onGeocodeSearched.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings settings = aMap.getUiSettings();
        settings.setMyLocationButtonEnabled(false);
        settings.setTiltGesturesEnabled(false);
        settings.setZoomControlsEnabled(false);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // This colour fills the circle drawn around the location dot.
        int strokeColor = ContextCompat.getColor(this,
                R.color.colorLightgreen);
        myLocationStyle.radiusFillColor(strokeColor);
        myLocationStyle
                .myLocationType(5);
        // Asks for a location update every 10000 ms.
        myLocationStyle.interval(10000);
        aMap.setMyLocationStyle(myLocationStyle);
        // The first zoom level; onGeocodeSearched later moves to the geocoded point at the same
        // zoom of 18.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.setMyLocationEnabled(true);


        try {

            // One GeocodeSearch serves both directions: forward results go to onGeocodeSearched,
            // and reverse queries from reverseGeocode go to onRegeocodeSearched.
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);

            // The trimmed city name is the address text, and the city argument is empty.
            GeocodeQuery geocodeQuery = new GeocodeQuery(getIntent().getStringExtra("cityName").trim(), "");
            geocodeSearch.getFromLocationNameAsyn(geocodeQuery);

        } catch (AMapException e1) {

            e1.printStackTrace();
        }
        Logger.log("Lyb", "cityName====" + getIntent().getStringExtra("cityName"));
    }

    /**
     * Inflates the layout and looks up the views. mapView.onCreate gets the saved state here,
     * which is why onCreate calls this before initMap.
     */
    private View createContentView(Bundle savedInstanceState) {
        View view = View.inflate(getApplicationContext(), R.layout.activity_my_addr_location,
                null);
        backButton = ViewUtils.findView(view, R.id.iv_my_addr_location_back);
        confirmView = ViewUtils.findView(view, R.id.tv_my_addr_location_complete);
        mapView = ViewUtils.findView(view, R.id.mv_my_addr_map);
        locateButton = ViewUtils.findView(view, R.id.iv_my_addr_location_locate);
        searchEdit = (EditText) view.findViewById(R.id.et_my_addr_search);
        poiListView = (ListView) view.findViewById(R.id.lv_my_addr_search_list);
        mapView.onCreate(savedInstanceState);
        return view;
    }

    /**
     * 搜索地址点
     */
    private void searchPoi(String keywords, String city) throws AMapException {
        HHToastUtils.getInstance().showProgressDialog(this, R.string.loading_infomation, false);
        Log.i("wu", "keywords==" + keywords);
        Log.i("wu", "cityName==" + city);
        Log.i("wu", "geocodLat==" + targetLatitude);
        Log.i("wu", "geocodLng==" + targetLongitude);
        PoiSearch.Query query = new PoiSearch.Query(keywords, "010000|020000|050000|060000|070000|080000|090000|100000|110000|120000|130000|140000|150000|160000|170000|180000|190000|200000", city);
        // Only the first page is requested, so at most 50 POIs are shown.
        query.setPageSize(50);
        query.setPageNum(0);
        // Keeps results inside the city passed in.
        query.setCityLimit(true);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rcCode) {
                Log.i("wu", "rcCode==" + rcCode);
                // The progress dialog opened above is dismissed on both branches. A code other
                // than 1000 hides the list and shows the search error with the code.
                if (rcCode == 1000) {
                    // A fresh list drops any earlier selection, so confirm sees only rows from
                    // this search.
                    poiAddressList = new ArrayList<>();
                    List<PoiItem> poiItems = result.getPois();
                    Log.i("wu ", "poiItems=" + (poiItems == null ? "null" : "" + poiItems.size()));
                    // Each PoiItem becomes a PoiAddressModel with its coordinates stored as
                    // strings; the row tap and confirm read them back from there.
                    for (PoiItem poiItem : poiItems) {
                        LatLonPoint lp = poiItem.getLatLonPoint();
                        double longitude = lp.getLongitude();
                        double latitude = lp.getLatitude();
                        String detailAddress = poiItem.getTitle();
                        String text = poiItem.getSnippet();
                        String province = poiItem.getProvinceName();
                        String city = poiItem.getCityName();
                        String district = poiItem.getAdName();
                        PoiAddressModel poiAddressModel = new PoiAddressModel(
                                poiItem.getDistance(), String.valueOf(longitude), String.valueOf(latitude), detailAddress, text, province, city, district);
                        poiAddressList.add(poiAddressModel);
                    }
                    HHToastUtils.getInstance().dismissProgressDialog();
                    final PoiKeywordSearchAdapter mAdapter = new PoiKeywordSearchAdapter(SecondBaseMapActivity.this, poiAddressList);
                    poiListView.setVisibility(View.VISIBLE);
                    poiListView.setAdapter(mAdapter);
                    /**
                     * 选择定位点
                     */
                    poiListView.setOnItemClickListener((p, view, position, id) -> {
                        //只选中点击的条目
                        for (int i = 0; i < poiAddressList.size(); i++) {
                            if (i == position) {
                                poiAddressList.get(i).setChecked(true);
                            } else {
                                poiAddressList.get(i).setChecked(false);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        //地图定位至所选点
                        targetLatitude = new BigDecimal(poiAddressList.get(position).getLatitude()).doubleValue();
                        targetLongitude = new BigDecimal(poiAddressList.get(position).getLongitude()).doubleValue();
                        LatLng latLng = new LatLng(targetLatitude, targetLongitude);
                        if (marker != null) {
                            marker.remove();
                        }
                        BitmapDescriptor des = BitmapDescriptorFactory
                                .fromResource(R.drawable.small_location_logo3);

                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(latLng);
                        markerOptions.draggable(false);
                        markerOptions.icon(des);
                        markerOptions.setFlat(true);
                        // Replaces the old marker, then animates the camera to the chosen point at
                        // zoom 18.
                        marker = aMap.addMarker(markerOptions);
                        CameraUpdate update = CameraUpdateFactory
                                .newCameraPosition(new CameraPosition(latLng,
                                        18, 0.0f, 0.0f));
                        aMap.animateCamera(update);
                    });
                } else {
                    HHToastUtils.getInstance().dismissProgressDialog();
                    poiListView.setVisibility(View.GONE);
                    HHToastUtils.getInstance().showToast(SecondBaseMapActivity.this, getString(R.string.search_error) + rcCode);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {

            }
        });
        // Only a blank-keyword search gets a circle of radius 500000 around the target point. A
        // typed keyword search is limited by the city alone.
        if (TextUtils.isEmpty(keywords)) {
            LatLonPoint latLonPoint = new LatLonPoint(targetLatitude, targetLongitude);
            poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 500000));
        }
        // Runs asynchronously, and the result arrives in onPoiSearched on the listener set above.
        poiSearch.searchPOIAsyn();
    }

    /**
     * 后台线程请求数据
     */
    private void loadData() {
        new Thread(() -> {
            VehicleApi.getLngLatCount("8");
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == 10) {
            if (data != null) {
                PoiAddressModel model = (PoiAddressModel) data.getSerializableExtra("model");
                // NumberUtils.parseDouble is given fixed fallback coordinates as its second
                // argument.
                currentLatitude = NumberUtils.parseDouble(model.getLatitude(), 34.758896);
                currentLongitude = NumberUtils.parseDouble(model.getLongitude(), 113.684886);
                LatLng latLng = new LatLng(currentLatitude, currentLongitude);
                if (marker != null) {
                    marker.remove();
                }
                BitmapDescriptor des = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_customer_service_chosed);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.draggable(false);
                markerOptions.icon(des);
                markerOptions.setFlat(true);
                marker = aMap.addMarker(markerOptions);
                CameraUpdate update = CameraUpdateFactory
                        .newCameraPosition(new CameraPosition(latLng,
                                18, 0.0f, 0.0f));
                aMap.moveCamera(update);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回键
            case R.id.iv_my_addr_location_back:
                finish();
                break;

            //确定按钮
            case R.id.tv_my_addr_location_complete:
                // Nothing happens until a search has filled the list. The first checked row is
                // returned.
                if (poiAddressList != null && poiAddressList.size() != 0) {
                    for (int i = 0; i < poiAddressList.size(); i++) {
                        if (poiAddressList.get(i).isChecked()) {
                            Intent data = new Intent();
                            String addr = poiAddressList.get(i).getProvince() + poiAddressList.get(i).getCity() + poiAddressList.get(i).getText();
                            // The returned text is the title alone when the snippet is empty,
                            // otherwise "title(snippet)". For example, title "A" and snippet "B"
                            // give "A(B)".
                            if (TextUtils.isEmpty(poiAddressList.get(i).getText())) {
                                addr = poiAddressList.get(i).getDetailAddress();
                            } else {
                                addr = poiAddressList.get(i).getDetailAddress() + "(" + poiAddressList.get(i).getText() + ")";
                            }
                            data.putExtra("addr", addr);
                            // "la" and "lo" are sent as the string coordinates stored in the row.
                            data.putExtra("la", poiAddressList.get(i).getLatitude());
                            data.putExtra("lo", poiAddressList.get(i).getLongitude());
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                }
                break;

            //定位点
            case R.id.iv_my_addr_location_locate:
                // Zooms out to 13 on the user's own position, compared with 18 used for chosen
                // points.
                LatLng mylatLng = new LatLng(currentLatitude,
                        currentLongitude);
                CameraUpdate mapUpdate = CameraUpdateFactory
                        .newCameraPosition(new CameraPosition(mylatLng, 13, 0.0f, 0.0f));
                aMap.animateCamera(mapUpdate);
                break;

            // Opens MapSearchActivity with the same city name; its result comes back through
            // onActivityResult with request code 10.
            case R.id.iv_service_address_search:
                Intent intent = new Intent(getApplicationContext(), MapSearchActivity.class);
                intent.putExtra("cityName", getIntent().getStringExtra("cityName"));
                startActivityForResult(intent, 10);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView(savedInstanceState));
        initMap();
        bindListeners();
        // initMap reads the "cityName" extra directly, because this field is only assigned after
        // it.
        cityName = getIntent().getStringExtra("cityName");
        districtName = getIntent().getStringExtra("districtName");
        Log.i("wu", "初始地址： "+cityName+","+districtName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        Logger.log("Lyb", "onGeocodeSearched==1111");
        if (geocodePending) {
            geocodePending = false;
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.getGeocodeAddressList() != null
                        && result.getGeocodeAddressList().size() > 0) {
                    GeocodeAddress address = result.getGeocodeAddressList()
                            .get(0);

                    // 经纬度
                    targetLatitude = address.getLatLonPoint().getLatitude();
                    targetLongitude = address.getLatLonPoint().getLongitude();

                    address.getAdcode();
                    LatLng latLng = new LatLng(this.targetLatitude, this.targetLongitude);
                    if (marker != null) {
                        marker.remove();
                    }
                    BitmapDescriptor des = BitmapDescriptorFactory
                            .fromResource(R.drawable.small_location_logo3);
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.draggable(false);
                    markerOptions.icon(des);
                    markerOptions.setFlat(true);
                    marker = aMap.addMarker(markerOptions);
                    CameraUpdate update = CameraUpdateFactory
                            .newCameraPosition(new CameraPosition(latLng,
                                    18, 0.0f, 0.0f));
                    aMap.moveCamera(update);
                    try {
                        // The full cityName is passed here, unlike the keyword search, which
                        // strips the district first.
                        searchPoi("", cityName);
                    } catch (AMapException e) {
                        e.printStackTrace();
                    }
                } else {
                    HHToastUtils.getInstance().showToast(getApplicationContext(), "地址名出错");
                }
            }
        }
    }

    // 地图点击监听
    @Override
    public void onMapClick(LatLng latLng) {
        targetLatitude = latLng.latitude;
        targetLongitude = latLng.longitude;
        if (marker != null) {
            marker.remove();
        }
        BitmapDescriptor des = BitmapDescriptorFactory
                .fromResource(R.drawable.small_location_logo3);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.draggable(false);
        markerOptions.icon(des);
        markerOptions.setFlat(true);
        marker = aMap.addMarker(markerOptions);
        try {
            searchPoi("", cityName);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            if (firstLocation) {
                LatLonPoint latLonPoint = new LatLonPoint(currentLatitude,
                        currentLongitude);
                Message msg = new Message();
                msg.obj = latLonPoint;
                msg.what = 1011;
                handler.sendMessage(msg);
            }
            // Sits inside the null check, so a null location does not use up the first-fix
            // trigger.
            firstLocation = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String township = result.getRegeocodeAddress().getTownship();
                String building = result.getRegeocodeAddress().getBuilding();
                String addressName = township + building;
                if (regeocodeFirst) {
                    regeocodeFirst = false;
                }
            } else {
                HHToastUtils.getInstance().showToast(this, R.string.pass_error);
            }
        } else if (1008 != rCode) {
            HHToastUtils.getInstance().showToast(this, getString(R.string.search_error) + rCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 发起逆地理编码
     */
    public void reverseGeocode(LatLonPoint latLonPoint) {
        Log.i("Lyb", "xuan dian");
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }


}
