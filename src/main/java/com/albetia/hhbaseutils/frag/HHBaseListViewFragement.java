package com.albetia.hhbaseutils.frag;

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

/**
 * 分页列表Fragment，分页规则同HHBaseListViewActivity：页码从1开始；上一页满一页、
 * 最后一条可见且停止滚动时加载下一页。结果以消息1000回到processHandlerMsg
 */
public abstract class HHBaseListViewFragement<T> extends HHBaseDataFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private SwipeRefreshListView listView;
    private BaseAdapter adapter;
    private View footerView;
    private final List<T> dataList = new ArrayList<>();
    private List<T> fetchedList;
    private int fetchedCount;
    private int lastVisibleIndex = 0;
    private int pageIndex = 1;

    /**
     * 子线程加载当前页
     */
    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchedList = loadListData(pageIndex);
                fetchedCount = fetchedList == null ? 0 : fetchedList.size();
                sendEmptyMessage(1000);
            }
        }).start();
    }

    @Override
    public boolean initOnCreate() {
        prepareListPage();
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.hh_activity_listview, null);
        listView = ViewUtils.findView(view, R.id.hh_lv_base);
        return view;
    }

    @Override
    public void initValues() {
        // 子类在这里设置列表样式
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onPageLoad() {
        loadData();
    }

    /**
     * 从第一页重新加载
     */
    public void onRefresh() {
        pageIndex = 1;
        loadData();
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
        onListItemClick(position - listView.getHeaderViewsCount());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        lastVisibleIndex = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 上一页是满的，最后一条可见，并且停止了滚动，加载下一页
        if (fetchedCount == getPageSize() && lastVisibleIndex == adapter.getCount()
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            pageIndex++;
            loadData();
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        if (1000 != msg.what) {
            return;
        }
        if (null != listView) {
            listView.onRefreshComplete();
        }
        // 本页不满，没有下一页，去掉加载更多的尾布局
        if (footerView != null && listView.getFooterViewsCount() > 0 && getPageSize() != fetchedCount) {
            listView.removeFooterView(footerView);
        }
        // 返回null表示加载失败
        if (null == fetchedList) {
            changeLoadState(HHLoadState.FAILED);
            return;
        }
        if (0 == fetchedList.size()) {
            // 第一页没有数据显示无数据，后面的页只提示
            if (1 == pageIndex) {
                changeLoadState(HHLoadState.NODATA);
            } else {
                HHToastUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
            }
            return;
        }
        changeLoadState(HHLoadState.SUCCESS);
        if (1 == pageIndex) {
            dataList.clear();
            dataList.addAll(fetchedList);
            adapter = createAdapter(dataList);
            // 本页是满的，显示加载更多的尾布局（要在setAdapter之前添加）
            if (fetchedCount == getPageSize() && listView.getFooterViewsCount() == 0) {
                if (null == footerView) {
                    footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                }
                listView.addFooterView(footerView);
            }
            listView.setAdapter(adapter);
        } else {
            dataList.addAll(fetchedList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 列表数据，adapter使用的就是这个集合
     */
    public List<T> getDataList() {
        return dataList;
    }

    public HHRefreshListView getPageListView() {
        return listView;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 在子线程中取得第page页的数据，返回null表示加载失败
     */
    protected abstract List<T> loadListData(int page);

    /**
     * 创建列表的adapter，list是页面保存的列表数据
     */
    protected abstract BaseAdapter createAdapter(List<T> list);

    /**
     * 每页条数
     */
    protected abstract int getPageSize();

    /**
     * 点击列表项，position已去掉header
     */
    protected abstract void onListItemClick(int position);

    /**
     * 第一次加载前初始化页面（标题、参数等）
     */
    protected abstract void prepareListPage();
}
