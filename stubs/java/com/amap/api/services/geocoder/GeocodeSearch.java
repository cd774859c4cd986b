// Stand-in for the AMap search SDK (not served here): there is no geocoding server to ask, so
// every lookup answers on the main thread with an empty result and the failure code
// AMapException.CODE_STAND_IN_NO_SERVER.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

public class GeocodeSearch {
    /** Coordinate type of a RegeocodeQuery: AMap's own coordinates. */
    public static final String AMAP = "amap";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        if (target != null) {
            final GeocodeResult empty = new GeocodeResult(query, new ArrayList<>());
            mainHandler.post(() -> target.onGeocodeSearched(empty, AMapException.CODE_STAND_IN_NO_SERVER));
        }
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        if (target != null) {
            final RegeocodeResult empty = new RegeocodeResult(query, null);
            mainHandler.post(() -> target.onRegeocodeSearched(empty, AMapException.CODE_STAND_IN_NO_SERVER));
        }
    }
}
