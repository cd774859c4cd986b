/*
 * Generic paged list screen. Subclasses supply each page synchronously through requestPageData,
 * along with the adapter and item handling, while this class drives paging, pull-to-refresh and
 * the footer. loadData fetches the current page on a worker thread, stores pageData and
 * pageItemCount, and posts what 1000. processHandlerMsg then branches on resultCode, which this
 * class reads but never assigns. Page 1 rebuilds dataList and the adapter, while later pages
 * append to dataList; another page is requested from onScrollStateChanged only after a full page
 * came back.
 */
package com.zenvirix.nanyangfreight.activity.news;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.zenvirix.nanyangfreight.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直接显示listview的activity基类
 */
public abstract class BaseListViewActivity<T> extends HHShareActivity implements HHRefreshListView.OnRefreshListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * 加载数据出现错误时的错误信息
	 */
	protected String errorMessage;
	/**
	 * listview刷新控件
	 */
	private SwipeRefreshListView refreshListView;
	/**
	 * 列表的FooterView
	 */
	private View footerView;
	/**
	 * 当前页面页码
	 */
	protected int page = 1;
	/**
	 * 最后一项显示的索引
	 */
	protected int lastVisibleItem = 0;
	/**
	 * 请求网络数据返回的item数量
	 */
	protected int pageItemCount = 0;
	/**
	 * listview初始化数据集合
	 */
	private List<T> dataList;
	/**
	 * 网络请求成功后，返回的本页数据的集合
	 */
	private List<T> pageData;
	/**
	 * listview的空白布局
	 */
	protected RelativeLayout emptyLayout;
	/**
	 * listview的空白布局中显示提示信息的控件
	 */
	protected TextView emptyTextView;
	/**
	 * 是否支持加载更多
	 */
	private boolean loadMoreEnabled = true;
	/**
	 * 是否支持下拉刷新
	 */
	private boolean refreshEnabled = true;
	/**
	 * 是否正在加载的标识
	 */
	protected boolean loading = false;
	/**
	 * 界面刷新数据时，是否清除本地数据，true表示清除本地数据，false表示不清除。
	 */
	protected boolean clearOnLoad = false;
	/**
	 * 无数据时是否显示“重新获取数据”按钮。true为显示，false为不显示。
	 */
	protected boolean noDataRefresh = true;
	/**
	 * 是否可删除
	 */
	private boolean deleteExtra = false;
	/**
	 * 用于标记网络请求返回的结果代码，用于区分本地loadingView显示的状态信息
	 */
	protected int resultCode = 0;
	/**
	 * ListView的适配器
	 */
	private BaseAdapter adapter;

	/**
	 * 加载数据方法
	 */
	public void loadData() {
		// Set before the thread starts so onScrollStateChanged cannot queue a second load;
		// processHandlerMsg clears it.
		loading = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				pageData = requestPageData(page);
				// A null page counts as zero items, which also stops further paging.
				pageItemCount = pageData == null ? 0 : pageData.size();
				sendEmptyHandlerMessage(1000);
			}
		}).start();
	}

	/**
	 * 界面分页请求网络数据的方法，必须同步返回网络数据
	 * 
	 * @param page
	 *            当前的页码
	 * @return 必须要返回的列表
	 */
	protected abstract List<T> requestPageData(int page);

	/**
	 * 获取当前界面的分页数
	 * 
	 * @return 每页的数量
	 */
	protected abstract int getPageSize();

	/**
	 * ListView 创建Adapter时，需要重写的方法
	 */
	protected abstract BaseAdapter createAdapter(List<T> dataList);

	/**
	 * 初始化一些数据的方法，在initOnCreate中调用
	 */
	protected abstract void loadInitialData();

	/**
	 * ListView 的 Item 选中的回调
	 */
	protected abstract void onItemSelected(int position);

	/**
	 * 清理本地数据的回调方法
	 */
	protected abstract void clearLocalData();

	/**
	 * @return the refreshListView
	 */
	protected SwipeRefreshListView getRefreshListView() {
		return refreshListView;
	}

	/**
	 * @return the dataList
	 */
	protected List<T> getDataList() {
		return dataList;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Refresh restarts at page 1, which rebuilds dataList instead of appending to it.
		page = 1;
		loadData();
	}

	@Override
	public void initListeners() {
		refreshListView.setOnItemClickListener(this);
		// The refresh listener is attached only when refreshEnabled is true at this point; item
		// clicks and scrolling are always wired.
		if (refreshEnabled) {
			refreshListView.setOnRefreshListener(this);
		}
		refreshListView.setOnScrollListener(this);
	}

	@Override
	public boolean initOnCreate() {
		Intent intent = getIntent();
		deleteExtra = intent.getBooleanExtra("delete", false);
		loadMoreEnabled = intent.getBooleanExtra("load_more", true);
		refreshEnabled = intent.getBooleanExtra("refresh", true);
		// Unlike the field default of true, a missing extra turns the no-data retry off.
		noDataRefresh = intent.getBooleanExtra("no_data_refresh", false);
		loadInitialData();
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.base_list_view,
				null);
		refreshListView = (SwipeRefreshListView) ViewUtils.findView(view, R.id.srl_base_refresh);
		emptyLayout = (RelativeLayout) getViewByID(view, R.id.rl_base_empty);
		emptyTextView = (TextView) getViewByID(view, R.id.tv_base_empty);
		footerView = View.inflate(getPageContext(), R.layout.layout_footerview,
				null);
		return view;
	}

	@Override
	public void initValues() {
		// 初始化值时，在子类实现
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions count header views first. With 1 header and 5 items, position 0 is the header,
		// 1 to 5 map to items 0 to 4, and 6 is the footer.
		if (position < refreshListView.getHeaderViewsCount()) {
			// 点击headerView
			refreshListView.onRefreshComplete();
			return;
		}
		if (position > refreshListView.getHeaderViewsCount() + dataList.size() - 1) {
			// 点击footerView
			return;
		}
		// 点击item
		onItemSelected(position - refreshListView.getHeaderViewsCount());
	}

	@Override
	public void onPageLoad() {
		loadData();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		refreshListView.setFirstVisibleItem(firstVisibleItem);
		// Header and footer views are subtracted, so this is the number of data rows from the top
		// down to the bottom of the screen.
		lastVisibleItem = firstVisibleItem + visibleItemCount
				- refreshListView.getFooterViewsCount()
				- refreshListView.getHeaderViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is requested only when the last load returned a full page, nothing is
		// loading and the list has stopped at its end. Example: page size 10, 20 rows, first
		// visible 12, 10 visible, one header and one footer gives 12 + 10 - 1 - 1 = 20, which
		// equals getCount(), so page 3 is requested.
		if (loadMoreEnabled && pageItemCount == getPageSize() && !loading
				&& lastVisibleItem == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			page++;
			loadData();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void processHandlerMsg(Message msg) {
		// Any message ends the loading state and closes the progress dialog.
		loading = false;
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 1000:
			if (refreshListView != null) {
				refreshListView.onRefreshComplete();
			}

			switch (resultCode) {
			case 100:
				if (page == 1) {
					changeLoadState(HHLoadState.SUCCESS);
					// 第一页，需要清除原始数据集合。
					if (loadMoreEnabled && pageItemCount == getPageSize()) {
						if (refreshListView.getFooterViewsCount() == 0) {
							refreshListView.addFooterView(footerView);
						}
					}
					if (clearOnLoad) {
						clearLocalData();
					}
					// A new list and adapter replace the old ones, so rows from earlier pages are
					// dropped.
					dataList = new ArrayList<T>();
					dataList.addAll(pageData);
					adapter = createAdapter(dataList);
					refreshListView.setAdapter(adapter);
				} else {
					dataList.addAll(pageData);
					adapter.notifyDataSetChanged();
				}
				// 支持加载更多且返回的数量小于分页数时，如果有FooterView就移除
				if (loadMoreEnabled && pageItemCount < getPageSize() && refreshListView.getFooterViewsCount() > 0) {
					refreshListView.removeFooterView(footerView);
				}
				break;
			case 101:
				if (page == 1) {
					// 第一页没有数据，加载错误
					if (noDataRefresh) {
						getLoadViewManager().setStateInfo(HHLoadState.FAILED, R.drawable.no_data, errorMessage);
						changeLoadState(HHLoadState.FAILED);
					} else {
						changeLoadState(HHLoadState.NODATA);
					}
				} else {
					// 其它页加载错误
					HHToastUtils.getInstance().showToast(getPageContext(), errorMessage);
					// 如果ListView有FooterView需要删除
					if (refreshListView.getFooterViewsCount() > 0) {
						refreshListView.removeFooterView(footerView);
					}
				}
				break;
			case -1:
				if (page == 1) {
					// 第一页加载错误
					getLoadViewManager().setStateInfo(HHLoadState.FAILED, R.drawable.no_data,
							getString(R.string.please_check_net));
					changeLoadState(HHLoadState.FAILED);
				} else {
					// 其它页加载错误
					page--;
					pageItemCount = getPageSize();
					HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.please_check_net));
				}
				break;
			case 110:
				changeLoadState(HHLoadState.SUCCESS);
				if (clearOnLoad) {
					clearLocalData();
				}
				if (refreshListView.getFooterViewsCount() > 0) {
					refreshListView.removeFooterView(footerView);
				}
				// Code 110 shows an empty list in the success state rather than an error view.
				pageData=new ArrayList<>();
				dataList = new ArrayList<T>();
				dataList.addAll(pageData);
				adapter = createAdapter(dataList);
				refreshListView.setAdapter(adapter);
				break;
			default:
				if (page == 1) {
					// 第一页加载错误
					getLoadViewManager().setStateInfo(HHLoadState.FAILED, R.drawable.no_data, errorMessage);
					changeLoadState(HHLoadState.FAILED);
				} else {
					// 其它页加载错误
					if (refreshListView.getFooterViewsCount() > 0) {
						refreshListView.removeFooterView(footerView);
					}
					HHToastUtils.getInstance().showToast(getPageContext(), errorMessage);
				}
				break;
			}
			break;
		default:
			break;
		}
	}

}
