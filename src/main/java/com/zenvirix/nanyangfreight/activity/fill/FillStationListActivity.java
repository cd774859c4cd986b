/*
 * Searches filling stations and lists them 15 per page. Each load sends the trimmed keyword, the
 * category and sort filters held in fields, and the stored position to the station list API on a
 * worker thread. A custom header replaces the top bar: picking a category in its popup or tapping
 * one of three sort views changes a filter and calls refreshListData. The "from" extra switches
 * modes: 1 means a keyword-only search with the filters hidden, while other values show the
 * filters. Tapping a row opens FillDetailActivity with that station's name and id.
 */
package com.zenvirix.nanyangfreight.activity.fill;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.fill.FillStationListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.fill.FillingStationListModel;
import com.zenvirix.nanyangfreight.util.KeyboardUtils;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 加油站搜索列表页
 */
public class FillStationListActivity extends HHBaseListViewActivity<FillingStationListModel> implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * 加油站筛选
     */
    private LinearLayout filterLayout;

    /**
     * Category filter sent with every request. initListValues sets it to "0", and it becomes the
     * popup position once a category is chosen.
     */
    private String categoryId = "";

    /**
     * Sort order sent with every request: "1" for the default sort view, "2" for score and "3" for
     * nearest, matching whichever view is drawn dark.
     */
    private String sortType = "";

    /**
     * 顶部点击取消的按钮
     */
    private TextView backButton;

    /**
     * 顶部搜索按钮
     */
    private TextView searchButton;

    /**
     * Keyword field; the worker thread reads and trims its text at each load.
     */
    private EditText keyWordEdit;
    /**
     * 选择情况下默认的综合排序
     */
    private TextView defaultSortView;

    /**
     * Score sort container; its clicks set sort "2".
     */
    private LinearLayout scoreSortLayout;

    /**
     * 评分
     */
    private TextView scoreSortView;

    /**
     * 最近的排序按钮
     */
    private TextView nearSortView;

    /**
     * Category label; the popup is shown against it, and its arrow switches to the up icon when
     * the popup opens.
     */
    private TextView categoryText;

    /**
     * Category container; tapping it opens the category popup.
     */
    private LinearLayout categoryLayout;

    @Override
    protected List<FillingStationListModel> getListDataInThread(int page) {
        // Trimmed, so "  abc " is sent as "abc" and a keyword of only spaces counts as empty.
        String keyword = keyWordEdit.getText().toString().trim();
        String location = SessionPrefs.getLongitude(getPageContext());
        String latitudeStr = SessionPrefs.getLatitude(getPageContext());
        // Latitude goes before longitude here, while the detail request takes longitude first.
        String json = FreightApi.getFillingStationList(keyword, categoryId,sortType,latitudeStr, location, page);
        // In from-1 mode an empty keyword gives an empty list whatever the response held, so
        // nothing is listed until a keyword is entered.
        if (1 == getIntent().getIntExtra("from", 0) && TextUtils.isEmpty(keyword)) {
            return new ArrayList<>();
        }
        return JsonUtils.getModelList(FillingStationListModel.class, json);
    }

    /**
     * 点击列表内容，跳转加油详情页
     */
    @Override
    protected void onListItemClick(int position) {
        Intent intent = new Intent(getPageContext(), FillDetailActivity.class);
        intent.putExtra("title", getPageDataList().get(position).getFilling_station_name());
        intent.putExtra("filling_station_id", getPageDataList().get(position).getFilling_station_id());
        startActivity(intent);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<FillingStationListModel> list) {
        return new FillStationListAdapter(getPageContext(), list);
    }

    /**
     * Builds the header and sets the starting filters: category "0" and sort "1". Sort "1" matches
     * the default sort view that initHeaderView draws dark.
     */
    @Override
    protected void initListValues() {
        initHeaderView();
        categoryId = "0";
        sortType = "1";
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDividerHeight(0);
    }

    /**
     * 头部组合控件
     * <p>
     * 包含返回、搜索、筛选
     */
    private void initHeaderView() {
        // Clears the base top layout so this header becomes its only content.
        getBaseTopLayout().removeAllViews();
        View headerView = View.inflate(getPageContext(), R.layout.head_fillstation_list, null);
        //返回按钮
        backButton = (TextView) getViewByID(headerView, R.id.tv_hotelsearch_cancel);
        //搜索信息
        keyWordEdit = (EditText) getViewByID(headerView, R.id.et_fill_list_keyword);
        //搜索按钮
        searchButton = (TextView) getViewByID(headerView, R.id.tv_hotelsearch_do);
        //筛选
        filterLayout = (LinearLayout) getViewByID(headerView, R.id.ll_headFill_list_filter);
        categoryText = (TextView) getViewByID(headerView, R.id.tv_headFill_list_category);
        categoryLayout = (LinearLayout) getViewByID(headerView, R.id.ll_headFill_list_category);
        defaultSortView = (TextView) getViewByID(headerView, R.id.tv_headFill_list_default_sort);
        scoreSortLayout = (LinearLayout) getViewByID(headerView, R.id.ll_headFill_list_filter);
        scoreSortLayout = (LinearLayout) getViewByID(headerView, R.id.ll_headFill_list_score_sort);
        scoreSortView = (TextView) getViewByID(headerView, R.id.tv_headFill_list_score_sort);
        nearSortView = (TextView) getViewByID(headerView, R.id.tv_headFill_list_near_sort);
        //from为1时显示传入的关键字并隐藏筛选
        if (1 == getIntent().getIntExtra("from", 0)) {
            keyWordEdit.setText(getIntent().getStringExtra("keyWord"));
            keyWordEdit.setSelection(getIntent().getStringExtra("keyWord").length());
            filterLayout.setVisibility(View.GONE);
            searchButton.setText(getString(R.string.search));
            searchButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            filterLayout.setVisibility(View.VISIBLE);
            // Outside from-1 mode the search button shows only an icon, and tapping it closes the
            // page (see onClick).
            searchButton.setText("");
            searchButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hhdefaulticon, 0, 0, 0);
        }

        defaultSortView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.title_color_gray_dark));
        //绑定事件
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        defaultSortView.setOnClickListener(this);
        scoreSortLayout.setOnClickListener(this);
        nearSortView.setOnClickListener(this);
        keyWordEdit.setOnEditorActionListener(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height of its content.
        headerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        getBaseTopLayout().addView(headerView);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_headFill_list_category:
                // The three popup callbacks all do the same thing: the chosen position becomes
                // categoryId as text, so position 2 gives "2", and the list reloads.
                UiUtils.showSelectPopup(FillStationListActivity.this, categoryText, categoryLayout, new AdapterClickListener() {
                    @Override
                    public void onAdapterClick(int pos, View v) {
                        categoryId = pos + "";
                        refreshListData();
                    }
                }, new AdapterClickListener() {
                    @Override
                    public void onAdapterClick(int pos, View v) {
                        categoryId = pos + "";
                        refreshListData();
                    }
                }, new AdapterClickListener() {
                    @Override
                    public void onAdapterClick(int pos, View v) {
                        categoryId = pos + "";
                        refreshListData();
                    }
                });
                categoryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hhdropdown_up, 0);
                break;
            case R.id.tv_headFill_list_default_sort:
                // Each sort view hides a visible keyboard, sets sortType and reloads, then draws
                // itself dark and the other two grey.
                if (KeyboardUtils.isKeyboardActive(this)) {
                    KeyboardUtils.hideKeyboard(v);
                }
                sortType = "1";
                refreshListData();
                defaultSortView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.title_color_gray_dark));
                scoreSortView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.title_color_gray));
                nearSortView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.title_color_gray));
                break;
            case R.id.ll_headFill_list_score_sort:
                if (KeyboardUtils.isKeyboardActive(this)) {
                    KeyboardUtils.hideKeyboard(v);
                }
                sortType = "2";
                refreshListData();
                defaultSortView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.title_color_gray));
                scoreSortView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.title_color_gray_dark));
                nearSortView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.title_color_gray));
                break;
            case R.id.tv_headFill_list_near_sort:
                if (KeyboardUtils.isKeyboardActive(this)) {
                    KeyboardUtils.hideKeyboard(v);
                }
                sortType = "3";
                refreshListData();
                defaultSortView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.title_color_gray));
                scoreSortView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.title_color_gray));
                nearSortView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.title_color_gray_dark));
                break;
            case R.id.tv_hotelsearch_cancel:
                finish();
                break;
            case R.id.tv_hotelsearch_do:
                //from为1时关闭软键盘并搜索，否则关闭页面
                if (1 == getIntent().getIntExtra("from", 0)) {
                    InputMethodManager imm = (InputMethodManager) keyWordEdit.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    refreshListData();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Only the IME search action is consumed: it hides the keyboard, reloads and returns true. Any
     * other action returns false, so default handling continues.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                InputMethodManager imm = (InputMethodManager) keyWordEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                refreshListData();
                return true;
        }
        return false;
    }

    @Override
    protected int getPageSize() {
        return 15;
    }
}
