/*
 * Lets the user look up fleets by keyword and bind one to their account. Each text change of four
 * or more characters starts a background search, and its reply carries a sequence number.
 * processHandlerMsg shows only the reply that matches the latest number, and rebuilds the list
 * adapter from it. Tapping a row's add control asks for confirmation, then runs a bind request in
 * the background behind a progress dialog. On success the activity returns RESULT_OK and closes;
 * failures show as a toast.
 */
package com.zenvirix.nanyangfreight.activity.fleeter;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.fleeter.FleeterListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.fleeter.FleeterInfo;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * <p>
 * Description:车队管理-添加车队
 */
public class FleeterAddActivity extends HHBaseActivity {

    /**
     * 搜索关键字
     */
    private EditText searchInput;
    /**
     * 搜索结果显示
     */
    private ListView resultList;

    /**
     * 搜索到的车队信息
     */
    private List<FleeterInfo> fleeterList;

    /**
     * 最近一次搜索的序号
     */
    private int searchSeq;

    /**
     * Runs the bind request off the UI thread and reports back through the handler. Only code 100
     * counts as success; any other code goes to the error sender together with the server message.
     */
    private void bindFleeter(String fleeterId) {
        String uid = SessionPrefs.getUserId(getPageContext());
        // Not cancelable; processHandlerMsg dismisses it on the next message it receives, whatever
        // that message's type.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
        new Thread(() -> {
            String result = FreightApi2.buildAddUserFleetInfo(uid, fleeterId);
            String msg = ResultHandler.getMessage(result);
            int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
            if (code == 100) {
                ResultHandler.sendResultMessage(getHandler(), 1, code, msg);
            } else {
                ResultHandler.sendErrorMessage(getHandler(), code, msg);
            }
        }).start();
    }

    /**
     * Each call takes a higher sequence number, captured in seq before the thread starts, so a
     * slow reply for an older keyword can be recognised and ignored. Page 1 with Integer.MAX_VALUE
     * as the page size asks for every match at once. A reply with any code other than 100 posts
     * nothing, so the previous results stay on screen.
     */
    private synchronized void searchFleeters(String keyword) {
        String uid = SessionPrefs.getUserId(getPageContext());
        final int seq = ++searchSeq;
        new Thread( () -> {
            String result = FreightApi2.buildFleetSearchList(uid, keyword, 1, Integer.MAX_VALUE);
            if(100 == com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result)) {
                List<FleeterInfo> list = JsonUtils.getModelList(FleeterInfo.class, result);
                // Type 0, with the sequence in arg1 and the parsed list in obj. Example: typing
                // "abcd" then "abcde" issues seq 1 and then seq 2; if the reply for 1 arrives
                // last, its arg1 no longer equals searchSeq and it is dropped.
                getHandler().obtainMessage(0, seq, 0, list).sendToTarget();
            }
        }).start();
    }

    private void onBindConfirmed(int position, Dialog d, View v) {
        d.dismiss();
        // The position indexes fleeterList, which is the same list the current adapter was built
        // from, so it matches the tapped row.
        bindFleeter(fleeterList.get(position).getUser_id());
    }

    private void onBindClick(int position, View v) {
        // Only the add control inside a row starts binding; any other click the adapter reports is
        // ignored.
        if (R.id.tv_fleeter_add == v.getId()) {
            DialogUtils.showConfirmDialog(
                    getPageContext(),
                    getString(R.string.is_notify_bind_fleeter),
                    (d, view) -> onBindConfirmed(position, d, view),
                    (d, view) -> d.dismiss(),
                    true
            );
        }
    }

    @Override
    public void initValues() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The test is strictly more than 3, so four characters is the shortest keyword
                // that searches; shorter text leaves the last results in place.
                if(s.length() > 3) { // 输入多于3个字符才搜索
                    searchFleeters(s.toString());
                }
            }
        });

    }

    @Override
    public void initListeners() {

    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_fleeter_add, null);
        searchInput = view.findViewById(R.id.et_search_input);
        resultList = view.findViewById(R.id.lv_search_result);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(R.string.add_visiting_fleet);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Runs for every message, including search results, so it also clears the dialog shown by
        // bindFleeter.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch(msg.what) {
            case 0:
                // Skips stale replies: only the reply to the most recent search replaces the list
                // and the adapter.
                if (msg.arg1 == searchSeq) {
                    fleeterList = (List<FleeterInfo>) msg.obj;
                    resultList.setAdapter(new FleeterListAdapter(getPageContext(), fleeterList,
                            (position, v) -> onBindClick(position, v)));
                }
                break;
            case 1:
                HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // Tells the launching screen that a fleet was bound; FleeterListActivity reloads
                // its list when it gets RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            case 100:
                // An arg1 of -1 shows the generic page error text instead of the server message.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.page_error);
                }
                break;
        }
    }

}
