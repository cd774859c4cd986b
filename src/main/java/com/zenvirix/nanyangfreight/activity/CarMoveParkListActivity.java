/*
 * Shows the parking records passed in the "list" intent extra as a list page titled from the
 * "title" extra. No request is made: getListDataInThread returns that same list for every page
 * number p.
 */
package com.zenvirix.nanyangfreight.activity;

import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.nanyangfreight.adapter.CarMoveParkListAdapter;
import com.zenvirix.nanyangfreight.model.CarMoveTrackInfo;

import java.util.List;

/**
 * Class: 停车明细
 */
public class CarMoveParkListActivity extends HHBaseListViewActivity<CarMoveTrackInfo.ParkListDTO> {

    private List<CarMoveTrackInfo.ParkListDTO> parkList;

    @Override
    protected int getPageSize() {
        return 1000;
    }

    @Override
    protected void initListValues() {
        setPageTitle(getIntent().getStringExtra("title"));
        // The cast expects the Serializable list that CarMoveTrackActivity puts under "list".
        parkList = (List<CarMoveTrackInfo.ParkListDTO>)getIntent().getSerializableExtra("list");
    }

    @Override
    protected List<CarMoveTrackInfo.ParkListDTO> getListDataInThread(int p) {
        return parkList;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CarMoveTrackInfo.ParkListDTO> valuesList) {
        return new CarMoveParkListAdapter(getPageContext(),valuesList);
    }

    @Override
    protected void onListItemClick(int p) {

    }


}
