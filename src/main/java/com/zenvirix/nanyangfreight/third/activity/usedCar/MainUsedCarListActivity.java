/*
 * Shows a paged list of used trucks with a filter bar above it for car model, region and further
 * filters. The first tap on a filter loads its options on a background thread and caches them in a
 * field. The thread then posts a message whose what code (1 to 4) makes processHandlerMsg, on the
 * UI thread, add an "all" entry and open the matching popup. Picking an option updates the filter
 * fields, shows a progress dialog and calls refreshListData. getListDataInThread then builds the
 * next request from those same fields.
 */
package com.zenvirix.nanyangfreight.third.activity.usedCar;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.imp.OnSendClickListener;
import com.zenvirix.nanyangfreight.model.gc.GcChooseAddressModel;
import com.zenvirix.nanyangfreight.third.model.CarLenModel;
import com.zenvirix.nanyangfreight.third.model.UsedCarFilterModel;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarListModel;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarModel;
import com.zenvirix.nanyangfreight.popup.AddressPickerPopup;
import com.zenvirix.nanyangfreight.adapter3.UserUsedCarListAdapter;
import com.zenvirix.nanyangfreight.adapter3.UserUsedCarNameAdapter;
import com.zenvirix.nanyangfreight.api.usedcar.CarDemandApi;
import com.zenvirix.nanyangfreight.api.usedcar.UsedCarApi;

import java.util.List;

/**
 * 描述: 二手车列表
 */
public class MainUsedCarListActivity extends HHBaseRefreshListViewActivity<UserUsedCarListModel> implements View.OnClickListener {
    /**
     * Header view holding the three filter triggers; every popup in this class is anchored to it.
     */
    private View filterBar;
    private TextView regionText;
    /**
     * Title passed to the region popup; after a province is tapped it holds that province's name,
     * and it is shown as the label when "all cities" is chosen.
     */
    private String regionTitle = "";
    private AddressPickerPopup regionPopup;
    /**
     * A null list means its options have not been fetched yet, so the next tap on that filter
     * starts a load instead of opening the popup.
     */
    private List<GcChooseAddressModel> provinceList, cityList;
    /**
     * "0" marks no choice and is sent as is. regionId keeps the province tapped at the first level
     * and is copied into provinceId only once a city is picked.
     */
    private String provinceId = "0", regionId = "0", cityId = "0";

    private TextView carModelText;
    private View carModelPopupView;
    private ListView carModelListView;
    private PopupWindow carModelPopup;
    private ScaleAnimation popupAnimation;
    private UserUsedCarNameAdapter carModelAdapter;
    private List<UserUsedCarModel> carModelList;
    /**
     * Matches the id "0" of the entry placed at the top of the model list, so picking that entry
     * clears the model filter.
     */
    private String carModelId = "0";

    private UsedCarFilterWindow filterPopup;
    private List<CarLenModel> carLenList;
    /**
     * Range filters whose high and low values go into every list request; they are replaced by the
     * objects the filter window returns.
     */
    private UsedCarFilterModel mileageFilter, loadFilter, priceFilter;
    private String carLenId = "0";
    /**
     * Stays empty until the filter window returns a brand.
     */
    private String brand = "";

    @Override
    public void initValues() {
        super.initValues();
    }

