// Stand-in for the provincial freight-location SDK com.hdgq.locationlib (not served here): the
// outcome of an auth/start/restart/pause/stop call.
package com.hdgq.locationlib.listener;

import com.hdgq.locationlib.entity.ShippingNoteInfo;

import java.util.List;

public interface OnResultListener {
    void onSuccess(List<ShippingNoteInfo> list);

    void onFailure(String code, String message);
}
