/*
 * Receives the result of LocationOpenApi.stop started by AuthStopListener. Failures and successes
 * are both written to the server as sync records of type "4" on a new thread: the failure with a
 * prefixed message, success with code "0" and no message. On success it also posts an OrderEvent
 * of type 2 with interval 0 and the first waybill's order number to the default EventBus.
 */
package com.zenvirix.nanyangfreight.second.user;

import android.util.Log;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.event.OrderEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class StopResultListener implements OnResultListener{
    final AuthStopListener authListener;

    StopResultListener(AuthStopListener authListener) {
        this.authListener = authListener;
    }

    @Override
    public void onFailure(String code, String message) {
        Log.i("wu", "stop onFailure==" + code + "==s1==" + message);
        //新增错误日志  
        new Thread(() -> FreightApi2.buildAddProvinceSyncErr(code, "SecondOrderCompleteActivity stop onFailure===" + message, authListener.userId, authListener.orderId, "4")).start();
    }

    @Override
    public void onSuccess(List<ShippingNoteInfo> list) {
        //新增错误日志  
        new Thread(() -> FreightApi2.buildAddProvinceSyncErr("0", "", authListener.userId, authListener.orderId, "4")).start();

        Log.i("wu", "stop onSuccess");
        // get(0) relies on stopTracking having required a non-empty order list before building
        // AuthStopListener.
        EventBus.getDefault().post(new OrderEvent(2, 0L, authListener.provincialInfo.getFreight_order_list().get(0).getOrder_sn()));

        Log.i("wu", "stop onSuccess2");
    }
}
