/*
 * Loads a paged list on a background thread and shows it in a SwipeRefreshListView.
 * Pull-to-refresh resets to page 1, and scrolling to the end fetches the next page. loadData calls
 * the subclass's requestData off the main thread, stores the result in shared fields and posts
 * message 1000. processHandlerMsg then updates the load state, the footer and the adapter on the
 * main thread. onRefresh and the scroll trigger check the loading flag before starting a fetch,
 * and refreshPending holds a refresh requested mid-fetch until the running fetch ends. Subclasses
 * supply the fetch, the page size, the adapter and item selection.
 */
package com.albetia.hhbaseutils.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends BaseLoadFragment implements HHRefreshListView.OnRefreshListener
        , AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private BaseAdapter adapter;

    private SwipeRefreshListView listView;

    /**
     * Holds the size of the latest page, 0 when requestData returned null. A value equal to
     * getPageSize() means another page may follow.
     */
    private int fetchedCount;
    private int lastVisibleIndex = 0;
    private View footerView;
    /**
     * Pages are numbered from 1; on page 1 the result replaces the list instead of being appended.
     */
    private int pageIndex = 1;

    private boolean loadMoreEnabled = true;
    private boolean refreshEnabled = true;
    private List<T> items;
    private List<T> fetchedItems;
    private boolean loading;
    private boolean refreshPending;


    /**
     * fetchedItems and fetchedCount are written on the worker thread and read in processHandlerMsg
     * once message 1000 arrives.
     */
    private void loadData() {
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchedItems = requestData(pageIndex);
                fetchedCount = fetchedItems == null ? 0 : fetchedItems.size();
                sendEmptyMessage(1000);
            }
        }).start();
    }

    protected List<T> getItems() {
        return items;
    }

    protected SwipeRefreshListView getListView() {
        return listView;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void onRefresh() {
        // A refresh during a fetch is deferred, not dropped; processHandlerMsg discards the
        // running fetch's result and restarts at page 1.
        if (loading) {
            refreshPending = true;
            return;
        }
        pageIndex = 1;
        loadData();
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
        if (refreshEnabled) {
            listView.setOnRefreshListener(this);
        }
        listView.setOnScrollListener(this);
    }

    @Override
    public boolean initOnCreate() {
        initData();
        return false;
    }

    @Override
    public void initValues() {
        if (null != getArguments()) {
            loadMoreEnabled = getArguments().getBoolean("load_more", true);
            refreshEnabled = getArguments().getBoolean("refresh", true);
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.hh_activity_listview, null);
        listView = ViewUtils.findView(view, R.id.hh_lv_base);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < listView.getHeaderViewsCount()) {
            listView.onRefreshComplete();
            return;
        }
        // Positions past the last data row, such as the footer, are ignored. With 1 header and 10
        // items, positions 1 to 10 map to items 0 to 9, and position 11 is skipped.
        if (position > listView.getHeaderViewsCount() + items.size() - 1) {
            return;
        }
        onItemSelected(position - listView.getHeaderViewsCount());
    }

    @Override
    public void onPageLoad() {
        loadData();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        // Counts data rows up to the bottom of the screen. With first 5, 8 visible, 1 header and 1
        // footer this gives 11, which equals adapter.getCount() when the last of 11 items is in
        // view.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 是允许加载和最后执行索引等于数据总数，加载最新的数据
        if (!loading && loadMoreEnabled && fetchedCount == getPageSize() && lastVisibleIndex == adapter.getCount() &&
                // 滚动状态改变过后加载
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The next page loads only when the previous page came back full (its size equals
            // getPageSize()), the last data row is on screen, and scrolling has stopped.
            pageIndex++;
            // pageIndex is advanced before the fetch starts, so the worker's requestData call
            // receives the new page number.
            loadData();
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Message 1000 is the only one handled; it marks the end of a loadData fetch.
        if (1000 == msg.what) {
            loading = false;
            // With a refresh pending, the finished result is skipped entirely and page 1 is
            // fetched again.
            if (refreshPending) {
                refreshPending = false;
                pageIndex = 1;
                loadData();
                return;
            }
            if (null != listView) {
                listView.onRefreshComplete();
            }
            // The footer is removed once a page comes back short, for example 7 rows against a
            // page size of 20, because no further page will be requested.
            if (footerView != null && listView.getFooterViewsCount() > 0 && getPageSize() != fetchedCount) {
                listView.removeFooterView(footerView);
            }
            //返回数据为空则显示加载失败
            if (null == fetchedItems) {
                changeLoadState(HHLoadState.FAILED);
                return;
            }
            //返回0则表示没数据
            if (0 == fetchedItems.size()) {
                if (1 == pageIndex) {
                    // The list body needs no data, so it is built now and the title bar and header
                    // that subclasses set up in initValues show above the no-data view.
                    getLoadViewManager().initBaseView();
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    // An empty later page keeps the rows already shown and only shows a toast.
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
                }
                return;
            }
            changeLoadState(HHLoadState.SUCCESS);
            //第一页数据
            if (1 == pageIndex) {
                // The same list object is reused rather than replaced, so a reference obtained
                // from getItems stays current.
                if (null == items) {
                    items = new ArrayList<>();
                } else {
                    items.clear();
                }
                items.addAll(fetchedItems);
                // Each page-1 result creates and sets a new adapter, while later pages only append
                // to items and notify the existing adapter.
                adapter = createAdapter(items);
                //允许加载更多并且本页数据已满，则显示加载更多的尾布局
                if (loadMoreEnabled && fetchedCount == getPageSize()) {
                    // The footer is added before setAdapter below; on older Android versions
                    // ListView accepts footers only before an adapter is set.
                    if (listView.getFooterViewsCount() == 0) {
                        //inflate
                        if (null == footerView) {
                            footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                        }
                        listView.addFooterView(footerView);
                    }
                }
                listView.setAdapter(adapter);
            } else { //不是第一页
                // Later pages append to the same list, which relies on an earlier page-1 result
                // having created items and adapter.
                items.addAll(fetchedItems);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 此方法加载列表要显示的子数据
     *
     * @param curPage 当前页，第一页为1
     */
    protected abstract List<T> requestData(int curPage);

    /**
     * 返回每页的数据条数
     */
    protected abstract int getPageSize();

    /**
     * 创建列表项适配器
     */
    protected abstract BaseAdapter createAdapter(List<T> objects);

    /**
     * Called from initOnCreate during onCreateView, which returns false so the page starts in
     * LOADING.
     */
    protected abstract void initData();

    protected abstract void onItemSelected(int position);

}
