/*
 * Shows a paged list of freight sources, fifteen per page, requested with start and destination
 * region IDs, filter values, a sort index and the stored latitude and longitude. A header above
 * the list offers a sort drop-down, a filter popup fed by the option lists of the last page-1
 * response, and two address pickers that drill down through province, city and district. Region
 * lists are fetched on a plain thread and handed back through the page handler, where an "all"
 * entry is put at index 0 before the picker opens. Each finished choice stores the applied values
 * in fields and reloads from the first page behind a progress dialog, and the handler's 1000
 * message settles the load state of page 1.
 */
package com.zenvirix.nanyangfreight.coupon;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.fragment.BaseListFragment;
import com.albetia.hhbaseutils.loadview.BaseTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.imp.OnSendClickListener;
import com.zenvirix.nanyangfreight.model.gc.GcChooseAddressModel;
import com.zenvirix.nanyangfreight.second.adapter.source.SourceInfoAdapter;
import com.zenvirix.nanyangfreight.second.adapter.source.StringListAdapter;
import com.zenvirix.nanyangfreight.api2.FreightSourceApi;
import com.zenvirix.nanyangfreight.popup.AddressPickerPopup;
import com.zenvirix.nanyangfreight.popup.SourceFilterPopup;
import com.zenvirix.nanyangfreight.second.activity.SecondGoodsFreightOrderActivity;
import com.zenvirix.nanyangfreight.second.activity.source.SourceInfoActivity;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceTruckLenModel;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceTruckTypeModel;
import com.zenvirix.nanyangfreight.second.model.source.BillTypeModel;
import com.zenvirix.nanyangfreight.second.model.source.CarTypeModel;
import com.zenvirix.nanyangfreight.second.model.source.SourceGoodsModel;
import com.zenvirix.nanyangfreight.second.model.source.SourceInfoListModel;
import com.zenvirix.nanyangfreight.second.model.source.SourceInfoMainModel;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.view.FingerMoveView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the list adapter's row-click callback (passed in createAdapter) and as the click
 * listener for the four header controls.
 */
