/*
 * Lists nearby filling stations 15 per page so the user can pick one. Each page is fetched on a
 * worker thread around the stored position, and the title comes from the "title" extra. Tapping a
 * row returns that station's id to the caller under "station_id" with RESULT_OK and closes this
 * page.
 */
package com.zenvirix.nanyangfreight.activity.fill;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.nanyangfreight.adapter.fill.FillNearStationListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.model.fill.FillNearStationModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 附近加油站选择页面
 */
public class FillNearStationListActivity extends HHBaseListViewActivity<FillNearStationModel> {

	/**
	 * Requests stations around the stored position with an empty keyword, category "0" and sort
	 * "0".
	 */
	@Override
	protected List<FillNearStationModel> getListDataInThread(int page) {
		String latitude = SessionPrefs.getLatitude(getPageContext());
		String longitude = SessionPrefs.getLongitude(getPageContext());
		// Latitude is passed before longitude, the same order the search list uses for this
		// request.
		String json = FreightApi.getFillingStationList("", "0", "0", latitude, longitude, page);
		return JsonUtils.getModelList(FillNearStationModel.class, json);
	}

	@Override
	protected void initListValues() {
		setPageTitle(getIntent().getStringExtra("title"));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<FillNearStationModel> list) {
		return new FillNearStationListAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void onListItemClick(int position) {
		Intent data = new Intent();
		data.putExtra("station_id", getPageDataList().get(position).getFilling_station_id());
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
