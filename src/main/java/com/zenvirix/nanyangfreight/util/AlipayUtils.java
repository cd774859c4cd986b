/*
 * Runs an Alipay payment off the UI thread and reads the result string the SDK returns. pay()
 * starts a worker thread that calls PayTask.pay and posts the raw result to the caller's Handler
 * as a Message with what 10000. The handler can then pass msg.obj to parsePayResult, which returns
 * true only when the resultStatus field equals 9000.
 */
package com.zenvirix.nanyangfreight.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

public class AlipayUtils {
    /**
     * @param orderInfo 订单详情
     */
    public static void pay(final Activity activity, final Handler handler, final String orderInfo) {
        Thread payThread = new Thread() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // The call blocks until the payment flow ends, which is why it runs on this worker
                // thread.
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = 10000;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        payThread.start();
    }

    /**
     * 解析支付宝后台支付结果
     *
     */
    public static boolean parsePayResult(String result) {
        Log.i("wu", "result is ==" + result);
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        String[] resultParams = result.split(";");
        String resultStatus = "";
        for (int i = 0; i < resultParams.length; i++) {
            if (resultParams[i].startsWith("resultStatus=")) {
                // Takes the text after the first '=' and drops its first and last characters, so
                // resultStatus={9000} yields 9000.
                resultStatus = resultParams[i].split("=")[1];
                resultStatus = resultStatus.substring(1, resultStatus.length() - 1);
                break;
            }
        }
        // If no resultStatus field is found, the status stays empty and the result is false.
        return resultStatus.equals("9000");
    }

}
