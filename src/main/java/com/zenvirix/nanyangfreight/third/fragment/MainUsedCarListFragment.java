/*
 * Shows a paged list of used cars, 15 per page, filtered by car model, by region (province, then
 * city) and by a "more" panel of mileage, load, price, car length and brand. Each header tap
 * fetches its choice list once on a worker thread, and the thread posts a Message whose what value
 * picks the branch in processHandlerMsg. That branch puts an "all" row at index 0 and opens the
 * matching popup. A choice in a popup writes the filter fields and calls onRefresh, and
 * loadListData then reads those fields for the request. Tapping a row opens the detail screen for
 * that car.
 */
package com.zenvirix.nanyangfreight.third.fragment;

import android.content.Intent;
import android.graphics.Color;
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

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.imp.OnSendClickListener;
import com.zenvirix.nanyangfreight.model.gc.GcChooseAddressModel;
import com.zenvirix.nanyangfreight.third.activity.usedCar.UsedCarDetailActivity;
import com.zenvirix.nanyangfreight.third.activity.usedCar.UsedCarFilterWindow;
import com.zenvirix.nanyangfreight.third.model.CarLenModel;
import com.zenvirix.nanyangfreight.third.model.UsedCarFilterModel;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarListModel;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarModel;
import com.zenvirix.nanyangfreight.adapter3.UserUsedCarNameAdapter;
import com.zenvirix.nanyangfreight.adapter3.UserUsedCarListAdapter;
import com.zenvirix.nanyangfreight.api.usedcar.CarDemandApi;
import com.zenvirix.nanyangfreight.api.usedcar.UsedCarApi;
import com.zenvirix.nanyangfreight.popup.AddressPickerPopup;

import java.util.List;

/**
 * 首页二手车
 */

