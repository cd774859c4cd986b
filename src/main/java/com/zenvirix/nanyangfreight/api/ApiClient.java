package com.zenvirix.nanyangfreight.api;

import com.albetia.hhbaseutils.HttpUtils;
import com.albetia.hhbaseutils.Logger;
import com.zenvirix.nanyangfreight.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一封装 HttpUtils 的 POST 请求调用
 * 作用：统一处理服务器地址、公共参数（deviceId）、日志输出，使调用更简洁。
 */

public class ApiClient {

    /**
     * 发送 POST 请求，自动补充公共参数。
     *
     * @param baseUrl    服务器地址
     * @param method     接口方法名（如 "goodslist"）
     * @param params     业务参数（如 user_id、goods_id 等）
     * @return API 返回的字符串
     */
    public static String sendSignedRequest(String baseUrl, String method, Map<String, String> params) {
        // 自动添加设备 ID 作为公共参数
        params.put("", AppHelper.getDeviceId());

        // 构建请求头（如有自定义需求可扩展）
        Map<String, String> headers = new HashMap<>();

        // 发送请求
        String result = HttpUtils.post(baseUrl + method, params, null, headers);

        // 打印日志
        logLongString( "getResult==" + method + "==" + result);

        return result;
    }

    /**
     * 不带服务器地址前缀的调用
     */
    public static String sendSignedRequestNoPrefix(String method, Map<String, String> params) {
        return sendSignedRequest("", method, params);
    }



    /**
     * 统一封装带文件的 POST 请求
     *
     * @param baseUrl 基础 URL
     * @param method  接口方法名
     * @param params  字符串参数
     * @param images  文件参数
     * @return 服务端响应字符串
     */
    public static String sendSignedRequestWithFiles(String baseUrl, String method, Map<String, String> params, Map<String, String> images) {
        // 统一添加 deviceId
        params.put("", AppHelper.getDeviceId());

        // 发送带文件的请求
        String result = HttpUtils.postWithFiles(baseUrl + method, params, images);

        // 统一打印日志
        logLongString( method + "==" + result);
        return result;
    }

    /**
     * 文件上传
     */
    public static String sendSignedRequestWithFilesNoPrefix(String method, Map<String, String> params, Map<String, String> images) {
        return sendSignedRequestWithFiles("", method, params, images);
    }

    /**
     * 分段打印超长字符串日志，避免 Android 日志截断问题。
     * @param longStr 要打印的大字符串
     */
    public static void logLongString(String longStr) {
        int maxLength = 1986;
        while (longStr.length() > maxLength) {
            int cutIndex = maxLength;
            String part = longStr.substring(0, cutIndex);
            Logger.log("BaseDataManager", part);
            longStr = longStr.substring(cutIndex);
        }
        Logger.log("BaseDataManager", longStr);
    }
}
