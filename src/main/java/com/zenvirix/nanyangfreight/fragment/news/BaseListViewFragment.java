/*
 * Base class for paged, pull-to-refresh list screens: subclasses supply the page size, a page
 * fetcher and an adapter factory. loadData runs requestPage(pageIndex) on a worker thread, stores
 * the page in newData and its size in loadedCount, then posts message 1000. processHandlerMsg
 * handles that message on the UI thread, rebuilding the list for page 1 or appending later pages.
 * The protected resultCode, which this class reads but never assigns, chooses the branch. Paging
 * goes on only while the latest page was full: settling the scroll at the last item increments
 * pageIndex and loads again. The loading flag keeps loads one at a time, and a refresh that
 * arrives mid-load is deferred through refreshPending.
 */
package com.zenvirix.nanyangfreight.fragment.news;

import android.content.Intent;
import android.os.Message;
import android.view.View;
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
 * 用于加载ListView的Fragment基类
 */

public abstract class BaseListViewFragment<T> extends HHBaseDataFragment implements AbsListView.OnScrollListener,
		HHRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

    private HHRefreshListView listView;
    private View footerView;
    protected String emptyHint;
    /**
     * Null until a page-1 result of 100 or a result of 110 creates it; later pages only notify it.
     */
    private BaseAdapter listAdapter;
    /*
     * 获取到的原始数据集合和加载后的数据集合
     */
    private List<T> newData, dataList;
    /**
     * pageIndex is 1-based, lastItemIndex counts data rows reached at the bottom of the visible
     * area, and loadedCount is the size of the latest page.
     */
    protected int pageIndex = 1, lastItemIndex = 0, loadedCount = 0;
    private boolean loadMoreEnabled = true;// 是否支持分页
    private boolean refreshEnabled = true;// 是否支持下拉刷新
    protected boolean loading = false;// 是否正在加载数据
    // A refresh asked for while a page loads; it runs once that load's message 1000 is handled.
    private boolean refreshPending = false;
    protected boolean autoReload = false;// 为true时，在第一页数据加载完成后调用onDataLoaded()方法，默认为false

    protected boolean noDataRefresh = true; // 无数据时是否允许刷新，由Intent参数no_data_refresh决定

    /**
     * Read in processHandlerMsg: 100 means data, 110 an empty result, 101 an empty hint, -1 no
     * network, and anything else is treated like an empty result.
     */
    protected int resultCode = 0;

    /**
     * 设置每页显示的数据项目条数
     */
    protected abstract int getPageSize();

    /**
     * 为ListView设置适配器
     *
     * @param dataList 原始数据
     */
    protected abstract BaseAdapter createAdapter(List<T> dataList);

    /**
     * 获取分页读取的原始数据
     *
     * @param pageIndex 页码
     */
    protected abstract List<T> requestPage(int pageIndex);

    @Override
    public View initView() {
        View dataView = View.inflate(getPageContext(), R.layout.common_list_layout, null);
        listView = (HHRefreshListView) ViewUtils.findView(dataView, R.id.hrlv_content);
        footerView = View.inflate(getPageContext(), R.layout.common_list_foot_view, null);
        return dataView;
    }

    /**
     * 选中某一项目时执行的操作
     *
     * @param position 方法直接返回除去头部追加项目后的项目顺序，直接具体化使用。例如：想打开详情页，跳入详情页时无需考虑头部添加的项目影响。<br>
     *                 position为数据源的序列号。
     */
    protected abstract void onItemSelected(int position);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on header rows close any refresh in progress and are ignored, and taps past the
        // last data row, such as on the footer, are dropped. For example, with 1 header and 10
        // items, positions 1 to 10 become 0 to 9, and position 11 is rejected because 11 > 1 + 10
        // - 1.
        if (position < listView.getHeaderViewsCount()) {
            listView.onRefreshComplete();
            return;
        }

        if (position > listView.getHeaderViewsCount() + dataList.size() - 1) {
            return;
        }

        onItemSelected(position - listView.getHeaderViewsCount());
    }

    /**
     * 获取列表控件
     */
    protected HHRefreshListView getListView() {
        return listView;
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
    public boolean initOnCreate() {// 初始化参数，并从Intent中读取分页和刷新设置
        // initParams runs before the Intent flags are read; each flag defaults to true when the
        // host activity's Intent does not set it.
        initParams();
        Intent intent = getActivity().getIntent();
        loadMoreEnabled = intent.getBooleanExtra("load_more", true);
        refreshEnabled = intent.getBooleanExtra("refresh", true);
        noDataRefresh = intent.getBooleanExtra("no_data_refresh", true);
        return false;
    }

    /**
     * 该方法可以用于初始化一些所需必须参数
     */
    protected abstract void initParams();

    protected List<T> getDataList() {
        return dataList;
    }

    @Override
    public void initValues() {
        if (loadMoreEnabled) {
            listView.setVerticalScrollBarEnabled(true);
        }
    }

    @Override
    public void onPageLoad() {
        loadData();
    }

    @Override
    public void onRefresh() {
        // A refresh during a load is only recorded; handling the running load's message 1000
        // starts it later.
        if (loading) {
            refreshPending = true;
            return;
        }
        pageIndex = 1;
        // 发送请求
        loadData();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        // For example, with 10 items, 1 header and 1 footer scrolled to the end, firstVisibleItem
        // 6 and visibleItemCount 6 give 6 + 6 - 1 - 1 = 10, which equals the adapter count and
        // allows the next page.
        lastItemIndex = firstVisibleItem + visibleItemCount
                - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (loadMoreEnabled) {// 支持分页加载
            // A page shorter than getPageSize means the server has nothing more, so paging stops
            // until a page-1 reload.
            if (loadedCount == getPageSize()) {// 说明请求到数据的数量与约定的每页显示的数量相同
                // 判断是否正在加载
                if (!loading) {
                    // 是否需要加载数据
                    if (lastItemIndex == listAdapter.getCount()) {
                        // Loading starts only once scrolling has settled, so one fling to the end
                        // triggers one request.
                        if (scrollState == SCROLL_STATE_IDLE) {
                            // 加1，再次请求数据
                            pageIndex++;
                            loadData();
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理Handler发送的消息
     */
    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case 1000:
                // Only the page load's own result ends it; replies of other requests (praise,
                // reply, delete) do not, and their progress dialog is closed by the subclass.
                loading = false;
                // A deferred refresh drops this result and reloads page 1; onRefreshComplete is
                // not called, so the refresh indicator stays until the new result arrives.
                if (refreshPending) {
                    refreshPending = false;
                    pageIndex = 1;
                    loadData();
                    return;
                }
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                switch (resultCode) {
                    case 100:
                        // Page 1 always starts a fresh list and a new adapter, so a
                        // pull-to-refresh discards the pages loaded earlier.
                        if (pageIndex == 1) {
                            dataList = new ArrayList<T>();
                            dataList.addAll(newData);
                            changeLoadState(HHLoadState.SUCCESS);
                            if (autoReload) {
                                onDataLoaded();
                            }
                            // 只有在每页显示的数据条目与设置的每页显示条目数相同时，才在ListView后追加FooterView
                            if (loadMoreEnabled && loadedCount == getPageSize() && listView.getFooterViewsCount() == 0) {
                                listView.addFooterView(footerView);
                            }
                            listAdapter = createAdapter(dataList);
                            listView.setAdapter(listAdapter);
                        } else {
                            // Later pages are appended in place, keeping the scroll position.
                            dataList.addAll(newData);
                            listAdapter.notifyDataSetChanged();
                        }
                        // 此处需要判断，若在加载的过程中，返回的结果不是第一页，且条目数量不足设定条目数量
                        if (loadMoreEnabled && loadedCount < getPageSize() && listView.getFooterViewsCount() > 0) {
                            // 移除脚部
                            listView.removeFooterView(footerView);
                        }
                        break;
                    case 110:
                        // An empty result still counts as a success, but with no footer and an
                        // empty adapter.
                        changeLoadState(HHLoadState.SUCCESS);
                        if (autoReload) {
                            onDataLoaded();
                        }
                        if (listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footerView);
                        }
                        dataList = new ArrayList<T>();
                        listAdapter = createAdapter(dataList);
                        listView.setAdapter(listAdapter);

                        break;
                    case 101:
                        // On page 1 a failure is shown in the load view with emptyHint; on later
                        // pages a toast is shown and the rows already loaded stay.
                        if (pageIndex == 1) {
                            getLoadViewManager().setStateInfo(HHLoadState.FAILED,
                                    R.drawable.common_no_content_icon, emptyHint);
                            changeLoadState(HHLoadState.FAILED);
                        } else {
                            HHToastUtils.getInstance().showToast(getPageContext(), emptyHint);
                            if (listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(footerView);
                            }
                        }
                        break;
                    case -1:
                        // The no-network case keeps the footer on later pages, so scrolling to the
                        // end again can retry.
                        if (pageIndex == 1) {
                            getLoadViewManager().setStateInfo(HHLoadState.FAILED,
                                    R.drawable.common_no_content_icon, getString(R.string.not_network));
                            changeLoadState(HHLoadState.FAILED);
                        } else {
                            HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.not_network));
                        }
                        break;
                    default:
                        if (pageIndex == 1) {
                            getLoadViewManager().setStateInfo(HHLoadState.FAILED,
                                    R.drawable.common_no_content_icon, emptyHint);
                            changeLoadState(HHLoadState.FAILED);
                        } else {
                            if (listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(footerView);
                            }
                            HHToastUtils.getInstance().showToast(getPageContext(), emptyHint);
                        }
                        break;
                }
                break;
        }

    }

    /**
     * 第一页数据加载完成（或无数据）后，若autoReload为true则执行该方法，可用做存取第一页数据等操作。
     */
    protected abstract void onDataLoaded();

    /**
     * 刷新ListView的方法，使用线程方式获取数据，包括首次加载、下拉刷新和分页加载
     */
    public void loadData() {
        // The flag is set before the thread starts, so an immediate second scroll or refresh sees
        // the load in progress.
        loading = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                newData = requestPage(pageIndex);
                // A null page counts as 0 items and is replaced by an empty list, so addAll in the
                // handler gets a list and paging stops.
                loadedCount = newData == null ? 0 : newData.size();
                if (newData == null) {
                    newData = new ArrayList<T>();
                }
                sendEmptyMessage(1000);
            }
        }).start();
    }

}
