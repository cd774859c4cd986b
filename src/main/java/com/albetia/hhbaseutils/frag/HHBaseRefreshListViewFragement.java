/*
 * Paged list fragment that also makes itself the list view's refresh listener, after the parent
 * binds its paging listeners.
 */
package com.albetia.hhbaseutils.frag;

import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

/**
 * 可下拉刷新的分页列表Fragment
 */
public abstract class HHBaseRefreshListViewFragement<T> extends HHBaseListViewFragement<T> implements HHRefreshListView.OnRefreshListener {

    @Override
    public void initListeners() {
        super.initListeners();
        getPageListView().setOnRefreshListener(this);
    }
}
