/*
 * Lists used cars for sale in pages of 15, narrowed by car model, by province and city, and by a
 * filter panel of mileage, load, price, length and brand. The chosen filters live in fields where
 * "0" means no restriction, and requestData sends all of them with every page. Each choice list is
 * fetched on first tap by a worker thread that stores it in a field and posts a message.
 * processHandlerMsg then prepends an "all" entry and opens the matching popup, and later taps
 * reuse the stored list. Choosing a final value in any popup updates the fields and calls
 * onRefresh so the list is reloaded with the new filters.
 */
package com.zenvirix.nanyangfreight.ui.usedcar;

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
import com.albetia.hhbaseutils.fragment.BaseListFragment;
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
import com.zenvirix.nanyangfreight.adapter3.UserUsedCarListAdapter;
import com.zenvirix.nanyangfreight.adapter3.UserUsedCarNameAdapter;
import com.zenvirix.nanyangfreight.api.usedcar.CarDemandApi;
import com.zenvirix.nanyangfreight.api.usedcar.UsedCarApi;
import com.zenvirix.nanyangfreight.popup.AddressPickerPopup;

import java.util.List;

public class UsedCarListFragment extends BaseListFragment<UserUsedCarListModel> implements View.OnClickListener {

    private View topView;
    private TextView firstTextView, secondTextView;
    /**
     * Label text for the region button. It holds the province name while its cities are being
     * chosen, so picking "all cities" can still show which province applies.
     */
    private String regionName = "";
    /**
     * Province actually sent to the server. It changes only when a city-level choice is made or
     * "all provinces" is picked.
     */
    private String provinceId = "0";
    /**
     * Province tapped at the first level but not yet applied. It is copied into provinceId only
     * when a city is chosen, so closing the city list early leaves the query unchanged.
     */
    private String selectedProvinceId = "0";
    private String cityId = "0";
    private String usedCarModelId = "0";
    private String carLenId = "0";
    private String brand = "";

    private AddressPickerPopup addressPopup;
    private List<GcChooseAddressModel> provinceList;
    private List<GcChooseAddressModel> cityList;
    private List<UserUsedCarModel> usedCarModelList;
    private List<CarLenModel> carLenList;
    private UsedCarFilterWindow filterPopup;
    private ListView listView;
    private UserUsedCarNameAdapter modelAdapter;
    private PopupWindow modelPopup;
    private ScaleAnimation modelAnimation;
    private View popupView;
    /**
     * Range filters passed to the filter window and replaced wholesale by the copies it returns.
     * They are created in initData, and requestData reads them, so they must exist before the
     * first page is requested.
     */
    private UsedCarFilterModel mileageModel, carLoadModel, priceModel;

    @Override
    protected List<UserUsedCarListModel> requestData(int page) {
        // Every filter is sent on every page. For example, after choosing a car model with id "12"
        // and leaving region and length at "0", only the model narrows the results.
        String usedCarList = UsedCarApi.buildUsedCarList(usedCarModelId, cityId, provinceId, mileageModel.getHigh(),
                mileageModel.getLow(), carLoadModel.getHigh(), carLoadModel.getLow(), priceModel.getHigh(),
                priceModel.getLow(), carLenId, brand, page);
        return new UserUsedCarListModel(usedCarList).obtainList();
    }

