/*
 * Loads the signed-in user's freight orders page by page from FreightApi2, 15 rows at a time, and
 * parses them into GoodsFreightOrderModel rows shown by FreightOrderAdapter. requestData sends the
 * keyword field, which initData fills in from the arguments. Row taps and adapter button callbacks
 * both go through onItemSelected, which opens the detail for a result.
 */
package com.zenvirix.nanyangfreight.driver.list;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.JsonUtils;
import com.zenvirix.nanyangfreight.adapter2.FreightOrderAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.second.model.GoodsFreightOrderModel;
import com.zenvirix.nanyangfreight.second.user.SecondOrderInfoActivity;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 我的货运单列表: one tab of SecondGoodsFreightOrderActivity (argument mark = tab index) or the
 * result of GoodsFreightOrderSearchActivity (mark "0" with a keyword). A row, or any of its
 * action buttons, opens the order detail, where the action is carried out.
 */
public class FreightOrderFragment extends RefreshListFragment<GoodsFreightOrderModel> implements AdapterViewClickListener {
    /**
     * Empty string when the keyword argument is missing or empty, so it is not null once initData
     * has run.
     */
    private String keyword;

    @Override
    protected List<GoodsFreightOrderModel> requestData(int pageIndex) {
        // The fragment must have arguments: a null getArguments() would throw here.
        String mark = getArguments().getString("mark");
        return JsonUtils.getModelList(GoodsFreightOrderModel.class,
                FreightApi2.buildMyFreightOrderList(SessionPrefs.getUserId(getPageContext()), pageIndex, mark, keyword));
    }

    @Override
    protected BaseAdapter createAdapter(List<GoodsFreightOrderModel> list) {
        return new FreightOrderAdapter(getPageContext(), list, this);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void initData() {
        // Empties the top layout, so the fragment shows no title bar of its own.
        getTopLayout().removeAllViews();
        keyword = TextUtils.isEmpty(getArguments().getString("keyword")) ? "" : getArguments().getString("keyword");
    }

    @Override
    protected void onItemSelected(int position) {
        Intent intent = new Intent(getPageContext(), SecondOrderInfoActivity.class);
        // The extra named truck_driver_id carries the freight order id, not a driver id.
        intent.putExtra("truck_driver_id", getItems().get(position).getFreight_order_id());
        // Request code 0 is not checked later: onActivityResult looks only at the result code.
        startActivityForResult(intent, 0);
    }

    @Override
    public void adapterViewClick(int position, View view) {
        // The clicked view is ignored, so every button of a row acts like a tap on the row.
        onItemSelected(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail reports RESULT_OK after any change of the order.
        if (resultCode == android.app.Activity.RESULT_OK) {
            onRefresh();
        }
    }
}
