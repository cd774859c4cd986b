/*
 * Lets the user pick one or more of their bound fleets and hands the picks back to the caller. The
 * caller's earlier picks arrive in the list extra, and rows whose fleet user id matches one of
 * them are marked checked as each page loads. Tapping a row flips its checked flag. The confirm
 * bar is shown only when page 1 loads with code 100. It collects the checked rows into
 * SourceFleeterInfo objects and returns them under the same list extra with RESULT_OK. Rows can
 * also be unbound from here, which reloads the list from page 1.
 */
package com.zenvirix.nanyangfreight.activity.fleeter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.fleeter.UserFleeterListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.fleeter.SourceFleeterInfo;
import com.zenvirix.nanyangfreight.model.fleeter.UserFleeterInfo;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description:车队选择界面
 * </p>
 */
public class FleeterListChooseActivity extends HHBaseListViewActivity<UserFleeterInfo> implements View.OnClickListener {

    /**
     * 底部栏
     */
    private LinearLayout bottomBar;

    /**
     * 选定的车队信息
     */
    private List<SourceFleeterInfo> selectedFleeters;

    /**
     * 列表适配器实例
     */
    private UserFleeterListAdapter listAdapter;

    /**
     * Follows the same unbind flow as the fleet list screen: a worker thread, a progress dialog,
     * and code 100 as the only success.
     */
    private void unbindFleeter(String recordId) {
        String uid = SessionPrefs.getUserId(getPageContext());
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.loading), false);
        new Thread( () -> {
            String result = FreightApi2.buildDelUserFleetInfo(uid, recordId);
            int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
            String msg = ResultHandler.getMessage(result);
            if(100 == code) {
                ResultHandler.sendResultMessage(getHandler(), 0, code, msg);
            } else {
                ResultHandler.sendErrorMessage(getHandler(), code, msg);
            }
        }).start();
    }

    private void onUnbindConfirmed(int position, Dialog d, View v) {
        d.dismiss();
        // Uses the record id of the row at this position in the loaded data.
        unbindFleeter(getPageDataList().get(position).getRecord_id());
    }

    private void onUnbindClick(int position, View v) {
        // Only the row's delete icon opens the confirmation.
        if(R.id.iv_my_fleeter_delete == v.getId()) {
            DialogUtils.showConfirmDialog(getPageContext(),
                    getString(R.string.do_you_want_to_delete_snc_fleeter),
                    (d, view) -> onUnbindConfirmed(position, d, view),
                    (d, view) -> d.dismiss(),
                    true);
        }
    }

    private void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    private void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    protected List<UserFleeterInfo> getListDataInThread(int page) {
        String uid = SessionPrefs.getUserId(getPageContext());
        String result = FreightApi2.buildUserFleetList(uid, page, this.getPageSize());
        // Only the first page decides whether the confirm bar shows. This method calls
        // runOnUiThread to post the visibility change, and later pages leave the bar as it is.
        if(1 == page) {
            if(com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result) == 100) {
                runOnUiThread( () -> showBottomBar());
            } else {
                runOnUiThread( () -> hideBottomBar());
            }
        }
        List<UserFleeterInfo> list = JsonUtils.getModelList(UserFleeterInfo.class, result);
        // 选中已选车队
        if(null == list || list.size() == 0) {
            return list;
        }
        // selectedFleeters must already be non-null here; initListValues replaces a missing extra
        // with an empty list.
        if(selectedFleeters.size() == 0) {
            return list;
        }
        // Marks every row whose fleet user id equals that of an incoming pick; no row is unchecked
        // here. Example: picks {A, C} and a page with rows A and B leave A checked and B as
        // parsed. Each pick needs a non-null fleet user id, because equals is called on it.
        for(UserFleeterInfo info : list) {
            for(SourceFleeterInfo temp : selectedFleeters) {
                if(temp.getFleet_user_id().equals(info.getFleet_user_id())) {
                    info.setChecked(true);
                }
            }
        }
        return list;
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.disability_color));
        getPageListView().setDividerHeight(0);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserFleeterInfo> list) {
        // Kept so onListItemClick can refresh the list after toggling a row.
        listAdapter = new UserFleeterListAdapter(
                getPageContext(),
                list,
                true,
                (position, v) -> onUnbindClick(position, v)
        );
        return listAdapter;
    }

    @Override
    protected void initListValues() {
        setPageTitle(R.string.choose_fleeter);
        View v = View.inflate(getPageContext(), R.layout.layout_chooser_bottom, null);
        bottomBar = v.findViewById(R.id.ll_chooser_bottom_confirm);
        getBaseBottomLayout().addView(v);
        bottomBar.setOnClickListener(this);
        // Stays hidden until page 1 of the list loads with code 100.
        bottomBar.setVisibility(View.GONE);
        // The extra must hold a List of SourceFleeterInfo. A missing extra becomes an empty list,
        // so the page loading code needs no null check.
        selectedFleeters = (List<SourceFleeterInfo>) getIntent().getSerializableExtra("list");
        if(null == selectedFleeters) {
            selectedFleeters = new ArrayList<>();
        }
    }

    @Override
    protected void onListItemClick(int position) {
        // Flips the flag on the model object itself, which is what submitSelection later reads.
        getPageDataList().get(position).setChecked( !getPageDataList().get(position).isChecked() );
        listAdapter.notifyDataSetChanged(); // 界面刷新
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK with request code 0 reloads the list from page 1.
        if(RESULT_OK == resultCode && requestCode == 0) {
            this.setPageIndex(1);
            onPageLoad();
        }
    }

    private void submitSelection() {
        // Only rows in the pages loaded so far are scanned, so an incoming pick whose row has not
        // been loaded is not returned.
        List<SourceFleeterInfo> list = new ArrayList<>();
        for(UserFleeterInfo info : getPageDataList()) {
            if(info.isChecked()) {
                SourceFleeterInfo temp = new SourceFleeterInfo();
                temp.setFleet_user_id(info.getFleet_user_id());
                // The fleet user name is copied into real_name in the returned object.
                temp.setReal_name(info.getFleet_user_name());
                list.add(temp);
            }
        }
        // An empty selection keeps the screen open and shows a prompt instead of returning.
        if(list.size() == 0) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_choose_at_least_one_fleeter_notify);
            return;
        }
        Intent i = new Intent();
        // The cast selects the Serializable overload of putExtra; the caller reads the picks back
        // from the list extra.
        i.putExtra("list", (Serializable) list);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.ll_chooser_bottom_confirm:
                submitSelection();
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        HHToastUtils.getInstance().dismissProgressDialog();
        switch(msg.what) {
            case 0:
                this.setPageIndex(1);
                onPageLoad();
                break;
            case 100:
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.page_error);
                }
                break;
        }
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

}
