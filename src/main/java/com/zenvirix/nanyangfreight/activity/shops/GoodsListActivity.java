/*
 * Shows goods as a paged list laid out two per row, with one of three headers chosen by the "from"
 * intent extra: filter tabs for order, sales, class and price; a plain title listing the user's
 * buyable goods; or a search bar. Each load runs on a background thread and posts a message that
 * processHandlerMsg handles on the handler. Every message carries the loadToken of the request
 * that started it, so only the newest result is applied. The filter fields are shared state:
 * popups change them and then call onRefresh, which starts again at page one. A full page of 15
 * items shows a footer, and scrolling to the bottom fetches the next page.
 */
package com.zenvirix.nanyangfreight.activity.shops;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.Logger;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.adapter.HHMultiItemRowListAdapter;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.shops.ShopsGoodsListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.imp.GoodsClassListener;
import com.zenvirix.nanyangfreight.imp.GoodsOrderListener;
import com.zenvirix.nanyangfreight.imp.GoodsPriceListener;
import com.zenvirix.nanyangfreight.model.shops.GoodsClassModel;
import com.zenvirix.nanyangfreight.model.shops.ShopsGoodsListModel;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.popup.ClassPopup;
import com.zenvirix.nanyangfreight.util.popup.OrderPopup;
import com.zenvirix.nanyangfreight.util.popup.PricePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListActivity extends HHBaseDataActivity implements
		View.OnClickListener, HHRefreshListView.OnRefreshListener, AbsListView.OnScrollListener,
		TextView.OnEditorActionListener {
	private HHRefreshListView listView;
	private ShopsGoodsListAdapter shopsAdapter;
	/**
	 * goodsList holds every row shown so far and is what item clicks index into; newGoodsList is
	 * only the latest page taken from a handler message.
	 */
	private List<ShopsGoodsListModel> goodsList, newGoodsList;
	/**
	 * pageIndex is 1-based; pageSize is the item count of the last page received, and only a value
	 * of 15 allows the next page to load; lastVisibleIndex is updated in onScroll.
	 */
	private int pageIndex = 1, pageSize = 0, lastVisibleIndex = 0;
	private View footView;
	private HHMultiItemRowListAdapter multiItemAdapter;
	private LinearLayout titleLayout;
	private TextView orderTextView, saleTextView, classTextView, priceTextView;
	private OrderPopup orderPopup;
	private ClassPopup classPopup;
	private PricePopup pricePopup;
	private List<GoodsClassModel> classList, subClassList;
	/**
	 * A value of "0" means no filter. chooseClassId is the classId used by the latest goods
	 * request, so dismissing the class popup can restore it.
	 */
	private String orderType, classId = "0", subClassId = "0", priceType, minPrice = "0",
			maxPrice = "0", chooseClassId = "0";
	private TextView backTextView, searchButton;
	private EditText searchEditText;

	// sub classes cached by their parent class id
	private Map<String, List<GoodsClassModel>> classMap = new HashMap<String, List<GoodsClassModel>>();

	// id of the newest list request and whether it is still running
	private int loadToken = 0;
	private boolean isLoading = false;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.goods_list_layout, null);
		listView = (HHRefreshListView) getViewByID(view, R.id.pull_refresh_list);
		return view;
	}

	@Override
	public boolean initOnCreate() {
		// "from": 1 filter header, 2 buyable goods, 3 search header
		int from = getIntent().getIntExtra("from", 1);
		switch (from) {
		case 1:
			initFilterHeader();
			break;
		case 2:
			setPageTitle(R.string.all_goods);
			break;
		case 3:
			initSearchHeader();
			break;
		default:
			break;
		}
		// Resets every filter after the header is built; classId and subClassId must be "0" before
		// the first load reads them.
		orderType = "0";
		classId = "0";
		subClassId = "0";
		priceType = "0";
		minPrice = "0";
		maxPrice = "0";
		return false;
	}

	@Override
	public void initValues() {
		listView.setDividerHeight(0);
	}

	@Override
	public void initListeners() {
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onPageLoad() {
		// The token is raised before the thread starts, so a reply still running from an earlier
		// request carries a smaller token and is dropped. isLoading blocks scroll paging until the
		// matching reply arrives.
		loadToken++;
		isLoading = true;
		if (2 == getIntent().getIntExtra("from", 1)) {
			loadShopGoods();
		} else {
			loadGoodsList();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, including class list replies, so any progress dialog is closed
		// no matter which reply came in.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			// For example, a refresh takes token 3 while the page-2 request holding token 2 is
			// still running; when token 2's reply arrives it is ignored, and isLoading stays true
			// until token 3's reply comes in.
			if (msg.arg2 == loadToken) {
				isLoading = false;
				// the list travels with its own message, so a stale thread cannot overwrite it
				newGoodsList = (List<ShopsGoodsListModel>) msg.obj;
				refreshGoodsList();
			}
			break;
		case 100:
			// arg1 of -1 shows the generic network error; any other value shows the server text
			// carried in obj.
			if (msg.arg1 != -1) {
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.network_error);
			}
			break;
		case 121:
			// top level classes loaded, prepend the "unlimited" entry
			GoodsClassModel model = new GoodsClassModel();
			model.setClass_id("0");
			model.setClass_name(getString(R.string.unlimited));
			model.setIsChoosed("1");
			classList.add(0, model);
			showClassPopup();
			break;
		case 122:
			// sub classes loaded, prepend the "unlimited" entry
			Object[] subResult = (Object[]) msg.obj;
			// Index 0 holds the parent id taken when the request began, and index 1 holds the
			// parsed list, so the cache key is correct even if classId has changed since.
			subClassList = (List<GoodsClassModel>) subResult[1];
			GoodsClassModel model1 = new GoodsClassModel();
			model1.setClass_id("0");
			model1.setClass_name(getString(R.string.unlimited));
			// Unlike the top list, the sub "unlimited" entry starts unchosen, so no sub class
			// shows as picked until the user taps one.
			model1.setIsChoosed("0");
			subClassList.add(0, model1);
			// This caches the list under the parent class id it was requested for; the
			// containsKey check in the class popup then skips reloading it.
			classMap.put((String) subResult[0], subClassList);
			showClassPopup();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A reload always starts at the first page, so refreshGoodsList replaces the shown list
		// instead of appending to it.
		pageIndex = 1;
		onPageLoad();
	}

	private void loadShopGoods() {
		// The token is captured on the UI thread. pageIndex is read inside the thread when the
		// request is built.
		final int token = loadToken;
		new Thread() {
			public void run() {
				String goodsListBuyable = FreightApi.getGoodsListBuyable(SessionPrefs.getUserId(getPageContext()),
						pageIndex);
				// A null result is treated by refreshGoodsList as a failed load; an empty result
				// means no items.
				List<ShopsGoodsListModel> list = JsonUtils.getModelList("code",
						"result",
						ShopsGoodsListModel.class, goodsListBuyable, true);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(goodsListBuyable);
				Logger.log("goodslist","code=="+code);
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				msg.arg2 = token;
				msg.obj = list;
				sendHandlerMessage(msg);
			}
		}.start();
	}

	private void loadGoodsList() {
		// The keyword is read on the UI thread and frozen before the thread starts. Headers
		// without a search box send an empty keyword.
		final String keyword;
		if (null != searchEditText) {
			keyword = searchEditText.getText().toString().trim();
		} else {
			keyword = "";
		}
		// Records which class this request uses. Because onRefresh reaches this line before the
		// class popup is dismissed, the dismiss listener restores the class that was just chosen.
		chooseClassId = classId;
		final int token = loadToken;
		new Thread() {
			public void run() {
				// The price, class and order fields are read at the time the thread runs.
				String goodsList1 = FreightApi.getGoodsList(minPrice, maxPrice,
						keyword, subClassId, classId, orderType, priceType,
						pageIndex);
				// the search page shows nothing until a keyword is entered
				List<ShopsGoodsListModel> list;
				// On the search page with no keyword the request still goes out, but its result is
				// replaced by an empty list. refreshGoodsList then shows a blank list instead of
				// the no-data state.
				if (3 == getIntent().getIntExtra("from", 0)
						&& TextUtils.isEmpty(keyword)) {
					list = new ArrayList<ShopsGoodsListModel>();
				} else {
					list = JsonUtils.getModelList("code",
							"result",
							ShopsGoodsListModel.class, goodsList1, true);
				}
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(goodsList1);
				Logger.log("goodslist","code=="+code);
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				msg.arg2 = token;
				msg.obj = list;
				sendHandlerMessage(msg);
			}
		}.start();
	}

	private void loadTopClasses() {
		new Thread() {
			@Override
			public void run() {
				// The thread writes classList directly. Message 121 is sent only when the reply
				// code is 100, so on failure the popup does not open.
				String classList1 = FreightApi.getGoodsClassList("1", "0");
				classList = JsonUtils.getModelList("code",
						"result",
						GoodsClassModel.class, classList1, true);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(classList1);
				if (code == 100) {
					sendEmptyHandlerMessage(121);
				}
			}
		}.start();
	}

	private void loadSubClasses() {
		// The parent id is captured now and returned with the reply, so message 122 caches the
		// list under the class it belongs to.
		final String parentId = classId;
		new Thread() {
			public void run() {
				String subClassList1 = FreightApi.getGoodsClassList("2", parentId);
				List<GoodsClassModel> list = JsonUtils.getModelList("code",
						"result",
						GoodsClassModel.class, subClassList1, true);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(subClassList1);
				if (code == 100) {
					Message msg = getNewHandlerMessage();
					msg.what = 122;
					msg.obj = new Object[] { parentId, list };
					sendHandlerMessage(msg);
				}
			}
		}.start();
	}

	private void refreshGoodsList() {
		if (null != listView) {
			listView.onRefreshComplete();
		}
		// 15 is the full page length. Exactly 15 items means another page may exist; null counts
		// as 0.
		pageSize = null == newGoodsList ? 0 : newGoodsList.size();
		// Once a page comes back short, the "more" footer is removed, so the end of the data is
		// visible.
		if (null != footView && listView.getFooterViewsCount() > 0
				&& pageSize != 15) {
			listView.removeFooterView(footView);
		}
		// Failure on the first page swaps in the failed-state view; on later pages the rows
		// already loaded stay and only a toast appears.
		if (null == newGoodsList) {
			if (pageIndex == 1) {
				changeLoadState(HHLoadState.FAILED);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.load_failed);
			}
		} else if (newGoodsList.size() == 0) {
			// The search page keeps its search bar in use by showing an empty adapter with SUCCESS
			// rather than the no-data view.
			if (3 == getIntent().getIntExtra("from", 0)) {
				if (pageIndex == 1) {
					changeLoadState(HHLoadState.SUCCESS);
					shopsAdapter = new ShopsGoodsListAdapter(
							getPageContext(), new ArrayList<ShopsGoodsListModel>());
					listView.setAdapter(shopsAdapter);
				} else {
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.there_is_no_more_data);
				}
			} else {
				if (pageIndex == 1) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.there_is_no_more_data);
				}
			}
		} else {
			// Page one reuses the same goodsList instance, clearing it and refilling it, and
			// builds fresh adapters around it.
			if (pageIndex == 1) {
				changeLoadState(HHLoadState.SUCCESS);
				if (null == goodsList) {
					goodsList = new ArrayList<ShopsGoodsListModel>();
				} else {
					goodsList.clear();
				}
				goodsList.addAll(newGoodsList);
				// The footer is added before setAdapter is called, and only if none is attached
				// yet, so a repeat refresh does not stack footers.
				if (pageSize == 15 && listView.getFooterViewsCount() == 0) {
					if (null == footView) {
						footView = View.inflate(getPageContext(), R.layout.foot_view, null);
					}
					listView.addFooterView(footView);
				}
				shopsAdapter = new ShopsGoodsListAdapter(getPageContext(), goodsList);
				// two goods per row
				multiItemAdapter = new HHMultiItemRowListAdapter(
						getPageContext(),
						shopsAdapter, 2, DensityUtils.dip2px(getPageContext(), 1),
						new ItemClickListener2());
				listView.setAdapter(multiItemAdapter);
			} else {
				// Later pages append to goodsList, the list handed to the adapter on page one,
				// then tell the row wrapper to redraw.
				goodsList.addAll(newGoodsList);
				multiItemAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initFilterHeader() {
		setPageTitle(R.string.home_goods);
		View headerView = View.inflate(getPageContext(), R.layout.header_goods_list, null);
		titleLayout = (LinearLayout) getViewByID(headerView, R.id.ll_title);
		// A vertical orientation makes the filter tabs sit below the title bar instead of beside
		// it. titleLayout is the anchor under which every popup drops down.
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		orderTextView = (TextView) getViewByID(headerView, R.id.tv_order);
		saleTextView = (TextView) getViewByID(headerView, R.id.tv_sale);
		classTextView = (TextView) getViewByID(headerView, R.id.tv_class);
		priceTextView = (TextView) getViewByID(headerView, R.id.tv_price);
		orderTextView.setOnClickListener(this);
		saleTextView.setOnClickListener(this);
		classTextView.setOnClickListener(this);
		priceTextView.setOnClickListener(this);
		getBaseTopLayout().addView(headerView);
	}

	private void initSearchHeader() {
		// The search bar replaces everything in the top layout, including the title bar, and is
		// fixed at 48dp tall.
		getBaseTopLayout().removeAllViews();
		View searchView = View.inflate(getPageContext(), R.layout.top_search_red,
				null);
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getPageContext(), 48));
		params.gravity = Gravity.CENTER;
		searchView.setLayoutParams(params);
		backTextView = (TextView) getViewByID(searchView, R.id.tv_back);
		searchEditText = (EditText) getViewByID(searchView, R.id.et_search);
		searchButton = (TextView) getViewByID(searchView, R.id.tv_search);
		backTextView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchEditText.setOnEditorActionListener(this);
		getBaseTopLayout().addView(searchView);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Counts the visible rows minus header and footer views. For example, first visible 5, 4
		// visible, 1 header and 1 footer gives 7, which matches an adapter of 7 rows once the end
		// is reached.
		lastVisibleIndex = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads only after a full page, with no load running, with the last row on
		// screen and once scrolling stops. pageIndex++ together with onPageLoad, not onRefresh,
		// makes refreshGoodsList append.
		if (pageSize == 15 && !isLoading) {
			if (lastVisibleIndex == multiItemAdapter.getCount()) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					pageIndex++;
					onPageLoad();
				}
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The keyboard search key hides the keyboard and reloads from page one with the current
		// keyword; returning true consumes the action.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			((InputMethodManager) searchEditText.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			onRefresh();
			return true;
		}
		return false;
	}

	private class ItemClickListener2 implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			openGoodsDetail(position);
		}
	}

	private void openGoodsDetail(int position) {
		Intent intent = new Intent(getPageContext(), GoodsDetailActivity.class);
		// Opens the detail screen for goodsList at the clicked position, passing its goods_id.
		intent.putExtra("goods_id", goodsList.get(position).getGoods_id());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_search:
			((InputMethodManager) searchEditText.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			onRefresh();
			break;
		case R.id.tv_order:
			orderTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.green_click));
			saleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.dark_gray));
			showOrderPopup();
			break;
		case R.id.tv_sale:
			// Sales is a fixed sort, orderType "2". It clears any choice in the order popup so the
			// two tabs never look active together.
			saleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.green_click));
			orderTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.dark_gray));
			if (null != orderPopup) {
				orderPopup.getRadioGroup().clearCheck();
			}
			orderType = "2";
			onRefresh();
			break;
		case R.id.tv_class:
			// The first tap loads the top classes, and the popup opens when message 121 arrives.
			// Later taps reuse classList.
			if (null == classList) {
				loadTopClasses();
			} else {
				showClassPopup();
			}
			break;
		case R.id.tv_price:
			showPricePopup();
			break;
		default:
			break;
		}
	}

	private void showOrderPopup() {
		if (null == orderPopup) {
			// The popup is created once, but initData runs on every open, so the listener is bound
			// again each time.
			orderPopup = new OrderPopup(getPageContext());
		}
		orderPopup.initData(getPageContext(), 0,
				new GoodsOrderListener() {
					@Override
					public void radioButtonClick(String text, int id) {
						// The order type is the id of the tapped radio button turned into text.
						// Labels longer than 3 characters are cut, so "Newest" shows as "New...".
						orderType = id + "";
						if (text.length() > 3) {
							text = text.substring(0, 3) + "...";
						}
						orderTextView.setText(text);
						orderPopup.dismiss();
						onRefresh();
					}
				});
		orderPopup.showAsDropDown(titleLayout, 0, 0);
		// While the popup is open the tab shows an up arrow. On dismiss the down arrow returns and
		// the window alpha is reset to 1.
		orderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.ic_arrow_up, 0);
		orderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				orderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_arrow_down, 0);
				ScreenUtils.setWindowAlpha(GoodsListActivity.this, 1);
			}
		});
	}

	private void showClassPopup() {
		if (null == classPopup) {
			classPopup = new ClassPopup(getPageContext());
		}
		// The sub list passed is the cached one for the current classId, or null if it has not
		// been fetched.
		classPopup.setClassData(getPageContext(), classList,
				classMap.get(classId), new GoodsClassListener() {
					@Override
					public void goodsClassClick(int position) {
						// Position 0 is the inserted "unlimited" entry. Picking it clears the top
						// and sub choices, resets both ids to "0" and reloads right away.
						if (position == 0) {
							// "unlimited" chosen: clear every class filter
							classPopup.dismiss();
							classTextView.setText(getString(R.string.class_str));

							for (int x = 0; x < classList.size(); x++) {

								if (x == position) {
									classList.get(x).setIsChoosed("1");
								} else {
									classList.get(x).setIsChoosed("0");
								}
							}

							for (String s : classMap.keySet()) {
								for (int y = 0; y < classMap.get(s).size(); y++) {
									classMap.get(s).get(y).setIsChoosed("0");
								}
							}

							classId = "0";
							subClassId = "0";

							// Caching an empty list under "0" means the popup shows no sub classes
							// while no top class is chosen.
							classMap.put(classId, new ArrayList<GoodsClassModel>());

							classTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.dark_gray));
							onRefresh();
						} else {
							// Picking a real top class only changes the selection. Goods do not
							// reload until a sub class is picked, and an uncached class first
							// fetches its sub list through message 122, which reopens the popup.
							classId = classList.get(position).getClass_id();
							for (int i = 0; i < classList.size(); i++) {
								if (i == position) {
									classList.get(i).setIsChoosed("1");
								} else {
									classList.get(i).setIsChoosed("0");
								}
							}
							if (!classMap.containsKey(classId)) {
								loadSubClasses();
							} else {
								showClassPopup();
							}
						}
					}
				}, new GoodsClassListener() {
					@Override
					public void goodsClassClick(int position) {
						// Only the entry tapped under the current class is marked chosen; every
						// other cached entry in every class is cleared.
						subClassId = classMap.get(classId).get(position)
								.getClass_id();

						for (String s : classMap.keySet()) {
							for (int y = 0; y < classMap.get(s).size(); y++) {
								if (s.equals(classId) && y == position) {
									classMap.get(s).get(y).setIsChoosed("1");
									// The sub "unlimited" entry labels the tab with the chosen top
									// class name; any other entry uses its own name. Both are cut
									// to 3 characters plus "...".
									if (position == 0) {
										for (GoodsClassModel classModel : classList) {
											if ("1".equals(classModel.getIsChoosed())) {
												String name1;
												if (classModel.getChooseName().length()>3){
													name1 = classModel.getChooseName().substring(0, 3) + "...";
												}else {
													name1 = classModel.getChooseName();
												}
												classTextView.setText(name1);
											}
										}
									}else{
										String name;
										if (classMap.get(s).get(y).getChooseName().length()>3){
											name = classMap.get(s).get(y).getChooseName().substring(0, 3) + "...";
										}else {
											name = classMap.get(s).get(y).getChooseName();
										}
										classTextView.setText(name);
									}
								} else {
									classMap.get(s).get(y).setIsChoosed("0");
								}
							}
						}
						// onRefresh runs before dismiss so that chooseClassId already holds the
						// new class when the dismiss listener copies it back into classId.
						onRefresh();
						classPopup.dismiss();
					}
				});
		classPopup.showAsDropDown(titleLayout, 0, 0);
		classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// restore the class that the current list was loaded with
				classId = chooseClassId;
				for (int i = 0; i < classList.size(); i++) {
					if (classList.get(i).getClass_id().equals(classId)) {
						classList.get(i).setIsChoosed("1");
					} else {
						classList.get(i).setIsChoosed("0");
					}
				}
			}
		});
	}

	private void showPricePopup() {
		if (null == pricePopup) {
			pricePopup = new PricePopup(getPageContext());
		}
		pricePopup.initData(getPageContext(),
				new View.OnClickListener() {
					// This listener only resets the price fields. Nothing reloads until a price is
					// confirmed.
					@Override
					public void onClick(View v) {
						priceType = "0";
						minPrice = "0";
						maxPrice = "0";
					}
				}, new GoodsPriceListener() {
					@Override
					public void onClickListener(String priceOrder, String price1,
							String price2) {
						// Prices are compared as floats, and text that cannot be parsed counts as
						// 0. For example, min "50" and max "20" gives 50 > 20, so an error shows
						// and the popup stays open.
						if (NumberUtils.stringToFloat(price1, 0) > NumberUtils.stringToFloat(
								price2, 0)) {
							HHToastUtils.getInstance().showToast(getPageContext(),
									R.string.price_error);
						} else {
							priceType = priceOrder;
							minPrice = price1;
							maxPrice = price2;
							// The check compares text exactly: only "0" for both values shows the
							// tab as unfiltered, so "0.0" would show it as set.
							if ("0".equals(minPrice) && "0".equals(maxPrice)) {
								priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.dark_gray));
								priceTextView.setCompoundDrawablesWithIntrinsicBounds(
										0, 0, R.drawable.gou_num_select, 0);
							} else {
								priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.shops_green_deep));
								priceTextView.setCompoundDrawablesWithIntrinsicBounds(
										0, 0, R.drawable.gou_num_normal, 0);
							}
							pricePopup.dismiss();
							onRefresh();
						}
					}
				});
		pricePopup.showAsDropDown(titleLayout, 0, 0);
	}
}
