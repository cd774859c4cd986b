// Stands in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android is not served here).
// Without the SDK no payment can be made, so pay() answers "not paid": resultStatus 4000
// (payment failed).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    static final String NOT_PAID = "resultStatus={4000};memo={Alipay SDK not available};result={}";

    public PayTask(Activity activity) {
    }

    /**
     * Answers in Alipay's result format, "resultStatus={code};memo={text};result={json}".
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        return NOT_PAID;
    }
}
