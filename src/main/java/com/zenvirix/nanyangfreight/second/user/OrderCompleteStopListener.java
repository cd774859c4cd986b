/*
 * Handles the outcome of a location SDK call that its logs label "stop", for an order being
 * completed; both outcomes end the completion page through the page's sendCompletionMessage.
 * Failure reports the code and message through FreightApi2.buildAddProvinceSyncErr, while success
 * reports code "0" the same way and posts an OrderEvent on the EventBus. Order id, message, page
 * and platform data are all read from the auth listener given to the constructor.
 */
package com.zenvirix.nanyangfreight.second.user;

import android.util.Log;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.event.OrderEvent;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class OrderCompleteStopListener implements OnResultListener {
    final OrderCompleteAuthListener authListener;

    OrderCompleteStopListener(OrderCompleteAuthListener authResultListener) {
        this.authListener = authResultListener;
    }

    /**
     * Reports first, then ends the page, so a failed stop still closes the page with the same
     * completion message as a success.
     */
    private void reportStopFailure(String code, String message, String freightOrderId, String completionMessage) {
        String currentUserId = SessionPrefs.getUserId(this.authListener.activity.getPageContext());
        FreightApi2.buildAddProvinceSyncErr(code, "SecondOrderCompleteActivity stop onFailure===" + message, currentUserId, freightOrderId, "4");
        this.authListener.activity.sendCompletionMessage(completionMessage);
    }

    private void sendStopSuccess(String freightOrderId) {
        FreightApi2.buildAddProvinceSyncErr("0", "", SessionPrefs.getUserId(this.authListener.activity.getPageContext()), freightOrderId, "4");
    }

    private void sendCompletion(String completionMessage) {
        this.authListener.activity.sendCompletionMessage(completionMessage);
    }

    @Override
    public void onFailure(String code, String message) {
        Log.i("wu", "stop onFailure==" + code + "==s1==" + message);
        new Thread(() -> reportStopFailure(code, message, this.authListener.freightOrderId, this.authListener.completionMessage)).start();
    }

    @Override
    public void onSuccess(List<ShippingNoteInfo> list) {
        String freightOrderId = this.authListener.freightOrderId;
        new Thread(() -> sendStopSuccess(freightOrderId)).start();
        Log.i("wu", "stop onSuccess");
        // get(0) relies on a non-empty order list, which authAndStopShipping checks before
        // starting auth.
        EventBus.getDefault().post(new OrderEvent(2, 0L, this.authListener.platformInfo.getFreight_order_list().get(0).getOrder_sn()));
        Log.i("wu", "stop onSuccess2");
        // Ends the page from a worker thread. sendCompletionMessage goes through the page handler.
        new Thread(() -> sendCompletion(this.authListener.completionMessage)).start();
    }
}
