/*
 * Read-only device checks: the ANDROID_ID setting, whether external storage is mounted, and
 * whether system build strings match common emulator markers.
 */
package com.albetia.hhbaseutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * 设备标识：ANDROID_ID
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null; a missing setting becomes an empty string.
        return id == null ? "" : id;
    }

    public static boolean hasSdcard() {
        // Only the fully mounted state counts, so read-only or unmounted storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 按系统构建信息判断是否运行在模拟器上
     */
    public static boolean isEmulator() {
        // Any single marker is enough to return true.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
