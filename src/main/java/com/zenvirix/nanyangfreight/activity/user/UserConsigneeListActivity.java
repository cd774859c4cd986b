/*
 * Lists the user's saved consignees, or pickup addresses when the "consignType" extra is "1",
 * loading 15 rows per page. Tapping an entry returns its name and phone to the caller with
 * RESULT_OK. A delete goes from the adapter's callback through a confirm dialog to a background
 * request. A success reply resets the list to page 1 and reloads it, and a failure shows a toast.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.UserConsigneeListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.user.UserConsigneeInfo;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 用户收货人列表
 */
public class UserConsigneeListActivity extends HHBaseListViewActivity<UserConsigneeInfo> {
    /**
     * Sent with every page request. initListValues replaces this default with the "consignType"
     * extra, which is null when the extra is absent; null takes the consignee title.
     */
    private String consignType = "2";

    @Override
    protected List<UserConsigneeInfo> getListDataInThread(int page) {
        String userId = SessionPrefs.getUserId(getPageContext());
        String json = FreightApi2.buildUserConsigneeList(consignType, userId, page, getPageSize());
        return com.albetia.hhbaseutils.JsonUtils.getModelList(UserConsigneeInfo.class, json);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserConsigneeInfo> list) {
        // The adapter reports both the row position and the clicked view; onDeleteClicked decides
        // by view id whether it was a delete.
        return new UserConsigneeListAdapter(getPageContext(), list, (position, view) -> onDeleteClicked(position, view));
    }

    @Override
    protected void initListValues() {
        consignType = getIntent().getStringExtra("consignType");
        if ("1".equals(consignType)) {
            setPageTitle(R.string.pickup_address);
        } else {
            setPageTitle(R.string.title_activity_user_consignee_list);
        }
    }

    @Override
    protected void onListItemClick(int position) {
        Intent intent = new Intent();
        // The position indexes the rows loaded so far, across all fetched pages.
        intent.putExtra("consignee_name", getPageDataList().get(position).getConsignee_name());
        intent.putExtra("consignee_tel", getPageDataList().get(position).getConsignee_tel());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The base list class sees every message first; this page then closes the progress dialog
        // and handles its own codes.
        super.processHandlerMsg(msg);
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // Going back to page 1 before onPageLoad makes the list load again from the start
                // after a delete.
                setPageIndex(1);
                onPageLoad();
                break;
            case 100:
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.hh_no_network);
                }
                break;
        }
    }


    /**
     * 处理列表中删除按钮点击事件
     *
     * @param position 条目位置
     * @param view     点击view对象
     */
    private void onDeleteClicked(int position, View view) {
        int id = view.getId();
        // Only the delete icon opens the confirm dialog; other views reported by the adapter are
        // ignored. The cancel action only dismisses the dialog.
        if (R.id.iv_item_user_consignee_delete == id) {
            DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.is_delete), (dialog, v) -> onDeleteConfirmed(position, dialog, v),
                    (dialog, v) -> dialog.dismiss(), true);
        }
    }

    /**
     * 删除确认按钮点击事件处理
     */
    private void onDeleteConfirmed(int position, Dialog dialog, View v) {
        dialog.dismiss();
        // The record id is looked up by position when the user confirms, not when the icon was
        // tapped.
        deleteConsignee(getPageDataList().get(position).getRecord_id());
    }

    /**
     * 删除收货人信息
     */
    private void deleteConsignee(String recordId) {
        String userId = SessionPrefs.getUserId(getPageContext());
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.is_loading, false);
        // The user id and record id are captured on the UI thread, and the request then runs on a
        // new thread.
        new Thread(() -> requestDeleteConsignee(userId, recordId)).start();
    }

    /**
     * 请求删除收货人信息
     */
    private void requestDeleteConsignee(String userId, String recordId) {
        String json = FreightApi2.buildDelUserConsigneeInfo(userId, recordId);
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        String msg = ResultHandler.getMessage(json);
        // Success is posted with 0, the value processHandlerMsg answers with a reload; any other
        // code goes to sendErrorMessage and ends in a toast.
        if (code == 100) {
            ResultHandler.sendResultMessage(getHandler(), 0, code, msg);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }
}
