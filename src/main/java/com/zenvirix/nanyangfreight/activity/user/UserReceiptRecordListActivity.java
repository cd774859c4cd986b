/*
 * Lists the current user's receipt records page by page through the base list activity, with a
 * header that shows the total amount. getListDataInThread fetches one page with empty date filters
 * and, on page 1, stores the total; processHandlerMsg writes that total into the header when
 * message 1000 arrives. The title bar is recoloured, and its right-hand button opens the
 * date-filter screen.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.UserReceiptRecordListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.model.user.UserReceiptRecordAllModel;
import com.zenvirix.nanyangfreight.model.user.UserReceiptRecordModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 给加油站账单用的
 *
 */
public class UserReceiptRecordListActivity extends HHBaseListViewActivity<UserReceiptRecordModel>
        implements View.OnClickListener {
    /**
     * Written by the background page load and read when message 1000 arrives; only page 1 or a
     * failed request changes it.
     */
    private String totalAmount;
    private TextView totalAmountView;

    @Override
    protected int getPageSize() {
        // Fifteen rows per page, the same size the filter screen uses to decide whether more pages
        // may exist.
        return 15;
    }

    @Override
    protected List<UserReceiptRecordModel> getListDataInThread(int pageIndex) {
        String userId =SessionPrefs.getUserId(getPageContext());
        String json = FreightApi.getSalesClerkOrderList(userId,pageIndex,"","");
        int code = JsonUtils.getCode(json);
        // Code 100 parses the whole reply into UserReceiptRecordAllModel; any other code resets
        // the total to "0.00" and returns null for the page.
        if (code == 100) {
            UserReceiptRecordAllModel allModel = com.albetia.hhbaseutils.JsonUtils.getModel(UserReceiptRecordAllModel.class,json);
            // The total is taken from the first page only; later pages leave it unchanged.
            if (pageIndex == 1) {
                totalAmount =allModel.getTotal_amount();
            }
            return allModel.getFilling_station_order_list();
        } else {
            totalAmount = "0.00";
            return null;
        }
    }

    @Override
    public void initValues() {
        super.initValues();
        View headView = View.inflate(getPageContext(), R.layout.head_view_receipt_record_list, null);
        totalAmountView = (TextView) getViewByID(headView, R.id.tv_head_receipt_record_total_amount);
        LinearLayout rootView = getBaseParentLayout();
        rootView.setOrientation(LinearLayout.VERTICAL);
        // Inserted at index 1 of the base parent layout, so the header sits after its first child
        // and before the rest. The vertical orientation stacks them top to bottom.
        rootView.addView(headView, 1);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserReceiptRecordModel> datas) {
        return new UserReceiptRecordListAdapter(getPageContext(), datas);
    }

    @Override
    protected void initListValues() {
        setPageTitle(R.string.receipt_record);
        //设置标题布局
        TitleBarView titleBar = (TitleBarView) getTopManager().getManager();
        // The bar and its top view get the same colour so they form one band; the title text and
        // the back arrow are set to white to contrast with it.
        titleBar.setBarColor(Color.parseColor("#FFC561"));
        titleBar.getTopView().setBackgroundColor(Color.parseColor("#FFC561"));
        titleBar.getTitleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        //设置返回箭头图片
        titleBar.getBackTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_white, 0, 0, 0);
        //设置筛选按钮
        titleBar.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.filtrate, 0, 0, 0);
        //右侧按钮点击事件
        titleBar.getMoreLayout().setOnClickListener(this);
    }

    @Override
    protected void onListItemClick(int pager) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 筛选按钮点击事件
            case R.id.hh_ll_top_more:
                Intent intent = new Intent(getPageContext(), UserReceiptRecordListFilterActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case 1000:
                // The check is needed because the header view is only created in initValues.
                if (totalAmountView != null) {
                    String totalStr = String.format(getString(R.string.s_receipt_record_total_amount), totalAmount);
                    totalAmountView.setText(totalStr);
                }
                break;

        }
    }
}
