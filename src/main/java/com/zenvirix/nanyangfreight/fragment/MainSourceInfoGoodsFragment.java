/*
 * Shows a paged list of freight sources, 15 per page, under a header with origin, destination,
 * filter and sort controls, and opens a source's detail screen when a row is tapped. Each control
 * writes into this fragment's filter fields and then calls onRefresh, and loadListData sends every
 * field with the next request. Region choices are loaded one level at a time: loadRegions fetches
 * a province, city or district list on a worker thread, stores it and posts a message.
 * processHandlerMsg then adds a leading "whole" entry and shows the origin or destination picker.
 * A choice in the picker either loads the next level or commits the ids and refreshes the list.
 */
package com.zenvirix.nanyangfreight.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;
import com.albetia.hhbaseutils.loadview.BaseTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.imp.OnSendClickListener;
import com.zenvirix.nanyangfreight.model.gc.GcChooseAddressModel;
import com.zenvirix.nanyangfreight.second.adapter.source.StringListAdapter;
import com.zenvirix.nanyangfreight.second.adapter.source.SourceInfoAdapter;
import com.zenvirix.nanyangfreight.api2.FreightSourceApi;
import com.zenvirix.nanyangfreight.popup.SourceFilterPopup;
import com.zenvirix.nanyangfreight.popup.AddressPickerPopup;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.second.activity.SecondGoodsFreightOrderActivity;
import com.zenvirix.nanyangfreight.second.activity.source.SourceInfoActivity;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceTruckLenModel;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceTruckTypeModel;
import com.zenvirix.nanyangfreight.second.model.source.BillTypeModel;
import com.zenvirix.nanyangfreight.second.model.source.CarTypeModel;
import com.zenvirix.nanyangfreight.second.model.source.SourceGoodsModel;
import com.zenvirix.nanyangfreight.second.model.source.SourceInfoListModel;
import com.zenvirix.nanyangfreight.second.model.source.SourceInfoMainModel;
import com.zenvirix.nanyangfreight.view.FingerMoveView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainSourceInfoGoodsFragment extends HHBaseListViewFragement<SourceInfoListModel>
		implements AdapterViewClickListener, View.OnClickListener {
	private AddressPickerPopup originPopup, destPopup;
	private TextView originText, destText, rightTitleText;
	private View headerView;
	private SourceInfoAdapter sourceAdapter;
	/**
	 * Region lists are cached per side (origin or destination) and per level; loadRegions fills
	 * them and the pickers index into them by tapped position.
	 */
	private List<GcChooseAddressModel> originProvinceList, originCityList, originDistrictList, destProvinceList,
			destCityList, destDistrictList;
	/**
	 * Name of the last province or city drilled into; shown in the header when the user picks the
	 * "whole" entry of the level below it.
	 */
	private String originName, destName;
	/**
	 * The Temp ids hold the province or city picked while drilling down. They are copied into the
	 * committed ids only when a choice ends the pick, so a picker closed mid-way leaves the active
	 * filter unchanged.
	 */
	private String originProvinceId = "0", originProvinceTempId = "0", originCityId = "0", originCityTempId = "0",
			originDistrictId = "0";
	/**
	 * All filters start at "0", the same id that addAllOptions and the region pickers give their
	 * leading "no filter" or "whole" entries.
	 */
	private String destProvinceId = "0", destProvinceTempId = "0", destCityId = "0", destCityTempId = "0",
			destDistrictId = "0", sourceType = "0", truckLenId = "0", truckTypeId = "0";
	/**
	 * sortType is the tapped row index of the sort list as a string, e.g. the third row gives "2".
	 */
	private String useCarType = "0", safeType = "0",
			sortType = "0";
	private SourceFilterPopup filterPopup;
	/**
	 * Parsed page-1 response; it supplies the option lists for the filter popup and stays null
	 * until a page-1 load succeeds.
	 */
	private SourceInfoMainModel sourceInfoMain;
	/**
	 * Written by loadListData and read by processHandlerMsg to decide between success and failure
	 * for page 1.
	 */
	private int resultCode;
	// Sort
	private PopupWindow sortPopup;
	private TextView sortTextView;
	private ListView sortListView;
	private StringListAdapter sortAdapter;
	private View sortPopupView;
	/**
	 * Built in showSortPopup: scales height from 0 to 1 around the top edge over 300 ms.
	 */
	private ScaleAnimation arrowAnimation;

	@Override
	protected BaseAdapter createAdapter(List<SourceInfoListModel> list) {
		// The adapter is kept in a field so processHandlerMsg can swap in an empty one when page 1
		// has no rows.
		sourceAdapter = new SourceInfoAdapter(getPageContext(), list, this);
		return sourceAdapter;
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void prepareListPage() {
		setTitle(R.string.source_list);
		// The right title text becomes the "publish freight order" button, and its visibility
		// depends on the stored user type.
		rightTitleText = ((BaseTopViewManager) getTopViewManager()).getRightTextView();
		rightTitleText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.common_white));
		rightTitleText.setTextSize(14);
		rightTitleText.setText(R.string.publish_freight_order);
		// A draggable view is pinned to the bottom-right corner of the page's parent layout.
		FingerMoveView moveView = new FingerMoveView(getPageContext());
		RelativeLayout.LayoutParams myParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		myParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		myParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		getBaseParentLayout().addView(moveView, myParams);
		String type = SessionPrefs.getUserType(getPageContext());
		// Only user types "1" and "3" see the publish button; onHiddenChanged repeats this check
		// when the fragment is shown again.
		if ("1".equals(type) || "3".equals(type)) {
			rightTitleText.setVisibility(View.VISIBLE);
		} else {
			rightTitleText.setVisibility(View.GONE);
		}
		rightTitleText.setOnClickListener(v -> openFreightOrder(v));
	}

	@Override
	protected void onListItemClick(int position) {
		// 打开货源详情
		Intent intent = new Intent(getPageContext(), SourceInfoActivity.class);
		// The row position indexes getDataList(), so it assumes the adapter rows match the loaded
		// data in order.
		intent.putExtra("source_id", getDataList().get(position).getFreight_source_id());
		startActivity(intent);
	}

	@Override
	public void adapterViewClick(int position, View v) {
		// Same action as a row tap, for clicks that the adapter reports through
		// AdapterViewClickListener.
		Intent intent = new Intent(getPageContext(), SourceInfoActivity.class);
		intent.putExtra("source_id", getDataList().get(position).getFreight_source_id());
		startActivity(intent);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// When the empty-state view is tapped, onRetryLoad restarts loading from page 1.
		getLoadViewManager().setStateListener(HHLoadState.NODATA, child -> onRetryLoad(child), true);
	}

	@Override
	public void initValues() {
		super.initValues();
		// The header holds the sort text and the origin, destination and filter cells, all routed
		// to onClick.
		headerView = View.inflate(getPageContext(), R.layout.fragment_main_source_info_car_header, null);

		sortTextView = (TextView) findViewById(headerView, R.id.tv_car_sort);

		LinearLayout originLinLayout = (LinearLayout) findViewById(headerView, R.id.ll_car_origin);

		LinearLayout destLinLayout = (LinearLayout) findViewById(headerView, R.id.ll_car_dest);

		LinearLayout filterLinLayout = (LinearLayout) findViewById(headerView, R.id.ll_car_filter);

		originText = (TextView) findViewById(headerView, R.id.tv_car_origin);

		destText = (TextView) findViewById(headerView, R.id.tv_car_dest);

		filterLinLayout.setOnClickListener(this);
		sortTextView.setOnClickListener(this);
		originLinLayout.setOnClickListener(this);
		destLinLayout.setOnClickListener(this);
		// 设置头布局
		getTopLayout().setOrientation(LinearLayout.VERTICAL);
		getTopLayout().addView(headerView);
		// The sort popup is built once here, so the sort click in onClick only has to show or
		// dismiss it.
		showSortPopup();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_car_sort:
			// A second tap on the sort text closes the open list; otherwise the arrow flips up and
			// the list drops below the top layout.
			if (null != sortPopup && sortPopup.isShowing()) {
				sortPopup.dismiss();
			} else {
				sortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.goods_arrow_up, 0);
				sortPopup.showAsDropDown(getTopLayout(), 0, 0);
			}
			break;
		case R.id.ll_car_origin:
			// Province lists load lazily on the first tap; later taps reuse the cached list, which
			// already holds its "whole country" entry.
			if (null == originProvinceList) {
				loadRegions(1, 1, "1");
			} else {
				showOriginPopup(originProvinceList, 1);
			}
			break;
		case R.id.ll_car_dest:
			if (null == destProvinceList) {
				loadRegions(2, 1, "1");
			} else {
				showDestPopup(destProvinceList, 1);
			}
			break;
		case R.id.ll_car_filter:
			// The filter popup needs the option lists from a successful page-1 response, so taps
			// before that do nothing.
			if (null == sourceInfoMain) {
				return;
			}
			if (null == filterPopup) {
				filterPopup = new SourceFilterPopup(getPageContext());
			}
			filterPopup.setData(getPageContext(), safeType, useCarType, truckTypeId, truckLenId, sourceType,
					sourceInfoMain.getBill_type_list(), sourceInfoMain.getCar_type_list(),
					sourceInfoMain.getTruck_type_list(), sourceInfoMain.getTruck_len_list(),
					sourceInfoMain.getFreight_type_list(), new OnSendClickListener() {

						@Override
						public void onSendClick(Bundle bundle) {
							filterPopup.dismiss();
							// The popup returns the chosen ids under these bundle keys; they
							// replace the current filters before the list reloads from the first
							// page.
							safeType = bundle.getString("safeType");
							useCarType = bundle.getString("useCarType");
							truckTypeId = bundle.getString("truckTypeId");
							truckLenId = bundle.getString("truckLenId");
							sourceType = bundle.getString("sourceType");
							HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
							onRefresh();
						}
					});
			filterPopup.showAtLocation(headerView, Gravity.RIGHT, 0, 0);
			break;
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only acts when becoming visible, so a change of user type while hidden updates the
		// publish button.
		if (!this.isHidden()) {
			String type = SessionPrefs.getUserType(getPageContext());
			if ("1".equals(type) || "3".equals(type)) {
				rightTitleText.setVisibility(View.VISIBLE);
			} else {
				rightTitleText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every handled message first clears any progress dialog opened by a refresh or a picker
		// choice.
		HHToastUtils.getInstance().dismissProgressDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case 1000:
			// Only the first page decides load state and option lists; later pages need nothing
			// here.
			if (getPageIndex() != 1) {
				return;
			}
			if ((100 == resultCode)) {
				changeLoadState(HHLoadState.SUCCESS);
				// addAllOptions runs on the model just parsed for page 1, so each new response
				// gets one leading "no" entry per list.
				addAllOptions();
				if (null == sourceInfoMain.getFreight_source_list() || sourceInfoMain.getFreight_source_list().size() == 0) {
					changeLoadState(HHLoadState.NODATA);
					// With no rows, an empty adapter replaces the old one so rows from earlier
					// filters disappear behind the no-data view.
					sourceAdapter = new SourceInfoAdapter(getPageContext(), new ArrayList<SourceInfoListModel>());
					getPageListView().setAdapter(sourceAdapter);
				}
			} else {
				changeLoadState(HHLoadState.FAILED);
			}
			break;
		case 100:
			// An arg1 of -1 means a network failure with a fixed message; otherwise msg.obj
			// carries the text to show.
			if (msg.arg1 == -1) {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_error);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			}
			break;
		case 1:
			// Messages 1 to 3 come from loadRegions: what and arg1 hold the level, arg2 holds the
			// side (1 origin, otherwise destination). Level 1 gets a "whole country" entry with id
			// "0" at index 0.
			GcChooseAddressModel chooseAddressModel = new GcChooseAddressModel();
			chooseAddressModel.setRegion_id("0");
			chooseAddressModel.setRegion_name(getString(R.string.whole_country));
			if (1 == msg.arg2) {
				originProvinceList.add(0, chooseAddressModel);
				showOriginPopup(originProvinceList, msg.arg1);
			} else {
				destProvinceList.add(0, chooseAddressModel);
				showDestPopup(destProvinceList, msg.arg1);
			}
			break;
		case 2:
			if (1 == msg.arg2) {
				// The "whole province" entry is added only when there is more than one city. The
				// level-2 click handlers depend on this: with one city or none, index 0 is a real
				// city.
				if (null != originCityList && originCityList.size() > 1) {
					GcChooseAddressModel chooseAddressModel1 = new GcChooseAddressModel();
					chooseAddressModel1.setRegion_id("0");
					chooseAddressModel1.setRegion_name(getString(R.string.is_full));
					originCityList.add(0, chooseAddressModel1);
				}
				showOriginPopup(originCityList, msg.arg1);
			} else {
				if (null != destCityList && destCityList.size() > 1) {
					GcChooseAddressModel chooseAddressModel1 = new GcChooseAddressModel();
					chooseAddressModel1.setRegion_id("0");
					chooseAddressModel1.setRegion_name(getString(R.string.is_full));
					destCityList.add(0, chooseAddressModel1);
				}
				showDestPopup(destCityList, msg.arg1);
			}
			break;
		case 3:
			// A "whole district" entry with id "0" goes first, so committing index 0 sets the
			// district filter to "0".
			GcChooseAddressModel chooseAddressModel2 = new GcChooseAddressModel();
			chooseAddressModel2.setRegion_id("0");
			chooseAddressModel2.setRegion_name(getString(R.string.whole_district));
			if (1 == msg.arg2) {
				originDistrictList.add(0, chooseAddressModel2);
				showOriginPopup(originDistrictList, msg.arg1);
			} else {
				destDistrictList.add(0, chooseAddressModel2);
				showDestPopup(destDistrictList, msg.arg1);
			}
			break;
		}
	}

	@Override
	protected List<SourceInfoListModel> loadListData(int pageIndex) {
		// Like the other source lists, the request sends the stored position as lat and lng.
		String latitude = SessionPrefs.getLatitude(getPageContext());
		String longitude = SessionPrefs.getLongitude(getPageContext());
		String json = FreightSourceApi.getFreightSourceList(originProvinceId, originCityId, originDistrictId,
				destProvinceId, destCityId, destDistrictId, sourceType, truckLenId, truckTypeId, useCarType, safeType,
				latitude, longitude, pageIndex, sortType);
		// Code 100 is the only result treated as success, both here and in processHandlerMsg.
		resultCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		if (1 == pageIndex) {
			String resultMessage = ResultHandler.getMessage(json);
			// For page 1 the server's message becomes the no-data text, so an empty result shows
			// the server's wording.
			getLoadViewManager().setStateInfo(HHLoadState.NODATA, R.drawable.no_data, resultMessage);
		}
		SourceInfoMainModel model = null;
		if (100 == resultCode) {
			model = JsonUtils.getModel(SourceInfoMainModel.class, json);
			// Only page 1 supplies the filter lists that addAllOptions completes.
			if (1 == pageIndex) {
				sourceInfoMain = model;
			}
		}
		// Returns null both on failure and on an empty list, leaving the base list to handle the
		// end of data.
		if (null != model && null != model.getFreight_source_list()
				&& model.getFreight_source_list().size() > 0) {
			return model.getFreight_source_list();
		}
		return null;
	}

	/**
	 * Inserts an entry with id "0" and the "no" label at the head of each filter list, so the
	 * filter popup offers a no-filter choice that matches the fields' default "0".
	 */
	private void addAllOptions() {
		BillTypeModel billTypeModel = new BillTypeModel();
		billTypeModel.setBill_type("0");
		billTypeModel.setBill_type_name(getString(R.string.no));
		sourceInfoMain.getBill_type_list().add(0, billTypeModel);
		CarTypeModel carTypeModel = new CarTypeModel();
		carTypeModel.setCar_type("0");
		carTypeModel.setCar_type_name(getString(R.string.no));
		sourceInfoMain.getCar_type_list().add(0, carTypeModel);
		CarSourceTruckTypeModel truckTypeModel = new CarSourceTruckTypeModel();
		truckTypeModel.setTruck_type_id("0");
		truckTypeModel.setTruck_type_name(getString(R.string.no));
		sourceInfoMain.getTruck_type_list().add(0, truckTypeModel);
		CarSourceTruckLenModel truckLenModel = new CarSourceTruckLenModel();
		truckLenModel.setTruck_len_id("0");
		truckLenModel.setTruck_len_name(getString(R.string.no));
		sourceInfoMain.getTruck_len_list().add(0, truckLenModel);
		SourceGoodsModel goodsModel = new SourceGoodsModel();
		goodsModel.setFreight_type_id("0");
		goodsModel.setFreight_type_name(getString(R.string.no));
		sourceInfoMain.getFreight_type_list().add(0, goodsModel);
	}

	/**
	 * loadType selects the side (1 origin, 2 destination), level selects province, city or
	 * district (1 to 3), and regionId is the parent to list under. For example, loadRegions(2, 3,
	 * destCityTempId) fills destDistrictList and posts what 3, arg1 3, arg2 2.
	 */
	private void loadRegions(int loadType, int level, String regionId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String parentCode = regionId;
				// The level goes to the request as its decimal string, e.g. 2 becomes "2".
				String cententCode = "" + level;
				String json = FreightApi2.buildRegionList(parentCode, cententCode);
				List<GcChooseAddressModel> list = JsonUtils.getModelList("code", "result",
						GcChooseAddressModel.class, json, true);
				// The list is stored before the code is checked, so a failed fetch still replaces
				// the cache with whatever the parser returned.
				if (1 == loadType) {
					if (1 == level) {
						originProvinceList = list;
					} else if (2 == level) {
						originCityList = list;
					} else if (3 == level) {
						originDistrictList = list;
					}
				} else {
					if (1 == level) {
						destProvinceList = list;
					} else if (2 == level) {
						destCityList = list;
					} else if (3 == level) {
						destDistrictList = list;
					}
				}
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				// A message is posted only on code 100, so on failure no picker opens and the user
				// sees nothing.
				if (100 == code) {
					Message msg = getHandler().obtainMessage();
					if (1 == level) {
						msg.what = 1;
					} else if (2 == level) {
						msg.what = 2;
					} else if (3 == level) {
						msg.what = 3;
					}
					// arg1 and arg2 are read back in processHandlerMsg to pick the list, the side
					// and the level passed to the picker.
					msg.arg1 = level;
					msg.arg2 = loadType;
					sendMessage(msg);
				}

			}
		}).start();
	}

	private void showSortPopup() {
		// Row labels come from a string array resource; each row's index is used directly as the
		// sort type.
		sortPopupView = View.inflate(getPageContext(), R.layout.fragment_main_source_car_sort, null);
		sortListView = (ListView) findViewById(sortPopupView, R.id.lv_car_sort_popup);
		String[] sortArrays = getPageContext().getResources()
				.getStringArray(R.array.source_list_car_sort);
		List<String> sortStrings = Arrays.asList(sortArrays);
		sortAdapter = new StringListAdapter(getPageContext(), sortStrings);
		sortListView.setAdapter(sortAdapter);
		sortPopup = new PopupWindow(sortPopupView);
		// The popup is as wide as the screen and as tall as its list.
		sortPopup.setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		sortPopup.setFocusable(true);
		// A background, even a fully transparent one, together with outside-touchable lets a tap
		// outside the list dismiss the popup and run the arrow reset.
		sortPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		sortPopup.setOutsideTouchable(true);
		arrowAnimation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0);
		arrowAnimation.setDuration(300);
		sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				sortAdapter.notifyDataSetChanged();
				sortTextView.setText(getPageContext().getResources()
						.getStringArray(R.array.source_list_car_sort)[position]);
				sortPopup.dismiss();
				// Sets the new sort order before onRefresh so the reload sends it.
				sortType = "" + position;
				HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
				onRefresh();
			}
		});
		sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Whether closed by a choice, a second tap or an outside tap, the sort arrow
				// returns to pointing down.
				sortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.goods_arrow_down, 0);
			}
		});
		sortPopupView.startAnimation(arrowAnimation);
	}

	private void onRetryLoad(View child) {
		// The page index is reset to 1 before switching to LOADING, so the retry reloads the first
		// page and not the next page.
		setPageIndex(1);
		changeLoadState(HHLoadState.LOADING);
	}

	private void openFreightOrder(View child) {
		startActivity(new Intent(getPageContext(), SecondGoodsFreightOrderActivity.class));
	}

	/**
	 * Reuses one destination picker and rebinds it for each level. The first listener handles a
	 * row tap and the second handles the picker's back action.
	 */
	private void showDestPopup(final List<GcChooseAddressModel> list, final int level) {
		if (null == destPopup) {
			destPopup = new AddressPickerPopup(getPageContext());
		}
		destPopup.setData(getPageContext(), level, destName, list, new AdapterViewClickListener() {

			@Override
			public void adapterViewClick(int position, View view) {
				// At level 1, index 0 is "whole country" and clears all three destination ids; any
				// other province drills down to its cities.
				if (1 == level) {
					if (position == 0) {
						destProvinceId = "0";
						destCityId = "0";
						destDistrictId = "0";
						destPopup.dismiss();
						HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
						onRefresh();
						destText.setText(getString(R.string.all));
					} else {
						destProvinceTempId = destProvinceList.get(position).getRegion_id();
						destName = destProvinceList.get(position).getRegion_name();
						loadRegions(2, 2, destProvinceTempId);
					}
				} else if (2 == level) {
					// With one city or none there is no "whole province" entry, so the tapped city
					// at that position drills straight into its districts.
					if (null == destCityList || destCityList.size() <= 1) {
						destCityTempId = destCityList.get(position).getRegion_id();
						destName = destCityList.get(position).getRegion_name();
						loadRegions(2, 3, destCityTempId);
					} else if (position == 0) {
						destProvinceId = destProvinceTempId;
						destCityId = "0";
						destDistrictId = "0";
						destPopup.dismiss();
						HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
						onRefresh();
						destText.setText(destName);
					} else {
						// A city whose child_count is not "0" drills into districts; a city
						// without children is committed right away with district "0".
						if (!"0".equals(destCityList.get(position).getChild_count())) {
							destCityTempId = destCityList.get(position).getRegion_id();
							destName = destCityList.get(position).getRegion_name();
							loadRegions(2, 3, destCityTempId);
						} else {
							destProvinceId = destProvinceTempId;
							destCityId = destCityList.get(position).getRegion_id();
							destName = destCityList.get(position).getRegion_name();
							destDistrictId = "0";
							destPopup.dismiss();
							HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
							onRefresh();
							destText.setText(destName);
						}
					}
				} else if (3 == level) {
					// At level 3 every tap commits province, city and district together. Index 0
					// has id "0" and shows the city name kept in destName.
					destProvinceId = destProvinceTempId;
					destCityId = destCityTempId;
					destDistrictId = destDistrictList.get(position).getRegion_id();
					destPopup.dismiss();
					HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
					onRefresh();
					if (position == 0) {
						destText.setText(destName);
					} else {
						destText.setText(destDistrictList.get(position).getRegion_name());
					}
				}
			}
		}, new View.OnClickListener() {
			// Back steps up one level using the cached lists, so no request is made.
			public void onClick(View v) {
				if (2 == level) {
					showDestPopup(destProvinceList, 1);
				} else if (3 == level) {
					showDestPopup(destCityList, 2);
				}
			}
		});
		// The picker drops below the header, and the destination arrow turns up until the dismiss
		// listener turns it down again.
		destPopup.showAsDropDown(headerView, 0, 0);
		destText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.goods_arrow_up, 0);
		destPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				destText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.goods_arrow_down, 0);
				// The dismiss listener also restores full window alpha.
				ScreenUtils.setWindowAlpha(getActivity(), 1f);
			}
		});
	}

	/**
	 * Mirrors showDestPopup for the origin side, using the origin fields, the origin lists and
	 * loadType 1.
	 */
	private void showOriginPopup(final List<GcChooseAddressModel> list, final int level) {
		if (null == originPopup) {
			originPopup = new AddressPickerPopup(getPageContext());
		}
		originPopup.setData(getPageContext(), level, originName, list, new AdapterViewClickListener() {

			@Override
			public void adapterViewClick(int position, View view) {
				if (1 == level) {
					// "Whole country" resets all origin ids and shows the all-origins label; any
					// other province loads its cities.
					if (position == 0) {
						originProvinceId = "0";
						originCityId = "0";
						originDistrictId = "0";
						originPopup.dismiss();
						HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
						onRefresh();
						originText.setText(getString(R.string.all_origins));
					} else {
						originProvinceTempId = originProvinceList.get(position).getRegion_id();
						originName = originProvinceList.get(position).getRegion_name();
						loadRegions(1, 2, originProvinceTempId);
					}
				} else if (2 == level) {
					// One city or none means there is no leading "whole province" entry, so the
					// tap drills into districts of that city.
					if (null == originCityList || originCityList.size() <= 1) {
						originCityTempId = originCityList.get(position).getRegion_id();
						originName = originCityList.get(position).getRegion_name();
						loadRegions(1, 3, originCityTempId);
					} else if (position == 0) {
						originProvinceId = originProvinceTempId;
						originCityId = "0";
						originDistrictId = "0";
						originPopup.dismiss();
						HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
						onRefresh();
						originText.setText(originName);
					} else {
						// Like the destination side, child_count decides between drilling into
						// districts and committing the city with district "0".
						if (!"0".equals(originCityList.get(position).getChild_count())) {
							originCityTempId = originCityList.get(position).getRegion_id();
							originName = originCityList.get(position).getRegion_name();
							loadRegions(1, 3, originCityTempId);
						} else {
							originProvinceId = originProvinceTempId;
							originCityId = originCityList.get(position).getRegion_id();
							originName = originCityList.get(position).getRegion_name();
							originDistrictId = "0";
							originPopup.dismiss();
							HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
							onRefresh();
							originText.setText(originName);
						}
					}
				} else if (3 == level) {
					// District taps commit both Temp ids; index 0 keeps the district at "0" and
					// shows the city name.
					originProvinceId = originProvinceTempId;
					originCityId = originCityTempId;
					originDistrictId = originDistrictList.get(position).getRegion_id();
					originPopup.dismiss();
					HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
					onRefresh();
					if (position == 0) {
						originText.setText(originName);
					} else {
						originText.setText(originDistrictList.get(position).getRegion_name());
					}
				}
			}
		}, new View.OnClickListener() {
			// Back reopens the province or city level from the cached origin lists.
			public void onClick(View v) {
				if (2 == level) {
					showOriginPopup(originProvinceList, 1);
				} else if (3 == level) {
					showOriginPopup(originCityList, 2);
				}
			}
		});
		originPopup.showAsDropDown(headerView, 0, 0);
		originText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.goods_arrow_up, 0);
		// On dismiss the origin arrow turns down again and full window alpha is restored.
		originPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				originText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.goods_arrow_down, 0);
				ScreenUtils.setWindowAlpha(getActivity(), 1f);
			}
		});
	}
}
