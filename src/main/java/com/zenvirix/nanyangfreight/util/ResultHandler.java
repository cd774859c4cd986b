/*
 * Packs an API result into a Handler Message so the page's handler reacts on its own thread: what
 * picks the branch, arg1 carries the code and obj the text.
 */
package com.zenvirix.nanyangfreight.util;

import android.os.Handler;
import android.os.Message;

import com.zenvirix.nanyangfreight.api.JsonUtils;

/**
 * 接口结果转成 Handler 消息：code 放 arg1，提示文字放 obj
 */
public class ResultHandler {

    /**
     * 返回数据中的提示信息 "msg"
     */
    public static String getMessage(String json) {
        return JsonUtils.getJsonString(json, "msg");
    }

    /**
     * 失败结果，页面在 processHandlerMsg 中按 what 100 处理
     */
    public static void sendErrorMessage(Handler handler, int code, String msg) {
        sendResultMessage(handler, 100, code, msg);
    }

    public static void sendResultMessage(Handler handler, int what, int code, String msg) {
        // obtainMessage takes a pooled Message already targeted at this handler; sendMessage
        // queues it for that handler's looper.
        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = code;
        message.obj = msg;
        handler.sendMessage(message);
    }
}
