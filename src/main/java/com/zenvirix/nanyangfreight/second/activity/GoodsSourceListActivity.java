/*
 * Shows a paged list of freight sources for one user, always requested with the status argument
 * "4", and lets a tap either pass the source on to a vehicle picker or grab it at once for a known
 * vehicle. The base list class calls initListValues, then getListDataInThread for each page, and
 * instanceAdapter to bind the rows. The userId and vehicleId set up front are shared by the fetch
 * and the click path. A grab runs on its own thread and reports back through the handler to
 * processHandlerMsg, which closes the progress dialog and, on success, finishes with RESULT_OK.
 */
package com.zenvirix.nanyangfreight.second.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.adapter2.GoodsSourceManagerAdapter;
import com.zenvirix.nanyangfreight.api2.VehicleApi;
import com.zenvirix.nanyangfreight.second.model.GoodsSourceManagerModel;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

public class GoodsSourceListActivity extends HHBaseListViewActivity<GoodsSourceManagerModel> {

    /**
     * Both are set once in initListValues. A null or empty vehicleId is what makes onListItemClick
     * open the vehicle picker instead of grabbing directly.
     */
    private String userId, vehicleId;

    @Override
    protected void initListValues() {
        setPageTitle(2131821176);
        userId = getIntent().getStringExtra("userID");
        // A missing or empty "userID" extra falls back to the user stored in SessionPrefs, so the
        // screen can be opened without passing a user.
        if (TextUtils.isEmpty(userId)) {
            userId = SessionPrefs.getUserId(getPageContext());
        }
        vehicleId = getIntent().getStringExtra("vehicle_id");
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected List<GoodsSourceManagerModel> getListDataInThread(int pageIndex) {
        String json = FreightApi2.buildMyFreightSourceList(userId,
                "4", pageIndex);
        // Code 101 is treated as "no data" only on the first page: the server's message becomes
        // the load view's empty-state text. On later pages the code is ignored, and the reply is
        // parsed into models either way.
        if (101 == com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json) && pageIndex == 1) {
            String msg = ResultHandler.getMessage(json);
            getLoadViewManager().setStateInfo(HHLoadState.NODATA, 2131231119, msg);
        }
        return JsonUtils.getModelList(GoodsSourceManagerModel.class, json);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GoodsSourceManagerModel> list) {
        return new GoodsSourceManagerAdapter(getPageContext(), list);
    }

    @Override
    protected void onListItemClick(int position) {
        // With no vehicle id, the tapped source's id, car type, origin and terminus coordinates
        // and planned time and length go to UsableVehicleListActivity with mark "1". Otherwise the
        // source is submitted directly for this screen's vehicle.
        if(TextUtils.isEmpty(vehicleId)){
            Intent intent = new Intent(getPageContext(), UsableVehicleListActivity.class);
            intent.putExtra("mark","1");
            intent.putExtra("sourceID",getPageDataList().get(position).getFreight_source_id());
            intent.putExtra("carType", getPageDataList().get(position).getCar_type());
            intent.putExtra("origin_lat",getPageDataList().get(position).getOrigin_lat());
            intent.putExtra("origin_lng",getPageDataList().get(position).getOrigin_lng());
            intent.putExtra("termini_lat",getPageDataList().get(position).getTermini_lat());
            intent.putExtra("termini_lng",getPageDataList().get(position).getTermini_lng());
            intent.putExtra("plan_total_time",getPageDataList().get(position).getPlan_total_time());
            intent.putExtra("plan_total_len",getPageDataList().get(position).getPlan_total_len());
            startActivity(intent);
        }else{
            grabSource(getPageDataList().get(position).getFreight_source_id());
        }
    }

    private void grabSource(final String freight_source_id) {
        // The dialog shown here stays up until processHandlerMsg runs, which dismisses it for any
        // message.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131820758, false);
        // The network submit must not run on the UI thread. Its outcome reaches the screen only
        // through the handler.
        new Thread(() -> {
            requestGrab(freight_source_id);
        }).start();
    }

    private void requestGrab(String sourceID) {
        // The reply's code and message are parsed once and then used by both the success and the
        // error branch.
        String json = VehicleApi.submitInvitationOrder(userId,sourceID, vehicleId);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        String msg = ResultHandler.getMessage(json);
        // Only code 100 counts as success. Every other code goes to ResultHandler.sendErrorMessage
        // along with this screen's handler.
        if (100 == code){
            Message message = getNewHandlerMessage();
            // what 0 is the success case in processHandlerMsg, and obj carries the server text
            // shown in the toast.
            message.what = 0;
            message.obj = msg;
            sendHandlerMessage(message);//成功
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // Lets a caller that started this screen for a result know that the grab
                // succeeded, before the screen closes.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case 100:
                // An arg1 of -1 shows a fixed string resource. Any other arg1 shows msg.obj as
                // text, so obj is only read in that case.
                if(-1 == msg.arg1){
                    HHToastUtils.getInstance().showToast(getPageContext(),2131821232);
                }else{
                    HHToastUtils.getInstance().showToast(getPageContext(),msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }
}
