/*
 * Shows one filling station's comments, a page at a time: the station id comes from the
 * "filling_station_id" extra, and each page is fetched on a worker thread. The "code"/"result"
 * JSON is parsed into CommentListModel rows and shown 15 per page with no dividers.
 */
package com.zenvirix.nanyangfreight.activity.fill;

import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.fill.FillCommentListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.model.fill.CommentListModel;

import java.util.List;

/**
 * 加油评论列表页
 */
public class FillCommentListActivity extends HHBaseRefreshListViewActivity<CommentListModel> {

	@Override
	protected List<CommentListModel> getListDataInThread(int page) {
		// FillDetailActivity sends the station id under this same key when opening this page.
		String stationId = getIntent().getStringExtra("filling_station_id");
		String json = FreightApi.getFillingStationCommentList(stationId, page);
		return JsonUtils.getModelList("code", "result", CommentListModel.class, json, true);
	}

	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setDividerHeight(0);
	}

	@Override
	protected BaseAdapter instanceAdapter(List list) {
		return new FillCommentListAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void initListValues() {
		setPageTitle(R.string.none_comment);
	}

	@Override
	protected void onListItemClick(int position) {

	}

}
