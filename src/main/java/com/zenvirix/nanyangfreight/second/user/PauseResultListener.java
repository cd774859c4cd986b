/*
 * Receives the result of the LocationOpenApi.pause call started by AuthPauseListener. Both
 * outcomes send a sync record of type "5" on a new thread: a failure with the library's code and
 * message, a success with code "0" and an empty message. Success also posts an OrderEvent with
 * type 2, interval 0 and the first waybill's order number on the default EventBus.
 */
package com.zenvirix.nanyangfreight.second.user;

import android.util.Log;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.event.OrderEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class PauseResultListener implements OnResultListener {
    final AuthPauseListener authListener;

    PauseResultListener(AuthPauseListener authListener) {
        this.authListener = authListener;
    }

    @Override
    public void onFailure(String code, String message) {
        Log.i("wu", "pause onFailure==" + code + "==s1==" + message);
        //新增错误日志
        new Thread(() -> FreightApi2.buildAddProvinceSyncErr(code, message, authListener.userId, authListener.orderId, "5")).start();
    }

    @Override
    public void onSuccess(List<ShippingNoteInfo> list) {
        Log.i("wu", "pause onSuccess==");
        //新增错误日志
        new Thread(() -> FreightApi2.buildAddProvinceSyncErr("0", "", authListener.userId, authListener.orderId, "5")).start();

        // get(0) needs a non-empty order list, which startTracking checks before creating the
        // AuthPauseListener this reads from.
        EventBus.getDefault().post(new OrderEvent(2, 0L, authListener.provincialInfo.getFreight_order_list().get(0).getOrder_sn()));
    }
}
