/*
 * Both methods only URL-decode with UTF-8 through CodecUtils.decode, so unencoded or malformed
 * input comes back unchanged.
 */
package com.albetia.hhbaseutils;

/**
 * 二维码中的加密参数，按服务器的字符串编码解码
 */
public class HHEncryptUtils {

    public static String decrypt(String str) {
        return CodecUtils.decode(str);
    }

    /**
     * 加油站二维码中的站点 id
     */
    public static String decryptStationId(String str) {
        return CodecUtils.decode(str);
    }
}
