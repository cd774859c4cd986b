/*
 * Shows the user's free vehicles for one source as a single list of tickable rows, and grabs the
 * source with the ticked ones in two server steps. checkVehicles sends the ticked ids to the
 * warning request on a worker thread and posts the result to the page handler. processHandlerMsg
 * then calls grab at once on code 100, or after the user confirms the server's warning. grab posts
 * MSG_GRAB on success, which returns RESULT_OK and closes the page, and an error message
 * otherwise. The tick state lives in each model's isChoose flag, which the adapter draws and
 * getChosenIds reads.
 */
package com.zenvirix.nanyangfreight.second.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api2.FreightSourceApi;
import com.zenvirix.nanyangfreight.second.adapter.source.FreeCarAdapter;
import com.zenvirix.nanyangfreight.second.model.source.FreeCarListModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车辆抢单: the free vehicles of the user that fit the source's car type (extra carType).
 * Rows are ticked; "立即抢单" asks grabbingordervehiclewarn about the ticked vehicles, shows its
 * warning for confirmation when it answers other than 100, then grabs with immediatelyrobbing
 * (extras mark, sourceID, plan_total_time, plan_total_len and the session location).
 */
public class UsableVehicleListActivity extends HHBaseListViewActivity<FreeCarListModel> {
    /**
     * Handler codes for the two request results; they differ from 100, which processHandlerMsg
     * treats as the failure message.
     */
    private static final int MSG_WARN = 1;
    private static final int MSG_GRAB = 2;
    /**
     * Kept so that a tap can redraw the ticks after it changes a model.
     */
    private FreeCarAdapter adapter;

    @Override
    protected void initListValues() {
        setPageTitle(R.string.d_usable_vehicle_title);
        View grabView = View.inflate(getPageContext(), R.layout.d_view_usable_vehicle_bottom, null);
        // The whole bottom bar view acts as the grab button.
        grabView.setOnClickListener(v -> checkVehicles());
        getBaseBottomLayout().addView(grabView);
    }

    @Override
    protected List<FreeCarListModel> getListDataInThread(int page) {
        // The page number is not sent: each load asks for every usable vehicle of the car type
        // given in the carType extra.
        String json = FreightSourceApi.getUsableVehicleList(SessionPrefs.getUserId(getPageContext()),
                getIntent().getStringExtra("carType"), "");
        return JsonUtils.getModelList(FreeCarListModel.class, json);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<FreeCarListModel> list) {
        adapter = new FreeCarAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        // The server sends all usable vehicles at once.
        return Integer.MAX_VALUE;
    }

    @Override
    protected void onListItemClick(int position) {
        FreeCarListModel model = getPageDataList().get(position);
        // Toggles the tick: "1" becomes "0", and any other value, null included, becomes "1".
        model.setIsChoose("1".equals(model.getIsChoose()) ? "0" : "1");
        adapter.notifyDataSetChanged();
    }

    /**
     * The ticked vehicle ids joined with commas, "" when none is ticked or no page has arrived yet.
     */
    private String getChosenIds() {
        List<String> ids = new ArrayList<>();
        // Before the first load there is no list, so nothing counts as ticked.
        if (null == getPageDataList()) {
            return "";
        }
        for (FreeCarListModel model : getPageDataList()) {
            if ("1".equals(model.getIsChoose())) {
                ids.add(model.getVehicle_id());
            }
        }
        // For example, ticked vehicles 12 and 15 give "12,15"; no ticks give "" from the empty
        // list.
        return TextUtils.join(",", ids);
    }

    private void checkVehicles() {
        final String vehicleIds = getChosenIds();
        // An empty id string means nothing is ticked, so the user is asked to choose and no
        // request starts.
        if (TextUtils.isEmpty(vehicleIds)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.d_usable_vehicle_choose);
            return;
        }
        final String userId = SessionPrefs.getUserId(getPageContext());
        // Each handler branch that ends this request dismisses this dialog.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.progress_dialog_send, false);
        new Thread(() -> {
            String json = FreightSourceApi.warnGrabbingOrderVehicle(userId, vehicleIds);
            int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
            // Code -1 goes straight to the 100 branch, which shows the network error. Any other
            // code, 100 included, goes to MSG_WARN with the code in arg1 and the server message in
            // obj.
            ResultHandler.sendResultMessage(getHandler(), code == -1 ? 100 : MSG_WARN, code, ResultHandler.getMessage(json));
        }).start();
    }

    private void grab() {
        // The ticks are read again here rather than passed from checkVehicles, so the ids sent are
        // those ticked when grab runs.
        final String vehicleIds = getChosenIds();
        final String userId = SessionPrefs.getUserId(getPageContext());
        final String lat = SessionPrefs.getLatitude(getPageContext());
        final String lng = SessionPrefs.getLongitude(getPageContext());
        final String address = SessionPrefs.getString(getPageContext(), "location_address");
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.progress_dialog_send, false);
        new Thread(() -> {
            String json = FreightSourceApi.robFreightSourceImmediately(getIntent().getStringExtra("mark"), userId,
                    getIntent().getStringExtra("sourceID"), vehicleIds, lat, lng, address,
                    getIntent().getStringExtra("plan_total_time"), getIntent().getStringExtra("plan_total_len"));
            int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
            String msg = ResultHandler.getMessage(json);
            // Only code 100 closes the page; any other code is passed to sendErrorMessage with the
            // server message.
            if (code == 100) {
                ResultHandler.sendResultMessage(getHandler(), MSG_GRAB, code, msg);
            } else {
                ResultHandler.sendErrorMessage(getHandler(), code, msg);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The base class handles its own messages first.
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case MSG_WARN:
                HHToastUtils.getInstance().dismissProgressDialog();
                // Code 100 means there is no warning, so grab starts at once and shows its own
                // progress dialog.
                if (msg.arg1 == 100) {
                    grab();
                } else {
                    // The server's warning about the chosen vehicles; grabbing goes on once confirmed.
                    DialogUtils.showConfirmDialog(getPageContext(), msg.obj.toString(), (dialog, view) -> {
                        dialog.dismiss();
                        grab();
                    }, (dialog, view) -> dialog.dismiss(), true);
                }
                break;
            case MSG_GRAB:
                HHToastUtils.getInstance().dismissProgressDialog();
                HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // RESULT_OK tells the opening page that the grab went through.
                setResult(RESULT_OK);
                finish();
                break;
            case 100:
                HHToastUtils.getInstance().dismissProgressDialog();
                // A -1 code shows the fixed network-error text instead of a server message.
                if (msg.arg1 == -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.http_error);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }
}
