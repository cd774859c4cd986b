/*
 * Wraps URLEncoder and URLDecoder with UTF-8 so that null or empty input, and input that cannot be
 * handled, come back unchanged instead of throwing.
 */
package com.albetia.hhbaseutils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 与服务器约定的字符串编码：UTF-8 的 URL 编码
 */
public class CodecUtils {

    public static String encode(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            // Spaces become "+" and non-ASCII characters become percent-escaped UTF-8 bytes, e.g.
            // "a b" gives "a+b".
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * 不含 % 或 + 的普通文本原样返回；不是合法编码时也原样返回
     */
    public static String decode(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            // A literal "+" decodes to a space, so "a+b" returns "a b". A stray "%", as in "100%",
            // throws IllegalArgumentException and the input comes back as given.
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return str;
        }
    }
}
