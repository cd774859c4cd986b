/*
 * Reads and writes string values in one private SharedPreferences file, named the same for every
 * call. A stored empty value is treated the same as a missing key.
 */
package com.zenvirix.nanyangfreight.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

public class PreferenceUtils {
    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static String getString(final Context context, String key) {
        return getStringOrDefault(context, key, "");
    }

    public static String getStringOrDefault(final Context context,  String key, String defaultValue) {
        // A missing key reads as empty. Any empty result, whether stored or missing, returns
        // defaultValue instead.
        String value = getPreferences(context).getString(key, "");
        return (TextUtils.isEmpty(value)) ? defaultValue : value;
    }

    /**
     * Fills prefMap in place and returns the same map. A key's value is replaced only when a
     * non-empty value is stored, so the caller's entries act as defaults. Replacing values of
     * existing keys during entrySet iteration is not a structural change for maps such as HashMap.
     */
    public static Map<String, String> loadValues(Context context, Map<String, String> prefMap) {
        SharedPreferences pf = getPreferences(context);

        for (Map.Entry<String, String> item : prefMap.entrySet()) {
            String value = pf.getString(item.getKey(), "");

            if (!TextUtils.isEmpty(value)) {
                prefMap.put(item.getKey(),value);
            }
        }
        return prefMap;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("nanyangfreight", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.putString(key, value);
        // commit writes synchronously, and its boolean result is not checked.
        edit.commit();
    }
}
