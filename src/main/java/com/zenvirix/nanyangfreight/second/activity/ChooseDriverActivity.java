/*
 * Lists the current user's drivers page by page and returns the tapped one to the caller as the
 * Serializable extra "model" with RESULT_OK, then finishes. The plus button in the title bar opens
 * UserDriverAddActivity for result with request code 0, and an OK result for that code reloads the
 * list so the new driver appears.
 */
package com.zenvirix.nanyangfreight.second.activity;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.user.UserDriverAddActivity;
import com.zenvirix.nanyangfreight.adapter.user.UserMyDriverListAdapter;
import com.zenvirix.nanyangfreight.api.FleetApi;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.user.UserMyDriverListModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Description: 选择司机页面 </p>
 */
public class ChooseDriverActivity extends HHBaseRefreshListViewActivity<UserMyDriverListModel>
        implements View.OnClickListener, AdapterClickListener {

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void initListValues() {
        setPageTitle(R.string.driver_manage);
        TitleBarView mTitleBarView = (TitleBarView) getTopManager().getManager();
        // The title bar's more slot shows only a plus icon, which is the add-driver entry.
        mTitleBarView.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.choose_plus, 0, 0, 0);
        mTitleBarView.getMoreLayout().setOnClickListener(this);
    }

    /**
     * <p>Description: requestServerData </p>
     *
     * @return List<UserMyDriverListModel>
     */
    @Override
    protected List<UserMyDriverListModel> getListDataInThread(int pageIndex) {
        String userId = SessionPrefs.getUserId(getPageContext());
        // The user id from SessionPrefs and the page index, as a string, select the page; the
        // driver list is parsed from the "result" field.
        String result = FleetApi.getDriverList(userId, pageIndex + "");
        Class<UserMyDriverListModel> classT = UserMyDriverListModel.class;
        return JsonUtils.getModelList("code", "result", classT, result, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserMyDriverListModel> modelList) {
        return new UserMyDriverListAdapter(getPageContext(), modelList, this);
    }

    @Override
    protected void onListItemClick(int position) {
        Intent intent = new Intent();
        // The model is cast to Serializable, so the caller reads it back with
        // getSerializableExtra("model").
        intent.putExtra("model", (Serializable) getPageDataList().get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            //添加司机后返回刷新数据
            if (requestCode == 0) {
                refreshListData();
            }
        }
    }

    @Override
    public void onAdapterClick(int position, View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_ll_top_more://添加司机
                startActivityForResult(new Intent(getPageContext(), UserDriverAddActivity.class), 0);
                break;
        }
    }
}
