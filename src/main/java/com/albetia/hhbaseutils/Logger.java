/*
 * Writes an info-level log line; String.valueOf turns a null message into the text "null".
 */
package com.albetia.hhbaseutils;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
