/*
 * Lists freight sources for the user id given in the launching intent, 15 per page, always
 * requested with the status argument "4" and bound with GoodsSourceManagerAdapter2. Every tap
 * opens UsableVehicleListActivity with mark "1" and the tapped source's id, car type, origin and
 * terminus coordinates and planned time and length. No grab path or response-code handling exists
 * here.
 */
package com.zenvirix.nanyangfreight.second.activity;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.adapter2.GoodsSourceManagerAdapter2;
import com.zenvirix.nanyangfreight.second.model.GoodsSourceManagerModel;

import java.util.List;

public class GoodsSourceScanListActivity extends HHBaseListViewActivity<GoodsSourceManagerModel> {

    @Override
    protected void initListValues() {
        setPageTitle(2131821176);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected List<GoodsSourceManagerModel> getListDataInThread(int pageIndex) {
        // The extra is read again on every page load, with no SessionPrefs fallback, so a missing
        // "userID" is passed on as null.
        String userID = getIntent().getStringExtra("userID");
        String json = FreightApi2.buildMyFreightSourceList(userID,
                "4", pageIndex);
        // The raw reply goes straight to the model parser without any code check.
        return JsonUtils.getModelList(GoodsSourceManagerModel.class, json);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GoodsSourceManagerModel> list) {
        return new GoodsSourceManagerAdapter2(getPageContext(), list);
    }

    @Override
    protected void onListItemClick(int position) {
        // Every row leads to the vehicle picker; the extras match the no-vehicle branch of
        // GoodsSourceListActivity.
        Intent intent = new Intent(getPageContext(), UsableVehicleListActivity.class);
        intent.putExtra("mark","1");
        intent.putExtra("sourceID",getPageDataList().get(position).getFreight_source_id());
        intent.putExtra("carType", getPageDataList().get(position).getCar_type());
        intent.putExtra("origin_lat",getPageDataList().get(position).getOrigin_lat());
        intent.putExtra("origin_lng",getPageDataList().get(position).getOrigin_lng());
        intent.putExtra("termini_lat",getPageDataList().get(position).getTermini_lat());
        intent.putExtra("termini_lng",getPageDataList().get(position).getTermini_lng());
        intent.putExtra("plan_total_time",getPageDataList().get(position).getPlan_total_time());
        intent.putExtra("plan_total_len",getPageDataList().get(position).getPlan_total_len());
        startActivity(intent);
    }
}
