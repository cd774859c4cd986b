/*
 * Paged list of the user's system messages, 15 per page, built on the refresh-list base class. The
 * base calls getListDataInThread for each page and instanceAdapter to create the adapter, which is
 * kept here so rows can be redrawn after local changes. Deleting one message or emptying all of
 * them runs on a worker thread and reports through sendResult. processHandlerMsg then updates the
 * list after the base class has seen the message. A single delete removes the row locally by
 * index; emptying, or deleting the last row, reloads the list instead.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.UserSystemMsgListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.user.UserSystemMsgModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 系统消息列表（systemlist，每页 15 条）：点击看详情，长按删除一条，标题栏“清空”删除全部
 */
public class UserSystemMsgListActivity extends HHBaseRefreshListViewActivity<UserSystemMsgModel> {
    /**
     * The what values for the two success replies. super.processHandlerMsg sees every message
     * first, and these values must also differ from 100, the error case.
     */
    private static final int MSG_DELETED = 1;
    private static final int MSG_EMPTIED = 2;

    private UserSystemMsgListAdapter adapter;

    @Override
    protected List<UserSystemMsgModel> getListDataInThread(int page) {
        String json = FreightApi2.buildSystemList(SessionPrefs.getUserId(getPageContext()), page);
        return JsonUtils.getModelList("code", "result", UserSystemMsgModel.class, json, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserSystemMsgModel> list) {
        adapter = new UserSystemMsgListAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void initListValues() {
        setPageTitle(R.string.usm_title);
        // The base title bar's right-hand text becomes the empty-all button. Confirming the dialog
        // dismisses it before the request starts.
        TitleBarView titleBar = (TitleBarView) getTopManager().getManager();
        titleBar.getMoreTextView().setText(R.string.usm_empty);
        titleBar.getMoreLayout().setOnClickListener(v -> DialogUtils.showConfirmDialog(getPageContext(),
                getString(R.string.usm_empty_hint), (dialog, view) -> {
                    dialog.dismiss();
                    emptyMessages();
                }, (dialog, view) -> dialog.dismiss(), true));
    }

    @Override
    public void initListeners() {
        super.initListeners();
        getPageListView().setOnItemLongClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // ListView positions include header views, so the header count is subtracted to get
            // the data index. A press on a header or past the end of the data returns false,
            // leaving the long press unconsumed.
            final int index = position - getPageListView().getHeaderViewsCount();
            if (index < 0 || index >= getPageDataList().size()) {
                return false;
            }
            DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.usm_delete_hint), (dialog, v) -> {
                dialog.dismiss();
                deleteMessage(index);
            }, (dialog, v) -> dialog.dismiss(), true);
            return true;
        });
    }

    @Override
    protected void onListItemClick(int position) {
        // The row's state is set to "2" in memory and the adapter redraws before the detail page
        // opens, so the row changes without a reload.
        UserSystemMsgModel model = getPageDataList().get(position);
        model.setState("2");
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(getPageContext(), UserSystemMsgDetailActivity.class);
        intent.putExtra("system_id", model.getSystem_id());
        startActivity(intent);
    }

    private void deleteMessage(final int index) {
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.usm_operating);
        // The id is read before the worker starts. The index travels in arg1 so the reply removes
        // the same row.
        final String systemId = getPageDataList().get(index).getSystem_id();
        final String userId = SessionPrefs.getUserId(getPageContext());
        new Thread(() -> {
            String json = FreightApi2.buildDelSingleSystemUser(systemId, userId);
            sendResult(json, MSG_DELETED, index);
        }).start();
    }

    private void emptyMessages() {
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.usm_operating);
        final String userId = SessionPrefs.getUserId(getPageContext());
        new Thread(() -> {
            String json = FreightApi2.buildEmptySystemUserInfo(userId);
            sendResult(json, MSG_EMPTIED, 0);
        }).start();
    }

    /**
     * Uses the app's api.JsonUtils by its full name, because the library's JsonUtils is the
     * imported one. On success the message is built here so that arg1 can carry the row index; the
     * empty-all request passes 0, which its case never reads.
     */
    private void sendResult(String json, int what, int index) {
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
        String msg = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(json, "msg");
        if (code == 100) {
            Message message = getNewHandlerMessage();
            message.what = what;
            message.arg1 = index;
            message.obj = msg;
            sendHandlerMessage(message);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case MSG_DELETED:
                HHToastUtils.getInstance().dismissProgressDialog();
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // remove(int) is the overload called, so arg1 is treated as a position rather than
                // an element.
                getPageDataList().remove(msg.arg1);
                adapter.notifyDataSetChanged();
                if (getPageDataList().isEmpty()) {
                    refreshListData();
                }
                break;
            case MSG_EMPTIED:
                HHToastUtils.getInstance().dismissProgressDialog();
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                refreshListData();
                break;
            case 100:
                HHToastUtils.getInstance().dismissProgressDialog();
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_tip);
                }
                break;
        }
    }
}
