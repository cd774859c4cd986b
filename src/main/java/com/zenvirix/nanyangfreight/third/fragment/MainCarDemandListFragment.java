/*
 * Shows a paged list of car demand entries below a header with four filters: used car model,
 * region, truck length and demand type. Tapping the demand type filter cycles its value in place.
 * Each other filter starts a background thread that fetches choices, stores them in a field and
 * posts a message, and processHandlerMsg then puts an unrestricted entry first and opens a
 * drop-down picker. Picking an entry sets one filter field and calls onRefresh, and loadListData
 * sends all four fields with each page request. Choosing a region walks through province, city and
 * district levels, and regionId and regionName carry the choice from one level to the next.
 */
package com.zenvirix.nanyangfreight.third.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.gc.GcChooseAddressModel;
import com.zenvirix.nanyangfreight.popup.AddressPickerPopup;
import com.zenvirix.nanyangfreight.adapter3.CarLenAdapter;
import com.zenvirix.nanyangfreight.adapter3.UserUsedCarAdapter;
import com.zenvirix.nanyangfreight.adapter3.CarDemandInfoAdapter;
import com.zenvirix.nanyangfreight.api.usedcar.CarDemandApi;
import com.zenvirix.nanyangfreight.api.usedcar.UsedCarApi;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.third.model.CarDemandInfoModel;
import com.zenvirix.nanyangfreight.third.model.CarLenModel;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AdapterViewClickListener so the demand list adapter can report a tap on a row's
 * control back here, which opens the dialer for that row.
 */
public class MainCarDemandListFragment extends HHBaseListViewFragement implements AdapterViewClickListener {

	/**
	 * Inflated once in initValues and added to the top layout; it is also the anchor the region
	 * picker drops down from.
	 */
	private View	headerView;

	// 搜索条件
	// 需求类别
	private String	demandType		= "";
	/**
	 * Empty after "all provinces" is picked, meaning no region filter; otherwise the id of the
	 * deepest province, city or district chosen so far.
	 */
	private String	regionId		= "";
	/**
	 * Both start empty; choosing the unrestricted first entry in either picker sets them to "0",
	 * the id given to that entry.
	 */
	private String	carLenId		= "";
	private String	userCarId		= "";
	/**
	 * Kept within 0..2 by the type header: 0 maps to an empty demandType, 1 to "1" and 2 to "2".
	 */
	private int		demandTypeIndex	= 0;

	/**
	 * Replaced with a fresh list by every loadUserCars run, then given its head entry in
	 * processHandlerMsg.
	 */
	private List<UserUsedCarModel>	userCars;
	/**
	 * Provinces are fetched only on the first region tap and reused afterwards, so their "all
	 * provinces" entry is inserted once; cities and districts are refetched for each parent
	 * chosen.
	 */
	private List<GcChooseAddressModel>	provinces;
	private List<GcChooseAddressModel>	cities;
	private List<GcChooseAddressModel>	districts;

	/**
	 * Holds the last page returned by loadListData.
	 */
	private List<CarDemandInfoModel>	demandInfos;
	private List<CarLenModel>			carLens;

	private TextView	userCarText, regionText, carLenText, demandTypeText;

	private UserUsedCarAdapter	userCarAdapter;
	private CarLenAdapter	carLenAdapter;


	/**
	 * Shared by both list pickers and rebuilt each time either one opens.
	 */
	private View		popupContentView;
	private ListView		popupListView;
	private PopupWindow	userCarPopup;
	private PopupWindow	carLenPopup;

	private ScaleAnimation popupAnimation;

	private AddressPickerPopup regionPopup;
	/**
	 * Name of the last province or city chosen; passed to the picker and shown in the header when
	 * an "all" entry is picked at the city or district level.
	 */
	private String regionName;

