// Stands in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android is not served here).
// Without the SDK no payment can be made, so pay() answers "not paid": resultStatus 4000
// (payment failed). Only a test may set another answer, through setResultForTests.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    static final String NOT_PAID = "resultStatus={4000};memo={Alipay SDK not available};result={}";

    private static volatile String resultForTests;

    public PayTask(Activity activity) {
    }

    /**
     * Answers in Alipay's result format, "resultStatus={code};memo={text};result={json}".
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        String result = resultForTests;
        return result != null ? result : NOT_PAID;
    }

    /**
     * For tests only: the answer pay() gives from now on; null restores "not paid".
     */
    public static void setResultForTests(String result) {
        resultForTests = result;
    }
}
