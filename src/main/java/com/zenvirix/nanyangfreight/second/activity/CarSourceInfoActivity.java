/*
 * Shows a paged list of vehicle sources, 15 per page, under a header that holds a region filter
 * and a truck type, length and load filter. Each filter change stores ids in fields and calls
 * refreshListData, after which getListDataInThread sends every current id plus the saved latitude
 * and longitude to VehicleApi. The region filter drills down three levels: loadRegions fetches one
 * level on a worker thread, stores it in provinceList, cityList or districtList, and posts a
 * message whose what is the level. processHandlerMsg then prepends a "choose" row with id "0" and
 * opens showRegionPopup, whose click handler either commits the selected ids or loads the next
 * level. The truck filter reuses the option lists from the last CarSourceModel response, to which
 * addAllOptionItems prepends "no limit" rows with id "0", the value that means no restriction
 * everywhere here.
 */
package com.zenvirix.nanyangfreight.second.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.imp.OnSendClickListener;
import com.zenvirix.nanyangfreight.model.gc.GcChooseAddressModel;
import com.zenvirix.nanyangfreight.adapter2.CarSourceVehicleAdapter;
import com.zenvirix.nanyangfreight.api2.VehicleApi;
import com.zenvirix.nanyangfreight.popup.AddressPickerPopup;
import com.zenvirix.nanyangfreight.popup.TruckFilterPopup;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceModel;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceTruckLenModel;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceTruckTypeModel;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceVehicleLoadModel;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceVehicleModel;
import com.zenvirix.nanyangfreight.second.user.SecondDriverInfoActivity;

import java.util.List;

/**
 * 车源信息
 */
public class CarSourceInfoActivity extends HHBaseRefreshListViewActivity<CarSourceVehicleModel> implements AdapterViewClickListener, View.OnClickListener {

    /**
     * Header inflated in initValues and added to the top layout; both popups are anchored to it.
     */
    private View headerView;
    /**
     * Last parsed list response, replaced by every page load and null when parsing fails; it
     * supplies the truck type, length and load options.
     */
    private CarSourceModel carSource;
    //货车类型ID，用于搜索
    private String truckTypeId;
    //货车长度ID，，用于搜索
    private String truckLenId;
    //地区省ID
    private String selectedProvinceId;
    /**
     * Province being browsed in the region popup, separate from the committed selectedProvinceId;
     * a province tap overwrites it, and it becomes the committed value only when a city or
     * district level commits.
     */
    private String provinceId;
    //地区市ID
    private String selectedCityId;
    /**
     * City being browsed in the region popup; a level 3 commit copies it into selectedCityId.
     */
    private String cityId;
    //地区区县ID
    private String selectedDistrictId;
    /**
     * Name of the last tapped province or city; it becomes the header label when the "choose" row
     * of the next level is picked.
     */
    private String regionName;
    /**
     * Header label for the current region; its right arrow flips while the region popup is open.
     */
    private TextView regionText;
    //车辆载重ID
    private String vehicleLoadId;
    //地区选择省列表
    private List<GcChooseAddressModel> provinceList;
    //地区选择市列表
    private List<GcChooseAddressModel> cityList;
    //地区选择区县列表
    private List<GcChooseAddressModel> districtList;
    /**
     * Created once on first use and reused for all three levels; setData swaps its contents each
     * time.
     */
    private AddressPickerPopup regionPopup;
    //货车类型和长度筛选popup
    private TruckFilterPopup truckFilterPopup;