    @Override
    protected BaseAdapter createAdapter(List<UserUsedCarListModel> list) {
        return new UserUsedCarListAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void initData() {
        getTopLayout().removeAllViews();
        // The inflated header holds three tappable areas (model, city, filter). topView is also
        // the anchor the popups drop down from.
        topView = View.inflate(getPageContext(), R.layout.used_car_list_top,
                null);
        LinearLayout llModels = (LinearLayout) findViewById(topView, R.id.ll_models);
        firstTextView = (TextView) findViewById(topView, R.id.tv_first);
        LinearLayout llCity = (LinearLayout) findViewById(topView, R.id.ll_city);
        secondTextView = (TextView) findViewById(topView, R.id.tv_second);
        LinearLayout llFilter = (LinearLayout) findViewById(topView, R.id.ll_filter);
        llModels.setOnClickListener(this);
        llCity.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        getTopLayout().setOrientation(LinearLayout.VERTICAL);
        getTopLayout().addView(topView);
        mileageModel = new UsedCarFilterModel();
        carLoadModel = new UsedCarFilterModel();
        priceModel = new UsedCarFilterModel();
    }

    @Override
    protected void onItemSelected(int position) {
        Intent intent = new Intent(getPageContext(), UsedCarDetailActivity.class);
        // The detail screen receives only the car id under the key "usedCarId" and looks up the
        // rest itself.
        intent.putExtra("usedCarId", getItems().get(position).getUsedCarId());
        startActivity(intent);
    }

    @Override
    public void initValues() {
        super.initValues();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_models:
                // A null list means it was never loaded successfully. The loader fills it and
                // posts message 3, which opens the popup, so the first tap waits for the network.
                if (usedCarModelList != null) {
                    showUserCarPopup(usedCarModelList);
                } else {
                    loadUserCars();
                }
                break;
            case R.id.ll_city:
                // Regions are loaded at level 1 with parent id "1". The province list is cached
                // only on a successful response.
                if (provinceList == null) {
                    loadRegions(1, "1");
                } else {
                    showAddressPopup(provinceList, 1);
                }
                break;
            case R.id.ll_filter:
                if (carLenList != null) {
                    showFilterPopup(carLenList);
                } else {
                    loadCarLens();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 1:
                // 一级地址
                GcChooseAddressModel allModel = new GcChooseAddressModel();
                allModel.setRegion_id("0");
                allModel.setRegion_name(getString(R.string.all_province));
                // The id check keeps a second "all provinces" entry out of the cached list.
                // Position 0 is then always the "all" entry, which showAddressPopup depends on for
                // its level-1 reset.
                if (provinceList.isEmpty() || !"0".equals(provinceList.get(0).getRegion_id())) {
                    provinceList.add(0, allModel);
                }
                showAddressPopup(provinceList, msg.arg1);
                break;
            case 2:
                // 二级地址
                if (cityList != null && cityList.size() > 1) {
                    GcChooseAddressModel selectModel = new GcChooseAddressModel();
                    selectModel.setRegion_id("0");
                    selectModel.setRegion_name(getString(R.string.all_city));
                    cityList.add(0, selectModel);
                }
                showAddressPopup(cityList, msg.arg1);
                break;
            case 3:
                // Unlike the province case, this entry is prepended unconditionally. Each
                // successful load creates a new list and posts one message, so each list gets the
                // entry once.
                UserUsedCarModel all = new UserUsedCarModel();
                all.setId("0");
                all.setName(getString(R.string.all_car_model));
                usedCarModelList.add(0, all);
                showUserCarPopup(usedCarModelList);
                break;
            case 4:
                CarLenModel allLen = new CarLenModel();
                allLen.setId("0");
                allLen.setLen(getString(R.string.all_car_len));
                carLenList.add(0, allLen);
                showFilterPopup(carLenList);
                break;
            case 100:
                // An arg1 of -1 marks a network failure with no server text, so a fixed message
                // replaces obj.
                if (msg.arg1 != -1) {
                    String result = (String) msg.obj;
                    HHToastUtils.getInstance().showToast(getPageContext(), result);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                }
                break;

            default:
                break;
        }
    }

    private void loadRegions(int level, String regionId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The level is sent as text: level 1 with parent "1" yields provinces, and level 2
                // with a province id yields that province's cities.
                String json = FreightApi2.buildRegionList(regionId, level + "");
                List<GcChooseAddressModel> regions = JsonUtils.getModelList("code", "result",
                        GcChooseAddressModel.class, json, true);
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                // 100 is the success code. On any other code only the city list is assigned and no
                // message is sent, so nothing opens and the next tap loads the provinces again.
                if (1 == level && 100 == code) {
                    UsedCarListFragment.this.provinceList = regions;
                } else if (2 == level) {
                    UsedCarListFragment.this.cityList = regions;
                }
                if (100 == code) {
                    // what and arg1 both carry the level, so processHandlerMsg picks the right
                    // list and the address popup knows which level it shows.
                    Message message = getHandler().obtainMessage();
                    if (1 == level) {
                        message.what = 1;
                    } else if (2 == level) {
                        message.what = 2;
                    }
                    message.arg1 = level;
                    sendMessage(message);
                }
            }
        }).start();
    }

    private void loadCarLens() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = CarDemandApi.buildTruckLenList();
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
                // Cached only on success, so the next tap after a failed load loads it again.
                if (100 == code) {
                    carLenList = new CarLenModel(result).obtainList();
                    Message message = getHandler().obtainMessage();
                    message.what = 4;
                    sendMessage(message);
                }
            }
        }).start();
    }

    private void loadUserCars() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = UsedCarApi.buildUsedCarModelList();
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
                // As with lengths, the list is stored only on code 100, so a failed load leaves it
                // null and the next tap retries.
                if (100 == code) {
                    usedCarModelList = new UserUsedCarModel(result).obtainList();
                    Message message = getHandler().obtainMessage();
                    message.what = 3;
                    sendMessage(message);
                }
            }
        }).start();
    }

    // 车型选择器
    private void showUserCarPopup(final List<UserUsedCarModel> list1) {
        // A new popup, adapter and animation are built on every call. Nothing from a previous
        // opening is reused except the list passed in.
        popupView = View.inflate(getPageContext(), R.layout.layout_city_list, null);
        listView = (ListView) findViewById(popupView,
                R.id.lv_choose_city);
        modelAdapter = new UserUsedCarNameAdapter(getPageContext(),
                list1);
        listView.setAdapter(modelAdapter);
        modelPopup = new PopupWindow(popupView);
        modelPopup.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        modelPopup.setFocusable(true);
        modelPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        modelPopup.setOutsideTouchable(true);
        // Scales only vertically, from zero to full height over 300 ms, pivoting on the top edge,
        // so the list appears to unfold downward from the header.
        modelAnimation = new ScaleAnimation(1.0f, 1.0f, 0F, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0f);
        modelAnimation.setDuration(300);
        modelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        // 设置item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 设置item的点击事件
                modelAdapter.notifyDataSetChanged();
                // The row is looked up in usedCarModelList, not list1. Both callers pass that same
                // field, so the positions match.
                firstTextView.setText(usedCarModelList.get(position).getName());
                modelPopup.dismiss();
                // The chosen id, "0" for the prepended "all" entry, is stored before onRefresh so
                // the reload's requestData sends it.
                usedCarModelId = usedCarModelList.get(position).getId();
                HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait);
                onRefresh();
            }
        });
        // This listener replaces the empty one set above, because a PopupWindow keeps only one
        // dismiss listener. It turns the header arrow back down however the popup closes.
        modelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                firstTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.arrow_bottom, 0);
            }
        });
        // 动画控制
        popupView.startAnimation(modelAnimation);
        firstTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.arrow_top, 0);
        modelPopup.showAsDropDown(topView, 0, 0);
        modelPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        modelPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    // 筛选弹框
    private void showFilterPopup(List<CarLenModel> list) {
        // The filter window is created once and kept, so it is reused on every opening.
        if (filterPopup == null) {
            filterPopup = new UsedCarFilterWindow(getPageContext());
        }
        // The current models and length id are passed in on every opening, so the window opens
        // with the filters now in force.
        filterPopup.bindFilters(getPageContext(), mileageModel, carLoadModel, priceModel, carLenId,
                list, new OnSendClickListener() {
                    @Override
                    public void onSendClick(Bundle bundle) {
                        filterPopup.dismiss();
                        // Each value is read back from the bundle under the key named here. Any
                        // key the window does not fill yields null for that filter.
                        mileageModel = (UsedCarFilterModel) bundle.getSerializable("mileageModel");
                        carLoadModel = (UsedCarFilterModel) bundle.getSerializable("carLoadModel");
                        priceModel = (UsedCarFilterModel) bundle.getSerializable("priceModel");
                        carLenId = bundle.getString("carLenId");
                        brand = bundle.getString("brand");
                        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait);
                        onRefresh();
                    }
                });
        filterPopup.showAtLocation(topView, Gravity.RIGHT, 0, 0);
    }

    // 地址选择器
    private void showAddressPopup(List<GcChooseAddressModel> list1, final int level) {
        // regionName is reset to "all provinces" only when the popup is first created. Later
        // openings keep whatever region was chosen last.
        if (addressPopup == null) {
            regionName = getString(R.string.all_province);
            addressPopup = new AddressPickerPopup(getPageContext());
        }
        addressPopup.setData(getPageContext(), level, regionName, list1, new AdapterViewClickListener() {
            @Override
            public void adapterViewClick(int position, View view) {
                if (1 == level) {// 一级地址
                    // Position 0 is the prepended "all provinces" entry. Choosing it clears both
                    // province and city, and reloads at once without going to the city level.
                    if (position == 0) {// 全部
                        provinceId = "0";
                        cityId = "0";
                        regionName = getString(R.string.all_province);
                        addressPopup.dismiss();
                        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait);
                        onRefresh();
                        secondTextView.setText(getString(R.string.all));
                    } else {
                        // A real province does not reload yet. It loads that province's cities,
                        // and message 2 reopens this popup at level 2.
                        selectedProvinceId = provinceList.get(position).getRegion_id();
                        regionName = provinceList.get(position).getRegion_name();
                        loadRegions(2, selectedProvinceId);
                    }
                } else if (2 == level) {// 二级地址
                    // The pending province is applied only here, together with the city. For
                    // example, choosing province "41" then "all cities" sends province "41" with
                    // city "0", and the label shows the province name.
                    provinceId = selectedProvinceId;
                    cityId = cityList.get(position).getRegion_id();
                    addressPopup.dismiss();
                    HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait);
                    onRefresh();
                    if ("0".equals(cityId)) {
                        secondTextView.setText(regionName);
                    } else {
                        regionName = cityList.get(position).getRegion_name();
                        secondTextView.setText(cityList.get(position).getRegion_name());
                    }
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回上一级地址
                if (2 == level) {
                    // The back action at the city level reshows the cached province list without a
                    // new network request.
                    showAddressPopup(provinceList, 1);
                } else if (3 == level) {
                    showAddressPopup(cityList, 2);
                }
            }
        });
        addressPopup.showAsDropDown(topView, 0, 0);
        secondTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_top, 0);
        addressPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                secondTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                // Dismissing also resets the activity window's alpha to 1, fully opaque, along
                // with flipping the arrow back down.
                ScreenUtils.setWindowAlpha(getActivity(), 1f);
            }
        });
    }

}
