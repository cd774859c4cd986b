/*
 * Shows a map of filling stations around the user's position and draws a marker for each station a
 * background query returns. The flow is gated on location permission: once granted, or once the
 * user skips the request, the map is set up and listeners are bound. Location fixes then centre
 * the camera. Each camera stop at new coordinates triggers a station query on a worker thread,
 * whose result comes back through the handler and becomes markers. Toolbar clicks store an action
 * code in pendingAction and run it only after the location permission check succeeds.
 */
package com.zenvirix.nanyangfreight.coupon;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.fill.FillAddActivity;
import com.zenvirix.nanyangfreight.activity.fill.FillStationListActivity;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api2.VehicleApi;
import com.zenvirix.nanyangfreight.model.fill.FillingStationListModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.popup.StationInfoPopup;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加油站地图
 */
public class FillStationMapFragment extends Fragment implements AMap.OnMyLocationChangeListener, View.OnClickListener
        , AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {
    private EditText searchInput;
    private TextureMapView mapView;
    private AMap aMap;
    /**
     * Stays true until the first camera stop at new coordinates. Until then, every location fix
     * re-centres the camera, and that first stop only records coordinates without loading
     * stations.
     */
    private boolean firstLocation = true;
    private ImageView navigateButton;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    private ImageView listButton;
    private ImageView fillButton;
    /**
     * Changed only by the zoom buttons, which keep it between 3 and 19.
     */
    private float zoomLevel = 15;// 缩放级别
    /**
     * Camera-centre coordinates as text, sent to the station query. It stays null until the first
     * location fix, which keeps onCameraChangeFinish from doing anything before then.
     */
    private String latitudeText;
    private String longitudeText;
    private TextView fuelTypeTextView;
    private TextView gasTypeTextView;
    /**
     * Set by the search box. Later station loads on the map also send it to the query.
     */
    private String keyword = "";
    /**
     * Filter sent to the query and used to pick marker icons; the fuel filter sets "1" and the gas
     * filter sets "2".
     */
    private String stationType = "2";
    /**
     * Last device fix, or the fallback pair when the fix is missing; 0 before any fix arrives.
     */
    private double currentLatitude = 0;
    private double currentLongitude = 0;
    private List<FillingStationListModel> stations;
    private final int MSG_STATIONS_LOADED = 0x97;
    private List<Marker> markers = new ArrayList<>();
    /**
     * Maps a "lat&lng" key to its station so a tapped marker can be resolved. Two stations with
     * identical coordinates share one key, and the later one wins.
     */
    private Map<String, FillingStationListModel> stationsByPosition = new HashMap<>();
    private List<TextView> filterViews = new ArrayList<>();
    /**
     * Action code replayed by the permission flow. 1 is the initial setup, 2 opens the list, 3
     * loads stations, 4 adds a station, 5 recentres, and 6 is the setup retried after returning
     * from the settings page.
     */
    private int pendingAction = 1;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the station load result dismisses the progress dialog.
            switch (msg.what) {
                case MSG_STATIONS_LOADED:
                    HHToastUtils.getInstance().dismissProgressDialog();
                    // arg1 carries the response code parsed by loadStations: -1 means no usable
                    // response and 100 means success.
                    int code = msg.arg1;
                    switch (code) {
                        case -1:
                            HHToastUtils.getInstance().showToast(getActivity(), R.string.system_error);
                            break;
                        case 100:
                            // 成功
                            addStationMarkers();
                            break;
                        // Any other code shows the server's "msg" text, which loadStations
                        // attaches whenever the code is not -1.
                        default:
                            HHToastUtils.getInstance().showToast(getActivity(), msg.obj.toString());
                    }
                    break;
                // Sent on every location fix, so the advert request runs once per fix.
                case 1010:
                    loadAdvertisement();
                    break;
                default:
                    break;
            }
        }
    };

    public FillStationMapFragment() {
        super();
    }

    /**
     * Requests both location permissions and, when granted, performs the given action code. When
     * denied, the user sees either a toast or a dialog that leads to the system settings page.
     */
    private void checkPermissionAndRun(final int action) {
        XXPermissions.with(this).permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).request(new OnPermissionCallback() {
            // 打开权限设置页
            private void requestPermissionAgain(List<String> deniedList, Dialog dialog, View view) {
                // Request code 1025 is matched in onActivityResult to retry after the user comes
                // back from settings.
                XXPermissions.startPermissionActivity(FillStationMapFragment.this, deniedList, 1025);
                dialog.dismiss();
            }

            @Override
            public void onDenied(List<String> deniedList, boolean isPermanentlyDenied) {
                // With action 6 the user has already been to the settings page, so a permanent
                // denial only shows a toast instead of offering the settings dialog again.
                if (isPermanentlyDenied) {
                    if (action == 6) {
                        HHToastUtils.getInstance().showToast(getContext(), R.string.location_permission_denied);
                    } else {
                        // 永久拒绝权限
                        DialogUtils.showTwoButtonDialog(getActivity(), getString(R.string.location_permission_denied), "取消", "去开启权限",
                                (dialog, v) -> requestPermissionAgain(deniedList, dialog, v),
                                (dialog, v) -> dialog.dismiss(), true);
                    }
                } else {
                    // 非永久拒绝权限
                    HHToastUtils.getInstance().showToast(getContext(), R.string.location_permission_denied);
                }
            }

            @Override
            public void onGranted(List<String> grantedList, boolean isAllGranted) {
                // Actions 1 and 6 both run setup. 6 is the retry issued from onActivityResult.
                if (action == 1) {
                    initValues();
                    bindListeners();
                } else if (action == 2) {
                    Intent intent = new Intent(getContext(), FillStationListActivity.class);
                    startActivity(intent);
                } else if (action == 3) {
                    loadStations();
                } else if (action == 4) {
                    // Adding a station needs a session, so a signed-out user is sent to login
                    // instead.
                    if (SessionPrefs.isLoggedIn(getContext())) {
                        Intent intent = new Intent(getContext(), FillAddActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), UserLoginActivity.class);
                        startActivity(intent);
                    }
                } else if (action == 5) {
                    // Recentres on the last stored fix at zoom 13. Before any fix this targets
                    // 0,0; after a failed fix it targets the fallback pair.
                    CameraUpdate cameraUpdate = CameraUpdateFactory
                            .newCameraPosition(
                                    new CameraPosition(
                                            new LatLng(currentLatitude, currentLongitude), 13, 0, 0));
                    aMap.animateCamera(cameraUpdate);
                } else if (action == 6) {
                    initValues();
                    bindListeners();
                }

            }
        });
    }

    /**
     * Redraws the markers from the current stations list. This runs on the handler thread after a
     * successful load.
     */
    private void addStationMarkers() {
        // Markers from the previous load are removed first, so a null or empty result leaves none.
        for (Marker marker : markers) {
            marker.remove();
        }
        if (stations != null && stations.size() > 0) {
            for (int i = 0; i < stations.size(); i++) {
                FillingStationListModel station = stations.get(i);
                // A missing or unparsable coordinate becomes 0.
                double latitude = NumberUtils.parseDouble(station.getLat(), 0);
                double longitude = NumberUtils.parseDouble(station.getLng(), 0);
                // The key is built from the parsed doubles, in the same way onMarkerClick builds
                // it from a marker position; for example lat 32.99 and lng 112.53 give
                // "32.99&112.53".
                String markerKey = latitude + "&" + longitude;
                stationsByPosition.put(markerKey, station);
                LatLng markerOption = new LatLng(latitude, longitude);
                int resourceId;
                // Type "2" uses one icon pair and any other type uses the other. Within a pair,
                // is_authentication "1" picks the plain icon and any other value picks the "no_"
                // icon.
                if ("2".equals(stationType)) {
                    if ("1".equals(station.getIs_authentication())) {
                        resourceId = R.drawable.google_station;
                    } else {
                        resourceId = R.drawable.no_google_station;
                    }
                } else {
                    if ("1".equals(station.getIs_authentication())) {
                        resourceId = R.drawable.shell_station;
                    } else {
                        resourceId = R.drawable.no_shell_station;
                    }
                }
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resourceId);
                MarkerOptions options = new MarkerOptions();
                options.title("station").position(markerOption).draggable(
                        false).icon(bitmap).setFlat(true);
                // The title "station" is non-empty, which onMarkerClick requires before it opens
                // the popup.
                Marker marker = aMap.addMarker(options);
                markers.add(marker);
            }
        }
    }

    /**
     * Runs the advert request on a new thread each time; its return value is not used here.
     */
    private void loadAdvertisement() {
        new Thread() {
            public void run() {
                VehicleApi.getAdvertList("6");
            }

            ;
        }.start();
    }

    /**
     * Configures the map once permission is granted or skipped. It must run before bindListeners,
     * which needs aMap; the null check reuses the map on repeated calls.
     */
    private void initValues() {
        filterViews.add(gasTypeTextView);
        filterViews.add(fuelTypeTextView);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        myLocationStyle.myLocationType(5);
        // Location updates are requested every 10000 ms, and each one arrives in
        // onMyLocationChange.
        myLocationStyle.interval(10000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        // Turning on the location layer starts the fixes that drive onMyLocationChange.
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Queries stations around the stored camera centre on a worker thread. It exits silently until
     * a location fix or camera stop has stored coordinates.
     */
    private void loadStations() {
        if (TextUtils.isEmpty(latitudeText)) {
            return;
        }
        // The progress dialog is dismissed only when the handler receives MSG_STATIONS_LOADED.
        HHToastUtils.getInstance().showProgressDialog(getActivity(), R.string.is_loading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query sends keyword, stationType, the fixed argument "4", the coordinate
                // text and page 1.
                String json = FreightApi.getFillingStationList(keyword, stationType, "4", latitudeText, longitudeText, 1);
                int code = JsonUtils.getCode(json);
                if (code == 100) {
                    // The list is replaced only on code 100. Any other code keeps the previous
                    // stations.
                    stations = com.albetia.hhbaseutils.JsonUtils.getModelList("code", "result", FillingStationListModel.class, json, true);
                }
                Message msg = new Message();
                msg.what = MSG_STATIONS_LOADED;
                msg.arg1 = code;
                // Code -1 carries no message text, so the handler shows a generic error instead.
                if (code != -1) {
                    String msgText = JsonUtils.getJsonString(json, "msg");
                    msg.obj = msgText;
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Wires the map, buttons and search box to this fragment. aMap must already be set by
     * initValues.
     */
    private void bindListeners() {
        aMap.setOnMyLocationChangeListener(this);
        navigateButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        aMap.setOnCameraChangeListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // A non-empty search opens the station list with the keyword and "from" set to 1.
                // Blank input only shows a prompt.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchInput.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        Intent intent = new Intent(getContext(), FillStationListActivity.class);
                        intent.putExtra("keyWord", keyword);
                        intent.putExtra("from", 1);
                        startActivity(intent);
                    } else {
                        HHToastUtils.getInstance().showToast(getContext(), R.string.word_p_input_search_content);
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
        fuelTypeTextView.setOnClickListener(this);
        gasTypeTextView.setOnClickListener(this);
        listButton.setOnClickListener(this);
        fillButton.setOnClickListener(this);

        aMap.setOnMarkerClickListener(this);
    }

    /**
     * Entry point from onCreateView. With permissions already held, it replays pendingAction,
     * which is 1 at that point. Otherwise it first explains the request in a confirm dialog.
     */
    private void checkLocationPermission() {
        boolean hasPermission = EasyPermissions.hasPermissions(getContext(), Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Log.e("HH hasPermissions ", "" + hasPermission);
        if (!hasPermission) {
            DialogUtils.showConfirmDialog(getContext(), getString(R.string.location_permission_request)
                    , (dialog, v) -> retryPermissionRequest(dialog, v),
                    (dialog, v) -> skipPermissionRequest(dialog, v), true);
        } else {
            checkPermissionAndRun(pendingAction);
        }
    }

    /**
     * Confirm choice: closes the dialog and makes the real permission request.
     */
    private void retryPermissionRequest(Dialog dialog, View view) {
        dialog.dismiss();
        checkPermissionAndRun(pendingAction);
    }


    /**
     * Skip choice: sets up the map without requesting permission.
     */
    private void skipPermissionRequest(Dialog dialog, View view) {
        dialog.dismiss();
        initValues();
        bindListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result from the settings page opened with code 1025 retries the check as
        // action 6, so a second permanent denial only shows a toast.
        if (resultCode == Activity.RESULT_CANCELED &&
                requestCode == 1025) {
            pendingAction = 6;
            checkPermissionAndRun(6);
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        Log.i("zhang", "lat--" + currentLatitude + "=location=" + position.target.latitude + "==" + currentLongitude + "=location=" + position.target.longitude);
        // Compares the new center with the last stored coordinates as text. An unchanged center,
        // such as a zoom tap that does not pan, sends no request. Nothing is done before the
        // first location fix stores coordinates.
        if (latitudeText == null || (latitudeText.equals(position.target.latitude + "") && longitudeText.equals(position.target.longitude + ""))) {
            return;
        }
        latitudeText = position.target.latitude + "";
        longitudeText = position.target.longitude + "";
        // The first qualifying stop only records the centre. Later stops reload stations for it.
        if (!firstLocation) {
            // 默认坐标表示定位失败
            if (39.915119 == currentLatitude && 116.403963 == currentLongitude) {
                HHToastUtils.getInstance().showToast(getContext(), getString(R.string.location_failed));
                return;
            }
            loadStations();
        }
        // Cleared even when the stop was rejected as a failed fix, so later stops skip the
        // initial-camera branch.
        firstLocation = false;
    }

    @Override
    public void onClick(View v) {
        // Both filter taps set the station type and then reload through the permission check. Zoom
        // taps act directly on the map.
        switch (v.getId()) {
            case R.id.tv_fill_fuel:
                pendingAction = 3;
                stationType = "1";
                checkPermissionAndRun(3);
                break;
            case R.id.tv_fill_gas:
                stationType = "2";
                pendingAction = 3;
                checkPermissionAndRun(3);
                break;
            case R.id.ll_navigate://定位
                pendingAction = 5;
                checkPermissionAndRun(5);
                break;
            case R.id.ll_zoom_in://放大
                // At 19 the level stays 19 and the animation still runs; the same holds at 3 when
                // zooming out.
                if (zoomLevel < 19) {
                    zoomLevel = zoomLevel + 1;
                }
                aMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel));
                break;
            case R.id.ll_zoom_out://缩小
                if (zoomLevel > 3) {
                    zoomLevel = zoomLevel - 1;
                }
                aMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel));
                break;
            case R.id.iv_fill_station:// 全部列表
                pendingAction = 2;
                checkPermissionAndRun(2);
                break;
            case R.id.iv_fill_add:// 新增
                pendingAction = 4;
                checkPermissionAndRun(4);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the returned view is attached by the
        // fragment host.
        View v = inflater.inflate(R.layout.fragment_fill_station_map,
                null);
        mapView = ViewUtils.findView(v, R.id.mv_fill_map);
        navigateButton = ViewUtils.findView(v, R.id.ll_navigate);
        zoomInButton = ViewUtils.findView(v, R.id.ll_zoom_in);
        zoomOutButton = ViewUtils.findView(v, R.id.ll_zoom_out);
        searchInput = ViewUtils.findView(v, R.id.et_fill_search);
        fuelTypeTextView = ViewUtils.findView(v, R.id.tv_fill_fuel);
        gasTypeTextView = ViewUtils.findView(v, R.id.tv_fill_gas);
        listButton = ViewUtils.findView(v, R.id.iv_fill_station);
        fillButton = ViewUtils.findView(v, R.id.iv_fill_add);

        // 初始化地图
        mapView.onCreate(savedInstanceState);
        checkLocationPermission();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards the lifecycle to the map view, which has its own onCreate, onResume, onPause,
        // onDestroy and onSaveInstanceState calls.
        mapView.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pauses the map when hidden and resumes it when shown.
        if (hidden) {
            mapView.onPause();
        } else {
            mapView.onResume();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Looks up the station by rebuilding the same "lat&lng" key used when the markers were
        // added. Untitled markers are ignored.
        if (marker != null && !TextUtils.isEmpty(marker.getTitle())) {
            LatLng pointLatLng = marker.getPosition();
            String key = pointLatLng.latitude + "&" + pointLatLng.longitude;
            FillingStationListModel station = stationsByPosition.get(key);
            StationInfoPopup infoPopup = new StationInfoPopup(getActivity());
            // The device position is passed along with the station so the popup can work from
            // both.
            infoPopup.setStationInfo(getActivity(), station, currentLatitude, currentLongitude);
            infoPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM,
                    0, 0);
        }
        // Returning true marks the click as consumed for every marker.
        return true;
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Triggers the advert request on each fix, before the position is checked.
        handler.sendEmptyMessage(1010);
        // A null fix, or one with either coordinate exactly 0, is replaced by a fixed fallback
        // pair. onCameraChangeFinish compares against that same pair to report a failed location.
        if (location == null || location.getLatitude() == 0 || location.getLongitude() == 0) {
            latitudeText = "39.915119";
            longitudeText = "116.403963";
            currentLatitude = 39.915119;
            currentLongitude = 116.403963;
            // Only fixes before the first qualifying camera stop move the camera. Later fixes just
            // update the stored position.
            if (firstLocation) {
                CameraUpdate cameraUpdate = CameraUpdateFactory
                        .newCameraPosition(
                                new CameraPosition(
                                        new LatLng(currentLatitude, currentLongitude), 13, 0, 0));
                aMap.animateCamera(cameraUpdate);
            }
        } else {
            // Text and numeric copies of the fix are kept separately: the text feeds the query and
            // the comparison in onCameraChangeFinish, and the numbers feed the camera and the
            // popup.
            latitudeText = location.getLatitude() + "";
            longitudeText = location.getLongitude() + "";
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            if (firstLocation) {
                CameraUpdate cameraUpdate = CameraUpdateFactory
                        .newCameraPosition(
                                new CameraPosition(
                                        new LatLng(currentLatitude, currentLongitude), 13, 0, 0));
                aMap.animateCamera(cameraUpdate);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The fragment lifecycle is forwarded here too, so the map pauses along with the host.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state in the same bundle that onCreate receives later.
        mapView.onSaveInstanceState(outState);
    }
}