public class FreightSourceListFragment extends BaseListFragment<SourceInfoListModel>
		implements AdapterViewClickListener, View.OnClickListener {

	/**
	 * Cached region lists per level. The province lists are fetched once and reused, while city
	 * and district lists are replaced on each drill-down; after a successful fetch, index 0 holds
	 * an inserted "all" entry (for cities, only when more than one came back).
	 */
	private List<GcChooseAddressModel> startProvinces, startCities, startDistricts;// 出发地省市区
	private List<GcChooseAddressModel> endProvinces, endCities, endDistricts;// 目的地省市县
	/**
	 * Name of the last province or city picked on each side; handed to the picker and used as the
	 * header label when a whole province or city is chosen.
	 */
	private String startRegionName, endRegionName;
	/**
	 * The plain IDs are the applied filter sent by requestData; the Chosen IDs hold the province
	 * or city picked while drilling down and are copied over only when a choice completes, with
	 * "0" meaning no limit. Example: picking a province sets only startProvinceChosenId; picking
	 * the all-cities row next copies it into startProvinceId, sets city and district to "0" and
	 * refreshes.
	 */
	private String startProvinceId = "0", startProvinceChosenId = "0", startCityId = "0", startCityChosenId = "0",
			startDistrictId = "0";
	private String endProvinceId = "0", endProvinceChosenId = "0", endCityId = "0", endCityChosenId = "0",
			endDistrictId = "0";
	/**
	 * Filter and sort values sent with each list request; the first five come from the filter
	 * popup's bundle, and sortIndex is the row position picked in the sort list, as a string.
	 */
	private String sourceType = "0", truckLenId = "0", truckTypeId = "0", useCarType = "0", safeType = "0",
			sortIndex = "0";
	/**
	 * Server code of the latest list request, read by the 1000 message in processHandlerMsg to
	 * tell success (100) from failure.
	 */
	private int resultCode;
	// 物流信息适配器
	private SourceInfoAdapter listAdapter;
	/**
	 * Last successfully parsed page-1 list response. It also supplies the filter popup's option lists, so
	 * the filter button does nothing until a load has succeeded.
	 */
	private SourceInfoMainModel sourceInfoMain;
	// 列表顶部布局
	private View topView;
	private AddressPickerPopup startRegionPopup, endRegionPopup;
	private TextView startRegionText, endRegionText, sortText;
	private TextView orderButton;// 下单按钮
	/**
	 * Grows the sort list vertically from zero to full height around its top center over 300 ms,
	 * replayed each time the list opens.
	 */
	private ScaleAnimation scaleAnimation;
	private SourceFilterPopup filterWindow;
	private PopupWindow popupWindow;
	// 布局
	private View popupView;
	private StringListAdapter popupAdapter;// 适配器
	private ListView popupListView;

	/**
	 * Row callback from SourceInfoAdapter; opens the detail page for the source at that position,
	 * the same as onItemSelected.
	 */
	@Override
	public void adapterViewClick(int position, View view) {
		Intent rescueIntent = new Intent(getPageContext(), SourceInfoActivity.class);
		rescueIntent.putExtra("source_id", getItems().get(position).getFreight_source_id());
		startActivity(rescueIntent);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// Makes the empty state tappable so the user can retry from the first page.
		getLoadViewManager().setStateListener(HHLoadState.NODATA, this::reloadData, true);
	}

	@Override
	public void initValues() {
		super.initValues();
		// The header is inflated without a parent and appended to the base class's top layout,
		// which is switched to vertical so the header is laid out below any earlier children.
		topView = View.inflate(getPageContext(), R.layout.fragment_freight_source_list_header, null);
		sortText = (TextView) findViewById(topView, R.id.tv_fsl_h_sort);
		LinearLayout llStartRegion = (LinearLayout) findViewById(topView, R.id.ll_fsl_h_start_region);
		LinearLayout llEndRegion = (LinearLayout) findViewById(topView, R.id.ll_fsl_h_end_region);
		LinearLayout llSelect = (LinearLayout) findViewById(topView, R.id.ll_fsl_h_select);
		startRegionText = (TextView) findViewById(topView, R.id.tv_fsl_h_start_region);
		endRegionText = (TextView) findViewById(topView, R.id.tv_fsl_h_end_region);
		llSelect.setOnClickListener(this);
		sortText.setOnClickListener(this);
		llStartRegion.setOnClickListener(this);
		llEndRegion.setOnClickListener(this);
		getTopLayout().setOrientation(LinearLayout.VERTICAL);
		getTopLayout().addView(topView);
		// The sort popup is built once here; the sort case in onClick relies on it existing.
		initPopupWindow();
	}

	// 初始化弹出列表
	private void initPopupWindow() {
		popupView = View.inflate(getPageContext(), R.layout.item_province_list, null);
		popupListView = (ListView) findViewById(popupView, R.id.lv_province_list);
		// The sort options come from a string array resource, and the row position picked doubles
		// as sortIndex.
		List<String> sortList = Arrays.asList(
				getPageContext().getResources().getStringArray(R.array.source_list_car_sort));
		popupAdapter = new StringListAdapter(getPageContext(), sortList);
		popupListView.setAdapter(popupAdapter);
		popupWindow = new PopupWindow(popupView);
		// Width matches the parent and height wraps the rows; the transparent background together
		// with outside-touchable lets a tap outside close the focusable popup.
		popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		scaleAnimation = new ScaleAnimation(1f, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0f);
		scaleAnimation.setDuration(300);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 隐藏popupWindow
				popupAdapter.notifyDataSetChanged();
				// The header shows the picked option, then the popup closes and the list reloads
				// from page one with the new sort index.
				sortText.setText(getPageContext().getResources()
						.getStringArray(R.array.source_list_car_sort)[position]);
				popupWindow.dismiss();
				// 参数赋值
				sortIndex = position + "";
				HHToastUtils.getInstance().showProgressDialog(getPageContext(),R.string.please_waiting);
				onRefresh();
			}
		});
		// Replaces the empty dismiss listener set above; puts the down arrow back whenever the
		// sort list closes, including by a tap outside it.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.normal_arrow, 0);
			}
		});
		popupView.startAnimation(scaleAnimation);
	}

	// 选择筛选条件
	private OnSendClickListener sendClickListener = new OnSendClickListener() {
		@Override
		public void onSendClick(Bundle bundle) {
			filterWindow.dismiss();
			safeType = bundle.getString("safeType");
			useCarType = bundle.getString("useCarType");
			truckTypeId = bundle.getString("truckTypeId");
			truckLenId = bundle.getString("truckLenId");
			sourceType = bundle.getString("sourceType");
			HHToastUtils.getInstance().showProgressDialog(getPageContext(),R.string.please_waiting);
			onRefresh();
		}
	};

	/**
	 * Retry action for the empty state: resets to page 1 and switches to the loading state.
	 */
	private void reloadData(View v) {
		setPageIndex(1);
		changeLoadState(HHLoadState.LOADING);
	}

	private View.OnClickListener orderClickListener = this::openOrderActivity;

	// 打开订单页面
	private void openOrderActivity(View v) {
		Intent intent = new Intent(getPageContext(), SecondGoodsFreightOrderActivity.class);
		startActivity(intent);
	}

	/**
	 * Puts a "no limit" entry with ID "0" at index 0 of each of the five option lists in the
	 * page-1 model, so the filter popup can show and send the unrestricted default. It runs once
	 * per successful page-1 response, each of which brings a newly parsed sourceInfoMain.
	 */
	private void addDefaultFilterItems() {
		BillTypeModel billType = new BillTypeModel();
		billType.setBill_type("0");
		billType.setBill_type_name(getString(R.string.no_limit));
		sourceInfoMain.getBill_type_list().add(0, billType);
		CarTypeModel carType = new CarTypeModel();
		carType.setCar_type("0");
		carType.setCar_type_name(getString(R.string.no_limit));
		sourceInfoMain.getCar_type_list().add(0, carType);
		CarSourceTruckTypeModel truckType = new CarSourceTruckTypeModel();
		truckType.setTruck_type_id("0");
		truckType.setTruck_type_name(getString(R.string.no_limit));
		sourceInfoMain.getTruck_type_list().add(0, truckType);
		CarSourceTruckLenModel truckLen = new CarSourceTruckLenModel();
		truckLen.setTruck_len_id("0");
		truckLen.setTruck_len_name(getString(R.string.no_limit));
		sourceInfoMain.getTruck_len_list().add(0, truckLen);
		SourceGoodsModel goodModel = new SourceGoodsModel();
		goodModel.setFreight_type_id("0");
		goodModel.setFreight_type_name(getString(R.string.no_limit));
		sourceInfoMain.getFreight_type_list().add(0, goodModel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_fsl_h_select:// 筛选按钮
			if (sourceInfoMain != null) {
				// The popup is created once and refilled with the current filter values and the
				// page-1 option lists each time it opens, anchored at the right.
				if (filterWindow == null) {
					filterWindow = new SourceFilterPopup(getPageContext());
				}
				filterWindow.setData(getPageContext(), safeType, useCarType, truckTypeId, truckLenId, sourceType,
						sourceInfoMain.getBill_type_list(), sourceInfoMain.getCar_type_list(),
						sourceInfoMain.getTruck_type_list(), sourceInfoMain.getTruck_len_list(),
						sourceInfoMain.getFreight_type_list(), sendClickListener);
				filterWindow.showAtLocation(topView, Gravity.RIGHT, 0, 0);
			}
			break;
		case R.id.tv_fsl_h_sort:
			// Works as a toggle: a second tap closes the list, while opening it flips the arrow up
			// and replays the grow animation.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.normal_arrow_up, 0);
				popupWindow.showAsDropDown(getTopLayout(), 0, 0);
				popupView.startAnimation(scaleAnimation);
			}
			break;
		case R.id.ll_fsl_h_start_region:// 出发地选择
			// Provinces are fetched only on the first tap; later taps reopen the picker with the
			// cached list, which keeps its single "all" entry.
			if (startProvinces == null) {
				loadRegions(1, 1, "1");
			} else {
				showStartRegionPopup(startProvinces, 1);
			}
			break;
		case R.id.ll_fsl_h_end_region:// 目的地选择
			if (endProvinces == null) {
				loadRegions(2, 1, "1");
			} else {
				showEndRegionPopup(endProvinces, 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches one level of regions under parentId on a new thread. i selects the side (1 start,
	 * otherwise destination) and level selects province (1), city (2) or district (3); the result
	 * replaces the matching cached list. Only on server code 100 does it post a message whose what
	 * and arg1 are the level and arg2 the side, so processHandlerMsg can insert the "all" row and
	 * open the right picker. Example: loadRegions(2, 3, id) fills endDistricts and posts what=3,
	 * arg1=3, arg2=2.
	 */
	private void loadRegions(int i, int level, String parentId) {
		final int difference = i;
		final int currentLevel = level;
		final String regionId = parentId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = FreightApi2.buildRegionList(regionId, currentLevel + "");
				List<GcChooseAddressModel> regions = JsonUtils.getModelList("code", "result", GcChooseAddressModel.class,
						result, true);
				if (1 == difference) {
					// 出发地
					if (1 == currentLevel) {
						startProvinces = regions;
					} else if (2 == currentLevel) {
						startCities = regions;
					} else if (3 == currentLevel) {
						startDistricts = regions;
					}
				} else {
					// 目的地
					if (1 == currentLevel) {
						endProvinces = regions;
					} else if (2 == currentLevel) {
						endCities = regions;
					} else if (3 == currentLevel) {
						endDistricts = regions;
					}
				}
				// On any other code no message is sent, so no picker opens for this level.
				if (com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result) == 100) {
					Message msg = getHandler().obtainMessage();
					if (1 == currentLevel) {
						msg.what = 1;
					} else if (2 == currentLevel) {
						msg.what = 2;
					} else if (3 == currentLevel) {
						msg.what = 3;
					}
					msg.arg1 = currentLevel;
					msg.arg2 = difference;
					sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Shows the start picker at the given level. A row click either finishes the choice (stores
	 * the applied IDs, closes, shows the progress dialog, refreshes and relabels the header) or
	 * drills down by fetching the next level; the back listener reopens the level above from the
	 * cached lists.
	 */
	private void showStartRegionPopup(final List<GcChooseAddressModel> list, final int level) {
		if (startRegionPopup == null) {
			startRegionPopup = new AddressPickerPopup(getPageContext());
		}
		startRegionPopup.setData(getPageContext(), level, startRegionName, list, new AdapterViewClickListener() {
			@Override
			public void adapterViewClick(int position, View view) {
				if (1 == level) {
					// Row 0 is the inserted "all provinces" entry, so it clears every start ID.
					if (position == 0) {
						// 不限
						startProvinceId = "0";
						startCityId = "0";
						startDistrictId = "0";
						startRegionPopup.dismiss();
						HHToastUtils.getInstance().showProgressDialog(getPageContext(),R.string.please_waiting);
						onRefresh();
						startRegionText.setText(getString(R.string.start_place));
					} else {
						// Any other province is only kept as pending; nothing is applied until a
						// city or district row finishes the choice.
						startProvinceChosenId = startProvinces.get(position).getRegion_id();
						startRegionName = startProvinces.get(position).getRegion_name();
						loadRegions(1, 2, startProvinceChosenId);
					}
				} else if (2 == level) {
					// The "all cities" row exists only when more than one city came back, so only
					// in this branch does row 0 mean the whole province.
					if (startCities != null && startCities.size() > 1) {
						if (position == 0) {
							startProvinceId = startProvinceChosenId;
							startCityId = "0";
							startDistrictId = "0";
							startRegionPopup.dismiss();
							HHToastUtils.getInstance().showProgressDialog(getPageContext(),R.string.please_waiting);
							onRefresh();
							startRegionText.setText(startRegionName);
						} else if ("0".equals(startCities.get(position).getChild_count())) {
							startProvinceId = startProvinceChosenId;
							startCityId = startCities.get(position).getRegion_id();
							startRegionName = startCities.get(position).getRegion_name();
							startDistrictId = "0";
							startRegionPopup.dismiss();
							HHToastUtils.getInstance().showProgressDialog(getPageContext(),R.string.please_waiting);
							onRefresh();
							startRegionText.setText(startRegionName);
						} else {
							startCityChosenId = startCities.get(position).getRegion_id();
							startRegionName = startCities.get(position).getRegion_name();
							loadRegions(1, 3, startCityChosenId);
						}
					} else {
						// With a single city there is no "all" row, so the tapped row is a real
						// city and its districts are fetched directly.
						startCityChosenId = startCities.get(position).getRegion_id();
						startRegionName = startCities.get(position).getRegion_name();
						loadRegions(1, 3, startCityChosenId);
					}
				} else if (3 == level) {

					// District level always finishes the choice. Row 0 is the "all counties" entry
					// with ID "0", so the district filter becomes no limit and the header keeps
					// the city name held in startRegionName.
					startProvinceId = startProvinceChosenId;
					startCityId = startCityChosenId;
					startDistrictId = startDistricts.get(position).getRegion_id();
					startRegionPopup.dismiss();
					HHToastUtils.getInstance().showProgressDialog(getPageContext(),R.string.please_waiting);
					onRefresh();
					if (position == 0) {
						startRegionText.setText(startRegionName);
					} else {
						startRegionText.setText(startDistricts.get(position).getRegion_name());
					}
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (2 == level) {
					showStartRegionPopup(startProvinces, 1);
				} else if (3 == level) {
					showStartRegionPopup(startCities, 2);
				}
			}
		});
		// Opening flips the header arrow up; the dismiss listener puts it back and resets the
		// window alpha to fully opaque.
		startRegionPopup.showAsDropDown(topView, 0, 0);
		startRegionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.normal_arrow_up, 0);
		startRegionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				startRegionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.normal_arrow, 0);
				ScreenUtils.setWindowAlpha(getActivity(), 1f);
			}
		});
	}

	/**
	 * Mirrors showStartRegionPopup for the destination side, using the end lists and IDs and side
	 * 2 in loadRegions.
	 */
	private void showEndRegionPopup(final List<GcChooseAddressModel> list, final int level) {
		if (endRegionPopup == null) {
			endRegionPopup = new AddressPickerPopup(getPageContext());
		}
		endRegionPopup.setData(getPageContext(), level, endRegionName, list, new AdapterViewClickListener() {
			@Override
			public void adapterViewClick(int position, View view) {
				if (1 == level) {
					// Row 0 is "all provinces" and clears every destination ID; the header returns
					// to the destination label.
					if (position == 0) {
						// 不限
						endProvinceId = "0";
						endCityId = "0";
						endDistrictId = "0";
						endRegionPopup.dismiss();
						HHToastUtils.getInstance().showProgressDialog(getPageContext(),R.string.please_waiting);
						onRefresh();
						endRegionText.setText(getString(R.string.destination));
					} else {
						endProvinceChosenId = endProvinces.get(position).getRegion_id();
						endRegionName = endProvinces.get(position).getRegion_name();
						loadRegions(2, 2, endProvinceChosenId);
					}
				} else if (2 == level) {
					// Same rule as the start side: row 0 means the whole province only when an
					// "all cities" row was added.
					if (endCities != null && endCities.size() > 1) {
						if (position == 0) {
							endProvinceId = endProvinceChosenId;
							endCityId = "0";
							endDistrictId = "0";
							endRegionPopup.dismiss();
							HHToastUtils.getInstance().showProgressDialog(getPageContext(),R.string.please_waiting);
							onRefresh();
							endRegionText.setText(endRegionName);
						} else if ("0".equals(endCities.get(position).getChild_count())) {
							endProvinceId = endProvinceChosenId;
							endCityId = endCities.get(position).getRegion_id();
							endRegionName = endCities.get(position).getRegion_name();
							endDistrictId = "0";
							endRegionPopup.dismiss();
							HHToastUtils.getInstance().showProgressDialog(getPageContext(),R.string.please_waiting);
							onRefresh();
							endRegionText.setText(endRegionName);
						} else {
							endCityChosenId = endCities.get(position).getRegion_id();
							endRegionName = endCities.get(position).getRegion_name();
							loadRegions(2, 3, endCityChosenId);
						}
					} else {
						endCityChosenId = endCities.get(position).getRegion_id();
						endRegionName = endCities.get(position).getRegion_name();
						loadRegions(2, 3, endCityChosenId);
					}
				} else if (3 == level) {

					// District level always finishes the choice; row 0 carries ID "0" and leaves
					// the header on the city name.
					endProvinceId = endProvinceChosenId;
					endCityId = endCityChosenId;
					endDistrictId = endDistricts.get(position).getRegion_id();
					endRegionPopup.dismiss();
					HHToastUtils.getInstance().showProgressDialog(getPageContext(),R.string.please_waiting);
					onRefresh();
					if (position == 0) {
						endRegionText.setText(endRegionName);
					} else {
						endRegionText.setText(endDistricts.get(position).getRegion_name());
					}
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (2 == level) {
					showEndRegionPopup(endProvinces, 1);
				} else if (3 == level) {
					showEndRegionPopup(endCities, 2);
				}
			}
		});
		endRegionPopup.showAsDropDown(topView, 0, 0);
		endRegionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.normal_arrow_up, 0);
		endRegionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				endRegionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.normal_arrow, 0);
				ScreenUtils.setWindowAlpha(getActivity(), 1f);
			}
		});
	}

	@Override
	protected int getPageSize() {
		// Page size used by the base list's paging.
		return 15;
	}

	@Override
	protected List<SourceInfoListModel> requestData(int pageIndex) {
		List<SourceInfoListModel> list = null;
		String latitude = SessionPrefs.getLatitude(getPageContext());
		String longitude = SessionPrefs.getLongitude(getPageContext());
		String result = FreightSourceApi.getFreightSourceList(startProvinceId, startCityId, startDistrictId,
				endProvinceId, endCityId, endDistrictId, sourceType, truckLenId, truckTypeId, useCarType, safeType,
				latitude, longitude, pageIndex, sortIndex);
		// Stored for the 1000 message in processHandlerMsg, which decides the page-1 load state
		// from it.
		resultCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
		if (pageIndex == 1) {
			String message = ResultHandler.getMessage(result);
			getLoadViewManager().setStateInfo(HHLoadState.NODATA, R.drawable.data_empty, message);
		}
		SourceInfoMainModel model = null;
		if (resultCode == 100) {
			model = JsonUtils.getModel(SourceInfoMainModel.class, result);
			if (pageIndex == 1) {
				sourceInfoMain = model;
			}
		}
		if (model != null && model.getFreight_source_list() != null
				&& model.getFreight_source_list().size() > 0) {
			list = model.getFreight_source_list();
		}
		return list;
	}

	@Override
	protected BaseAdapter createAdapter(List<SourceInfoListModel> list) {
		// Passing this makes adapterViewClick the row callback.
		listAdapter = new SourceInfoAdapter(getPageContext(), list,this);
		return listAdapter;
	}

	@Override
	protected void initData() {
		setTitle(R.string.source_selection_center);
		// The title bar's right text view serves as the order button, which opens
		// SecondGoodsFreightOrderActivity.
		orderButton = ((BaseTopViewManager) getTopViewManager()).getRightTextView();
		orderButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.font_tab_bg));
		orderButton.setTextSize(14);
		orderButton.setText(R.string.order);
		// A FingerMoveView is pinned to the bottom-right of the page's root layout; no listener is
		// attached here.
		final FingerMoveView imageView = new FingerMoveView(getPageContext());
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		getBaseParentLayout().addView(imageView, param);
		String userType = SessionPrefs.getUserType(getPageContext());
		// Only user types "1" and "3" see the order button.
		if ("1".equals(userType) || "3".equals(userType)) {
			orderButton.setVisibility(View.VISIBLE);
		} else {
			orderButton.setVisibility(View.GONE);
		}
		orderButton.setOnClickListener(orderClickListener);
	}

	@Override
	protected void onItemSelected(int position) {
		Intent detailIntent = new Intent(getPageContext(), SourceInfoActivity.class);
		detailIntent.putExtra("source_id", getItems().get(position).getFreight_source_id());
		startActivity(detailIntent);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Rechecks the stored user type each time the fragment is shown again, so the order button
		// follows it.
		if (!isHidden()) {
			String userType = SessionPrefs.getUserType(getPageContext());
			if ("1".equals(userType) || "3".equals(userType)) {
				orderButton.setVisibility(View.VISIBLE);
			} else {
				orderButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHToastUtils.getInstance().dismissProgressDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case 1:
			// Provinces always get an "all provinces" entry with ID "0" at index 0, which the
			// pickers treat as row 0.
			GcChooseAddressModel allModel1 = new GcChooseAddressModel();
			allModel1.setRegion_id("0");
			allModel1.setRegion_name(getString(R.string.all_province));
			if (1 == msg.arg2) {
				startProvinces.add(0, allModel1);
				showStartRegionPopup(startProvinces, msg.arg1);
			} else {
				endProvinces.add(0, allModel1);
				showEndRegionPopup(endProvinces, msg.arg1);
			}
			break;
		case 2:
			if (1 == msg.arg2) {
				// 多于一条数据时才添加“全部”选项
				if (startCities != null && startCities.size() > 1) {
					GcChooseAddressModel allModel2 = new GcChooseAddressModel();
					allModel2.setRegion_id("0");
					allModel2.setRegion_name(getString(R.string.all_city));
					startCities.add(0, allModel2);
				}
				// With one city or fewer the list is shown as is, and row 0 is a real city.
				showStartRegionPopup(startCities, msg.arg1);
			} else {
				// 多于一条数据时才添加“全部”选项
				if (endCities != null && endCities.size() > 1) {
					GcChooseAddressModel allModel2 = new GcChooseAddressModel();
					allModel2.setRegion_id("0");
					allModel2.setRegion_name(getString(R.string.all_city));
					endCities.add(0, allModel2);
				}
				showEndRegionPopup(endCities, msg.arg1);
			}
			break;
		case 3:
			// Districts always get an "all counties" row with ID "0" at index 0.
			GcChooseAddressModel allModel3 = new GcChooseAddressModel();
			allModel3.setRegion_id("0");
			allModel3.setRegion_name(getString(R.string.all_county));
			if (1 == msg.arg2) {
				startDistricts.add(0, allModel3);
				showStartRegionPopup(startDistricts, msg.arg1);
			} else {
				endDistricts.add(0, allModel3);
				showEndRegionPopup(endDistricts, msg.arg1);
			}
			break;
		case 100:
			// An arg1 of -1 marks a network failure; otherwise obj carries the text to show.
			if (msg.arg1 != -1) {
				HHToastUtils.getInstance().showToast(getPageContext(),(String) msg.obj);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.network_exception);
			}
			break;

		case 1000:
			// Only the first page sets the load state. Code 100 means success and adds the "no
			// limit" filter entries, and an empty list then switches to the empty state with a new
			// empty adapter; any other code shows the failed state.
			if (getPageIndex() == 1) {
				if (100 == resultCode) {
					changeLoadState(HHLoadState.SUCCESS);
					addDefaultFilterItems();
					if (sourceInfoMain.getFreight_source_list() == null
							|| sourceInfoMain.getFreight_source_list().size() == 0) {
						changeLoadState(HHLoadState.NODATA);
						listAdapter = new SourceInfoAdapter(getPageContext(), new ArrayList<SourceInfoListModel>());
						getListView().setAdapter(listAdapter);
					}
				} else {
					changeLoadState(HHLoadState.FAILED);
				}
			}
			break;
		default:
			break;
		}
	}
}
