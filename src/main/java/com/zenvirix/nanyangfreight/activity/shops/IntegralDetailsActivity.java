/*
 * Shows the point change records of the user whose id is kept in SessionPrefs as a paged list, by
 * filling in HHBaseRefreshListViewActivity's hooks. Each call fetches one page by index, parses
 * the code/result JSON into PointChangeRecordModel items and passes them to
 * IntegralDetailsAdapter.
 */
package com.zenvirix.nanyangfreight.activity.shops;

import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.shops.IntegralDetailsAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.model.shops.PointChangeRecordModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

public class IntegralDetailsActivity extends
		HHBaseRefreshListViewActivity<PointChangeRecordModel> {
	@Override
	protected BaseAdapter instanceAdapter(List<PointChangeRecordModel> strings) {
		return new IntegralDetailsAdapter(getPageContext(), strings);
	}

	@Override
	protected List<PointChangeRecordModel> getListDataInThread(int pageIndex) {
		String userFavoritesList = FreightApi.getPointChangeRecordList(SessionPrefs.getUserId(getPageContext()), pageIndex);
		return JsonUtils.getModelList("code",
				"result",
				PointChangeRecordModel.class, userFavoritesList, true);
	}

	@Override
	protected int getPageSize() {
		// The base class is given a page length of 15.
		return 15;
	}

	@Override
	protected void onListItemClick(int position) {
	}

	@Override
	protected void initListValues() {
		setPageTitle(getString(R.string.my_integral));
	}
}
