/*
 * Shows a paged news list with pull-to-refresh and load-more on scroll. loadNews fetches one page
 * on a background thread, stores the result code, the parsed list and its size in fields, then
 * posts loadMessageWhat so processHandlerMsg applies them on the handler thread. Page 1 replaces
 * the list and adapter, later pages append to it, and a footer view stays attached only while the
 * last page held exactly 10 items. The loading flag keeps refresh and scroll from starting
 * overlapping requests, a tapped row opens a detail activity chosen by its news type, and the
 * title-bar button opens AddNewsActivity or the login screen depending on SessionPrefs.
 */
package com.zenvirix.nanyangfreight.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.imp.HHLoadViewImp;
import com.albetia.hhbaseutils.loadview.LoadingStateView;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.adapter.news.NewsListAdapter;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api.NewsApi;
import com.zenvirix.nanyangfreight.model.news.NewsListModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends HHBaseActivity implements
        AdapterView.OnItemClickListener, HHRefreshListView.OnRefreshListener,
        AbsListView.OnScrollListener, HHLoadViewImp {

    private Context context;

    private SwipeRefreshListView listView;

    /**
     * The list the adapter shows; created on a page-1 result with code 100 and appended to for
     * later pages.
     */
    private List<NewsListModel> newsList;
    /**
     * The page most recently parsed by the worker thread, read by processHandlerMsg.
     */
    private List<NewsListModel> loadedNews;

    private View footerView;

    private NewsListAdapter adapter;

    /**
     * Item width handed to NewsListAdapter, computed once in initView.
     */
    private int itemWidth;

    private final int loadMessageWhat = 111;

    /**
     * Code of the last request, written on the worker thread and read in processHandlerMsg.
     */
    private int resultCode = 0;

    /**
     * Page number sent to NewsApi.getNewsList, starting at 1; reset to 1 on refresh and
     * incremented by scrolling to the bottom.
     */
    private int pageIndex = 1;

    /**
     * Size of the last page parsed under code 100, otherwise 0; only a value of exactly 10 keeps
     * load-more and the footer active.
     */
    private int loadedCount = 0;

    /**
     * Computed in onScroll and compared with the adapter count to detect that the bottom row is
     * visible.
     */
    private int lastVisibleIndex = 0;

    /**
     * Set before a request starts and cleared only in processHandlerMsg, so onRefresh and
     * onScrollStateChanged start nothing in between.
     */
    private boolean loading = false;

    private LoadingStateView loadViewManager;

    private void loadNews() {
        // The flag is set on the calling thread before the worker starts, so a second trigger in
        // the meantime already sees it.
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pageIndex is read when the thread runs, so it must already hold the wanted page
                // before loadNews is called.
                String json = NewsApi.getNewsList("" + pageIndex);
                resultCode = JsonUtils.getCode(json);
                // Only code 100 parses the result list; any other code leaves loadedNews as it was
                // and sets the count to 0.
                if (resultCode == 100) {
                    loadedNews = com.albetia.hhbaseutils.JsonUtils.getModelList("code", "result",
                            NewsListModel.class, json, true);
                    loadedCount = loadedNews.size();
                } else {
                    loadedCount = 0;
                }
                // The results travel only through the fields above; the message just tells the
                // handler to read them.
                sendEmptyHandlerMessage(loadMessageWhat);
            }
        }).start();
    }

    /**
     * 下拉刷新数据
     */
    @Override
    public void onRefresh() {
        // A pull during a running request only ends the refresh indicator; that request's result
        // is what gets shown.
        if (loading) {
            listView.onRefreshComplete();
            return;
        }
        pageIndex = 1;
        loadNews();
    }

    @Override
    public void changeLoadState(HHLoadState state) {
        loadViewManager.setState(state);
    }

    @Override
    public LoadingStateView getLoadViewManager() {
        return loadViewManager;
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(this);
    }

    @Override
    public void initValues() {

    }

    @Override
    public View initView() {
        context = getPageContext();
        setPageTitle(R.string.news_list);
        // The title bar's more item shows an add icon and opens AddNewsActivity when logged in,
        // otherwise the login screen.
        TitleBarView titlebar = (TitleBarView) getTopManager().getManager();
        titlebar.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_user, 0, 0, 0);
        titlebar.getMoreLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionPrefs.isLoggedIn(getPageContext())) {
                    Intent intent = new Intent(getPageContext(), AddNewsActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent2 = new Intent(getPageContext(), UserLoginActivity.class);
                    startActivity(intent2);
                }
            }
        });
        pageIndex = 1;
        // Three columns minus 3 * 8 dp of spacing: on a 1080 px screen at density 3, 24 dp is 72
        // px, so each item is (1080 - 72) / 3 = 336 px.
        itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 3 * 8.0F)) / 3;

        loadViewManager = new LoadingStateView(this, this);
        // The page stays in the loading state until processHandlerMsg reports success or failure.
        changeLoadState(HHLoadState.LOADING);
        View view = View.inflate(getPageContext(), R.layout.fragment_news_list, null);
        listView = (SwipeRefreshListView) ViewUtils.findView(view, R.id.srlv_list);

        // Only inflated here; processHandlerMsg attaches it after a full first page.
        footerView = View.inflate(getPageContext(), R.layout.pull_to_refresh_footer, null);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 取出条目类型
        if (position >= listView.getHeaderViewsCount()
                && position <= newsList.size() - 1 + listView.getHeaderViewsCount()) {
            // Header views come first in the positions, so with one header and five news rows
            // positions 1 to 5 map to indices 0 to 4, and a tap on the footer at position 6 falls
            // to the else branch.
            int location = position - listView.getHeaderViewsCount();
            NewsListModel model = newsList.get(location);

            Intent intent = new Intent();
            // Type 1 opens the video page, 2 and 4 the URL page, 3 the image page, each given the
            // news id under "id"; any other type opens nothing.
            switch (model.getNews_type()) {
                case "1": {
                    intent.setClass(getPageContext(), NewsInfoVedioActivity.class);
                    intent.putExtra("id", model.getNews_id());
                    startActivity(intent);
                }
                break;
                case "2":
                case "4": {
                    intent.setClass(getPageContext(), NewsInfoUrlActivity.class);
                    intent.putExtra("id", model.getNews_id());
                    startActivity(intent);
                }
                break;
                case "3": {
                    intent.setClass(getPageContext(), NewsImgInfoActivity.class);
                    intent.putExtra("id", model.getNews_id());
                    startActivity(intent);
                }
                break;
            }
        } else {
            // Taps outside the news rows only end the refresh indicator.
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onPageLoad() {
        // Requests whatever page pageIndex currently holds.
        loadNews();
    }

    /**
     * With first item 3, 8 visible rows, one header and one footer, lastVisibleIndex is 3 + 8 - 1
     * - 1 = 9, which equals the adapter count of a 9-row list once its footer is on screen.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // 设置当前状态
        listView.setFirstVisibleItem(firstVisibleItem);
        // (手机上看到的条目)减去header和footer头部的条目数，就是当前看见的条目
        lastVisibleIndex = firstVisibleItem + visibleItemCount
                - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑动到底部
        if (loadedCount == 10) {
            // The next page is requested only when the previous page was full, the bottom is
            // reached, scrolling has stopped and no request is running.
            if (adapter.getCount() == lastVisibleIndex) {
                // 当前为静止状态
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading) {
                    // pageIndex is advanced before loadNews so the worker asks for the following
                    // page.
                    pageIndex++;
                    loadNews();
                }
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        if (msg.what == loadMessageWhat) {
            // 更新网络请求状态
            loading = false;
            // 内部包含有刷新状态
            if (listView != null) {
                // Ends the pull-to-refresh indicator for refresh and load-more results alike.
                listView.onRefreshComplete();
            }
            switch (resultCode) {
                case 100:
                    if (pageIndex == 1) {
                        changeLoadState(HHLoadState.SUCCESS);
                        // 处理footer
                        if (loadedCount == 10 && listView.getFooterViewsCount() == 0) {
                            // Added once, after a full first page, and only while no footer is
                            // attached.
                            listView.addFooterView(footerView);
                        }
                        // A new list and adapter replace the old ones, so a refresh drops every
                        // page appended before.
                        newsList = new ArrayList<NewsListModel>();
                        newsList.addAll(loadedNews);
                        adapter = new NewsListAdapter(context, newsList, itemWidth);
                        listView.setAdapter(adapter);
                    } else {
                        // Later pages are appended to the existing list and the adapter is told to
                        // redraw.
                        newsList.addAll(loadedNews);
                        adapter.notifyDataSetChanged();
                    }
                    if (loadedCount != 10) {
                        // 移除footer
                        if (listView.getFooterViewsCount() > 0) {
                            // Any page size other than 10 ends load-more, so the footer is
                            // removed.
                            listView.removeFooterView(footerView);
                        }
                    }
                    break;
                case 101://没有数据
                    Log.i("devlog", "pagein=" + pageIndex);
                    if (pageIndex == 1) {
                        // On page 1 the failed state shows the no-data icon and text; later pages
                        // only toast and drop the footer.
                        getLoadViewManager().setStateInfo(HHLoadState.FAILED, R.drawable.no_data_ic, getString(R.string.no_data_now));
                        changeLoadState(HHLoadState.FAILED);
                    } else {
                        HHToastUtils.getInstance().showToast(getPageContext(), R.string.no_data_now);
                        // 移除footer
                        if (listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footerView);
                        }
                    }

                    break;
                default:
                    // Any other code shows the plain failed state on page 1, or drops the footer
                    // and shows a request-failed toast on later pages.
                    if (pageIndex == 1) {
                        changeLoadState(HHLoadState.FAILED);
                    } else {
                        // 移除footer
                        if (listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footerView);
                        }
                        HHToastUtils.getInstance().showToast(getPageContext(), R.string.request_failed);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean initOnCreate() {
        return false;
    }
}
