/*
 * Lists the freight sources published by the current user, filtered by the "status" argument, and
 * lets the user move each one through its stages. Row buttons are recognised by their displayed
 * text and mapped to a confirmation type from 1 to 5. After the user confirms, type 4 completes
 * the source and every other type sends a status update. Both requests run on a worker thread and
 * report through handler messages: what 0 or 1 shows the server message and reloads from page 1,
 * and case 100 shows an error. Delivery-info screens open only after location permission is
 * granted, and the list reloads from page 1 on every resume except the first.
 */
package com.zenvirix.nanyangfreight.driver.list;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.fragment.BaseListFragment;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.adapter2.GoodsSourceManagerAdapter;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.second.activity.MyTruckDriverActivity;
import com.zenvirix.nanyangfreight.second.activity.source.SenderGoodsCodeActivity;
import com.zenvirix.nanyangfreight.second.model.GoodsSourceManagerModel;
import com.zenvirix.nanyangfreight.second.user.SecondUserDeliveryInfoAddActivity;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 发布的货源管理列表
 */
public class GoodsSourceFragment extends BaseListFragment<GoodsSourceManagerModel> implements AdapterViewClickListener {

    /**
     * This starts true and is cleared at the end of the first onResume, so only later resumes,
     * such as coming back from an opened screen, force a reload.
     */
    private boolean firstResume = true;