    @Override
    public void initValues() {
        super.initValues();
        TitleBarView mTitleBarView = (TitleBarView) getTopManager().getManager();
        mTitleBarView.getMoreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_theme_color));
        mTitleBarView.getMoreTextView().setTextSize(14);
        mTitleBarView.getMoreTextView().setText(getString(R.string.fabu));
        mTitleBarView.getMoreLayout().setOnClickListener(this);
        headerView = View.inflate(getPageContext(), R.layout.activity_vehicle_source_header, null);
        TextView newCarText = (TextView) getViewByID(headerView, R.id.tv_vehicle_source_newCar);
        LinearLayout regionLayout = (LinearLayout) getViewByID(headerView, R.id.ll_vehicle_source_region);
        regionText = (TextView) getViewByID(headerView, R.id.tv_address_pointAddress);
        LinearLayout filterLayout = (LinearLayout) getViewByID(headerView, R.id.ll_common_filterLayout);
        regionLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        // addView appends, so vertical orientation stacks the header below whatever the top layout
        // already holds.
        getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
        getBaseTopLayout().addView(headerView);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void initListValues() {
        setPageTitle(R.string.car_source_info);
        // Every filter starts at "0", the same id carried by the "no limit" and "choose" rows, so
        // the first load is unfiltered.
        truckLenId = "0";
        truckTypeId = "0";
        selectedProvinceId = "0";
        selectedCityId = "0";
        selectedDistrictId = "0";
        vehicleLoadId = "0";
        // Tapping the no-data view switches the page back to the loading state.
        getLoadViewManager().setStateListener(HHLoadState.NODATA, view -> changeLoadState(HHLoadState.LOADING), false);
    }

    @Override
    protected List<CarSourceVehicleModel> getListDataInThread(int pageIndex) {
        // Resets the browse ids to the committed selection, so a region drill-down abandoned
        // before commit starts again from the filter in force.
        provinceId = selectedProvinceId;
        cityId = selectedCityId;
        Class<CarSourceModel> classT = CarSourceModel.class;
        String myLatitude = SessionPrefs.getLatitude(getPageContext());
        String myLongitude = SessionPrefs.getLongitude(getPageContext());
        // Sends all six filter ids, the device position from SessionPrefs and the page index in
        // one request.
        String result = VehicleApi.getVehicleSourceList(truckLenId, truckTypeId, selectedProvinceId, selectedCityId, selectedDistrictId,
                vehicleLoadId, myLatitude, myLongitude, pageIndex);
        // A failed parse leaves carSource null, so this returns null and showTruckFilter does
        // nothing until a later load succeeds.
        carSource = JsonUtils.getModel(classT, result);
        if (null != carSource) {
            return carSource.getVehicle_list();
        }
        return null;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CarSourceVehicleModel> modelList) {
        // The activity is passed as the click listener, so the call and negotiate buttons inside
        // rows reach adapterViewClick.
        CarSourceVehicleAdapter carSourceVehicleAdapter = new CarSourceVehicleAdapter(getPageContext(), modelList, this);
        carSourceVehicleAdapter.setListMode("2");
        return carSourceVehicleAdapter;
    }

    @Override
    protected void onListItemClick(int position) {
        // Opens the driver detail page with type 2 and the vehicle id of the tapped row.
        Intent intent = new Intent(getPageContext(), SecondDriverInfoActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("vehicle_id", getPageDataList().get(position).getVehicle_id());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 为过滤Popup添加默认选项
     */
    private void addAllOptionItems() {
        // Each "no limit" row goes in at index 0 so it is listed first, and its id "0" matches the
        // default filter ids; all three lists in carSource must be non-null.
        CarSourceTruckTypeModel typeModel = new CarSourceTruckTypeModel();
        typeModel.setTruck_type_id("0");
        typeModel.setTruck_type_name(this.getString(R.string.no_limit));
        carSource.getTruck_type_list().add(0, typeModel);

        CarSourceTruckLenModel lenModel = new CarSourceTruckLenModel();
        lenModel.setTruck_len_id("0");
        lenModel.setTruck_len_name(this.getString(R.string.no_limit));
        carSource.getTruck_len_list().add(0, lenModel);

        CarSourceVehicleLoadModel loadModel = new CarSourceVehicleLoadModel();
        loadModel.setVehicle_load_id("0");
        loadModel.setVehicle_load_name(this.getString(R.string.no_limit));
        carSource.getVehicle_load_list().add(0, loadModel);
    }

    /**
     * 加载地址，分层级加载
     *
     * @param level    层级
     * @param parentId 父节点ID
     */
    private void loadRegions(final int level, final String parentId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The level travels as a string; the province level is requested with parent id
                // "1" from onClick.
                String result = FreightApi2.buildRegionList(parentId, level + "");
                // The list field is replaced before the response code is checked, so a failed
                // request still overwrites the cached level with whatever the parser returns.
                List<GcChooseAddressModel> list = JsonUtils.getModelList("code", "result", GcChooseAddressModel.class, result, true);
                if (1 == level) {
                    provinceList = list;
                } else if (2 == level) {
                    cityList = list;
                } else if (3 == level) {
                    districtList = list;
                }
                int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
                // Only code 100 posts a message; any other code shows no popup and leaves any
                // progress dialog in place.
                if (100 == code) {
                    Message msg = getNewHandlerMessage();
                    if (1 == level) {
                        msg.what = 1;
                    }
                    if (2 == level) {
                        msg.what = 2;
                    }
                    if (3 == level) {
                        msg.what = 3;
                    }
                    // what and arg1 both carry the level, so processHandlerMsg cases 1, 2 and 3
                    // reopen the popup at the matching level.
                    msg.arg1 = level;
                    sendHandlerMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 显示选择地区的popup
     *
     * @param regionList 地区列表
     * @param level      级别
     */
    private void showRegionPopup(final List<GcChooseAddressModel> regionList, final int level) {
        if (null == regionPopup) {
            regionPopup = new AddressPickerPopup(getPageContext());
        }
        regionPopup.setData(getPageContext(), level, regionName, regionList, new AdapterViewClickListener() {
            @Override
            public void adapterViewClick(int position, View view) {
                if (1 == level) {
                    // Row 0 is the "choose province" entry prepended in processHandlerMsg, so
                    // picking it clears all three region ids.
                    if (position == 0) {
                        selectedProvinceId = "0";
                        selectedCityId = "0";
                        selectedDistrictId = "0";
                        regionPopup.dismiss();
                        // The progress dialog is dismissed by processHandlerMsg when the next
                        // handler message arrives.
                        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.have_opreat);
                        refreshListData();
                        regionText.setText(getString(R.string.hhareafilterview_all));
                    } else {
                        // Example: tapping province X sets provinceId and regionName to X and
                        // loads X's cities; picking "choose city" there then commits province X
                        // with city and district "0" and shows X in the header.
                        provinceId = provinceList.get(position).getRegion_id();
                        regionName = provinceList.get(position).getRegion_name();
                        loadRegions(2, provinceId);
                    }
                } else if (2 == level) {
                    // This is the same size test processHandlerMsg uses before prepending "choose
                    // city", so row 0 is that synthetic row only in this branch.
                    if (null != cityList && cityList.size() > 1) {
                        if (position == 0) {
                            selectedProvinceId = provinceId;
                            selectedCityId = "0";
                            selectedDistrictId = "0";
                            regionPopup.dismiss();
                            HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.have_opreat);
                            refreshListData();
                            regionText.setText(regionName);
                        } else if ("0".equals(cityList.get(position).getChild_count())) {
                            selectedProvinceId = provinceId;
                            selectedCityId = cityList.get(position).getRegion_id();
                            regionName = cityList.get(position).getRegion_name();
                            selectedDistrictId = "0";
                            regionPopup.dismiss();
                            HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.have_opreat);
                            refreshListData();
                            regionText.setText(regionName);
                        } else {
                            cityId = cityList.get(position).getRegion_id();
                            regionName = cityList.get(position).getRegion_name();
                            loadRegions(3, cityId);
                        }
                    } else {
                        // With one city or none, no synthetic row was added, so the position
                        // indexes a real city and its districts are loaded.
                        cityId = cityList.get(position).getRegion_id();
                        regionName = cityList.get(position).getRegion_name();
                        loadRegions(3, cityId);
                    }
                } else if (3 == level) {
                    // Level 3 always commits the browsed province and city; row 0 carries id "0",
                    // which leaves the district unfiltered.
                    selectedProvinceId = provinceId;
                    selectedCityId = cityId;
                    selectedDistrictId = districtList.get(position).getRegion_id();
                    regionPopup.dismiss();
                    HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.have_opreat);
                    refreshListData();
                    if (position == 0) {
                        // regionName still holds the city name here, so picking "choose area"
                        // labels the header with the city.
                        regionText.setText(regionName);
                    } else {
                        regionText.setText(districtList.get(position).getRegion_name());
                    }
                }
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back action reopens the level above from its cached list, which already
                // holds its prepended row, so no request is made.
                if (2 == level) {
                    showRegionPopup(provinceList, 1);
                } else if (3 == level) {
                    showRegionPopup(cityList, 2);
                }
            }
        });
        regionPopup.showAsDropDown(headerView, 0, 0);
        // The arrow points up while the popup is open; the dismiss listener swaps it back and
        // restores full window opacity.
        regionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        regionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                regionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.choose_arrow, 0);
                ScreenUtils.setWindowAlpha(CarSourceInfoActivity.this, 1.0f);
            }
        });
    }

    /**
     * 车辆类型和长度筛选的popup
     */
    private void showTruckFilter() {
        // Reads the field once into a local, since page loads replace carSource; before the first
        // successful load the filter cannot open.
        final CarSourceModel source = carSource;
        if (null == source) {
            return;
        }
        if (null == truckFilterPopup) {
            truckFilterPopup = new TruckFilterPopup(getPageContext());
        }
        // The current type, length and load ids are passed along with their option lists.
        truckFilterPopup.setData(getPageContext(), truckTypeId, source.getTruck_type_list(), truckLenId, source.getTruck_len_list(), vehicleLoadId, source.getVehicle_load_list(),
                new OnSendClickListener() {
                    @Override
                    public void onSendClick(Bundle extras) {
                        truckFilterPopup.dismiss();
                        // The three ids are read from Bundle keys that must match the ones the
                        // popup puts; refreshListData then reloads with them.
                        truckTypeId = extras.getString("truckTypeId");
                        truckLenId = extras.getString("truckLenId");
                        vehicleLoadId = extras.getString("vehicleLoadId");
                        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.have_opreat);
                        refreshListData();
                    }
                });
        truckFilterPopup.showAtLocation(headerView, Gravity.RIGHT, 0, 0);
    }

    @Override
    public void adapterViewClick(int position, View view) {
        switch (view.getId()) {
            case R.id.carSource_detail_filter_browse:
                // The call is logged first, then ACTION_DIAL opens the dialer with the row's
                // number without placing the call.
                recordVehicleCall(position);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + getPageDataList().get(position).getTel()));
                startActivity(intent);
                break;
            case R.id.carSource_detail_sponsor_negotiation:
                // Negotiation opens the goods source list for the tapped row's vehicle id.
                Intent matchIntent = new Intent(getPageContext(), GoodsSourceListActivity.class);
                matchIntent.putExtra("vehicle_id", getPageDataList().get(position).getVehicle_id());
                startActivity(matchIntent);
                break;
        }

    }

    /**
     * 记录联系车主
     */
    private void recordVehicleCall(int adapterPosition) {
        // Both ids are read on the calling thread before the worker starts; the server reply is
        // ignored.
        String userId = SessionPrefs.getUserId(getPageContext());
        final String vehicleId = getPageDataList().get(adapterPosition).getVehicle_id();
        new Thread(new Runnable() {

            @Override
            public void run() {
                VehicleApi.updateCommunicationInfo(userId, vehicleId, "1");
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message first dismisses any progress dialog, including those shown before
        // refreshListData and filter commits, then the base class handles it.
        HHToastUtils.getInstance().dismissProgressDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case 0:
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;
            case 100:
                // An arg1 of -1 shows the generic network error instead of the message text.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                }
                break;
            case 1000:
                // "No limit" rows are added only when a page list exists.
                if (null != getPageDataList()) {
                    addAllOptionItems();
                }
                break;
            case 1:
                GcChooseAddressModel model = new GcChooseAddressModel();
                model.setRegion_id("0");
                model.setRegion_name(this.getString(R.string.chooseProvince));
                // provinceList is fetched only once and then cached, so its "choose province" row
                // is prepended only once.
                provinceList.add(0, model);
                showRegionPopup(provinceList, msg.arg1);
                break;
            case 2:
                // Cities get a "choose city" row only when there is more than one, matching the
                // test in showRegionPopup.
                if (null != cityList && cityList.size() > 1) {
                    GcChooseAddressModel cityModel = new GcChooseAddressModel();
                    cityModel.setRegion_id("0");
                    cityModel.setRegion_name(this.getString(R.string.chooseCity));
                    cityList.add(0, cityModel);
                }
                showRegionPopup(cityList, msg.arg1);
                break;
            case 3:
                GcChooseAddressModel districtModel = new GcChooseAddressModel();
                districtModel.setRegion_id("0");
                districtModel.setRegion_name(this.getString(R.string.chooseArea));
                districtList.add(0, districtModel);
                showRegionPopup(districtList, msg.arg1);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_ll_top_more://去发布车辆
                startActivity(new Intent(getPageContext(), CarMaturingCarActivity.class));
                break;
            case R.id.ll_vehicle_source_region:
                // Until the first province request returns, provinceList is null and each tap
                // fetches it again; after that the cached list is shown.
                if (null == provinceList) {
                    loadRegions(1, "1");
                } else {
                    showRegionPopup(provinceList, 1);
                }
                break;
            case R.id.ll_common_filterLayout://车类型与长度筛选
                showTruckFilter();
                break;
        }
    }
}
