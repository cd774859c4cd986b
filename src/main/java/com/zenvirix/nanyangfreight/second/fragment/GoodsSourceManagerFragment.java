/*
 * Lists the user's freight-source records for the "status" argument, fifteen per page, and lets
 * each row's buttons change, delete or edit a record. The button handler maps the button's visible
 * text to an action code. showStatusConfirm asks for confirmation, then runs updateStatus or
 * deleteFreightSource on a worker thread. The result comes back through the handler as what 0 or
 * 1, which shows a toast and reloads the list. Edit and detail screens open only after both
 * location permissions are granted, and every resume after the first reloads from page 1.
 */
package com.zenvirix.nanyangfreight.second.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.JsonBeanParser;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.LoadingDialogHelper;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.data.ResponseParser;
import com.zenvirix.nanyangfreight.data.ApiParamBuilder;
import com.zenvirix.nanyangfreight.common.adapter.GoodsSourceAdapter;
import com.zenvirix.nanyangfreight.utils.DialogUtils;
import com.zenvirix.nanyangfreight.utils.MessageUtils;
import com.zenvirix.nanyangfreight.utils.UserUtils;
import com.zenvirix.nanyangfreight.second.activity.MyTruckDriverActivity;
import com.zenvirix.nanyangfreight.second.model.GoodsSourceManagerModel;
import com.zenvirix.nanyangfreight.second.user.SecondUserDeliveryInfoAddActivity;

import lib.permission.request.PermissionCallback;
import lib.permission.request.PermissionRequest;

import java.util.List;

