/*
 * Lets the user pick a start and an end date, then loads receipt records for that range, doing its
 * own paging on the list view. A search resets page to 1. loadRecords then fetches on a worker
 * thread, stores pageRecords, lastPageSize and, for page 1, totalAmount, and posts message 0.
 * processHandlerMsg replaces or appends rows, manages the load-more footer and updates the total.
 * Scrolling to the last row while the previous page was full (15 rows) and the list is idle
 * requests the next page. Each date choice is checked against today and against the other bound
 * before it is stored.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.UserReceiptRecordListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.model.user.UserReceiptRecordAllModel;
import com.zenvirix.nanyangfreight.model.user.UserReceiptRecordModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.wheelview.TimePickerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 筛选账单记录的列表
 */
public class UserReceiptRecordListFilterActivity extends HHBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private TextView startDateView;
    private TextView endDateView;
    private TextView searchButton;
    private HHRefreshListView listView;
    private TextView totalAmountView;
    /**
     * Rows shown so far; rebuilt on page 1 and appended to on later pages.
     */
    private List<UserReceiptRecordModel> records;
    private UserReceiptRecordListAdapter adapter;
    private int page = 1;
    /**
     * The latest page from the worker thread: null means the request failed, and an empty list
     * means there were no rows.
     */
    private List<UserReceiptRecordModel> pageRecords;
    /**
     * Number of data rows up to the bottom of the screen, with header and footer views excluded.
     */
    private int lastVisibleIndex = 0;
    /**
     * Size of the last page received. A value of 15 means more rows may exist; it enables both
     * paging and the footer.
     */
    private int lastPageSize = 0;
    private View footerView;
    private String startDate = "";
    private String endDate = "";
    private String totalAmount;

    @Override
    public void initListeners() {
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        listView.setOnScrollListener(this);

    }

    @Override
    public void initValues() {
        setPageTitle(R.string.filter);
        String totalStr = String.format(getString(R.string.s_month_bill_record_total), "0.00");
        totalAmountView.setText(totalStr);
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_receipt_record_list_filter, null);
        startDateView = (TextView) getViewByID(view, R.id.tv_receipt_record_start_date);
        endDateView = (TextView) getViewByID(view, R.id.tv_receipt_record_end_date);
        searchButton = (TextView) getViewByID(view, R.id.tv_receipt_record_search);
        totalAmountView = (TextView) getViewByID(view, R.id.tv_receipt_record_total);
        listView = (HHRefreshListView) getViewByID(view, R.id.lv_receipt_record_list);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_receipt_record_search:
                // A new search always starts from page 1, so the handler replaces the list instead
                // of appending to it.
                page = 1;
                loadRecords();
                break;
            case R.id.tv_receipt_record_start_date:
                showDatePicker("0");
                break;
            case R.id.tv_receipt_record_end_date:
                // showDatePicker treats any type other than "0" as the end date.
                showDatePicker("1 ");
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        // Example: with 15 rows, one header and one footer (17 items), scrolling to the bottom
        // gives first 6 and 11 visible, so 6 + 11 - 1 - 1 = 15, which equals the adapter count.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() - listView
                .getFooterViewsCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both conditions must hold: the last page was full, and the last data row is on screen.
        // The page only advances once scrolling stops.
        if (lastPageSize == 15 && lastVisibleIndex == adapter.getCount()) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                page = page + 1;
                loadRecords();
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog that loadRecords shows is dismissed for every message before the
        // result is handled.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                listView.onRefreshComplete();
                // A page with fewer than 15 rows means there is nothing more to load, so the
                // load-more footer is removed.
                if (footerView != null && listView.getFooterViewsCount() > 0 && 15 != lastPageSize) {
                    listView.removeFooterView(footerView);
                }
                // On page 1 the old rows are cleared before the result is checked, so a failed or
                // empty search leaves the list empty.
                if (page == 1 && records != null) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                }
                if (pageRecords == null) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                } else if (pageRecords.size() == 0) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.no_data_temp);
                } else if (page == 1) {
                    if (records == null) {
                        records = new ArrayList<>();
                    } else {
                        records.clear();
                    }
                    records.addAll(pageRecords);
                    // Page 1 gets a fresh adapter over the rebuilt list; the footer is added
                    // before setAdapter is called.
                    adapter = new UserReceiptRecordListAdapter(getPageContext(), records);
                    //如果当前页面有15条数据，认为数据没有取完，添加加载更多
                    if (lastPageSize == 15 && listView.getFooterViewsCount() == 0) {
                        if (footerView == null) {
                            footerView = View.inflate(getPageContext(), R.layout.view_load_more, null);
                        }
                        listView.addFooterView(footerView);
                    }
                    listView.setAdapter(adapter);
                } else {
                    // Later pages are appended to the existing list, and only the current adapter
                    // is refreshed.
                    records.addAll(pageRecords);
                    adapter.notifyDataSetChanged();
                }
                // The total is refreshed on page 1 only; a failed request sets it to "0.00".
                if (page == 1) {
                    String totalStr = String.format(getString(R.string.s_month_bill_record_total),
                            totalAmount);
                    totalAmountView.setText(totalStr);
                }
                break;
        }
    }

    /**
     * 根据选择的日期获取数据
     */
    private void loadRecords() {
        final String userId = SessionPrefs.getUserId(getPageContext());
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.data_loading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // page, startDate and endDate are read from the fields when the thread runs, not
                // when it is started.
                String json = FreightApi.getSalesClerkOrderList(userId,page,startDate,endDate);
                int code = JsonUtils.getCode(json);
                if (code == 100) {
                    UserReceiptRecordAllModel allModel = com.albetia.hhbaseutils.JsonUtils.getModel(UserReceiptRecordAllModel.class,json);
                    if (page == 1) {
                        totalAmount = allModel.getTotal_amount();
                    }
                    pageRecords = allModel.getFilling_station_order_list();
                } else {
                    totalAmount = "0.00";
                    pageRecords = null;
                }

                // A failed request counts as 0 rows, which stops further paging and removes the
                // footer.
                lastPageSize = pageRecords == null ? 0 : pageRecords.size();
                sendEmptyHandlerMessage(0);
            }
        }).start();
    }

    /**
     * 显示日期选择器
     *
     * @param type 0表示开始时间
     */
    private void showDatePicker(final String type) {
        TimePickerView pvCustomTime = new TimePickerView(getPageContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        pvCustomTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Both dates are formatted as yyyy-MM-dd strings before UiUtils.isValidTimeRange
                // compares them.
                String dateStr = InputValidator.formatDate(date, "yyyy-MM-dd");
                String startStr = InputValidator.formatDate(new Date(), "yyyy-MM-dd");
                // The picked date is checked first, as the first argument with today as the
                // second; if the check fails, select_time_error is shown and nothing is stored.
                boolean timeFlag = UiUtils.isValidTimeRange(dateStr, startStr);
                if (!timeFlag) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.select_time_error);
                } else if ("0".equals(type)) {
                    // A start date is checked as the first argument against the current endDate;
                    // an end date is checked as the second argument against startDate.
                    timeFlag = UiUtils.isValidTimeRange(dateStr, endDate);
                    if (!timeFlag) {
                        HHToastUtils.getInstance().showToast(getPageContext(), R.string.select_time_error);
                    } else {
                        startDate = dateStr;
                        startDateView.setText(startDate);
                    }
                } else {
                    timeFlag = UiUtils.isValidTimeRange(startDate, dateStr);
                    if (!timeFlag) {
                        HHToastUtils.getInstance().showToast(getPageContext(), R.string.select_time_error);
                    } else {
                        endDate = dateStr;
                        endDateView.setText(endDate);
                    }
                }
            }
        });
        // The picker is anchored to the window's decor view at the bottom and is given today's
        // date.
        pvCustomTime.show(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0, new Date());
    }
}
