/*
 * Shows the signed-in user's drivers as a paged list, loaded on a worker thread from FleetApi with
 * the user id from SessionPrefs. Tapping a row opens UserDriverAddActivity in edit mode, and the
 * title-bar add button opens it blank. Both use request code 1, and a RESULT_OK reply refreshes
 * the list. A long press on a data row asks for confirmation, then deletes the driver on a
 * background thread and posts the outcome to the handler. processHandlerMsg then closes the
 * progress dialog, shows a toast and reloads on success. The adapter sends phone taps back through
 * onAdapterClick, which opens the dialer.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.UserMyDriverListAdapter;
import com.zenvirix.nanyangfreight.api.FleetApi;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.user.UserMyDriverListModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 我的司机
 */
public class UserMyDriverListActivity extends HHBaseRefreshListViewActivity<UserMyDriverListModel> implements AdapterView.OnItemLongClickListener, View.OnClickListener, AdapterClickListener {

    /**
     * The base class calls this on a worker thread with the page index, which is sent as a string.
     * The JSON's "code" and "result" fields are parsed into the models for that page.
     */
    @Override
    protected List<UserMyDriverListModel> getListDataInThread(int pageIndex) {
        String userId = SessionPrefs.getUserId(getPageContext());
        String json = FleetApi.getDriverList(userId, pageIndex + "");
        return JsonUtils.getModelList("code", "result", UserMyDriverListModel.class, json, true);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Long presses go to onItemLongClick, which offers deletion; ordinary taps stay with the
        // base class's onListItemClick.
        getPageListView().setOnItemLongClickListener(this);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserMyDriverListModel> beanList) {
        // The activity passes itself as the AdapterClickListener, so buttons inside a row reach
        // onAdapterClick with the row position.
        return new UserMyDriverListAdapter(getPageContext(), beanList, this);
    }

    @Override
    protected void initListValues() {
        setPageTitle(R.string.my_driver);
        // 设置标题栏的信息
        TitleBarView titleBarView = (TitleBarView) getTopManager().getManager();

        // Puts the add icon to the right of the title bar's more text, 10dp from it. The whole
        // more layout is the click target, handled in onClick.
        titleBarView.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add, 0);
        titleBarView.getMoreTextView().setCompoundDrawablePadding(DensityUtils.dip2px(this, 10.0F));
        titleBarView.getMoreLayout().setOnClickListener(this);
        getLoadViewManager().setStateListener(HHLoadState.NODATA, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping the no-data view switches the page back to the loading state.
                changeLoadState(HHLoadState.LOADING);
            }
        }, false);
    }

    @Override
    protected int getPageSize() {
        // Fifteen rows per request.
        return 15;
    }

    @Override
    protected void onListItemClick(int position) {
        // Opens the driver form in edit mode for this row's driver_id. Request code 1 ties the
        // reply to the refresh in onActivityResult.
        Intent intent = new Intent(getPageContext(), UserDriverAddActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("driver_id", getPageDataList().get(position).getDriver_id());
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 1, from either the edit or the add form,
        // refreshes the list. A cancelled form leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    refreshListData();
                    break;
            }
        }
    }

    @Override
    public void onAdapterClick(int position, View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_my_driver_tel:// 拨打电话
                // ACTION_DIAL opens the dialer with this row's tel filled in; it does not place
                // the call.
                String phone = getPageDataList().get(position).getTel();
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.hh_ll_top_more:
                // Opens the same form without isEdit, so it adds a new driver, and uses the same
                // request code 1.
                Intent intent = new Intent(getPageContext(), UserDriverAddActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Accepts only positions that map to data rows. With 1 header and 3 drivers, positions 1
        // to 3 become indexes 0 to 2. The header at 0, or a footer at 4, returns false so the
        // press is not consumed.
        if (position >= getPageListView().getHeaderViewsCount() && position <= getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
            confirmDeleteDriver(position - getPageListView().getHeaderViewsCount());
            return true;
        }
        return false;
    }

    /**
     * The driver is captured at long-press time and deleted after the user confirms.
     */
    private void confirmDeleteDriver(final int position) {
        final UserMyDriverListModel driver = getPageDataList().get(position);
        DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.sure_delete_driver), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                deleteDriver(driver);
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }, true);
    }

    private void deleteDriver(final UserMyDriverListModel driver) {
        // The progress dialog cannot be cancelled by the user; processHandlerMsg dismisses it for
        // any message it handles.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
        // The user id is read on the UI thread before the worker starts.
        final String userId = SessionPrefs.getUserId(getPageContext());
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Uses the driver captured when the delete was requested.
                String json = FleetApi.deleteDriver(userId, driver.getDriver_id());
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String message = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(json, "msg");
                // Code 100 is the success case: the server's msg goes to the handler under what 0.
                // Any other code goes through ResultHandler.
                if (code == 100) {
                    Message msg = getHandler().obtainMessage();
                    msg.what = 0;
                    msg.obj = message;
                    sendHandlerMessage(msg);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, message);
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // Dismissing first means the dialog closes whichever branch follows.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // Reloads the page so the deleted driver drops out of the list.
                onPageLoad();
                break;
            case 100:
                // An arg1 of -1 shows the network-check text; otherwise the message carried in obj
                // is shown.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.check_your_net);
                }
                break;
        }
    }

}
