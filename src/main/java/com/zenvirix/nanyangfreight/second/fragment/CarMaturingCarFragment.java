/*
 * Shows a paged, pull-to-refresh list of the current user's vehicle records, fetched fifteen at a
 * time with the "mark" argument sent to the server and also handed to the adapter. Tapping a row
 * opens a driver detail screen. The row buttons dial the vehicle's phone number, confirm and
 * cancel the vehicle, or open a goods list, and "mark" decides which button does which. A long
 * press confirms and then sets the vehicle's status to "2". Both server calls run on worker
 * threads and report back through the handler, where what 0 means success and triggers a refresh.
 */
package com.zenvirix.nanyangfreight.second.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.JsonBeanParser;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.LoadingDialogHelper;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.data.ResponseParser;
import com.zenvirix.nanyangfreight.common.adapter.CarSourceAdapter;
import com.zenvirix.nanyangfreight.common.api.CarSourceApi;
import com.zenvirix.nanyangfreight.utils.DialogUtils;
import com.zenvirix.nanyangfreight.utils.MessageUtils;
import com.zenvirix.nanyangfreight.utils.UserUtils;
import com.zenvirix.nanyangfreight.second.activity.GoodsSourceListActivity;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceVehicleModel;
import com.zenvirix.nanyangfreight.second.user.SecondDriverInfoActivity;

import java.util.List;

public class CarMaturingCarFragment extends HHBaseRefreshListViewFragement<CarSourceVehicleModel> implements AdapterViewClickListener {

