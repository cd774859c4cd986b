/*
 * Formats server times given in seconds, either as a date string or as a Chinese duration text.
 */
package com.zenvirix.nanyangfreight.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 停车时间的显示：服务器给出的时间为秒级时间戳
 */
public class DurationFormatter {

    public static String formatDateTime(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    public static String formatDuration(long seconds) {
        // Example: 3725 s gives 1 hour and 2 minutes, "1小时2分钟"; 45 s gives "45秒"; leftover seconds
        // are dropped once minutes are shown.
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes > 0 ? minutes + "分钟" : seconds + "秒";
    }
}
