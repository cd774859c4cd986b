// Stands in for AntiFakerAndroidChecker's EmulatorDetectUtil (JitPack only, not served here).
// The library inspects the CPU through native code; this plain check reads the build properties
// that emulators (and Robolectric) report.
package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;

public class EmulatorDetectUtil {

    public static boolean isEmulator(Context context) {
        String[] values = {Build.FINGERPRINT, Build.MODEL, Build.PRODUCT, Build.HARDWARE, Build.DEVICE};
        for (String value : values) {
            String v = value == null ? "" : value.toLowerCase();
            if (v.contains("generic") || v.contains("emulator") || v.contains("sdk_gphone")
                    || v.contains("goldfish") || v.contains("ranchu") || v.contains("robolectric")) {
                return true;
            }
        }
        return false;
    }
}
