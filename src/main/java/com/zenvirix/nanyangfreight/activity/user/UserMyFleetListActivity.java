/*
 * Shows the signed-in user's fleets as a paged list, loaded on a worker thread from FleetApi with
 * the user id from SessionPrefs. Tapping a row opens UserMyFleetDetailActivity for that fleet_id.
 * The title-bar add button opens UserFleetAddActivity with request code 1, and its RESULT_OK reply
 * refreshes the list. A long press on a data row asks for confirmation, then deletes the fleet on
 * a background thread. processHandlerMsg closes the progress dialog, reloads on success and shows
 * a toast on failure.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.UserMyFleetListAdapter;
import com.zenvirix.nanyangfreight.api.FleetApi;
import com.zenvirix.nanyangfreight.model.user.UserMyFleetListModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 我的车队
 */
public class UserMyFleetListActivity extends HHBaseRefreshListViewActivity<UserMyFleetListModel> implements AdapterView.OnItemLongClickListener, View.OnClickListener {
    @Override
    protected List<UserMyFleetListModel> getListDataInThread(int pageIndex) {
        String userId = SessionPrefs.getUserId(getPageContext());
        String json = FleetApi.getFleetList(userId, pageIndex + "");
        return JsonUtils.getModelList("code", "result", UserMyFleetListModel.class, json, true);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Long presses go to onItemLongClick, which offers deletion; ordinary taps go to
        // onListItemClick.
        getPageListView().setOnItemLongClickListener(this);
    }

    @Override
    public void initValues() {
        super.initValues();
        // Rows are separated by a 1dp line in the main background color.
        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.main_bg)));
        getPageListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 1.0F));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserMyFleetListModel> beanList) {
        return new UserMyFleetListAdapter(getPageContext(), beanList);
    }

    @Override
    protected void initListValues() {
        setPageTitle(R.string.my_fleet);
        // 设置标题栏的信息
        TitleBarView titleBarView = (TitleBarView) getTopManager().getManager();

        // Puts the add icon to the right of the title bar's more text with 10dp padding. Clicks on
        // the more layout are handled in onClick.
        titleBarView.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add, 0);
        titleBarView.getMoreTextView().setCompoundDrawablePadding(DensityUtils.dip2px(this, 10.0F));
        titleBarView.getMoreLayout().setOnClickListener(this);

    }

    @Override
    protected int getPageSize() {
        // Fifteen rows per request.
        return 15;
    }

    @Override
    protected void onListItemClick(int position) {
        // The detail screen is started without asking for a result, so coming back from it does
        // not refresh this list.
        Intent intent = new Intent(getPageContext(), UserMyFleetDetailActivity.class);
        intent.putExtra("fleet_id", getPageDataList().get(position).getFleet_id());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 1, from the add form, refreshes the list.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    refreshListData();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_ll_top_more:
                startActivityForResult(new Intent(getPageContext(), UserFleetAddActivity.class), 1);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only data rows qualify. With one header and two fleets, positions 1 and 2 map to indexes
        // 0 and 1. The header or a footer returns false, so the press is not consumed.
        if (position >= getPageListView().getHeaderViewsCount() && position <= getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
            confirmDeleteFleet(position - getPageListView().getHeaderViewsCount());
            return true;
        }
        return false;
    }

    private void confirmDeleteFleet(final int position) {
        // The fleet captured at long-press time is deleted only after the user confirms.
        final UserMyFleetListModel fleet = getPageDataList().get(position);
        DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.sure_delete_team), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                deleteFleet(fleet);
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }, true);
    }

    private void deleteFleet(final UserMyFleetListModel fleet) {
        // The progress dialog cannot be cancelled by the user; processHandlerMsg dismisses it for
        // any message it handles.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The user id is read inside the worker thread, just before the delete request.
                String userId = SessionPrefs.getUserId(getPageContext());
                // Uses the fleet taken from the page list before the thread started.
                String json = FleetApi.deleteFleet(userId, fleet.getFleet_id());
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                String message = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(json, "msg");
                // Code 100 is success and sends the server's msg under what 0; any other code goes
                // through ResultHandler.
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
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // Success reloads the page without a toast, so the deleted fleet drops out of the
                // list.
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
