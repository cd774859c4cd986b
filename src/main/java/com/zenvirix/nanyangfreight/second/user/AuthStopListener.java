/*
 * Handles the reply to the location library's auth call made by the activity's stopTracking after
 * an order is cancelled. On success it converts each freight order of the held
 * ProvincialPlatformInfo into a ShippingNoteInfo and calls LocationOpenApi.stop with them. It
 * hands a StopResultListener that reads this object's userId, orderId and provincialInfo. On
 * failure it logs and sends the library's code and message to the server on its own thread. Fields
 * are fixed in the constructor.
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

import java.util.List;

class AuthStopListener implements OnResultListener {
    /**
     * Package-visible for StopResultListener, which copies userId and orderId into its sync
     * reports and reads the first order number from provincialInfo.
     */
    final String userId;
    final String orderId;
    final SecondOrderInfoActivity activity;
    final ProvincialPlatformInfo provincialInfo;

    AuthStopListener(SecondOrderInfoActivity activity, String userId, String orderId, ProvincialPlatformInfo provincialInfo) {
        this.activity = activity;
        this.userId = userId;
        this.orderId = orderId;
        this.provincialInfo = provincialInfo;
    }

    /**
     * This failure report carries the real orderId with sync type "1", and the message is prefixed
     * with a fixed screen label before sending. It runs on a new thread because the FreightApi2
     * call returns the server reply synchronously.
     */
    @Override
    public void onFailure(String code, String message) {
        Log.i("wu", "auth onFailure===s==" + code + "==s1==" + message);
        new Thread(() -> FreightApi2.buildAddProvinceSyncErr(code, "SecondOrderCompleteActivity auth onFailure===" + message, userId, orderId, "1")).start();
    }


    @Override
    public void onSuccess(List<ShippingNoteInfo> list) {
        Log.i("wu", "auth onSuccess===");
        // One ShippingNoteInfo per freight order, filled index for index. stopTracking constructs
        // this listener only when the model and its list are non-null and the list is non-empty.
        ShippingNoteInfo[] shippingNoteInfos = new ShippingNoteInfo[provincialInfo.getFreight_order_list().size()];
        for (int i = 0; i < provincialInfo.getFreight_order_list().size(); i++) {
            ProvincialPlatformOrderInfo item = provincialInfo.getFreight_order_list().get(i);
            //運單信息  
            ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
            shippingNoteInfo.setShippingNoteNumber(item.getOrder_sn());
            shippingNoteInfo.setSerialNumber(item.getSerial_order_sn());
            shippingNoteInfo.setStartCountrySubdivisionCode(item.getStart_code());//行政區劃編碼  
            shippingNoteInfo.setEndCountrySubdivisionCode(item.getEnd_code());
            // Coordinates use NumberUtils.parseDouble with fallback 0, so missing or malformed
            // values are sent as 0.0.
            shippingNoteInfo.setStartLatitude(NumberUtils.parseDouble(item.getStart_lat(), 0));//運輸起點經緯度  
            shippingNoteInfo.setStartLongitude(NumberUtils.parseDouble(item.getStart_lng(), 0));
            shippingNoteInfo.setEndLatitude(NumberUtils.parseDouble(item.getEnd_lat(), 0));//運輸終點經緯度  
            shippingNoteInfo.setEndLongitude(NumberUtils.parseDouble(item.getEnd_lng(), 0));
            shippingNoteInfo.setStartLocationText(item.getStart_city_name());//運輸起點地址(非必傳參數)  
            shippingNoteInfo.setEndLocationText(item.getEnd_city_name());//運輸終點地址(非必傳參數)  
            // Vehicle and driver come from the top-level info, so all waybills in the stop call
            // share them.
            shippingNoteInfo.setVehicleNumber(provincialInfo.getLicense_plate_num());//車牌(非必傳參數)  
            shippingNoteInfo.setDriverName(provincialInfo.getDriver_name());//司機姓名  
            shippingNoteInfos[i] = shippingNoteInfo;
        }
        // Stop receives the same plate, driver and remark plus the array, and its result goes to a
        // StopResultListener holding this instance.
        LocationOpenApi.stop(activity.getPageContext(), provincialInfo.getLicense_plate_num(), provincialInfo.getDriver_name(),
                provincialInfo.getRemark(), shippingNoteInfos, new StopResultListener(this));
    }
}