public class MainUsedCarListFragment extends HHBaseListViewFragement<UserUsedCarListModel> implements View
        .OnClickListener {
    /**
     * Range filters whose high and low bounds go into every list request. They start empty in
     * prepareListPage and are replaced by the objects the filter window returns in its Bundle.
     */
    private UsedCarFilterModel mileageFilter, carLoadFilter, priceFilter;
    private UserUsedCarNameAdapter popupAdapter;
    private PopupWindow listPopup;
    private UsedCarFilterWindow filterPopup;
    private View headerView, popupView;
    private TextView regionText, brandText;
    /**
     * Cached choice lists. Null means not loaded yet, so a header tap fetches the list. Once set,
     * the popup reuses it, and the "all" row inserted in processHandlerMsg stays at index 0, so
     * popup positions index these lists directly.
     */
    private List<GcChooseAddressModel> provinceList, cityList;
    private List<UserUsedCarModel> userCarList;
    private List<CarLenModel> carLenList;
    private AddressPickerPopup regionPopup;
    private ScaleAnimation scaleAnimation;
    /*** 记录当前选择的区域名称 */
    private String regionName = "";
    /*** 记录当前省份的id，用于当加载市区列表时，在点击市区后，将省份的id传给服务器 */
    private String provinceId = "0", selectedProvinceId = "0", cityId = "0",//地区
            carId = "0", carLenId = "0", brand = "";//车(carId车型，carLenId车长，brand品牌)
    private ListView popupListView;

    @Override
    protected BaseAdapter createAdapter(List<UserUsedCarListModel> list) {
        return new UserUsedCarListAdapter(getPageContext(), list);
    }

    /**
     * Clears the top layout before adding the header, so only this header sits above the list.
     * Each of the three header areas routes to onClick. The three filters are created empty here
     * because loadListData calls getHigh and getLow on them.
     */
    @Override
    protected void prepareListPage() {
        // 初始化listview的头布局
        getTopLayout().removeAllViews();
        headerView = View.inflate(getPageContext(), R.layout.header_used_car_filter, null);
        LinearLayout carLayout = (LinearLayout) findViewById(headerView, R.id.ll_header_car);
        brandText = (TextView) findViewById(headerView, R.id.tv_header_brand);
        LinearLayout regionLayout = (LinearLayout) findViewById(headerView, R.id.ll_header_region);
        regionText = (TextView) findViewById(headerView, R.id.tv_header_region);
        LinearLayout moreLayout = (LinearLayout) findViewById(headerView, R.id.ll_header_more);
        carLayout.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        getTopLayout().setOrientation(LinearLayout.VERTICAL);
        getTopLayout().addView(headerView);

        mileageFilter = new UsedCarFilterModel();
        carLoadFilter = new UsedCarFilterModel();
        priceFilter = new UsedCarFilterModel();
    }

    @Override
    protected int getPageSize() {
        // The base list class loads pages of this size.
        return 15;
    }

    @Override
    protected List<UserUsedCarListModel> loadListData(int pageIndex) {
        // Builds the request from the current filter fields, high bound before low for each range,
        // so any filter change takes effect on the next onRefresh or page load.
        String json = UsedCarApi.buildUsedCarList(carId, cityId, provinceId, mileageFilter.getHigh(), mileageFilter.getLow(),
                carLoadFilter.getHigh(), carLoadFilter.getLow(), priceFilter.getHigh(),
                priceFilter.getLow(), carLenId, brand, pageIndex);
        return new UserUsedCarListModel(json).obtainList();
    }

    @Override
    protected void onListItemClick(int position) {
        Intent intent = new Intent(getPageContext(), UsedCarDetailActivity.class);
        // The detail screen receives only the tapped car's id, under the key "usedCarId".
        intent.putExtra("usedCarId", getDataList().get(position).getUsedCarId());
        startActivity(intent);
    }

    @Override
    public void initValues() {
        super.initValues();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // Every message, including those handled by the base class, closes the progress dialog
        // that the popups open before onRefresh.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            // For the error message, arg1 of -1 shows a generic error string; any other value
            // shows the text carried in obj.
            case 100:
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.dialog_hand_error);
                }
                break;
            // loadRegions stored provinceList before posting, so the "all" row (id "0") is added
            // to the cached list itself, and a later reopen from onClick shows it without adding
            // it again. arg1 carries the level, which is 1 here.
            case 1:
                //处理获取省份
                GcChooseAddressModel chooseProvince = new GcChooseAddressModel();
                chooseProvince.setRegion_id("0");
                chooseProvince.setRegion_name(getString(R.string.all_region));
                provinceList.add(0, chooseProvince);
                showRegionPopup(provinceList, msg.arg1);
                break;
            case 2:
                //获取市区
                if (cityList != null && cityList.size() > 1) {
                    GcChooseAddressModel chooseCity = new GcChooseAddressModel();
                    chooseCity.setRegion_id("0");
                    chooseCity.setRegion_name(getString(R.string.choose_city));
                    cityList.add(0, chooseCity);
                }
                showRegionPopup(cityList, msg.arg1);
                break;
            case 3:
                // The list arrives in msg.obj and is cached here on the UI thread, so a failed
                // load leaves userCarList null and the next tap fetches again.
                userCarList = (List<UserUsedCarModel>) msg.obj;
                UserUsedCarModel chooseCar = new UserUsedCarModel();
                chooseCar.setId("0");
                chooseCar.setName(getString(R.string.all));
                userCarList.add(0, chooseCar);
                showCarPopup(userCarList);
                break;
            case 4:
                // The "all lengths" row uses id "0", the same value carLenId starts with.
                CarLenModel chooseLen = new CarLenModel();
                chooseLen.setId("0");
                chooseLen.setLen(getString(R.string.car_head));
                carLenList.add(0, chooseLen);
                showFilterPopup(carLenList);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each header area loads its list on the first tap and reuses the cached list afterwards.
        switch (v.getId()) {
            case R.id.ll_header_car:
                if (userCarList == null) {
                    loadUserCars();
                } else {
                    showCarPopup(userCarList);
                }
                break;
            case R.id.ll_header_more:
                if (carLenList == null) {
                    loadCarLengths();
                } else {
                    showFilterPopup(carLenList);
                }
                // 弹出筛选框
                break;
            case R.id.ll_header_region:
                // 弹出地区选择框
                if (provinceList == null) {
                    loadRegions(1, "1");
                } else {
                    showRegionPopup(provinceList, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param type     想要获取的地区类型
     * @param parentId 为获取的地区类型的父Id
     */
    private void loadRegions(final int type, final String parentId) {

        // Runs on a worker thread. Only a code-100 response posts a message, with what and arg1
        // both set to the requested type, and processHandlerMsg passes arg1 on as the popup level.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = FreightApi2.buildRegionList(parentId, type + "");
                //解析服务返回的json数据
                List<GcChooseAddressModel> list = JsonUtils.getModelList("code", "result", GcChooseAddressModel.class,
                        json, true);
                // Provinces are stored only for code 100; cities are stored whatever the response
                // code. The popup is only shown for code 100.
                int responseCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                if (1 == type && 100 == responseCode) {
                    provinceList = list;
                } else if (2 == type) {
                    cityList = list;
                }
                if (100 == responseCode) {
                    Message msg = getHandler().obtainMessage();
                    if (1 == type) {
                        msg.what = 1;
                    } else if (2 == type) {
                        msg.what = 2;
                    }
                    msg.arg1 = type;
                    sendMessage(msg);
                }
            }
        }).start();

    }

    //加载长度
    private void loadCarLengths() {
        // On any code other than 100, carLenList stays null and nothing is posted, so the next
        // "more" tap fetches again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = CarDemandApi.buildTruckLenList();

                int responseCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                // Stored only for code 100. Once this is non-null, later taps show it instead
                // of reloading.
                if (100 == responseCode) {
                    carLenList = new CarLenModel(json).obtainList();
                    Message msg = getHandler().obtainMessage();
                    msg.what = 4;
                    sendMessage(msg);
                }
            }
        }).start();
    }
    //加载用户车型

    private void loadUserCars() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is parsed whatever the code, but it is posted only on code 100.
                String json = UsedCarApi.buildUsedCarModelList();

                int responseCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                List<UserUsedCarModel> list = new UserUsedCarModel(json).obtainList();
                if (100 == responseCode) {
                    Message msg = getHandler().obtainMessage();
                    msg.what = 3;
                    msg.obj = list;
                    sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Builds a new view, adapter and PopupWindow on every call, so only the latest instance is
     * live. The item listener reads userCarList by position; this matches the adapter because both
     * callers pass userCarList.
     */
    private void showCarPopup(List<UserUsedCarModel> list) {
        popupView = View.inflate(getPageContext(),R.layout.use_popup_car_model,null);
        popupListView = (ListView) findViewById(popupView,R.id.lv_user_car);

        popupAdapter = new UserUsedCarNameAdapter(getPageContext(), list);
        popupListView.setAdapter(popupAdapter);

        listPopup = new PopupWindow(popupView);
        listPopup.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopup.setFocusable(true);
        listPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listPopup.setOutsideTouchable(true);
        //从上往下有个放大的过程
        scaleAnimation = new ScaleAnimation(1,1,0,1,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,
                0);
        scaleAnimation.setDuration(300);
        listPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupAdapter.notifyDataSetChanged();
                // The tapped row's name becomes the header label and its id becomes carId.
                // Choosing the "all" row sets carId back to "0".
                brandText.setText(userCarList.get(position).getName());
                listPopup.dismiss();
                carId = userCarList.get(position).getId();
                HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
                onRefresh();
            }
        });
        // Replaces the empty listener set above. While the popup is open the label shows the up
        // arrow, and on dismiss it goes back to the down arrow.
        listPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                brandText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.down_arrow2, 0);
            }
        });
        popupView.startAnimation(scaleAnimation);
        brandText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.up_arrow, 0);
        listPopup.showAsDropDown(headerView,0,0);
        listPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        listPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void showFilterPopup(List<CarLenModel> list) {
        // One filter window is created and reused. bindFilters receives the current filters and
        // carLenId, so the window opens with the last choices applied.
        if (filterPopup == null) {
            filterPopup = new UsedCarFilterWindow(getPageContext());
        }
        filterPopup.bindFilters(getPageContext(), mileageFilter, carLoadFilter, priceFilter, carLenId, list, new OnSendClickListener() {
            @Override
            public void onSendClick(Bundle bundle) {
                filterPopup.dismiss();
                // The filters are replaced by the objects under these Bundle keys. brand is only
                // ever set here, from the "brand" key.
                mileageFilter = (UsedCarFilterModel) bundle.getSerializable("mileageModel");
                carLoadFilter = (UsedCarFilterModel) bundle.getSerializable("carLoadModel");
                priceFilter = (UsedCarFilterModel) bundle.getSerializable("priceModel");
                carLenId = bundle.getString("carLenId");
                brand = bundle.getString("brand");
                HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
                onRefresh();
            }
        });
        filterPopup.showAtLocation(headerView, Gravity.RIGHT, 0, 0);
    }

    /**
     * One picker is reused for both levels. setData swaps in the list for the given level, and
     * regionName starts as the "all regions" text when the picker is first created.
     */
    private void showRegionPopup(List<GcChooseAddressModel> list, final int level) {
        if (regionPopup == null) {
            // 如果地区选择的下拉框不存在实例化一个
            regionName = getString(R.string.all_region);
            regionPopup = new AddressPickerPopup(getPageContext());
        }
        regionPopup.setData(getPageContext(), level, regionName, list, new AdapterViewClickListener() {
            @Override
            public void adapterViewClick(int position, View view) {
                // At level 1, position 0 is the "all" row: it resets provinceId and cityId to "0"
                // and reloads. Any other row only records the province and fetches its cities;
                // case 2 then calls this method again at level 2 while the picker stays open.
                if (1 == level) {
                    if (position == 0) {
                        provinceId = "0";
                        cityId = "0";
                        regionName = getString(R.string.all_region);
                        regionPopup.dismiss();
                        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
                        onRefresh();
                        regionText.setText(getString(R.string.all_nanyang));
                    } else {
                        selectedProvinceId = provinceList.get(position).getRegion_id();
                        regionName = provinceList.get(position).getRegion_name();
                        loadRegions(2, selectedProvinceId);
                    }
                } else if (2 == level) {
                    // 点击市区
                    provinceId = selectedProvinceId;
                    cityId = cityList.get(position).getRegion_id();
                    regionPopup.dismiss();
                    HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
                    onRefresh();
                    if ("0".equals(cityId)) {
                        //选择的是全部
                        regionText.setText(regionName);
                    } else {
                        regionName = cityList.get(position).getRegion_name();
                        regionText.setText(cityList.get(position).getRegion_name());
                    }
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At level 2 the back view reopens the cached province list at level 1.
                if (2 == level) {
                    showRegionPopup(provinceList, 1);
                } else if (3 == level) {
                    showRegionPopup(cityList, 2);
                }
            }
        });
        regionPopup.showAsDropDown(headerView, 0, 0);
        regionText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.mipmap.up_arrow, 0);
        regionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                regionText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.mipmap.down_arrow2, 0);
                // On dismiss, the window alpha is set back to full opacity along with the down
                // arrow.
                ScreenUtils.setWindowAlpha(getActivity(), 1.0f);
            }
        });
    }

}
