// Stand-in for the provincial freight-location SDK com.hdgq.locationlib (not served here): the
// provincial platform can't be reached from here, so every call answers onFailure on the main
// thread with code "-1" and the message "stand-in: 未连接省平台".
package com.hdgq.locationlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

public final class LocationOpenApi {
    private static final String CODE = "-1";
    private static final String MESSAGE = "stand-in: 未连接省平台";

    private LocationOpenApi() {
    }

    public static void auth(Context context, String appId, String appSecurity, String enterpriseSenderCode,
                            String environment, OnResultListener listener) {
        fail(listener);
    }

    public static void start(Context context, String vehicleNumber, String driverName, String remark,
                             ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        fail(listener);
    }

    public static void restart(Context context, String vehicleNumber, String driverName, String remark,
                               ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        fail(listener);
    }

    public static void pause(Context context, String vehicleNumber, String driverName, String remark,
                             ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        fail(listener);
    }

    public static void stop(Context context, String vehicleNumber, String driverName, String remark,
                            ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        fail(listener);
    }

    private static void fail(OnResultListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(CODE, MESSAGE));
    }
}
