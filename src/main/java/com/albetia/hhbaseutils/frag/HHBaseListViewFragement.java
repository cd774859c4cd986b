/*
 * Paged list fragment that hands paging to a ListPager whose hooks call this class's abstract
 * methods. initOnCreate runs prepareListPage and returns false, so the page enters the loading
 * state and onPageLoad starts pager.load. When a page arrives, sendPageArrived posts message 1000,
 * and processHandlerMsg hands it back to the pager on the main thread. Scroll events, the list
 * view and the page index all pass straight through to the pager.
 */
package com.albetia.hhbaseutils.frag;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ListPager;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

import java.util.List;

/**
 * 分页列表Fragment，分页规则同HHBaseListViewActivity（见ListPager）。结果以消息1000回到processHandlerMsg
 */
public abstract class HHBaseListViewFragement<T> extends HHBaseDataFragment implements AbsListView.OnScrollListener {
    /**
     * Each overridden hook forwards to an abstract method of this fragment, so subclasses supply
     * paging behaviour without extending ListPager.
     */
    private final ListPager<T> pager = new ListPager<T>(this, this) {
        @Override
        protected List<T> fetch(int page) {
            return loadListData(page);
        }

        @Override
        protected BaseAdapter newAdapter(List<T> list) {
            return createAdapter(list);
        }

        @Override
        protected int pageSize() {
            return getPageSize();
        }

        @Override
        protected void onItemClick(int position) {
            onListItemClick(position);
        }

        @Override
        protected void sendPageArrived() {
            // This 1000 must match the check in processHandlerMsg; the message carries the page
            // result back to the main thread.
            sendEmptyMessage(1000);
        }
    };

    @Override
    public boolean initOnCreate() {
        prepareListPage();
        // Returning false leaves the first state to the base class, which starts in loading and
        // then calls onPageLoad.
        return false;
    }

    @Override
    public View initView() {
        return pager.inflate();
    }

    @Override
    public void initValues() {
        // 子类在这里设置列表样式
    }

    @Override
    public void initListeners() {
        pager.bindListeners(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        pager.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        pager.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onPageLoad() {
        pager.load();
    }

    /**
     * 从第一页重新加载
     */
    public void onRefresh() {
        pager.reload();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Other message codes are ignored here, so a subclass that overrides this without calling
        // super stops page results from reaching the pager.
        if (1000 == msg.what) {
            pager.onPageArrived();
        }
    }

    /**
     * 列表数据，adapter使用的就是这个集合
     */
    public List<T> getDataList() {
        return pager.getDataList();
    }

    public HHRefreshListView getPageListView() {
        return pager.getListView();
    }

    public int getPageIndex() {
        return pager.getPageIndex();
    }

    public void setPageIndex(int pageIndex) {
        pager.setPageIndex(pageIndex);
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
