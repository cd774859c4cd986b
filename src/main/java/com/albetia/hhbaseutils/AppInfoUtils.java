/*
 * Reads this app's own versionCode from the package manager, and returns 0 if the lookup throws
 * NameNotFoundException.
 */
package com.albetia.hhbaseutils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
