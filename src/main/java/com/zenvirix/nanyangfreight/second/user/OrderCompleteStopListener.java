package com.zenvirix.nanyangfreight.second.user;

import android.util.Log;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.event.OrderEvent;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Result of stopping the shipping notes. Both outcomes report to the server and end the page with
 * the completion message.
 */
class OrderCompleteStopListener implements OnResultListener {
    final OrderCompleteAuthListener authListener;

    OrderCompleteStopListener(OrderCompleteAuthListener authResultListener) {
        this.authListener = authResultListener;
    }

    private void reportStopFailure(String s, String s1, String driverId, String message) {
        String currentUserId = SessionPrefs.getUserId(this.authListener.activity.getPageContext());
        // Failure is logged with type "4", the same type as the success record below, which uses
        // code "0".
        FreightApi2.buildAddProvinceSyncErr(s, "SecondOrderCompleteActivity stop onFailure===" + s1, currentUserId, driverId, "4");
        this.authListener.activity.sendErrorMessage(message, currentUserId, driverId);
    }

    private void sendStopSuccess(String driverId) {
        FreightApi2.buildAddProvinceSyncErr("0", "", SessionPrefs.getUserId(this.authListener.activity.getPageContext()), driverId, "4");
    }

    private void sendErrorAsync(String message, String userId, String driverId) {
        this.authListener.activity.sendErrorMessage(message, userId, driverId);
    }

    @Override
    public void onFailure(String s, String s1) {
        Log.i("wu", "stop onFailure==" + s + "==s1==" + s1);
        new Thread(() -> reportStopFailure(s, s1, this.authListener.truckDriverId, this.authListener.payload)).start();
    }

    @Override
    public void onSuccess(List<ShippingNoteInfo> list) {
        String driverId = this.authListener.truckDriverId;
        new Thread(() -> sendStopSuccess(driverId)).start();
        Log.i("wu", "stop onSuccess");
        // Only the first order number is posted, even when several orders were stopped.
        EventBus.getDefault().post(new OrderEvent(2, 0L, this.authListener.platformInfo.getFreight_order_list().get(0).getOrder_sn()));
        Log.i("wu", "stop onSuccess2");
        // Ends the page from a worker thread. sendErrorMessage goes through the page handler.
        new Thread(() -> sendErrorAsync(this.authListener.payload, this.authListener.userId, this.authListener.truckDriverId)).start();
    }
}
