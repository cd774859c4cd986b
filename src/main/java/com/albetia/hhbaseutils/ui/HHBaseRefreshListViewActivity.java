/*
 * Paged list with pull-to-refresh: a pull on the list view reloads the data from the first page.
 */
package com.albetia.hhbaseutils.ui;

import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

/**
 * 可下拉刷新的分页列表页面
 */
public abstract class HHBaseRefreshListViewActivity<T> extends HHBaseListViewActivity<T> implements HHRefreshListView.OnRefreshListener {

    @Override
    public void initListeners() {
        super.initListeners();
        // Runs after super has bound the pager. Registering a listener is also what lets
        // HHRefreshListView react to pull gestures at all.
        getPageListView().setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Reloads through the pager rather than appending a page.
        refreshListData();
    }
}
