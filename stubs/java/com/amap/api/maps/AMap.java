// Stand-in for the AMap map SDK (not served here): the map behind a stand-in MapView. Nothing is
// drawn; markers, lines, camera and listeners are kept in memory. Camera moves report to the
// camera listener on the main thread. With my-location on, the fix comes from the AMap location
// stand-in (the location_fix setting). No map is drawn, so no marker or point can be tapped.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private MyLocationStyle myLocationStyle;
    private AMapLocationClient locationClient;
    private View shownInfoWindow;
    private Marker infoWindowMarker;

    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private InfoWindowAdapter infoWindowAdapter;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options) {
            @Override
            public void showInfoWindow() {
                showInfoWindowOf(this);
            }

            @Override
            public void remove() {
                markers.remove(this);
                if (infoWindowMarker == this) {
                    hideInfoWindow();
                }
            }
        };
        markers.add(marker);
        return marker;
    }

    /**
     * This returns nothing, whereas the AMap SDK returns a Polyline for the added line.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        reportCamera(cameraPosition);
    }

    /**
     * This jumps at once, like moveCamera, whereas the AMap SDK animates the camera to the new
     * position.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        if (enabled) {
            locationClient = new AMapLocationClient(mapView.getContext());
            locationClient.setLocationListener(location -> {
                if (onMyLocationChangeListener != null) {
                    onMyLocationChangeListener.onMyLocationChange(location);
                }
            });
            locationClient.startLocation();
        }
    }

    void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    private void reportCamera(CameraPosition position) {
        final OnCameraChangeListener listener = onCameraChangeListener;
        if (listener == null) {
            return;
        }
        // Each move gives exactly one onCameraChange followed at once by onCameraChangeFinish. The
        // AMap SDK instead reports onCameraChange repeatedly while the camera moves.
        mainHandler.post(() -> {
            listener.onCameraChange(position);
            listener.onCameraChangeFinish(position);
        });
    }

    private void hideInfoWindow() {
        if (shownInfoWindow != null) {
            mapView.removeView(shownInfoWindow);
        }
        shownInfoWindow = null;
        infoWindowMarker = null;
    }

    private void showInfoWindowOf(Marker marker) {
        hideInfoWindow();
        // With no adapter, no window is shown here, whereas the AMap SDK then shows its default
        // window with the marker's title.
        if (infoWindowAdapter == null) {
            return;
        }
        View view = infoWindowAdapter.getInfoWindow(marker);
        if (view == null) {
            view = infoWindowAdapter.getInfoContents(marker);
        }
        if (view != null && view.getParent() == null) {
            mapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            shownInfoWindow = view;
            infoWindowMarker = marker;
        }
    }
}
