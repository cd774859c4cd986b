/*
 * Checks that PreferenceUtils treats a stored empty string like a missing value:
 * getStringOrDefault and loadValues hand back the caller's default for it, while getString returns
 * an empty string for a key never written.
 */
package com.zenvirix.nanyangfreight.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    @Test
    public void emptyStoredValuesFallBackToTheDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(context, "is_agree_privacy_protect", "1");
        PreferenceUtils.putString(context, "is_map_agree", "");

        assertEquals("1", PreferenceUtils.getStringOrDefault(context, "is_agree_privacy_protect", "0"));
        assertEquals("0", PreferenceUtils.getStringOrDefault(context, "is_map_agree", "0"));
        assertEquals("", PreferenceUtils.getString(context, "never_written"));

        Map<String, String> defaults = new HashMap<>();
        defaults.put("is_agree_privacy_protect", "0");
        defaults.put("is_map_agree", "0");
        // loadValues takes a map of key to default and returns the stored value per key, falling
        // back to the default where the stored string is empty.
        Map<String, String> loaded = PreferenceUtils.loadValues(context, defaults);
        assertEquals("1", loaded.get("is_agree_privacy_protect"));
        assertEquals("0", loaded.get("is_map_agree"));
    }
}
