/*
 * Base fragment for a paged pull-to-refresh list, where subclasses supply page loading, page size,
 * the adapter and item handling. loadData fetches the current pageIndex on a worker thread,
 * records the page's size in lastPageSize and sends message 1000. processHandlerMsg then acts on
 * the resultCode field: on page 1 it rebuilds the list and adapter, and on later pages it appends
 * or reports the failure. An idle scroll onto the last row requests the next page, but only when
 * the previous page came back full. Activity intent extras "load_more", "refresh" and
 * "no_data_refresh" switch the features.
 */
package com.zenvirix.nanyangfreight.fragment.news;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.nanyangfreight.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PullRefreshListFragment<T> extends com.albetia.hhbaseutils.frag.HHBaseDataFragment implements OnScrollListener, HHRefreshListView.OnRefreshListener, OnItemClickListener {
    /**
     * Pages start at 1, and a refresh resets to 1.
     */
    protected int pageIndex = 1;
    /**
     * A data-relative position that excludes header and footer rows, compared with
     * adapter.getCount() to detect the end of the list.
     */
    protected int lastVisibleItem = 0;
    /**
     * A full page, where this equals getPageSize(), is what allows loading more; a short page
     * stops paging.
     */
    protected int lastPageSize = 0;
    protected String emptyMessage;
    private boolean loadMoreEnabled = true;
    private boolean refreshEnabled = true;
    protected boolean loading = false;
    // A refresh asked for while a page loads; it runs once that load's message 1000 is handled.
    private boolean refreshPending = false;
    /**
     * When true, onDataReady runs after a successful page-1 load (code 100) or after code 110.
     */
    protected boolean resetOnLoad = false;
    protected boolean refreshWhenNoData = true;
    protected int resultCode = 0;
    private HHRefreshListView refreshListView;
    private View loadMoreFooter;
    /**
     * newData is written by the worker thread in loadData and read by processHandlerMsg.
     */
    private List<T> dataList, newData;
    private BaseAdapter adapter;

    /**
     * A pull restarts from page 1; if a load is running, it is deferred through refreshPending.
     */
    @Override
    public void onRefresh() {
        if (loading) {
            refreshPending = true;
            return;
        }
        pageIndex = 1;
        loadData();
    }

    @Override
    public void initListeners() {
        refreshListView.setOnItemClickListener(this);
        // With refresh disabled, no listener is attached, so pulling triggers no load.
        if (refreshEnabled) {
            refreshListView.setOnRefreshListener(this);
        }
        refreshListView.setOnScrollListener(this);
    }

    @Override
    public boolean initOnCreate() {
        // Subclass arguments are read before the intent extras are applied.
        readArguments();
        Intent intent = getActivity().getIntent();
        loadMoreEnabled = intent.getBooleanExtra("load_more", true);
        refreshEnabled = intent.getBooleanExtra("refresh", true);
        refreshWhenNoData = intent.getBooleanExtra("no_data_refresh", true);
        return false;
    }

    @Override
    public void initValues() {
        if (loadMoreEnabled) {
            refreshListView.setVerticalScrollBarEnabled(true);
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.fragment_pull_refresh, null);
        refreshListView = ViewUtils.findView(view, R.id.pull_refresh_prlv);

        // Inflated once here but attached only when page 1 comes back full.
        loadMoreFooter = View.inflate(getPageContext(), R.layout.ll_footer_bar, null);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows. A tap on a header only ends the refresh indicator.
        if (position < refreshListView.getHeaderViewsCount()) {
            refreshListView.onRefreshComplete();
            return;
        }
        // With 1 header and 5 items, positions 1 to 5 map to items 0 to 4, and position 6, the
        // footer, is ignored.
        if (position > refreshListView.getHeaderViewsCount() + dataList.size() - 1) {
            return;
        }
        onListItemClick(position - refreshListView.getHeaderViewsCount());
    }

    @Override
    public void onPageLoad() {
        loadData();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        refreshListView.setFirstVisibleItem(firstVisibleItem);
        // Example: first visible 10, 8 visible rows, 1 footer and 1 header give 16.
        lastVisibleItem = firstVisibleItem + visibleItemCount - refreshListView.getFooterViewsCount() - refreshListView.getHeaderViewsCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        /**
         * 首先判断是否还有更多数据
         */
        if (loadMoreEnabled && lastPageSize == getPageSize()) {
            /**
             * 判断是否不在加载
             */
            if (!loading) {
                /**
                 * 判断是否是最后一个啊
                 */
                if (lastVisibleItem == adapter.getCount()) {
                    // With a page size of 20, after a full first page the list holds 20 items.
                    // Settling with lastVisibleItem at 20 requests page 2.
                    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                        pageIndex++;
                        loadData();
                    }
                }

            }
        }
    }

    /**
     * 处理结果
     */
    @Override
    public void processHandlerMsg(Message msg) {
        // Runs for every message, not only message 1000.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 1000:
                // Only the page load's own result ends it; replies of other requests (praise,
                // reply, delete) do not.
                loading = false;
                if (refreshPending) {
                    refreshPending = false;
                    pageIndex = 1;
                    loadData();
                    return;
                }
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete();
                }
                // Case order has no effect: default still covers any code other than 110, 101, -1
                // and 100.
                switch (resultCode) {
                    case 110:
                        changeLoadState(HHLoadState.SUCCESS);
                        if (resetOnLoad) {
                            onDataReady();
                        }
                        if (refreshListView.getFooterViewsCount() > 0) {
                            refreshListView.removeFooterView(loadMoreFooter);
                        }
                        // Code 110 marks success but shows an empty list, discarding any earlier
                        // pages.
                        dataList = new ArrayList<>();
                        adapter = createAdapter(dataList);
                        refreshListView.setAdapter(adapter);
                        break;
                    default:
                        // On page 1 the whole page switches to the failed state with emptyMessage;
                        // on later pages only a toast appears and the footer is removed.
                        if (pageIndex == 1) {
                            getLoadViewManager().setStateInfo(
                                    HHLoadState.FAILED,
                                    R.drawable.ic_failed, emptyMessage);
                            changeLoadState(HHLoadState.FAILED);
                        } else {
                            if (refreshListView.getFooterViewsCount() > 0) {
                                refreshListView.removeFooterView(loadMoreFooter);
                            }
                            HHToastUtils.getInstance().showToast(getPageContext(), emptyMessage);
                        }

                        break;
                    case 101:
                        if (pageIndex == 1) {
                            getLoadViewManager().setStateInfo(
                                    HHLoadState.FAILED,
                                    R.drawable.ic_failed, emptyMessage);
                            changeLoadState(HHLoadState.FAILED);
                        } else {
                            HHToastUtils.getInstance().showToast(getPageContext(), emptyMessage);
                            if (refreshListView.getFooterViewsCount() > 0) {
                                refreshListView.removeFooterView(loadMoreFooter);
                            }
                        }
                        break;
                    // Code -1 shows the network message. On later pages the footer is left in
                    // place.
                    case -1:
                        if (pageIndex == 1) {
                            getLoadViewManager().setStateInfo(
                                    HHLoadState.FAILED, R.drawable.ic_failed,
                                    getString(R.string.hh_please_check_network));
                            changeLoadState(HHLoadState.FAILED);

                        } else {
                            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.hh_please_check_network));
                        }
                        break;
                    case 100:
                        if (pageIndex == 1) {
                            // The page is copied into a fresh list, so the adapter never holds
                            // newData itself.
                            dataList = new ArrayList<>();
                            dataList.addAll(newData);
                            changeLoadState(HHLoadState.SUCCESS);
                            if (resetOnLoad) {
                                onDataReady();
                            }
                            // The footer is added only when the first page was full and is not
                            // already attached.
                            if (loadMoreEnabled && lastPageSize == getPageSize()) {
                                if (refreshListView.getFooterViewsCount() == 0) {
                                    refreshListView.addFooterView(loadMoreFooter);
                                }
                            }
                            adapter = createAdapter(dataList);
                            refreshListView.setAdapter(adapter);
                        } else {
                            dataList.addAll(newData);
                            adapter.notifyDataSetChanged();
                        }
                        /**
                         * 当数据没有一页的时候将加载更多移除
                         */
                        if (loadMoreEnabled && lastPageSize < getPageSize()) {
                            if (refreshListView.getFooterViewsCount() > 0) {
                                refreshListView.removeFooterView(loadMoreFooter);
                            }
                        }
                        break;
                }
                // A failed page after the first is retried. For example, if page 3 fails,
                // pageIndex returns to 2 and lastPageSize is set back to full, so the next idle
                // scroll at the end requests page 3 again.
                if (resultCode != 100 && resultCode != 110 && pageIndex > 1) {
                    pageIndex--;
                    lastPageSize = getPageSize();
                }

                break;
        }
    }

    /**
     * 获取列表控件
     *
     * @return 刷新的列表对象
     */
    protected HHRefreshListView getRefreshListView() {
        return refreshListView;
    }

    /**
     * 获取数据集合
     *
     * @return 数据集合
     */
    protected List<T> getDataList() {
        return dataList;
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Set before the thread starts, so that scroll and refresh handling see the load in
        // progress at once.
        loading = true;
        new Thread() {
            public void run() {
                newData = loadPageData(pageIndex);
                // A null result counts as 0 items, which ends paging, and becomes an empty list so
                // that the later addAll has a list to work on.
                lastPageSize = newData == null ? 0 : newData.size();
                if (newData == null) {
                    newData = new ArrayList<>();
                }
                // Message 1000 is the case processHandlerMsg handles to apply this page.
                sendEmptyMessage(1000);
            }
        }.start();
    }

    /**
     * 创建适配器
     *
     * @param dataList 数据集合
     * @return 基础的数据适配器
     */
    protected abstract BaseAdapter createAdapter(List<T> dataList);

    /**
     * 加载分页数据
     *
     * @param pageIndex 当前页
     * @return 新的数据
     */
    protected abstract List<T> loadPageData(int pageIndex);

    /**
     * 获取需要加载的页面大小
     *
     * @return 页面大小
     */
    protected abstract int getPageSize();

    /**
     * 读取参数
     */
    protected abstract void readArguments();

    /**
     * 数据准备完成
     */
    protected abstract void onDataReady();

    /**
     * 列表条目被点击
     *
     * @param position 当前条目
     */
    protected abstract void onListItemClick(int position);
}
