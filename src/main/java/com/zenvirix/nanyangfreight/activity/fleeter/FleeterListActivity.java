/*
 * Shows the user's bound fleets in pages of 15, with an add bar under the list and a delete
 * control on each row. The add bar opens FleeterAddActivity with request code 0, and a RESULT_OK
 * from it reloads the list from page 1. Deleting asks for confirmation, then a background request
 * removes the record. A success message of type 0 also resets to page 1 and reloads, while
 * failures show as a toast.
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
import com.zenvirix.nanyangfreight.model.fleeter.UserFleeterInfo;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * <p>
 * Description:常驻车队列表
 * </p>
 */
public class FleeterListActivity extends HHBaseListViewActivity<UserFleeterInfo> implements View.OnClickListener {

    /**
     * 添加按钮
     */
    private LinearLayout addButton;

    /**
     * Removes one binding by its record id on a worker thread, behind a non-cancelable progress
     * dialog. Only code 100 counts as success; any other code goes to the error sender with the
     * server message.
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
        // Takes the record id, not the fleet's user id, from the row at this position in the
        // currently loaded data.
        unbindFleeter(getPageDataList().get(position).getRecord_id());
    }

    private void onUnbindClick(int position, View v) {
        // Only the row's delete icon opens the confirmation; other clicks from the adapter do
        // nothing.
        if(R.id.iv_my_fleeter_delete == v.getId()) {
            DialogUtils.showConfirmDialog(getPageContext(),
                    getString(R.string.do_you_want_to_delete_snc_fleeter),
                    (d, view) -> onUnbindConfirmed(position, d, view),
                    (d, view) -> d.dismiss(),
                    true);
        }
    }

    @Override
    protected List<UserFleeterInfo> getListDataInThread(int page) {
        String uid = SessionPrefs.getUserId(getPageContext());
        String result = FreightApi2.buildUserFleetList(uid, page, this.getPageSize());
        return JsonUtils.getModelList(UserFleeterInfo.class, result);
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.disability_color));
        getPageListView().setDividerHeight(0);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserFleeterInfo> list) {
        // Passes false as the adapter's third argument, whereas the chooser screen passes true to
        // the same adapter.
        return new UserFleeterListAdapter(getPageContext(),
                list,
                false,
                (position, v) -> onUnbindClick(position, v));
    }

    @Override
    protected void initListValues() {
        setPageTitle(R.string.fleeter_manage);
        View v = View.inflate(getPageContext(), R.layout.activity_fleeter_list, null);
        addButton = v.findViewById(R.id.ll_section_add);
        // The inflated layout goes into the base class's bottom area, so the add bar sits under
        // the list.
        getBaseBottomLayout().addView(v);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void onListItemClick(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one onClick uses to start FleeterAddActivity.
        if(RESULT_OK == resultCode && requestCode == 0) {
            // Setting the page index to 1 first makes onPageLoad fetch from the first page again,
            // so a newly added fleet appears.
            this.setPageIndex(1);
            onPageLoad();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.ll_section_add:
                startActivityForResult(new Intent(getPageContext(), FleeterAddActivity.class), 0);
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The base class handles the message first; the progress dialog is then dismissed for
        // every message type.
        super.processHandlerMsg(msg);
        HHToastUtils.getInstance().dismissProgressDialog();
        switch(msg.what) {
            case 0:
                // Type 0 is an unbind success; the list is reloaded from page 1 so the removed row
                // disappears.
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