	@Override
	public void initValues() {
		super.initValues();
		userCars = new ArrayList<UserUsedCarModel>();
		// Inflated without a parent, so it is attached only when added to the top layout at the
		// end of this method.
		headerView = View.inflate(getPageContext(), R.layout.head_third_demand_list, null);

		userCarText = findViewById(headerView, R.id.tv_third_demand_list_car_type);
		LinearLayout lltUserCar = findViewById(headerView, R.id.llt_third_demand_list_car_type);
		LinearLayout lltRegion = findViewById(headerView, R.id.llt_third_demand_list_region);
		LinearLayout lltCarLen = findViewById(headerView, R.id.llt_third_demand_list_car_len);
		LinearLayout llt_type = findViewById(headerView, R.id.llt_third_demand_list_type);

		regionText = findViewById(headerView, R.id.tv_third_demand_list_region);
		carLenText = findViewById(headerView, R.id.tv_third_demand_list_car_len);
		demandTypeText = findViewById(headerView, R.id.tv_third_demand_list_type);

		lltUserCar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadUserCars();
			}
		});
		lltRegion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap loads provinces with parent id "1"; after that the cached list is
				// shown at once.
				if (provinces == null) {
					loadRegions(1, "1");
				} else {
					showRegionPopup(provinces, 1);
				}
			}
		});
		lltCarLen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadCarLens();
			}
		});
		llt_type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cycles 0→1→2→0: from 0 a tap gives 1 and demandType "1", the next gives "2", and
				// the third wraps 3 back to 0 and clears the filter.
				demandTypeIndex++;
				if (3 == demandTypeIndex) {
					demandTypeIndex = 0;
				}
				if (1 == demandTypeIndex) {

					demandTypeText.setTextColor(getPageContext().getResources().getColor(R.color.black));
					demandTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nex1, 0);
					demandType = "1";
				} else if (2 == demandTypeIndex) {
					demandTypeText.setTextColor(getPageContext().getResources().getColor(R.color.black));
					demandTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nex2, 0);
					demandType = "2";
				} else {
					demandTypeText.setTextColor(getPageContext().getResources().getColor(R.color.main_color));
					demandTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.third_nex, 0);
					demandType = "";
				}
				// The progress dialog is dismissed by processHandlerMsg on the next message it
				// handles.
				HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
				onRefresh();
			}
		});
		// Vertical orientation stacks the header inside the top layout.
		getTopLayout().setOrientation(LinearLayout.VERTICAL);
		getTopLayout().addView(headerView);
	}

	@Override
	protected BaseAdapter createAdapter(List list) {
		// Passing this routes row control taps to adapterViewClick.
		return new CarDemandInfoAdapter(getPageContext(), list,this);
	}


	@Override
	public void adapterViewClick(int position, View view) {
		// The position indexes getDataList, so it must match the adapter's row index.
		Uri uri = Uri.parse("tel:" + ((CarDemandInfoModel) getDataList().get(position)).getContact_tel());
		// ACTION_DIAL only fills the number into the dialer; the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getPageContext().startActivity(intent);
	}

	/**
	 * 显示车辆选择器
	 */
	private void showUserCarPopup() {
		// A new content view, adapter and window are built on every open, over the current
		// userCars list.
		popupContentView = View.inflate(getPageContext(), R.layout.popup_listview, null);
		popupListView = findViewById(popupContentView, R.id.lv_popup_listview);
		userCarAdapter = new UserUsedCarAdapter(getPageContext(), userCars);
		popupListView.setAdapter(userCarAdapter);
		userCarPopup = new PopupWindow(popupContentView);
		userCarPopup.setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		userCarPopup.setFocusable(true);
		userCarPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		userCarPopup.setOutsideTouchable(true);
		// Scales height from 0 to full while width stays fixed, pivoting at the top centre, so the
		// list grows downward over 300 ms.
		popupAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		popupAnimation.setDuration(300);
		userCarPopup.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		popupListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is refreshed before the header text changes to the tapped car's
				// name.
				userCarAdapter.notifyDataSetChanged();
				userCarText.setText(userCars.get(position).getName());
				userCarPopup.dismiss();
				// Tapping the head entry gives id "0"; any other entry gives that car's id, and
				// the list is then refreshed with it.
				userCarId = userCars.get(position).getId();
				HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
				onRefresh();
			}
		});

		userCarPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				userCarText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rg, 0);
			}
		});
		// The animation starts on the content view here; processHandlerMsg shows the window right
		// after this method returns.
		popupContentView.startAnimation(popupAnimation);
	}

	/**
	 * 显示车辆长度选择器
	 */
	private void showLenPopup() {
		// Built the same way as the used car picker, over carLens and the car length header.
		popupContentView = View.inflate(getPageContext(), R.layout.popup_listview, null);
		popupListView = findViewById(popupContentView, R.id.lv_popup_listview);
		carLenAdapter = new CarLenAdapter(getPageContext(), carLens);
		popupListView.setAdapter(carLenAdapter);
		carLenPopup = new PopupWindow(popupContentView);
		carLenPopup.setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		carLenPopup.setFocusable(true);
		carLenPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		carLenPopup.setOutsideTouchable(true);
		popupAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		popupAnimation.setDuration(300);
		carLenPopup.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		popupListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				carLenAdapter.notifyDataSetChanged();
				carLenText.setText(carLens.get(position).getLen());
				carLenPopup.dismiss();
				// The head entry gives "0"; the chosen length id filters the next refresh.
				carLenId = carLens.get(position).getId();
				HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
				onRefresh();
			}
		});

		carLenPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				carLenText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rg, 0);
			}
		});
		popupContentView.startAnimation(popupAnimation);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		// Codes 0 to 4 follow successful loads of used cars, provinces, cities, districts and car
		// lengths; 100 is a failed load.
		case 0:
			UserUsedCarModel userUsedCarModel = new UserUsedCarModel();
			userUsedCarModel.setId("0");
			userUsedCarModel.setName(getString(R.string.not_limit));
			// Inserted after each reload, because the background thread replaced the list without
			// a head entry.
			userCars.add(0, userUsedCarModel);
			// Acts as a toggle: if the picker is already open the result closes it, otherwise a
			// new picker is built and opened below the top layout.
			if (userCarPopup != null && userCarPopup.isShowing()) {
				userCarPopup.dismiss();
			} else {
				showUserCarPopup();
				userCarText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rh, 0);
				userCarPopup.showAsDropDown(getTopLayout(), 0, 0);
			}
			break;
		case 1:
			GcChooseAddressModel gcProvinceModel = new GcChooseAddressModel();
			gcProvinceModel.setRegion_id("0");
			gcProvinceModel.setRegion_name(getString(R.string.all_province));
			// The head entry has region_id "0"; the province handler checks position 0 instead of
			// this id.
			provinces.add(0, gcProvinceModel);
			showRegionPopup(provinces, msg.arg1);
			break;
		case 2:
			// A city list with one entry or none gets no "all cities" entry, and the city handler
			// then treats any tap as choosing that city.
			if (cities != null && cities.size() > 1) {
				GcChooseAddressModel gcCityModel = new GcChooseAddressModel();
				gcCityModel.setRegion_id("0");
				gcCityModel.setRegion_name(getString(R.string.all_city));
				cities.add(0, gcCityModel);
			}
			showRegionPopup(cities, msg.arg1);
			break;
		case 3:
			GcChooseAddressModel districtModel = new GcChooseAddressModel();
			districtModel.setRegion_id("0");
			districtModel.setRegion_name(getString(R.string.all_dis));
			// The "0" id lets the district handler tell the head entry apart from real districts.
			districts.add(0, districtModel);
			showRegionPopup(districts, msg.arg1);
			break;
		case 4:
			CarLenModel carLenModel = new CarLenModel();
			carLenModel.setId("0");
			carLenModel.setLen(getString(R.string.not_limit));
			carLens.add(0, carLenModel);
			if (carLenPopup != null && carLenPopup.isShowing()) {
				carLenPopup.dismiss();
			} else {
				showLenPopup();
				carLenText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rh, 0);
				carLenPopup.showAsDropDown(getTopLayout(), 0, 0);
			}
			break;
		case 100:
			// 获取数据失败
			int failCode = msg.arg1;
			// An arg1 of -1 shows the no-data text; any other code shows msg.obj as the message.
			if (-1 == failCode) {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.no_data);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			}
			break;
		}
	}

	/**
	 * @param list
	 * @param type 1-省；2-市；3-区/县
	 */
	private void showRegionPopup(List<GcChooseAddressModel> list, int type) {
		// A single picker is reused for all three levels; setData swaps its contents on each call.
		if (regionPopup == null) {
			regionPopup = new AddressPickerPopup(getPageContext());
		}
		regionPopup.setData(getPageContext(), type, regionName, list, new AdapterViewClickListener() {
			@Override
			public void adapterViewClick(int position, View view) {
				// Position 0 is the "all provinces" entry: the region filter is cleared and the
				// list refreshed; any other province is remembered and its cities are loaded.
				if (1 == type) {
					if (position == 0) {
						regionId = "";
						regionPopup.dismiss();
						HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
						onRefresh();
						regionText.setText(getString(R.string.all_region));
					} else {
						regionId = provinces.get(position).getRegion_id();
						regionName = provinces.get(position).getRegion_name();
						loadRegions(2, provinces.get(position).getRegion_id());
					}
				} else if (2 == type) {
					// With a single city there is no head entry, so the tapped city is remembered
					// and its districts are loaded.
					if (cities == null || cities.size() <= 1) {
						regionId = cities.get(position).getRegion_id();
						regionName = cities.get(position).getRegion_name();
						loadRegions(3, regionId);
					} else {
						// The "all cities" entry keeps the province's regionId and regionName and
						// refreshes with them.
						if (position == 0) {
							regionPopup.dismiss();
							HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
							onRefresh();
							regionText.setText(regionName);
						} else {
							// A city whose child_count is "0" has no districts, so it becomes the
							// final choice at once; otherwise its districts are loaded.
							if ("0".equals(cities.get(position).getChild_count())) {
								regionId = cities.get(position).getRegion_id();
								regionName = cities.get(position).getRegion_name();
								regionPopup.dismiss();
								HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
								onRefresh();
								regionText.setText(regionName);
							} else {
								regionId = cities.get(position).getRegion_id();
								regionName = cities.get(position).getRegion_name();
								loadRegions(3, regionId);
							}
						}
					}
				} else if (3 == type) {
					// The head entry has id "0", so regionId stays on the city; for example, city
					// then "all districts" filters by the city and shows its name.
					if (!"0".equals(districts.get(position).getRegion_id())) {
						regionId = districts.get(position).getRegion_id();
					}
					regionPopup.dismiss();
					HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
					onRefresh();
					if (position == 0) {
						regionText.setText(regionName);
					} else {
						// Only the header text takes the district name; regionName keeps the city
						// name.
						regionText.setText(districts.get(position).getRegion_name());
					}
				}
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second listener goes back one level using the cached lists, which already
				// hold their head entries, so nothing is inserted twice.
				if (2 == type) {
					showRegionPopup(provinces, 1);
				} else if (3 == type) {
					showRegionPopup(cities, 2);
				}
			}
		});
		// Shown again after every setData call, so each level replaces the last one in the same
		// window.
		regionPopup.showAsDropDown(headerView, 0, 0);
		regionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rh, 0);
		regionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				regionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rg, 0);
				// Restores the window alpha to fully opaque when the picker closes.
				ScreenUtils.setWindowAlpha(getActivity(), 1.0f);
			}
		});
	}

	@Override
	protected void prepareListPage() {
		// Removes every view now held by the top layout.
		getTopLayout().removeAllViews();
	}

	@Override
	protected void onListItemClick(int currentPage) {

	}

	/**
	 * 加载车长
	 */
	private void loadCarLens() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A blocking request, so it runs on its own thread; carLens is set before the
				// message is posted.
				String json = CarDemandApi.buildTruckLenList();
				CarLenModel carLenModel = new CarLenModel(json);
				carLens = carLenModel.obtainList();
				// Code 100 means success and posts message 4; any other code goes to the error
				// path with the server message.
				if (100 == carLenModel.getCode()) {
					ResultHandler.sendResultMessage(getHandler(), 4, carLenModel.getCode(), carLenModel.getMsg());
				} else {
					ResultHandler.sendErrorMessage(getHandler(), carLenModel.getCode(), carLenModel.getMsg());
				}
			}
		}).start();
	}

	/**
	 * 加载用户车型
	 */
	private void loadUserCars() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = UsedCarApi.buildUsedCarModelList();
				UserUsedCarModel userUsedCarmModel = new UserUsedCarModel(json);
				// Replaces userCars from the worker thread; processHandlerMsg adds the head entry
				// when message 0 arrives.
				userCars = userUsedCarmModel.obtainList();
				if (100 == userUsedCarmModel.getCode()) {
					ResultHandler.sendResultMessage(getHandler(), 0, userUsedCarmModel.getCode(), userUsedCarmModel.getMsg());
				} else {
					ResultHandler.sendErrorMessage(getHandler(), userUsedCarmModel.getCode(), userUsedCarmModel.getMsg());
				}
			}
		}).start();
	}

	/**
	 * 加载省/市/区
	 * 
	 * @param parentId
	 *            上级地区id
	 */
	private void loadRegions(final int type, final String parentId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The level is sent as text: for example, type 2 with a province id requests that
				// province's cities.
				String json = FreightApi2.buildRegionList(parentId, type + "");
				List<GcChooseAddressModel> list = JsonUtils.getModelList("code", "result", GcChooseAddressModel.class,
						json, true);
				// The list is stored whatever the response code; the picker opens only after the
				// check below.
				if (1 == type) {
					provinces = list;
				} else if (2 == type) {
					cities = list;
				} else if (3 == type) {
					districts = list;
				}
				// Only code 100 posts a message; on any other code nothing is posted and no picker
				// opens.
				if (com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json) == 100) {
					Message message = getHandler().obtainMessage();
					if (1 == type) {
						message.what = 1;
					} else if (2 == type) {
						message.what = 2;
					} else if (3 == type) {
						message.what = 3;
					}
					// arg1 carries the level, which processHandlerMsg passes to showRegionPopup as
					// its type.
					message.arg1 = type;
					sendMessage(message);
				}
			}
		}).start();
	}

	@Override
	protected int getPageSize() {
		// Each page request asks for 15 entries.
		return 15;
	}

	@Override
	protected List loadListData(int currentPage) {
		// Sends the page number with the four filter fields as the header last set them; empty
		// values are the starting state.
		String json = CarDemandApi.buildDemandInfoList(currentPage, demandType, regionId, carLenId, userCarId);
		CarDemandInfoModel demandInfoModel = new CarDemandInfoModel(json);
		demandInfos = demandInfoModel.obtainList();
		return demandInfos;
	}
}