    /**
     * Both ids are read on the calling thread before the worker starts, so the worker only uses
     * the captured strings. position is a direct index into getDataList(), with no header offset.
     */
    private void cancelVehicle(int position) {
        final String userId = UserUtils.getUserId(getPageContext());
        final String vehicleId = getDataList().get(position).getVehicle_id();
        // The loading dialog is not cancelable, and processHandlerMsg dismisses it for every
        // message it receives, whether success or error.
        LoadingDialogHelper.getInstance().showLoading(getPageContext(), 2131755397, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = CarSourceApi.cancelVehicle(userId, vehicleId);
                String msg = MessageUtils.parseMessage(result);
                int resultCode = ResponseParser.getResultCode(result);
                // 100 is the success code here. On success the server message is sent as what 0,
                // so the UI thread shows it as a toast and reloads the list.
                if (100 == resultCode) {
                    Message msgSend = getHandler().obtainMessage();
                    msgSend.what = 0;
                    msgSend.obj = msg;
                    sendHandlerMessage(msgSend);
                } else {
                    // For any other code, the code and message go to MessageUtils.showError with
                    // this fragment's handler.
                    MessageUtils.showError(getHandler(), resultCode, msg);
                }
            }
        }).start();
    }

    @Override
    protected BaseAdapter createAdapter(List<CarSourceVehicleModel> list) {
        CarSourceAdapter adapter = new CarSourceAdapter(getPageContext(), list, this);
        // The adapter gets the same "mark" value that fetchPage sends to the server, so the
        // fragment must be created with an arguments bundle.
        adapter.setMark(getArguments().getString("mark"));
        return adapter;
    }

    @Override
    protected void setupEmptyView() {
        // Empties the container, then makes a tap on the no-data view set the load state back to
        // LOADING.
        getContainerLayout().removeAllViews();
        getLoadViewManager().setStateClickListener(HHLoadState.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoadState(HHLoadState.LOADING);
            }
        }, false);
    }

    @Override
    protected void onListItemClick(int position) {
        Intent intent = new Intent(getPageContext(), SecondDriverInfoActivity.class);
        intent.putExtra("vehicle_id", getDataList().get(position).getVehicle_id());
        startActivity(intent);

    }

    @Override
    public void adapterViewClick(final int position, View view) {
        // When mark is "1", the cancel view dials and the goods-query view opens the goods list.
        // For any other value, including null (equals is called on the literal), the cancel view
        // asks for confirmation and cancels, and the goods-query view dials.
        String mark = getArguments().getString("mark");
        switch (view.getId()) {
            case R.id.tv_second_car_source_cancel:
                if ("1".equals(mark)) {
                    Intent intent = new Intent("android.intent.action.DIAL");
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is involved.
                    intent.setData(Uri.parse("tel:" + getDataList().get(position).getTel()));
                    startActivity(intent);
                } else {
                    DialogUtils.showConfirmDialog(getPageContext(), getString(2131755224), new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View positionButton) {
                            dialog.dismiss();
                            // The dialog is dismissed first, so the loading dialog shown by
                            // cancelVehicle is not stacked under it.
                            cancelVehicle(position);
                        }
                    }, new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View negativeButton) {
                            dialog.dismiss();
                        }
                    }, true);
                }

                break;
            case R.id.tv_second_car_source_goods_query:
                if ("1".equals(mark)) {
                    Intent intent = new Intent(getPageContext(), GoodsSourceListActivity.class);
                    intent.putExtra("vehicle_id", getDataList().get(position).getVehicle_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + getDataList().get(position).getTel()));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected int getPageSize() {
        return 15;
    }


    @Override
    protected List<CarSourceVehicleModel> fetchPage(int pageIndex) {
        String userId = UserUtils.getUserId(getPageContext());
        // The server call is synchronous here. The reply is parsed as a list of
        // CarSourceVehicleModel, using the "code" and "result" keys.
        String result = CarSourceApi.getVehicleList(userId, getArguments().getString
                ("mark"), pageIndex);
        return JsonBeanParser.parseList("code", "result", CarSourceVehicleModel.class,
                result, true);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        getRefreshListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // position counts header rows. A long press on a header only calls refreshHeader
                // and returns false, leaving the event unconsumed.
                if (position < getRefreshListView().getHeaderViewsCount()) {
                    getRefreshListView().refreshHeader();
                    return false;
                }
                // Positions past the last data row, such as a footer, are ignored. With 1 header
                // and 3 items, positions 1 to 3 pass and map to indexes 0 to 2, while position 4
                // fails because 4 > 1+3-1.
                if (position > getRefreshListView().getHeaderViewsCount() + getDataList().size() - 1) {
                    return false;
                }
                final int index = position - getRefreshListView().getHeaderViewsCount();
                DialogUtils.showConfirmDialog(getPageContext(), getString(2131756385),
                        new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View positiveButton) {
                                dialog.dismiss();
                                removeVehicle(index);
                            }
                        }, new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View negativeButton) {
                                dialog.dismiss();
                            }
                        }, true);
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });
    }

    private void removeVehicle(int position) {
        final String userId = UserUtils.getUserId(getPageContext());
        final String vehicleId = getDataList().get(position).getVehicle_id();
        LoadingDialogHelper.getInstance().showLoading(getPageContext(), 2131755397, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same flow as cancelVehicle, but it calls the status-update endpoint with status
                // "2" instead of the cancel endpoint.
                String result = CarSourceApi.updateVehicleStatus(userId, vehicleId, "2");
                String msg = MessageUtils.parseMessage(result);
                int resultCode = ResponseParser.getResultCode(result);
                if (100 == resultCode) {
                    Message msgSend = getHandler().obtainMessage();
                    msgSend.what = 0;
                    msgSend.obj = msg;
                    sendHandlerMessage(msgSend);
                } else {
                    MessageUtils.showError(getHandler(), resultCode, msg);
                }
            }
        }).start();

    }

    @Override
    public void processHandlerMsg(Message msg) {
        LoadingDialogHelper.getInstance().dismissLoading();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case 100:
                // An arg1 of -1 shows a fixed string resource instead of the text carried in obj.
                if (msg.arg1 != -1) {
                    LoadingDialogHelper.getInstance().showToast(getPageContext(), (String) msg
                            .obj);
                } else {
                    LoadingDialogHelper.getInstance().showToast(getPageContext(), 2131755945);
                }
                break;
            case 0:
                LoadingDialogHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                // After a successful cancel or status change, the list is reloaded so the changed
                // row reflects the server.
                onRefresh();
                break;
        }
    }
}
