/*
 * Manages the user's frequently run regions: a server list, a tap-to-delete confirmation, and a
 * bottom button that opens the area chooser and adds what it returns. onPageLoad loads the list on
 * a thread and posts message 0. changeArea runs either an add or a delete request on a thread and
 * posts message 1. processHandlerMsg refills areaList and sets the load state for message 0. For
 * message 1 it shows the server text and, on code 100, sets the state back to LOADING.
 */
package com.zenvirix.nanyangfreight.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.user.UserAddressChooseAreaActivity;
import com.zenvirix.nanyangfreight.adapter.AlwaysRunAreaAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.AlwaysRunAreaInfo;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 常跑区域：列表、点击删除、底部添加（选省市区）
 */
public class AlwaysRunAreaActivity extends HHBaseDataActivity {

    private ListView areaListView;
    /**
     * Shared with the adapter. It is only modified in processHandlerMsg, and each change is
     * followed by notifyDataSetChanged.
     */
    private final List<AlwaysRunAreaInfo> areaList = new ArrayList<>();
    private AlwaysRunAreaAdapter adapter;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.always_run_line);
        View bottomView = View.inflate(getPageContext(), R.layout.layout_always_run_area_add, null);
        bottomView.findViewById(R.id.tv_always_run_area_add).setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
            // The chooser starts at layer 1 with parent id "1". Request code 1 is the one
            // onActivityResult checks.
            intent.putExtra("layerId", 1);
            intent.putExtra("pid", "1");
            startActivityForResult(intent, 1);
        });
        getBaseBottomLayout().addView(bottomView);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_always_run_area, null);
        areaListView = getViewByID(view, R.id.lv_always_run_area);
        return view;
    }

    @Override
    public void initValues() {
        adapter = new AlwaysRunAreaAdapter(getPageContext(), areaList);
        areaListView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        areaListView.setOnItemClickListener((parent, view, position, id) ->
                DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.delete_always_run_area), (dialog, v) -> {
                    dialog.dismiss();
                    // The record id is looked up when confirm is pressed and passed, with the user
                    // id, to the delete request run by changeArea.
                    String recordId = areaList.get(position).getRecord_id();
                    changeArea(() -> FreightApi2.buildDelUserRunRegionInfo(SessionPrefs.getUserId(getPageContext()), recordId));
                }, (dialog, v) -> dialog.dismiss(), true));
    }

    @Override
    public void onPageLoad() {
        String userId = SessionPrefs.getUserId(getPageContext());
        new Thread(() -> {
            String json = FreightApi2.buildUserRunRegionList(userId);
            // The code is parsed with the app's JsonUtils, while the list uses the base library's
            // class of the same simple name, which is why the full name is written here.
            int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
            // Only code 100 yields a list. Otherwise obj is null, and processHandlerMsg never
            // reads it for those codes.
            List<AlwaysRunAreaInfo> list = code == 100 ? JsonUtils.getModelList(AlwaysRunAreaInfo.class, json) : null;
            Message msg = getNewHandlerMessage();
            msg.what = 0;
            msg.arg1 = code;
            msg.obj = list;
            sendHandlerMessage(msg);
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String provinceId = data.getStringExtra("provinceId");
            String cityId = data.getStringExtra("cityId");
            String districtId = data.getStringExtra("districtId");
            // 区域类型为选到的层数：1 省、2 市、3 区县
            String regionType = !TextUtils.isEmpty(districtId) ? "3" : !TextUtils.isEmpty(cityId) ? "2" : "1";
            // Example: a province and a city chosen with an empty district give region type "2".
            // The user id is read on the worker thread when changeArea runs the request.
            changeArea(() -> FreightApi2.buildAddUserRunRegionInfo(regionType, SessionPrefs.getUserId(getPageContext()),
                    provinceId, cityId, districtId));
        }
    }

    /**
     * Lets add and delete share one thread and one result path. send performs the blocking call
     * and returns the raw JSON.
     */
    private interface AreaRequest {
        String send();
    }

    /**
     * 添加或删除，成功后重新加载列表
     */
    private void changeArea(AreaRequest request) {
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        new Thread(() -> {
            String json = request.send();
            // what = 1 keeps change results apart from list loads (what = 0) in processHandlerMsg.
            ResultHandler.sendResultMessage(getHandler(), 1, com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json),
                    ResultHandler.getMessage(json));
        }).start();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                // The list is cleared first, so the failure and no-data states show an empty list.
                areaList.clear();
                if (msg.arg1 == 100) {
                    areaList.addAll((List<AlwaysRunAreaInfo>) msg.obj);
                    changeLoadState(HHLoadState.SUCCESS);
                } else if (msg.arg1 == -1 || msg.arg1 == 100001) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    changeLoadState(HHLoadState.NODATA);
                }
                // Guards against a load result arriving before initValues has created the adapter.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                // -1 gets a fixed network message. Every other code shows the server text, and
                // only 100 starts a reload.
                if (msg.arg1 == -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_error_please_try_again);
                    break;
                }
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                if (msg.arg1 == 100) {
                    changeLoadState(HHLoadState.LOADING);
                }
                break;
            default:
                break;
        }
    }
}