    @Override
    protected void initListValues() {
        setPageTitle(R.string.used_car_list);
        //初始化头部筛选
        filterBar = View.inflate(getPageContext(), R.layout.layout_used_car_filter_bar, null);
        LinearLayout carModeLayout = getViewByID(filterBar, R.id.ll_filter_car_model);
        carModelText = getViewByID(filterBar, R.id.tv_filter_car_model);

        LinearLayout regionLayout = getViewByID(filterBar, R.id.ll_filter_region);
        regionText = getViewByID(filterBar, R.id.tv_filter_region);

        LinearLayout filterMoreLayout = getViewByID(filterBar, R.id.ll_main_filter_more);

        carModeLayout.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        filterMoreLayout.setOnClickListener(this);

        // Vertical orientation stacks the filter bar under whatever the top layout already holds.
        getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
        getBaseTopLayout().addView(filterBar);

        // getListDataInThread calls getHigh and getLow on these, so they must exist before the
        // first page loads, even if the filter window was never opened.
        mileageFilter = new UsedCarFilterModel();
        loadFilter = new UsedCarFilterModel();
        priceFilter = new UsedCarFilterModel();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // Runs for every message, so the progress dialog shown when a filter is applied closes
        // whatever the message is.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 1:
                GcChooseAddressModel province = new GcChooseAddressModel();
                province.setRegion_id("0");
                province.setRegion_name(getString(R.string.all_province));
                // Adds the "all provinces" entry only when the list is empty or does not already
                // start with id "0", so the list never holds two such entries.
                if (provinceList.isEmpty() || !"0".equals(provinceList.get(0).getRegion_id())) {
                    provinceList.add(0, province);
                }
                // arg1 carries the level set in loadRegions, which tells the popup whether taps
                // mean province or city.
                showRegionPopup(provinceList, msg.arg1);
                break;
            case 2:
                // The "all cities" entry is added only when there are at least two cities. A
                // one-city list is shown unchanged.
                if (cityList != null && cityList.size() > 1) {
                    GcChooseAddressModel city = new GcChooseAddressModel();
                    city.setRegion_id("0");
                    city.setRegion_name(getString(R.string.all_city));
                    cityList.add(0, city);
                }
                showRegionPopup(cityList, msg.arg1);
                break;
            case 3:
                // Puts id "0" at position 0, so choosing the first row resets carModelId to "0".
                UserUsedCarModel model = new UserUsedCarModel();
                model.setId("0");
                model.setName(getString(R.string.used_car_model));
                carModelList.add(0, model);
                showCarModelPopup(carModelList);
                break;
            case 4:
                // Puts id "0" at position 0 as the length entry for no length limit.
                CarLenModel carLen = new CarLenModel();
                carLen.setId("0");
                carLen.setLen(getString(R.string.all_vehicle_length));
                carLenList.add(0, carLen);
                showFilterPopup(carLenList);
                break;
            case 100:
                // An arg1 of -1 shows the generic network error text; any other value shows
                // msg.obj as a String.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                }
                break;
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserUsedCarListModel> list) {
        return new UserUsedCarListAdapter(getPageContext(), list);
    }

    @Override
    protected void onListItemClick(int position) {
        Intent intent = new Intent(getPageContext(), UsedCarDetailActivity.class);
        // The detail screen reads this "usedCarId" extra in fetchDetail.
        intent.putExtra("usedCarId", getPageDataList().get(position).getUsedCarId());
        startActivity(intent);
    }

    @Override
    protected List<UserUsedCarListModel> getListDataInThread(int pageIndex) {
        // Runs on the base class's worker thread and sends the current filter fields as they
        // stand, with pageIndex supplied by the base class.
        String json = UsedCarApi.buildUsedCarList(carModelId, cityId, provinceId,
                mileageFilter.getHigh(), mileageFilter.getLow(), loadFilter.getHigh(), loadFilter.getLow(),
                priceFilter.getHigh(), priceFilter.getLow(), carLenId, brand, pageIndex);
        return new UserUsedCarListModel(json).obtainList();
    }

