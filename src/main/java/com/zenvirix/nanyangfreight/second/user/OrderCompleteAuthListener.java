/*
 * Receives the result of the provincial platform auth that is made when a freight order is
 * completed. On failure it reports the error to the server on a new thread and ends the page with
 * the completion message. On success it builds one shipping note per platform order and calls
 * LocationOpenApi.stop, whose result goes to OrderCompleteStopListener. That listener reads this
 * one's fields and also ends the page through sendCompletionMessage.
 */
package com.zenvirix.nanyangfreight.second.user;

import android.util.Log;

import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.ProvincialPlatformInfo;
import com.zenvirix.nanyangfreight.model.ProvincialPlatformOrderInfo;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 省平台授权回调，授权成功后停止运单同步
 */
class OrderCompleteAuthListener implements OnResultListener {
    /**
     * These fields are package-visible because OrderCompleteStopListener reads the activity, order
     * id, completion message and platform info through this listener.
     */
    final SecondOrderCompleteActivity activity;
    final String freightOrderId;
    final String completionMessage;
    final ProvincialPlatformInfo platformInfo;
    final String userId;

    /**
     * All five values are fixed at creation and are used later, when the auth call reports its
     * outcome.
     */
    OrderCompleteAuthListener(SecondOrderCompleteActivity activity, String freightOrderId, String completionMessage, ProvincialPlatformInfo platformInfo, String userId) {
        this.activity = activity;
        this.freightOrderId = freightOrderId;
        this.completionMessage = completionMessage;
        this.platformInfo = platformInfo;
        this.userId = userId;
    }

    /**
     * Records the auth failure with type "1", then still ends the page with the completion
     * message.
     */
    private void reportAuthFailure(String code, String message, String freightOrderId, String completionMessage) {
        // The user id is read from the session at the time the report is made.
        String currentUserId = SessionPrefs.getUserId(this.activity.getPageContext());
        FreightApi2.buildAddProvinceSyncErr(code, "SecondOrderCompleteActivity auth onFailure===" + message, currentUserId, freightOrderId, "1");
        this.activity.sendCompletionMessage(completionMessage);
    }

    @Override
    public void onFailure(String code, String message) {
        Log.i("wu", "auth onFailure===s==" + code + "==s1==" + message);
        // The report is a network call, so it runs on a new thread.
        new Thread(() -> reportAuthFailure(code, message, this.freightOrderId, this.completionMessage)).start();
    }

    @Override
    public void onSuccess(List<ShippingNoteInfo> list) {
        Log.i("wu", "auth onSuccess===");
        // One shipping note per platform order. authAndStopShipping creates this listener only for
        // a non-empty order list.
        ShippingNoteInfo[] shippingNoteInfos = new ShippingNoteInfo[this.platformInfo.getFreight_order_list().size()];
        int i;
        for (i = 0; i < this.platformInfo.getFreight_order_list().size(); ++i) {
            ProvincialPlatformOrderInfo orderInfo = this.platformInfo.getFreight_order_list().get(i);
            ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
            // The order number becomes the shipping note number, and the serial order number
            // becomes its serial number.
            shippingNoteInfo.setShippingNoteNumber(orderInfo.getOrder_sn());
            shippingNoteInfo.setSerialNumber(orderInfo.getSerial_order_sn());
            shippingNoteInfo.setStartCountrySubdivisionCode(orderInfo.getStart_code());
            shippingNoteInfo.setEndCountrySubdivisionCode(orderInfo.getEnd_code());
            // Unparsable coordinates become 0.0 rather than failing the stop call.
            shippingNoteInfo.setStartLatitude(NumberUtils.parseDouble(orderInfo.getStart_lat(), 0.0));
            shippingNoteInfo.setStartLongitude(NumberUtils.parseDouble(orderInfo.getStart_lng(), 0.0));
            shippingNoteInfo.setEndLatitude(NumberUtils.parseDouble(orderInfo.getEnd_lat(), 0.0));
            shippingNoteInfo.setEndLongitude(NumberUtils.parseDouble(orderInfo.getEnd_lng(), 0.0));
            shippingNoteInfo.setStartLocationText(orderInfo.getStart_city_name());
            shippingNoteInfo.setEndLocationText(orderInfo.getEnd_city_name());
            // The vehicle and driver are the same for every note.
            shippingNoteInfo.setVehicleNumber(this.platformInfo.getLicense_plate_num());
            shippingNoteInfo.setDriverName(this.platformInfo.getDriver_name());
            shippingNoteInfos[i] = shippingNoteInfo;
        }

        // The vehicle, driver and remark are passed again beside the notes. The new stop listener
        // keeps this listener, so it can report with the same order id and end the same page.
        LocationOpenApi.stop(this.activity.getPageContext(), this.platformInfo.getLicense_plate_num(), this.platformInfo.getDriver_name(), this.platformInfo.getRemark(), shippingNoteInfos, new OrderCompleteStopListener(this));
    }
}