public class GoodsSourceManagerFragment extends
        HHBaseListViewFragement<GoodsSourceManagerModel> implements AdapterViewClickListener {

    /**
     * Becomes false after the first onResume. From then on, each return to this fragment, for
     * example from an edit screen, restarts loading at page 1.
     */
    private boolean isFirstResume = true;

    /**
     * status is the value sent to the server. The user id and record id are captured on the
     * calling thread, and position indexes getDataList() directly.
     */
    private void updateStatus(final String status, final int position) {
        final String userId = UserUtils.getUserId(getPageContext());
        final String deliveryId = getDataList().get(position).getFreight_source_id();
        LoadingDialogHelper.getInstance().showLoading(getPageContext(), 2131756812, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The string returned by the builder is parsed for both the result code and the
                // message, so it holds the server response.
                String request = ApiParamBuilder.updateFreightSourceStatus(status, userId, deliveryId);
                int code = ResponseParser.getResultCode(request);
                String msg = MessageUtils.parseMessage(request);
                // Code 100 is success. It is posted as what 0, with the row position in arg1 and
                // the server message in obj.
                if (code == 100) {
                    Message message = getHandler().obtainMessage();
                    message.what = 0;
                    message.arg1 = position;
                    message.obj = msg;
                    sendHandlerMessage(message);
                    return;
                }
                // Failures go to MessageUtils.showError, and processHandlerMsg then dismisses the
                // loading dialog.
                MessageUtils.showError(getHandler(), code, msg);
            }
        }).start();
    }

    /**
     * Mirrors updateStatus but calls the delete endpoint and reports success as what 1. The
     * handler treats what 1 the same as what 0.
     */
    private void deleteFreightSource(final int position) {
        final String userId = UserUtils.getUserId(getPageContext());
        final String deliveryId = getDataList().get(position).getFreight_source_id();
        LoadingDialogHelper.getInstance().showLoading(getPageContext(), 2131756812, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String request = ApiParamBuilder.deleteFreightSource(userId, deliveryId);
                int code = ResponseParser.getResultCode(request);
                String msg = MessageUtils.parseMessage(request);
                if (code == 100) {
                    Message message = getHandler().obtainMessage();
                    message.what = 1;
                    message.obj = msg;
                    sendHandlerMessage(message);
                    return;
                }
                MessageUtils.showError(getHandler(), code, msg);
            }
        }).start();
    }

    /**
     * Asks for fine and coarse location before opening the delivery screen. type 1 opens it with
     * type "3", and type 2 opens it with type "2". Any other type does nothing after the
     * permissions are granted.
     */
    private void openDeliveryInfo(final int type, final int position) {
        PermissionRequest.with(this)
                .permissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(new PermissionCallback() {

                    @Override
                    public void onDenied(final List<String> allDenied, boolean never) {
                        // never is true when the user blocked further prompts. Only then is a
                        // dialog offered that opens the app's settings page; otherwise a
                        // toast is shown.
                        if (never) {
                            DialogUtils.showConfirmDialogWithButtons(getPageContext(), getString(
                                    2131756067),
                                    "取消", "去开启权限", new HHDialogListener() {
                                @Override
                                public void onClick(Dialog dialog, View positiveButton) {
                                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getPageContext().getPackageName(), null)));
                                    dialog.dismiss();
                                }
                            }, new HHDialogListener() {
                                @Override
                                public void onClick(Dialog dialog, View negativeButton) {
                                    dialog.dismiss();
                                }
                            }, true);
                        } else {
                            LoadingDialogHelper.getInstance().showToast(getPageContext(), 2131756067);
                        }
                    }

                    @Override
                    public void onGranted(List<String> granted, boolean judge) {
                        // position is read from getDataList() when the grant arrives, not when the
                        // request was made.
                        if (type == 1) {
                            Intent intent = new Intent(getPageContext(),
                                    SecondUserDeliveryInfoAddActivity.class);
                            intent.putExtra("type", "3");
                            intent.putExtra("title", getString(2131756218));
                            intent.putExtra("deliver_id", getDataList().get(position).getFreight_source_id());
                            startActivity(intent);
                        } else if (type == 2) {
                            Intent intent = new Intent(getPageContext(),
                                    SecondUserDeliveryInfoAddActivity.class);
                            intent.putExtra("type", "2");
                            // A freight_status of "0" selects one title. Any other value,
                            // including null, selects the other.
                            if ("0".equals(getDataList().get(position).getFreight_status())) {
                                intent.putExtra("title", getString(2131755434));
                            } else {
                                intent.putExtra("title", getString(2131755280));
                            }
                            intent.putExtra("deliver_id", getDataList().get(position).getFreight_source_id());
                            startActivity(intent);
                        }
                    }

                    /**
                     * 请求被拒绝的权限并关闭对话框
                     */
                    private void retryRequest(final List<String> deniedList, Dialog dialog, View positiveButton) {
                        // Re-requests only the permissions passed in, with request code 1025, and
                        // then closes the dialog it was given.
                        PermissionRequest.requestPermissions(GoodsSourceManagerFragment.this,
                                deniedList, 1025);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * type picks the prompt: 1 to 5 each map to their own string, and any other type leaves the
     * prompt empty. On confirm, 4 deletes the record, 5 sends status "4", and 1 to 3 send their
     * own number, so type 2 calls updateStatus("2", position).
     */
    private void showStatusConfirm(final int type, final int position) {

        String message = "";
        if (type == 1) {
            message = getString(2131756384);
        } else if (type == 2) {
            message = getString(2131756382);
        } else if (type == 3) {
            message = getString(2131756395);
        } else if (type == 4) {
            message = getString(2131756391);
        } else if (type == 5) {
            message = getString(2131756399);
        }
        DialogUtils.showConfirmDialog(getPageContext(), message,
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View positiveButton) {
                        dialog.dismiss();
                        if (type == 4) {
                            deleteFreightSource(position);

                        } else if (type == 5) {
                            updateStatus("4", position);
                        } else {
                            updateStatus(type + "", position);
                        }
                    }
                },
                (Dialog dialog, View negativeButton) -> dialog.dismiss(),
                true);

    }


    @Override
    protected BaseAdapter createAdapter(List<GoodsSourceManagerModel> list) {
        // Serialises the whole list with Gson and logs it each time an adapter is created.
        Log.e("list ---- 66656 ", new Gson().toJson(list));
        return new GoodsSourceAdapter(getPageContext(), list, this);
    }

    @Override
    protected void setupEmptyView() {
        getContainerLayout().removeAllViews();
        // A tap on the no-data view sets the state back to LOADING.
        getLoadViewManager().setStateClickListener(HHLoadState.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoadState(HHLoadState.LOADING);
            }
        }, true);
    }

    @Override
    protected void onListItemClick(int position) {
        // Tapping a row opens the delivery screen the same way as type 2, including the location
        // permission request.
        openDeliveryInfo(2, position);
    }

    @Override
    public void adapterViewClick(final int position, View view) {
        switch (view.getId()) {
            case R.id.tv_item_car_manage_source_contact:
                // The contact button opens the driver list for this record, passing the record id
                // as "deliver_id".
                Intent intent = new Intent(getPageContext(), MyTruckDriverActivity.class);
                intent.putExtra("deliver_id", getDataList().get(position).getFreight_source_id());
                startActivity(intent);
                break;
            case R.id.tv_item_car_manage_source_edit:
            case R.id.tv_item_car_manage_source_cargo_release:

                // The action depends on the button's trimmed label, so the adapter's text must
                // match one of these string resources exactly. The first match wins, and a label
                // that matches none does nothing.
                String status = ((TextView) view).getText().toString().trim();
                if (status.equals(getString(2131755995))) {
                    showStatusConfirm(5, position);
                } else if (status.equals(getString(2131755996))) {
                    showStatusConfirm(4, position);
                } else if (status.equals(getString(2131755997))) {
                    showStatusConfirm(2, position);
                } else if (status.equals(getString(2131755998))) {
                    showStatusConfirm(1, position);
                } else if (status.equals(getString(2131755999))) {
                    openDeliveryInfo(1, position);
                } else if (status.equals(getString(2131756000))) {
                    showStatusConfirm(3, position);
                } else if (status.equals(getString(2131756424))) {
                    // 无需处理
                }

                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Page 1 is set before the LOADING state, so the reload replaces the list instead of
        // appending to it.
        if (!isFirstResume) {
            setPageIndex(1);
            changeLoadState(HHLoadState.LOADING);
        }
        isFirstResume = false;
    }

    @Override
    public void processHandlerMsg(Message msg) {
        LoadingDialogHelper.getInstance().dismissLoading();
        super.processHandlerMsg(msg);

        // Success from either worker posts a toast and restarts loading, so changed or deleted
        // rows are refreshed.
        switch (msg.what) {
            case 0:
            case 1:
                LoadingDialogHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                changeLoadState(HHLoadState.LOADING);
                break;
            case 100:
                // arg1 values of -1 and 100001 show a fixed string resource. Any other value shows
                // the message carried in obj.
                if (msg.arg1 == -1 || msg.arg1 == 100001) {
                    LoadingDialogHelper.getInstance().showToast(getPageContext(), 2131755689);
                } else {
                    LoadingDialogHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                }

                break;
        }
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected List<GoodsSourceManagerModel> fetchPage(int pageIndex) {
        String userId = UserUtils.getUserId(getPageContext());
        // The "status" argument filters which records the server returns for each page.
        String result = ApiParamBuilder.getFreightSourceList(userId, getArguments().getString
                ("status"), pageIndex);
        // Uses the two-argument parseList, unlike the vehicle list, which names the "code" and
        // "result" keys.
        return JsonBeanParser.parseList(GoodsSourceManagerModel.class, result);
    }
}