    @Override
    protected int getPageSize() {
        // Each page holds 15 rows.
        return 15;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_filter_region:
                //地区类型筛选
                if (provinceList == null) {
                    loadRegions(1, "1");
                } else {
                    showRegionPopup(provinceList, 1);
                }
                break;
            case R.id.ll_filter_car_model:
                //选择车型号
                if (carModelList == null) {
                    loadCarModels();
                } else {
                    showCarModelPopup(carModelList);
                }
                break;
            case R.id.ll_main_filter_more:
                //高级筛选
                if (carLenList == null) {
                    loadCarLengths();
                } else {
                    showFilterPopup(carLenList);
                }
                break;
        }
    }

    /**
     * 加载地区列表
     *
     * @param type     1：省级
     * @param parentId 父地区id
     */
    private void loadRegions(final int type, final String parentId) {
        // Results are stored by level: type 1 in provinceList (on code 100 only), type 2 in
        // cityList. A message is posted only on code 100, and arg1 carries the level so the popup
        // shows the right list.
        new Thread() {
            @Override
            public void run() {
                // The level number is sent as a string.
                String json = FreightApi2.buildRegionList(parentId, "" + type);
                // The list is parsed before the code is checked, so it may be empty or partial
                // when the code is not 100.
                List<GcChooseAddressModel> list = JsonUtils.getModelList("code", "result", GcChooseAddressModel.class, json, true);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                // provinceList is set only on code 100, so a failed load leaves it null and the
                // next tap retries. cityList is set whatever the code is.
                if (1 == type && 100 == code) {
                    provinceList = list;
                } else if (2 == type) {
                    cityList = list;
                }
                if (100 == code) {
                    // what mirrors the level: 1 goes to the province branch and 2 to the city
                    // branch of processHandlerMsg.
                    Message msg = getHandler().obtainMessage();
                    if (1 == type) {
                        msg.what = 1;
                    } else if (2 == type) {
                        msg.what = 2;
                    }
                    msg.arg1 = type;
                    // Lists written on this thread are read on the UI thread only after this
                    // message arrives.
                    sendHandlerMessage(msg);
                }
            }
        }.start();
    }

    /**
     * 加载二手车类型
     */
    private void loadCarModels() {
        // Same pattern as loadRegions. carModelList is set only on code 100, and no message is
        // posted otherwise, so a failure leaves it null and the next tap retries.
        new Thread() {
            @Override
            public void run() {
                String json = UsedCarApi.buildUsedCarModelList();
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                if (100 == code) {
                    carModelList = new UserUsedCarModel(json).obtainList();
                    Message msg = getHandler().obtainMessage();
                    msg.what = 3;
                    sendHandlerMessage(msg);
                }
            }
        }.start();
    }

    /**
     * 加载车辆长度
     */
    private void loadCarLengths() {
        // Same pattern for truck lengths: carLenList stays null unless the code is 100.
        new Thread() {
            @Override
            public void run() {
                String json = CarDemandApi.buildTruckLenList();
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                if (100 == code) {
                    carLenList = new CarLenModel(json).obtainList();
                    Message msg = getHandler().obtainMessage();
                    msg.what = 4;
                    sendHandlerMessage(msg);
                }
            }
        }.start();
    }

    /**
     * 显示地区popup
     *
     * @param list 地区集合
     * @param type 1：省，2：市
     */
    private void showRegionPopup(final List<GcChooseAddressModel> list, final int type) {
        // One popup and its first title are created once and then reused for both levels.
        if (regionPopup == null) {
            regionTitle = getString(R.string.all_province);
            regionPopup = new AddressPickerPopup(getPageContext());
        }
        // The listeners are bound again on each call, and the captured type decides what a tap
        // means at this level.
        regionPopup.setData(getPageContext(), type, regionTitle, list, new AdapterViewClickListener() {
                    @Override
                    public void adapterViewClick(int position, View responseView) {
                        if (1 == type) {
                            // Position 0 is the "all provinces" entry added in processHandlerMsg,
                            // so it clears both the province and city filters.
                            if (position == 0) {//选择的是全部地区
                                provinceId = "0";
                                cityId = "0";
                                regionTitle = getString(R.string.all_province);
                                regionPopup.dismiss();
                                HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data);
                                refreshListData();
                                regionText.setText(getString(R.string.all_area));
                                return;
                            }
                            // Only regionId changes here, so the list query keeps its old province
                            // until a city is chosen. loadRegions(2) ends in case 2, which reopens
                            // this popup at level 2.
                            regionId = provinceList.get(position).getRegion_id();
                            regionTitle = provinceList.get(position).getRegion_name();
                            //加载市级列表数据
                            loadRegions(2, regionId);
                        } else if (2 == type) {
                            // Choosing a city commits the province tapped earlier together with
                            // the city.
                            provinceId = regionId;
                            cityId = cityList.get(position).getRegion_id();
                            regionPopup.dismiss();
                            HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data);
                            refreshListData();
                            // Id "0" is the "all cities" entry. For example, tapping province P
                            // and then "all cities" gives provinceId = P's id, cityId = "0" and
                            // the label P.
                            if ("0".equals(cityId)) {
                                regionText.setText(regionTitle);
                            } else {
                                // The city name also replaces regionTitle, so the next time the
                                // popup opens its title shows this city.
                                regionTitle = cityList.get(position).getRegion_name();
                                regionText.setText(cityList.get(position).getRegion_name());
                            }
                        }
                    }
                },
                new View.OnClickListener() {
                    // The back action reopens the parent level: the province list from level 2, or
                    // the city list from level 3.
                    @Override
                    public void onClick(View v) {
                        //返回上一级列表
                        if (2 == type) {
                            showRegionPopup(provinceList, 1);
                        } else if (3 == type) {
                            showRegionPopup(cityList, 2);
                        }
                    }
                });
        // The arrow flips up while the popup is open; the dismiss listener below sets it back down
        // and resets the window alpha to 1.
        regionPopup.showAsDropDown(filterBar, 0, 0);
        regionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_arrow_up, 0);
        regionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                regionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_arrow_down, 0);
                ScreenUtils.setWindowAlpha(MainUsedCarListActivity.this, 1);
            }
        });
    }

    /**
     * 显示二手车类型选择
     *
     * @param list 车型集合
     */
    private void showCarModelPopup(List<UserUsedCarModel> list) {
        // The view, adapter and popup are built fresh each time this is called.
        carModelPopupView = View.inflate(getPageContext(), R.layout.choose_list_select_layout, null);
        carModelListView = getViewByID(carModelPopupView, R.id.lv_choose_list_select);
        carModelAdapter = new UserUsedCarNameAdapter(getPageContext(), list);
        carModelListView.setAdapter(carModelAdapter);
        carModelPopup = new PopupWindow(carModelPopupView);
        carModelPopup.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置window可点击
        carModelPopup.setFocusable(true);
        // 设置pop透明效果
        carModelPopup.setBackgroundDrawable(new ColorDrawable(0));
        // The background drawable and outside touch together let a tap outside the popup close it.
        carModelPopup.setOutsideTouchable(true);
        // The list scales vertically from 0 to full height, pivoting on its top edge while its
        // width stays fixed, so it unfolds downward over 300 ms.
        popupAnimation = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        popupAnimation.setDuration(300);
        // This listener is replaced by the one set further down before the popup is shown.
        carModelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        carModelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                carModelAdapter.notifyDataSetChanged();
                // Reads the carModelList field rather than the parameter; both callers pass that
                // field.
                carModelText.setText(carModelList.get(position).getName());
                carModelPopup.dismiss();
                // Row 0 carries id "0", which removes the model filter.
                carModelId = carModelList.get(position).getId();
                HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data);
                refreshListData();
            }
        });
        carModelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                carModelText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_arrow_down, 0);
            }
        });
        //设置动画
        carModelPopupView.startAnimation(popupAnimation);
        carModelText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_arrow_up, 0);
        carModelPopup.showAsDropDown(filterBar, 0, 0);
        carModelPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        carModelPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 高级筛选
     *
     * @param carLenList 车长集合
     */
    private void showFilterPopup(List<CarLenModel> carLenList) {
        // The window is created once and reused. bindFilters receives the current values, so the
        // window opens showing what was last applied.
        if (filterPopup == null) {
            filterPopup = new UsedCarFilterWindow(getPageContext());
        }
        filterPopup.bindFilters(getPageContext(), mileageFilter, loadFilter, priceFilter, carLenId, carLenList, new OnSendClickListener() {
            @Override
            public void onSendClick(Bundle bundle) {
                filterPopup.dismiss();
                // The bundle keys must match what UsedCarFilterWindow puts in. These values
                // replace the filters, and the list reloads with them.
                mileageFilter = (UsedCarFilterModel) bundle.getSerializable("mileageModel");
                loadFilter = (UsedCarFilterModel) bundle.getSerializable("carLoadModel");
                priceFilter = (UsedCarFilterModel) bundle.getSerializable("priceModel");
                carLenId = bundle.getString("carLenId");
                brand = bundle.getString("brand");
                HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data);
                refreshListData();
            }
        });
        // Shown against the right edge of the window that holds filterBar.
        filterPopup.showAtLocation(filterBar, Gravity.RIGHT, 0, 0);
    }
}
