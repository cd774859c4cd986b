/*
 * A page sets up the list with inflate() and bindListeners(), then calls load() or reload(). Each
 * load fetches pageIndex on a new thread, stores the result in fetchedList and fetchedCount, and
 * calls sendPageArrived so the page can run onPageArrived on its own thread. onPageArrived chooses
 * between failure, no data, a fresh first page and an appended page, and adds or removes the
 * footer. Reloads and scroll-triggered loads both wait while loading is true.
 */
package com.albetia.hhbaseutils;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.imp.HHLoadViewImp;
import com.albetia.hhbaseutils.imp.HHPageBaseOper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表的分页规则，HHBaseListViewActivity与HHBaseListViewFragement共用。页码从1开始；
 * 上一页满一页、最后一条可见且停止滚动时加载下一页。每页在子线程中取得，
 * 由页面以消息1000回到processHandlerMsg，再交给onPageArrived
 */
public abstract class ListPager<T> implements AdapterView.OnItemClickListener {
    private final HHPageBaseOper page;
    private final HHLoadViewImp loadView;
    private SwipeRefreshListView listView;
    private BaseAdapter adapter;
    private View footerView;
    /** 还没有一页到达（第一页加载中）或最近一次加载失败时为null */
    private List<T> dataList;
    /**
     * Written by the fetch thread and read by onPageArrived; null means the last fetch failed.
     */
    private List<T> fetchedList;
    /**
     * Size of the last fetched page, and 0 after a failure. Only a value equal to pageSize() lets
     * scrolling load a further page.
     */
    private int fetchedCount;
    /**
     * Number of data rows up to and including the last visible one, updated by onScroll.
     */
    private int lastVisibleIndex = 0;
    private int pageIndex = 1;
    /**
     * True from load() until onPageArrived, and it holds back reload and scroll loads in between.
     */
    private boolean loading;
    private boolean reloadPending;

    public ListPager(HHPageBaseOper page, HHLoadViewImp loadView) {
        this.page = page;
        this.loadView = loadView;
    }

    /** 在子线程中取得第page页的数据，返回null表示加载失败 */
    protected abstract List<T> fetch(int pageIndex);

    protected abstract BaseAdapter newAdapter(List<T> list);

    protected abstract int pageSize();

    /** 点击列表项，position已去掉header */
    protected abstract void onItemClick(int position);

    /** 把消息1000发回页面 */
    protected abstract void sendPageArrived();

    public View inflate() {
        View view = View.inflate(page.getPageContext(), R.layout.hh_activity_listview, null);
        listView = ViewUtils.findView(view, R.id.hh_lv_base);
        return view;
    }

    /** 页面把列表的滚动交给onScroll和onScrollStateChanged */
    public void bindListeners(AbsListView.OnScrollListener scrollListener) {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(scrollListener);
    }

    /** 子线程加载当前页 */
    public void load() {
        // Set before the thread starts, so a scroll or reload right after this call already sees
        // it.
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pageIndex is read when the thread runs, not when load() is called.
                fetchedList = fetch(pageIndex);
                fetchedCount = fetchedList == null ? 0 : fetchedList.size();
                sendPageArrived();
            }
        }).start();
    }

    /** 从第一页重新加载 */
    public void reload() {
        // 正在加载时，等这一页回来后再从第一页加载，免得两个线程同时写fetchedList
        if (loading) {
            reloadPending = true;
            return;
        }
        pageIndex = 1;
        load();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击header（刷新头）
        if (position < listView.getHeaderViewsCount()) {
            listView.onRefreshComplete();
            return;
        }
        // 点击footer
        if (position > listView.getHeaderViewsCount() + dataList.size() - 1) {
            return;
        }
        // With one header, position 3 maps to data index 2.
        onItemClick(position - listView.getHeaderViewsCount());
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        // With one header and one footer, first 5 and 10 visible give 5 + 10 - 1 - 1 = 13. That
        // equals adapter.getCount() when the 13th and last data row is on screen.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 上一页是满的，最后一条可见，并且停止了滚动，加载下一页
        if (!loading && fetchedCount == pageSize() && lastVisibleIndex == adapter.getCount()
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The page number advances before loading, and returns to 1 only after a failure or a
            // reload.
            pageIndex++;
            load();
        }
    }

    /** 消息1000：一页数据到了 */
    public void onPageArrived() {
        // Cleared first so that a reload queued during this fetch can start right below.
        loading = false;
        if (reloadPending) {
            reloadPending = false;
            pageIndex = 1;
            // The page that just arrived is dropped without being shown.
            load();
            return;
        }
        if (null != listView) {
            listView.onRefreshComplete();
        }
        // 本页不满，没有下一页，去掉加载更多的尾布局
        if (footerView != null && listView.getFooterViewsCount() > 0 && pageSize() != fetchedCount) {
            listView.removeFooterView(footerView);
        }
        // 返回null表示加载失败：列表让位给失败页，数据作废，重试从第一页开始
        if (null == fetchedList) {
            dataList = null;
            pageIndex = 1;
            loadView.changeLoadState(HHLoadState.FAILED);
            return;
        }
        if (null == dataList) {
            dataList = new ArrayList<>();
        }
        if (0 == fetchedList.size()) {
            // 第一页没有数据显示无数据，后面的页只提示
            if (1 == pageIndex) {
                // 列表页主体不依赖数据，先创建它，子类在initValues中设置的标题栏和头部才会显示
                loadView.getLoadViewManager().initBaseView();
                loadView.changeLoadState(HHLoadState.NODATA);
            } else {
                // pageIndex stays on the empty page, and because fetchedCount is now 0, no further
                // scroll load starts.
                HHToastUtils.getInstance().showToast(page.getPageContext(), R.string.hh_no_data);
            }
            return;
        }
        loadView.changeLoadState(HHLoadState.SUCCESS);
        if (1 == pageIndex) {
            dataList.clear();
            dataList.addAll(fetchedList);
            // Each first page gets a new adapter over the same dataList object, which is created
            // only when it was null.
            adapter = newAdapter(dataList);
            // 本页是满的，显示加载更多的尾布局（要在setAdapter之前添加）
            if (fetchedCount == pageSize() && listView.getFooterViewsCount() == 0) {
                if (null == footerView) {
                    footerView = View.inflate(page.getPageContext(), R.layout.hh_include_footer, null);
                }
                listView.addFooterView(footerView);
            }
            listView.setAdapter(adapter);
        } else {
            // Later pages append to the list the adapter already holds, so notifying it is enough.
            dataList.addAll(fetchedList);
            adapter.notifyDataSetChanged();
        }
    }

    /** 列表数据，adapter使用的就是这个集合；还没有一页到达或最近一次加载失败时为null */
    public List<T> getDataList() {
        return dataList;
    }

    public SwipeRefreshListView getListView() {
        return listView;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        // Takes effect on the next load() and does not start one by itself.
        this.pageIndex = pageIndex;
    }
}
