/*
 * Shows the signed-in user's extension records as a paged list of 15 per page. The records are
 * loaded on a worker thread from UserApi.getMyExtensionList with the user id from SessionPrefs.
 * They are parsed from the JSON's "code" and "result" fields. Rows have no dividers, and tapping a
 * row does nothing.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.UserMySpreadListAdapter;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.model.user.UserMySpreadModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

public class UserMySpreadActivity extends HHBaseRefreshListViewActivity<UserMySpreadModel> {

    /**
     * Holds the adapter built in instanceAdapter, which is the same instance returned to the base
     * class.
     */
    private UserMySpreadListAdapter spreadAdapter;

    @Override
    protected List<UserMySpreadModel> getListDataInThread(int pageIndex) {
        String userId = SessionPrefs.getUserId(getPageContext());
        // The page index is passed as an int here, not turned into a string.
        String json = UserApi.getMyExtensionList(userId, pageIndex);
        return JsonUtils.getModelList("code", "result", UserMySpreadModel.class, json, true);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    public void initValues() {
        super.initValues();
        // A divider height of 0 removes the lines between rows.
        getPageListView().setDividerHeight(0);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserMySpreadModel> beanList) {
        spreadAdapter = new UserMySpreadListAdapter(getPageContext(), beanList);
        return spreadAdapter;
    }

    @Override
    protected void initListValues() {
        setPageTitle(R.string.extension_almanac);
    }

    @Override
    protected void onListItemClick(int position) {
    }
}
