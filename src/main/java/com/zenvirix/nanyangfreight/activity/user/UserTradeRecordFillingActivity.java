/*
 * Paged list of the user's filling-station orders. The refresh-list base calls getListDataInThread
 * with each page number; the "result" array is parsed into UserTradeRecordFillModel rows and shown
 * through UserTradeRecordFillingAdapter, 15 rows per page. The session user id is read again for
 * every page request, and tapping a row does nothing.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.UserTradeRecordFillingAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.model.user.UserTradeRecordFillModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 加注订单记录（fillingstationorderlist），每页 15 条
 */
public class UserTradeRecordFillingActivity extends HHBaseRefreshListViewActivity<UserTradeRecordFillModel> {

    @Override
    protected List<UserTradeRecordFillModel> getListDataInThread(int page) {
        String json = FreightApi.getFillingStationOrderList(SessionPrefs.getUserId(getPageContext()), page);
        return JsonUtils.getModelList("code", "result", UserTradeRecordFillModel.class, json, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserTradeRecordFillModel> list) {
        return new UserTradeRecordFillingAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void onListItemClick(int position) {
    }

    @Override
    protected void initListValues() {
        setPageTitle(R.string.utrf_title);
    }
}
