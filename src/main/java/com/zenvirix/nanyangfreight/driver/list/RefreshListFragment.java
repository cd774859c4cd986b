/*
 * Abstract base for paged lists with pull-to-refresh and load-more. A subclass supplies
 * requestData (run on a worker thread), the page size, the adapter and the row-tap action.
 * loadData fetches one page and posts the result to the main thread, dropping it if a newer load
 * has started. It then sends message 1000, and processHandlerMsg sets the load state and either
 * replaces the list (page 1) or appends to it. A further page loads when the last result was a
 * full page and scrolling stops on the last row. When the fragment is hidden after loading, the
 * items are cleared and paging restarts at 1.
 */
package com.zenvirix.nanyangfreight.driver.list;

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

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.fragment.BaseLoadFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.nanyangfreight.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可刷新，可加载更多的列表
 *
 */
public abstract class RefreshListFragment<T> extends BaseLoadFragment implements HHRefreshListView.OnRefreshListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * 列表控件
     */
    private HHRefreshListView listView;
    /**
     * 当前页数
     */
    private int pageIndex = 1;
    /**
     * 列表数据
     */
    private List<T> items;
    /**
     * 请求返回的数据
     */
    private List<T> fetchedItems;

    /**
     * The adapter is created again for each page-1 result and reused for appended pages.
     */
    private BaseAdapter adapter;
    /**
     * 最后一条条目的角标，用于控制加载更多
     */
    private int lastVisibleIndex = 0;

    /**
     * This view is inflated once and reused. It is shown at the bottom while more pages may follow
     * and removed once a short page arrives.
     */
    private View footerView;

    /**
     * This holds the size of the latest accepted result, with 0 for a failed load. Comparing it
     * with getPageSize() decides both load-more and the footer.
     */
    private int fetchedCount = 0;

    /**
     * 标识是否加载更多
     */
    private boolean loadMoreEnabled = true;

    /**
     * 标识是否有刷新功能
     */
    private boolean refreshEnabled = true;

    /**
     * viewCreated is true between onCreateView and onDestroyView. dataLoaded is set once a load
     * starts while visible and decides whether hiding clears the list.
     */
    protected boolean viewCreated = false;
    protected boolean dataLoaded = false;

    /**
     * Results are stored on the main thread; only the result of the latest load is kept.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Every loadData call increments this counter, and a result is kept only if its token still
     * matches. For example, a scroll load takes token 1 and a refresh then takes token 2; when the
     * first result arrives, 1 != 2 and it is dropped.
     */
    private int loadToken = 0;

    /**
     * 加载数据，完成后发送消息 1000
     */
    private void loadData() {
        final int page = pageIndex;
        final int token = ++loadToken;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // pageIndex is read when loadData is called, not when the thread runs.
                final List<T> result = requestData(page);
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // This check runs on the main thread, which is the same thread that
                        // updates loadToken, so a newer load always wins.
                        if (token != loadToken) {
                            return;
                        }
                        fetchedItems = result;
                        // A null result means the request failed; it counts as 0 fetched items and
                        // leads to the FAILED state.
                        fetchedCount = result == null ? 0 : result.size();
                        // Message 1000 goes through the fragment's message path and is handled in
                        // processHandlerMsg below.
                        sendEmptyMessage(1000);
                    }
                });
            }
        }).start();
    }

    /**
     * 获取页面列表数据
     *
     * @param pageIndex 加载第几页
     */
    protected abstract List<T> requestData(int pageIndex);

    /**
     * 每页数据条数
     */
    protected abstract int getPageSize();

    /**
     * 创建列表适配器
     */
    protected abstract BaseAdapter createAdapter(List<T> list);

    /**
     * Called once from initOnCreate.
     */
    protected abstract void initData();

    /**
     * 列表点击事件
     */
    protected abstract void onItemSelected(int position);

    /**
     * 已加载过的列表不可见时调用
     */
    protected void onHidden() {

    }

    /**
     * This is called from onPageLoad and when the fragment is hidden. It does nothing until the
     * view exists.
     */
    private void handleVisibility() {
        if (!viewCreated) {
            return;
        }
        if (getUserVisibleHint()) {
            loadData();
            dataLoaded = true;
        } else {
            // Clearing only after a load has run, and resetting pageIndex to 1, makes the next
            // visible load start again from the first page.
            if (dataLoaded) {
                if (items != null) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                }
                pageIndex = 1;
                onHidden();
            }
        }
    }

    protected List<T> getItems() {
        return items;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Pull-to-refresh resets to page 1, so processHandlerMsg replaces the items instead of
     * appending to them.
     */
    @Override
    public void onRefresh() {
        this.pageIndex = 1;
        loadData();
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
        // Without the refresh listener, pulling down does not start a reload.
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
        if (getArguments() != null) {
            // The "load_more" and "refresh" arguments default to true when absent.
            loadMoreEnabled = getArguments().getBoolean("load_more", true);
            refreshEnabled = getArguments().getBoolean("refresh", true);
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.fragment_list, null);
        listView = (HHRefreshListView) ViewUtils.findView(view, R.id.lv_fl_list);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewCreated = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataLoaded = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header positions reset the refresh header instead of selecting an item.
        if (position < listView.getHeaderViewsCount()) {
            // 点击的是头部
            listView.onRefreshComplete();
            return;
        }
        if (position > listView.getHeaderViewsCount() + items.size() - 1) {
            return;
        }
        // The header count is subtracted so that subclasses receive an index into getItems(); for
        // example, position 2 with one header is item 1.
        onItemSelected(position - listView.getHeaderViewsCount());
    }

    @Override
    public void onPageLoad() {
        handleVisibility();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        // 用第一个显示的位置角标，加上显示的条数，等于最后显示的位置角标，但是包含头部和底部，所以需要减去
        lastVisibleIndex = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount()
                - listView.getHeaderViewsCount();

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 上次返回满一页，且滑到最后一条并停止滚动时，加载下一页
        if (loadMoreEnabled && fetchedCount == getPageSize()) {
            // With 15 items and the footer in view, lastVisibleIndex reaches 15 =
            // adapter.getCount(), so page 2 is requested once scrolling stops.
            if (lastVisibleIndex == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                pageIndex++;
                loadData();
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // 数据刷新完毕
        if (msg.what == 1000) {
            // 下拉刷新位置复位
            if (listView != null) {
                listView.onRefreshComplete();
            }
            // 数量不够
            if (footerView != null && listView.getFooterViewsCount() > 0 && getPageSize() != fetchedCount) {
                listView.removeFooterView(footerView);
            }
            // A failure on any page, even after earlier pages loaded, switches the whole view to
            // FAILED.
            if (fetchedItems == null) {
                // 加载失败
                changeLoadState(HHLoadState.FAILED);
                return;
            }
            if (fetchedItems.size() == 0) {
                // 无数据
                if (pageIndex == 1) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.no_more_data);
                }
                return;
            }
            // 加载成功
            changeLoadState(HHLoadState.SUCCESS);
            // Page 1 refills the same items list and sets a new adapter; later pages append to
            // that list and only notify the existing adapter.
            if (pageIndex == 1) {
                // 第一页
                if (items == null) {
                    items = new ArrayList<T>();
                } else {
                    items.clear();
                }
                items.addAll(fetchedItems);
                adapter = createAdapter(items);
                // 是否有加载更多
                if (loadMoreEnabled && fetchedCount == getPageSize() && listView.getFooterViewsCount() == 0) {
                    if (footerView == null) {
                        footerView = View.inflate(getPageContext(), R.layout.bottom_point, null);
                    }
                    listView.addFooterView(footerView);
                }
                // The footer is added before setAdapter is called.
                listView.setAdapter(adapter);
            } else {
                // 不是第一页
                items.addAll(fetchedItems);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible only switches to LOADING here (when the load view exists); hiding goes
        // straight to handleVisibility to clear the list.
        if (isVisibleToUser) {
            if (getLoadViewManager() != null) {
                changeLoadState(HHLoadState.LOADING);
            }
        } else {
            handleVisibility();
        }
    }
}