    /**
     * 更新货源状态
     */
    private void updateFreightStatus(final String status, final int position) {
        final String userId = SessionPrefs.getUserId(getPageContext());
        // The freight id is read on the UI thread at call time; the worker only uses these
        // captured strings.
        final String freightId = getItems().get(position).getFreight_source_id();
        // The progress dialog is closed in processHandlerMsg, which dismisses it for every
        // message.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.submitting, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The status string comes from confirmStatusChange; for example, confirmation type
                // 2 sends "2" and type 5 sends "4".
                String json = FreightApi2.buildFreightSourceManage(status, userId, freightId);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String message = ResultHandler.getMessage(json);
                if (code == 100) {
                    Message msg = getHandler().obtainMessage();
                    msg.what = 0;
                    msg.arg1 = position;
                    msg.obj = message;
                    sendMessage(msg);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, message);
                }
            }
        }).start();
    }

    /**
     * 完成货源
     */
    private void completeSource(final int position) {
        final String userId = SessionPrefs.getUserId(getPageContext());
        final String freightId = getItems().get(position).getFreight_source_id();
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.submitting, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = FreightApi2.buildFreightSourceComplete(userId, freightId);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String message = ResultHandler.getMessage(json);
                if (code == 100) {
                    Message msg = getHandler().obtainMessage();
                    // What 1 marks a completion rather than a status update (what 0), but
                    // processHandlerMsg treats both the same way.
                    msg.what = 1;
                    msg.obj = message;
                    sendMessage(msg);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, message);
                }
            }
        }).start();
    }

    /**
     * 打开物流信息填写界面
     */
    private void openDeliveryInfo(final int openPosition, final int position) {
        // Both location permissions are requested each time; the delivery-info screen starts only
        // from onGranted.
        XXPermissions.with(this).permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                .ACCESS_COARSE_LOCATION).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                // Mode 1 opens the receive-delivery form with type "3". Mode 2, used for a plain
                // row tap, opens type "2".
                if (openPosition == 1) {
                    // 收货物流信息
                    Intent intent = new Intent(getPageContext(), SecondUserDeliveryInfoAddActivity.class);
                    intent.putExtra("type", "3");
                    intent.putExtra("title", getString(R.string.goods_source_receive_delivery_info));
                    intent.putExtra("deliver_id", getItems().get(position).getFreight_source_id());
                    startActivity(intent);
                } else if (openPosition == 2) {
                    Intent intent = new Intent(getPageContext(), SecondUserDeliveryInfoAddActivity.class);
                    intent.putExtra("type", "2");
                    String status = getItems().get(position).getFreight_status();
                    // A freight status of "0" opens the form titled for modifying; any other
                    // status, including null, gets the add title.
                    if ("0".equals(status)) {
                        intent.putExtra("title", getString(R.string.modify_delivery_info));
                    } else {
                        intent.putExtra("title", getString(R.string.add_delivery_info));
                    }
                    intent.putExtra("deliver_id", getItems().get(position).getFreight_source_id());
                    startActivity(intent);
                }
            }

            @Override
            public void onDenied(final List<String> permissions, boolean isNeverRemind) {
                // A permission the user has blocked permanently can only be turned on from system
                // settings, so a dialog offers to open them with request code 1025; otherwise only
                // a toast is shown.
                if (isNeverRemind) {
                    DialogUtils.showTwoButtonDialog(getPageContext(), getString(R.string.open_location_message),
                            "取消", "去开启权限", ((dialog, view) -> {
                                XXPermissions.startPermissionActivity(GoodsSourceFragment.this, permissions, 1025);
                                dialog.dismiss();
                            }), ((dialog, view) -> dialog.dismiss()), true);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.open_location_message);
                }
            }
        });
    }

    /**
     * 确认货源状态更改
     */
    private void confirmStatusChange(final int type, final int position) {
        // The message stays empty for a type outside 1 to 5, and the dialog still appears with no
        // text.
        String message = "";
        if (type == 1) {
            message = getString(R.string.goods_sent_message);
        } else if (type == 2) {
            message = getString(R.string.goods_shipping_message);
        } else if (type == 3) {
            message = getString(R.string.goods_delivered_message);
        } else if (type == 4) {
            message = getString(R.string.goods_arrived_message);
        } else if (type == 5) {
            message = getString(R.string.goods_refresh_message);
        }
        DialogUtils.showConfirmDialog(getPageContext(), message, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                // Type 4 calls completeSource; type 5 sends status "4"; any other type sends its
                // own number as text, so type 3 sends "3".
                if (type == 4) {
                    completeSource(position);
                } else if (type == 5) {
                    updateFreightStatus("4", position);
                } else {
                    updateFreightStatus(type + "", position);
                }
            }
        }, (dialog, v) -> dialog.dismiss(), true);
    }

    @Override
    protected List<GoodsSourceManagerModel> requestData(int pageIndex) {
        // The "status" argument filters the list; getArguments() must be non-null or this throws.
        String freightStatus = getArguments().getString("status");
        String userId = SessionPrefs.getUserId(getPageContext());
        String json = FreightApi2.buildMyFreightSourceList(userId, freightStatus, pageIndex);
        // This call is made on the worker thread that runs requestData.
        return JsonUtils.getModelList(GoodsSourceManagerModel.class, json);
    }

    @Override
    protected BaseAdapter createAdapter(List<GoodsSourceManagerModel> models) {
        return new GoodsSourceManagerAdapter(getPageContext(), models, this);
    }

    @Override
    protected void initData() {
        getTopLayout().removeAllViews();
        // Tapping the no-data view switches back to LOADING to retry. Unlike CarSourceFragment,
        // the third argument here is true.
        getLoadViewManager().setStateListener(HHLoadState.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoadState(HHLoadState.LOADING);
            }
        }, true);
    }

    @Override
    protected void onItemSelected(int position) {
        // A plain row tap opens the delivery-info form in mode 2, behind the same
        // location-permission request.
        openDeliveryInfo(2, position);
    }

    @Override
    public void adapterViewClick(final int position, View view) {
        switch (view.getId()) {
            case R.id.tv_itemgm_trannum:
                Intent intent = new Intent(getPageContext(), MyTruckDriverActivity.class);
                intent.putExtra("deliver_id", getItems().get(position).getFreight_source_id());
                startActivity(intent);
                break;
            case R.id.btn_itemgm_operate1:
            case R.id.btn_itemgm_operate2:
                // Both operate buttons are identified by their visible text, trimmed and compared
                // with string resources. Changing a label in the adapter or the resources
                // therefore changes which action runs. The text mapping is: edit → 5, stop
                // shipment → 4, awaiting departure → 2, driver ships → 1, submit contract → 3,
                // unify manifest → delivery form mode 1.
                String text = ((TextView) view).getText().toString().trim();
                if (text.equals(getString(R.string.btn_text_itemmf_editsource))) {
                    confirmStatusChange(5, position);
                } else if (text.equals(getString(R.string.btn_text_itemmf_stopShipment))) {
                    confirmStatusChange(4, position);
                } else if (text.equals(getString(R.string.btn_text_itemmf_awaitingDeparture))) {
                    confirmStatusChange(2, position);
                } else if (text.equals(getString(R.string.btn_text_itemmf_driverships))) {
                    confirmStatusChange(1, position);
                } else if (text.equals(getString(R.string.btn_text_itemmf_unifyManifest))) {
                    openDeliveryInfo(1, position);
                } else if (text.equals(getString(R.string.text_submit_contract))) {
                    confirmStatusChange(3, position);
                } else if (text.equals(getString(R.string.goods_source_closed))) {

                }
                break;
            case R.id.tv_itemgm_operate4:// 发货码
                // The sender-code screen is keyed only by the freight source id.
                Intent sender = new Intent(getPageContext(), SenderGoodsCodeActivity.class);
                sender.putExtra("deliver_id", getItems().get(position).getFreight_source_id());
                startActivity(sender);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // On later resumes the list returns to page 1 and switches to LOADING, so changes made on
        // other screens show up.
        if (!firstResume) {
            setPageIndex(1);
            changeLoadState(HHLoadState.LOADING);
        }
        firstResume = false;
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case 0:
            case 1:
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // The page index is reset before LOADING, so a success reloads the first page
                // instead of appending to the current one.
                setPageIndex(1);
                changeLoadState(HHLoadState.LOADING);
                break;
            case 100:
                // An arg1 of -1 or 100001 shows the generic network_error text; any other arg1
                // shows the message text in obj.
                if (msg.arg1 != -1 && msg.arg1 != 100001) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.network_error);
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
