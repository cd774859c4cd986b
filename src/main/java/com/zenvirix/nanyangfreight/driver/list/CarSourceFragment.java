/*
 * Shows a paged list of the current user's vehicle records, fetched with the "mark" argument,
 * which also decides what each row button does. Tapping a row opens the vehicle's detail screen.
 * With mark "1", the first button dials the driver and the second lists intended goods. With any
 * other mark, the first button asks before deleting the vehicle and the second dials the driver. A
 * long press asks before marking the row communicated. Delete and mark-communicated run on a
 * worker thread after a progress dialog opens, and report back through handler messages that
 * processHandlerMsg turns into a toast and, on success, a list refresh.
 */
package com.zenvirix.nanyangfreight.driver.list;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.fragment.BaseListFragment;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter2.CarSourceVehicleAdapter;
import com.zenvirix.nanyangfreight.api2.VehicleApi;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.second.activity.GoodsSourceListActivity;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceVehicleModel;
import com.zenvirix.nanyangfreight.second.user.SecondDriverInfoActivity;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 车源列表
 */
public class CarSourceFragment extends BaseListFragment<CarSourceVehicleModel> implements AdapterViewClickListener {

    /**
     * 删除车源
     */
    private void removeMaturingCar(final int position) {
        // The user id and vehicle id are read here on the UI thread before the worker starts, so
        // the worker only uses these two strings and never reads the list.
        final String userId = SessionPrefs.getUserId(getPageContext());
        final String carSourceId = getItems().get(position).getVehicle_id();
        // This dialog stays open until processHandlerMsg, which dismisses it first for every
        // message it receives.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.handle_loading, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is a blocking network call, so it must stay on the worker thread.
                String json = VehicleApi.deleteMaturingCar(userId, carSourceId);
                String message = ResultHandler.getMessage(json);
                // The result code is parsed with the api package's JsonUtils, not the hhbaseutils
                // JsonUtils imported above.
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                // Only code 100 counts as success and goes out as what 0; every other code goes to
                // ResultHandler.sendErrorMessage with the server message.
                if (100 == code) {
                    Message msg = getHandler().obtainMessage();
                    msg.what = 0;
                    msg.obj = message;
                    // The success message is handled in processHandlerMsg case 0: the server text
                    // is shown as a toast and onRefresh reloads the list so the deleted row
                    // disappears.
                    sendMessage(msg);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, message);
                }
            }
        }).start();
    }

    /**
     * 标记为已沟通
     */
    private void markCommunicated(final int position) {
        final String userId = SessionPrefs.getUserId(getPageContext());
        final String vehicleId = getItems().get(position).getVehicle_id();
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.handle_loading, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The fixed value "2" is passed as the third argument for every row.
                String json = VehicleApi.updateCommunicationInfo(userId, vehicleId, "2");
                String msg = ResultHandler.getMessage(json);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                // As in removeMaturingCar, only code 100 is a success; everything else goes to
                // ResultHandler.sendErrorMessage.
                if (100 == code) {
                    Message message = getHandler().obtainMessage();
                    message.what = 0;
                    message.obj = msg;
                    sendMessage(message);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }).start();
    }

    @Override
    protected List<CarSourceVehicleModel> requestData(int pageIndex) {
        // getArguments() must be non-null here, or this throws; the fragment has to be created
        // with an arguments bundle.
        String mark = getArguments().getString("mark");
        String userId = SessionPrefs.getUserId(getPageContext());
        String json = VehicleApi.getMaturingCarList(userId, mark, pageIndex);
        // requestData runs off the UI thread, so it only reads the arguments and preferences and
        // makes the network call.
        return JsonUtils.getModelList("code", "result", CarSourceVehicleModel.class, json, true);
    }

    @Override
    protected BaseAdapter createAdapter(List<CarSourceVehicleModel> models) {
        CarSourceVehicleAdapter adapter = new CarSourceVehicleAdapter(getPageContext(), models, this);
        String mark = getArguments().getString("mark");
        // The adapter gets the same mark that adapterViewClick reads, so the buttons it draws
        // match the actions chosen there.
        adapter.setListMode(mark);
        return adapter;
    }

    @Override
    protected void initData() {
        getTopLayout().removeAllViews();
        // Tapping the no-data view switches back to LOADING, which is the only retry path set up
        // here.
        getLoadViewManager().setStateListener(HHLoadState.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoadState(HHLoadState.LOADING);
            }
        }, false);
    }

    @Override
    protected void onItemSelected(int position) {
        Intent intent = new Intent(getPageContext(), SecondDriverInfoActivity.class);
        // The detail screen is keyed only by the row's vehicle_id.
        intent.putExtra("vehicle_id", getItems().get(position).getVehicle_id());
        startActivity(intent);
    }

    @Override
    public void adapterViewClick(final int position, View view) {
        // "1".equals(mark) is false for a null or missing mark, so such lists take the else
        // branches (delete, then dial).
        String mark = getArguments().getString("mark");
        switch (view.getId()) {
            case R.id.carSource_detail_filter_browse:
                // 联系司机
                if ("1".equals(mark)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    intent.setData(Uri.parse("tel:" + getItems().get(position).getTel()));
                    startActivity(intent);
                } else {
                    // 删除车辆
                    DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.delete_car_info), new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.dismiss();
                            // The position is the one captured when the button was pressed;
                            // removeMaturingCar reads the item at that index when the user
                            // confirms.
                            removeMaturingCar(position);
                        }
                    }, new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }
                    }, true);
                }
                break;
            case R.id.carSource_detail_sponsor_negotiation:
                // 意向货源
                if ("1".equals(mark)) {
                    // 查看意向货源
                    Intent intent = new Intent(getPageContext(), GoodsSourceListActivity.class);
                    intent.putExtra("vehicle_id", getItems().get(position).getVehicle_id());
                    startActivity(intent);
                } else {
                    // 联系司机
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + getItems().get(position).getTel()));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Positions from the ListView include header rows. For example, with one header,
                // position 0 is the header and resets the pull-to-refresh state.
                if (position < getListView().getHeaderViewsCount()) {
                    // 点击的是头部
                    getListView().onRefreshComplete();
                    return false;
                }
                // With one header and 15 items, only positions 1 to 15 are rows; position 16 (the
                // footer) is ignored.
                if (position > getListView().getHeaderViewsCount() + getItems().size() - 1) {
                    return false;
                }
                // Subtracting the header count maps the list position to an index into getItems();
                // for example, position 3 with one header is item 2.
                final int itemPosition = position - getListView().getHeaderViewsCount();
                DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.car_contact_tip), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                        markCommunicated(itemPosition);
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                }, true);
                // Returning true consumes the long press, so the regular item click that opens the
                // detail screen does not also fire.
                return true;
            }
        });
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The dialog is dismissed before the superclass runs, so it also closes for messages this
        // class does not handle.
        HHToastUtils.getInstance().dismissProgressDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case 0:
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                onRefresh();
                break;
            case 100:
                // An arg1 of -1 shows the generic op_failed text; any other arg1 shows the message
                // text carried in obj.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.op_failed);
                }
                break;
        }
    }

    @Override
    protected int getPageSize() {
        // Fifteen rows are requested per page.
        return 15;
    }
}
