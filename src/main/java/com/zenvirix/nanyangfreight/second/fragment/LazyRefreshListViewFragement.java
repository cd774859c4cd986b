/*
 * Base class for list fragments that load their pages only while the user can see them. Subclasses
 * supply the page size, adapter, empty view, row tap handling and fetchPage. loadData runs
 * fetchPage on a new thread and posts the result to the main thread. processHandlerMsg with what
 * 1000 then turns that result into a load state, a new adapter for page 1, or rows appended for
 * later pages. Pull-to-refresh goes back to page 1, and scrolling to the end after a full page
 * loads the next one.
 */
package com.zenvirix.nanyangfreight.second.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.nanyangfreight.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazy loading fragment based on ListView and refresh view
 */
public abstract class LazyRefreshListViewFragement<T> extends HHBaseDataFragment implements
        HHRefreshListView.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private HHRefreshListView listView;

    private BaseAdapter adapter;

    /**
     * One-based page number. loadData's posted callback sets it back to the page that was actually
     * fetched.
     */
    private int page = 1;

    /**
     * Number of data rows up to the last visible one, with header and footer rows excluded. It is
     * compared to adapter.getCount() to detect the end of the list.
     */
    private int lastVisibleItem = 0;

    /**
     * Size of the last fetched page, or 0 if the fetch returned null. A full page (equal to
     * getPageSize) is what allows a next page and the footer.
     */
    private int loadedCount = 0;

    private View footerView;

    /**
     * Hands the worker's result to processHandlerMsg on the main thread.
     */
    private List<T> loadedItems;

    /**
     * Backing list shared with the adapter. Later pages append to it, and page 1 clears and
     * refills it.
     */
    private List<T> items;

    private boolean loadMoreEnabled = true;
    private boolean refreshEnabled = true;

    /**
     * Counter incremented by each loadData call. Only the result of the newest call is applied.
     */
    private int loadRequest = 0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected boolean viewCreated = false;

    protected boolean dataLoaded = false;

    protected List<T> getItems() {
        return items;
    }

    public void setPage(int page) {
        this.page = page;
    }

    protected abstract int getPageSize();

    protected abstract BaseAdapter createAdapter(List<T> list);

    protected abstract void setupEmptyView();

    protected abstract void onListItemClick(int position);

    protected void onVisibilityLost() {

    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
        // refreshEnabled is read here, so its value at this point decides whether pull-to-refresh
        // is attached.
        if (refreshEnabled) {
            listView.setOnRefreshListener(this);
        }
        listView.setOnScrollListener(this);
    }

    @Override
    public boolean initOnCreate() {
        setupEmptyView();
        return false;
    }

    @Override
    public void initValues() {
        if (getArguments() != null) {
            // Both flags default to true when the argument is missing or there are no arguments.
            loadMoreEnabled = getArguments().getBoolean("load_more", true);
            refreshEnabled = getArguments().getBoolean("refresh", true);
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), 2131493067, null);
        listView = (HHRefreshListView) ViewUtils.findView(view, R.id.lv_list_content);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the base creates the view, so refreshVisibility can load during page setup.
        viewCreated = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both flags are reset, so a recreated view loads again when it becomes visible.
        viewCreated = false;
        dataLoaded = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on a header row only ends any refresh in progress. Taps past the last data row are
        // ignored, and the rest are shifted by the header count before reaching onListItemClick.
        if (position < listView.getHeaderViewsCount()) {
            listView.onRefreshComplete();
            return;
        }
        if (position > listView.getHeaderViewsCount() + items.size() - 1) {
            return;
        }
        onListItemClick(position - listView.getHeaderViewsCount());
    }

    @Override
    public void onPageLoad() {
        refreshVisibility();
    }

    /**
     * Loads data while the fragment is visible; once data has been loaded,
     * clears the list when the fragment becomes hidden.
     */
    private void refreshVisibility() {
        // Without a view there is no list to fill, so visibility changes before view creation are
        // ignored.
        if (!viewCreated) return;
        if (getUserVisibleHint()) {
            // Loads every time this runs while visible. dataLoaded only records that a load has
            // happened.
            loadData();
            dataLoaded = true;
        } else if (dataLoaded) {
            // When the fragment is hidden after a load, the rows are cleared and the adapter is
            // notified, then the subclass hook runs.
            if (items != null) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
            onVisibilityLost();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        // Example: the first visible row is 10, 6 rows are visible, and there is 1 header and 1
        // footer, giving 10+6-1-1 = 14 data rows.
        lastVisibleItem = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount()
                - listView.getHeaderViewsCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page loads only when load-more is on, the last page was full, the final data
        // row is visible, and scrolling has stopped. For example, with a page size of 15, a 15-row
        // first page and row 15 in view, page becomes 2.
        if (loadMoreEnabled && loadedCount == getPageSize() && lastVisibleItem == adapter.getCount()
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            page++;
            loadData();
        }
    }

    private void loadData() {
        // The id and page are captured now, so an older, slower request cannot overwrite a newer
        // result or page number.
        final int requestId = ++loadRequest;
        final int requestPage = page;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Fetches off the main thread, then passes the result through fields to message
                // 1000 on the main thread. Only the latest request is handled. A null result
                // means the fetch failed.
                final List<T> result = fetchPage(requestPage);
                // Results are applied on the main thread because they touch the list view and the
                // shared fields.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestId != loadRequest) return;
                        // Restores page to the fetched page, so a superseded load-more cannot
                        // leave it advanced.
                        page = requestPage;
                        loadedItems = result;
                        loadedCount = result == null ? 0 : result.size();
                        processHandlerMsg(Message.obtain(null, 1000));
                    }
                });
            }
        }).start();
    }

    protected abstract List<T> fetchPage(int page);

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case 1000:
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                // A short page means there are no more pages, so the footer is removed.
                if (footerView != null && listView.getFooterViewsCount() > 0
                        && getPageSize() != loadedCount) {
                    listView.removeFooterView(footerView);
                }
                // A null result sets FAILED. An empty page 1 sets NODATA, while an empty later
                // page only shows a toast and keeps the rows already shown.
                if (loadedItems == null) {
                    changeLoadState(HHLoadState.FAILED);
                } else if (loadedItems.size() == 0) {
                    if (page == 1) {
                        changeLoadState(HHLoadState.NODATA);
                    } else {
                        HHToastUtils.getInstance().showToast(getPageContext(), 2131755690);
                    }
                } else {
                    changeLoadState(HHLoadState.SUCCESS);
                    if (page == 1) {
                        if (items == null) {
                            items = new ArrayList<T>();
                        } else {
                            items.clear();
                        }
                        items.addAll(loadedItems);
                        // Page 1 always creates a new adapter. The footer is added before
                        // setAdapter, the order that older ListView versions require.
                        adapter = createAdapter(items);
                        if (loadMoreEnabled && loadedCount == getPageSize() && listView.getFooterViewsCount() == 0) {
                            if (footerView == null) {
                                footerView = View.inflate(getPageContext(), 2131493083, null);
                            }
                            listView.addFooterView(footerView);
                        }

                        listView.setAdapter(adapter);
                    } else {
                        // Later pages append to the same list and only notify the existing
                        // adapter.
                        items.addAll(loadedItems);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible only switches to LOADING, and the load itself comes from
        // refreshVisibility. Becoming hidden goes straight to refreshVisibility, which clears the
        // rows.
        if (isVisibleToUser) {
            // 对于懒加载的fragment来说，加载数据时应该显示被加载状态。
            if (getLoadViewManager() != null) {
                changeLoadState(HHLoadState.LOADING);
            }
        } else {
            refreshVisibility();
        }
    }

}
