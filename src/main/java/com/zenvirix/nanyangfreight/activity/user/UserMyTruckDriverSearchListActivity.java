/*
 * Lets the user search for truck drivers by the text in a search bar and invite one with a short
 * note. initValues replaces the usual top bar with a search layout. The search button or the
 * keyboard search action refreshes the list. Each worker-thread load sends the trimmed text and
 * the deliver_id extra to FleetApi, and it records the response code in lastResultCode. Tapping a
 * row opens an input dialog prefilled with the driver's car number, and confirming it invites the
 * driver on a background thread. processHandlerMsg reports the invite, returning RESULT_OK and
 * closing on success, and after a list load it chooses the load state from lastResultCode.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.UserSearchMyTruckDriverListAdapter;
import com.zenvirix.nanyangfreight.api.FleetApi;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.imp.CountClickListener;
import com.zenvirix.nanyangfreight.model.user.UserMyTruckDriverListModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.KeyboardUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;

import java.util.List;

/**
 * 添加司机，搜索司机
 */
public class UserMyTruckDriverSearchListActivity extends HHBaseRefreshListViewActivity<UserMyTruckDriverListModel>
        implements View.OnClickListener, TextView.OnEditorActionListener, AdapterClickListener {
    private TextView cancelView, searchView;
    private EditText searchEdit;
    /**
     * The response code of the latest list load. It is written on the worker thread and read in
     * processHandlerMsg for what 1000.
     */
    private int lastResultCode = 0;

    @Override
    public void initListeners() {
        super.initListeners();
        cancelView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDividerHeight(0);
        // Clears the base top layout so the search bar replaces the usual title bar. The bar is
        // stacked vertically at a height of 48dp.
        getBaseTopLayout().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.include_user_truck_search, null);
        getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getPageContext(), 48.0F));
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        // These views are looked up here, and initListeners uses them, so initListeners needs
        // initValues to have run first.
        cancelView = (TextView) getViewByID(view, R.id.tv_user_add_search_cancel);
        searchEdit = (EditText) getViewByID(view, R.id.et_user_add_search);
        searchView = (TextView) getViewByID(view, R.id.tv_user_add_search_search);
        getBaseTopLayout().addView(view);
    }

    @Override
    protected List<UserMyTruckDriverListModel> getListDataInThread(int pageIndex) {
        String key = "";
        // searchEdit is null until initValues builds the search bar, and in that case the key
        // stays empty.
        if (null != searchEdit) {
            key = searchEdit.getText().toString().trim();
        }
        String jsonStr = FleetApi.searchTruckDriverList(
                getIntent().getStringExtra("deliver_id"), pageIndex + "", key);
        // Kept for processHandlerMsg, which chooses between no data and success from it.
        lastResultCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(jsonStr);
        return JsonUtils.getModelList("code", "result", UserMyTruckDriverListModel.class, jsonStr, true);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserMyTruckDriverListModel> beanList) {
        return new UserSearchMyTruckDriverListAdapter(getPageContext(), beanList, this);
    }

    @Override
    protected void initListValues() {
        // The page starts in the success state instead of loading, before any search is made.
        changeLoadState(HHLoadState.SUCCESS);
    }

    @Override
    protected void onListItemClick(int position) {
        final UserMyTruckDriverListModel driver = getPageDataList().get(position);
        // The dialog's input is prefilled with this driver's car number; the cancel listener only
        // closes it.
        DialogUtils.showInputDialog(getPageContext(),
                getString(R.string.driver_truck_explain), getString(R.string.input_content),
                driver.getCar_num(),
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                }, new CountClickListener() {
                    @Override
                    public void explain(String explain) {
                        // The text entered in the dialog is sent as the invite note, along with
                        // this driver's user_id and the deliver_id extra.
                        inviteDriver(driver.getUser_id(),
                                getIntent().getStringExtra("deliver_id"), explain);
                    }
                });
    }

    private void inviteDriver(final String userId, final String deliverId, final String explain) {
        // The progress dialog stays up until processHandlerMsg dismisses it.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.submitting);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonStr = FleetApi.addTruckDriver(userId, deliverId, explain);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(jsonStr);
                String msg = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(jsonStr, "msg");
                // Code 100 becomes a result message under what 0, carrying the server's msg; any
                // other code goes through ResultHandler.
                if (code == 100) {
                    ResultHandler.sendResultMessage(getHandler(), 0, code, msg);
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), code, msg);
                }
            }
        }).start();
    }


    @Override
    public void onAdapterClick(int position, View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_usmtdl_tel:// 拨打电话
                // ACTION_DIAL opens the dialer with the row's mobile_tel filled in; it does not
                // place the call.
                String phone = getPageDataList().get(position).getMobile_tel();
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_add_search_cancel:
                finish();
                break;
            case R.id.tv_user_add_search_search:
                // The button refuses an empty or all-space key with a toast. The keyboard search
                // action below refreshes without this check.
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_truck_driver_name_or_phone);
                    return;
                }
                KeyboardUtils.hideKeyboard(v);
                refreshListData();
                break;
        }
    }

    // 键盘搜索
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed; any other action returns false so the default
        // handling stays.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboard(v);
            refreshListData();
            return true;
        }
        return false;
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0: // 邀请成功
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // RESULT_OK lets the screen that started this one know a driver was invited, and
                // then this screen closes.
                setResult(RESULT_OK);
                finish();
                break;
            case 100:
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.check_your_net);
                }
                break;
            case 1000:
                // A code of 101 from the last search shows the no-data view; any other code shows
                // the list.
                if (101 == lastResultCode) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    changeLoadState(HHLoadState.SUCCESS);
                }
                break;
        }
    }
}
