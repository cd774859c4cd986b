/*
 * Returns the device id from DeviceUtils using the application context, so callers need not pass a
 * Context.
 */
package com.zenvirix.nanyangfreight.util;

import com.albetia.hhbaseutils.DeviceUtils;
import com.zenvirix.nanyangfreight.base.AlbetiaApplication;

public class AppHelper {
    public static String getDeviceId() {
        return DeviceUtils.getDeviceId(AlbetiaApplication.getAppContext());
    }
}
