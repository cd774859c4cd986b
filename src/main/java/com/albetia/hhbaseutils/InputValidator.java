/*
 * Static checks on phone numbers, login names and URLs, plus date helpers. The date helpers build
 * a new SimpleDateFormat on each call, because that class keeps mutable state and cannot be shared
 * between threads.
 */
package com.albetia.hhbaseutils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 输入校验与日期格式化
 */
public class InputValidator {

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isValidPhone(String phone) {
        // matches() must cover the whole string, so spaces or a country prefix make the check
        // fail.
        return !TextUtils.isEmpty(phone) && phone.matches("^1\\d{10}$");
    }

    /**
     * 登录账号：4 到 20 位字母、数字或下划线（手机号也符合）
     */
    public static boolean isLoginName(String loginName) {
        return !TextUtils.isEmpty(loginName) && loginName.matches("^[A-Za-z0-9_]{4,20}$");
    }

    /**
     * 是否网络地址
     */
    public static boolean isUrl(String path) {
        return !TextUtils.isEmpty(path) && path.startsWith("http");
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 把 fromPattern 格式的时间字符串转成 toPattern 格式，解析失败时原样返回
     */
    public static String formatDate(String src, String fromPattern, String toPattern) {
        Date date = parseDate(src, fromPattern);
        // Unparseable input, including null or empty, is returned exactly as given.
        return date == null ? src : formatDate(date, toPattern);
    }

    /**
     * 解析失败返回 null
     */
    public static Date parseDate(String src, String pattern) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        try {
            // parse() needs only a leading match, so trailing text after a valid date is ignored.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(src);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getCurrentDateString(String pattern) {
        return formatDate(new Date(), pattern);
    }

    /**
     * 当前时间按 pattern 取整，例如 "yyyy-MM" 得到本月 1 日 0 点
     */
    public static Date getCurrentDate(String pattern) {
        // Formatting and then parsing drops every field not in the pattern, and those fields fall
        // back to their defaults. With "yyyy-MM-dd" the result is today at midnight in the default
        // time zone.
        return parseDate(getCurrentDateString(pattern), pattern);
    }
}
