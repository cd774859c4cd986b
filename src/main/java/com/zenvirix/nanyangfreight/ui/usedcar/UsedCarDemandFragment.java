/*
 * Shows a paged list of used-car purchase demands under a header with four filters: car model,
 * region, truck length and price sort. Tapping car model, truck length or region (on the first
 * region tap) starts a worker thread that fetches the options and posts a Handler message;
 * processHandlerMsg then puts a "no limit" or "all" entry at index 0 and opens the matching popup.
 * Picking an option stores its id in usedCarModelId, regionId or truckLenId, while the sort tap
 * updates markFilter; either way onRefresh is called. requestData reads those four fields whenever
 * it builds a page request. Message codes 0 to 4 link each loader to its popup, so a loader and
 * its case in processHandlerMsg have to change together.
 */
package com.zenvirix.nanyangfreight.ui.usedcar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.fragment.BaseListFragment;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.model.gc.GcChooseAddressModel;
import com.zenvirix.nanyangfreight.third.model.CarDemandInfoModel;
import com.zenvirix.nanyangfreight.third.model.CarLenModel;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarModel;
import com.zenvirix.nanyangfreight.adapter3.CarDemandInfoAdapter;
import com.zenvirix.nanyangfreight.adapter3.CarLenAdapter;
import com.zenvirix.nanyangfreight.adapter3.UserUsedCarAdapter;
import com.zenvirix.nanyangfreight.api.usedcar.CarDemandApi;
import com.zenvirix.nanyangfreight.api.usedcar.UsedCarApi;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.popup.AddressPickerPopup;

import java.util.ArrayList;
import java.util.List;

public class UsedCarDemandFragment extends BaseListFragment implements AdapterViewClickListener {

    private UserUsedCarAdapter userCarAdapter;
    private PopupWindow userCarPopup;
    private ScaleAnimation popupAnimation;
    private ListView popupListView;
    private View popupView;
    private CarLenAdapter carLenAdapter;
    private PopupWindow carLenPopup;
    /**
     * Replaced by the car-model loader thread and read on the main thread when message 0 arrives,
     * which inserts a "no limit" entry with id "0" at index 0.
     */
    private List<UserUsedCarModel> userUsedCarModels;
    private List<CarDemandInfoModel> demandInfos;
    /**
     * Replaced by the truck-length loader on each header tap; message 4 inserts a "no limit" entry
     * with id "0" at index 0 before the popup is built on it.
     */
    private List<CarLenModel> carLens;
    /**
     * Region lists, one per level. provinceList stays null until the first region load, and the
     * address tap uses that null to decide whether to fetch or reuse. The province and district
     * lists always get a placeholder at index 0, and the city list gets one only when it has more
     * than one entry, so picker positions index straight into these lists.
     */
    private List<GcChooseAddressModel> provinceList, cityList, districtList;
    private AddressPickerPopup addressPopup;
    /**
     * Name of the last chosen province or city. It is passed to the picker and shown in the header
     * when the placeholder row of the level below is picked.
     */
    private String regionName;

    private View filterView;
    private TextView carModelText, addressText, carLenText, sortText;
    /**
     * Sent to the server as mark: empty for the default order, "1" or "2" as set by the sort
     * toggle.
     */
    private String markFilter = "";
    /**
     * 地区
     */
    private String regionId = "";
    /**
     * Starts empty and becomes the id of the picked truck length; picking the "no limit" row
     * stores "0", the id given to that entry in message 4.
     */
    private String truckLenId = "";
    /**
     * Starts empty and becomes the id of the picked car model; the "no limit" row added in message
     * 0 stores "0".
     */
    private String usedCarModelId = "";
    /**
     * 排序状态：0默认、1升序2降序
     */
    private int sortIndex = 0;

    /**
     * Builds a new popup over carLens each time it is called and does not show it; the caller must
     * call showAsDropDown afterwards, as message 4 does.
     */
    private void showCarLenPopup() {
        // 加载popupview布局
        popupView = View.inflate(getPageContext(), R.layout.used_car_popup, null);
        popupListView = findViewById(popupView, R.id.lv_upc_popup);
        carLenAdapter = new CarLenAdapter(getPageContext(), carLens);
        popupListView.setAdapter(carLenAdapter);
        carLenPopup = new PopupWindow(popupView);
        carLenPopup.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        carLenPopup.setFocusable(true);
        // A background drawable set together with outside-touchable lets a touch outside the popup
        // close it.
        carLenPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        carLenPopup.setOutsideTouchable(true);
        // 设置pop打开关闭动画
        popupAnimation = new ScaleAnimation(1f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
        // Grows the height from 0 to full with the pivot at the top centre over 300 ms, so the
        // list appears to drop down from the header.
        popupAnimation.setDuration(300);
        carLenPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                carLenAdapter.notifyDataSetChanged();
                // The adapter was given carLens itself, so the clicked position indexes that list
                // directly; position 0 is the "no limit" entry.
                carLenText.setText(carLens.get(position).getLen());
                carLenPopup.dismiss();
                // The id is stored before onRefresh so that the reload's requestData sends the new
                // truck length.
                truckLenId = carLens.get(position).getId();
                HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
                onRefresh();
            }
        });
        // Sets the header arrow back to down however the popup closes: by a pick, an outside touch
        // or the back key.
        carLenPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                carLenText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            }
        });
        // The animation starts on the content view before the caller shows the window.
        popupView.startAnimation(popupAnimation);
    }

    /**
     * Built the same way as the truck-length popup but over userUsedCarModels; message 0 shows it
     * below the top layout.
     */
    private void showUserCarModelPopup() {
        // 加载popupview布局
        popupView = View.inflate(getPageContext(), R.layout.used_car_popup, null);
        popupListView = findViewById(popupView, R.id.lv_upc_popup);
        userCarAdapter = new UserUsedCarAdapter(getPageContext(), userUsedCarModels);
        popupListView.setAdapter(userCarAdapter);
        userCarPopup = new PopupWindow(popupView);
        userCarPopup.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        userCarPopup.setFocusable(true);
        userCarPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userCarPopup.setOutsideTouchable(true);
        // 设置pop打开关闭动画
        popupAnimation = new ScaleAnimation(1f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
        popupAnimation.setDuration(300);
        userCarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                userCarAdapter.notifyDataSetChanged();
                carModelText.setText(userUsedCarModels.get(position).getName());
                userCarPopup.dismiss();
                // Stored before the refresh, so the next requestData filters by this car model;
                // the "no limit" row gives "0".
                usedCarModelId = userUsedCarModels.get(position).getId();
                HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
                onRefresh();
            }
        });
        userCarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                carModelText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            }
        });
        popupView.startAnimation(popupAnimation);
    }

    /**
     * 获取地址信息
     *
     * @param parentId 父地址id
     * @param type     1：省，2：市，3：区
     */
    private void loadRegions(final int type, final String parentId) {
        // Fetches one region level on a worker thread. The parsed list is stored in that level's
        // field whatever the response code, but a message is posted only when the code is 100, so
        // any other code opens no picker.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = FreightApi2.buildRegionList(parentId, type + "");
                // Parses the "result" array into region models, with "code" as the status key.
                List<GcChooseAddressModel> list = com.albetia.hhbaseutils.JsonUtils.getModelList("code", "result", GcChooseAddressModel.class,
                        json, true);
                if (1 == type) {
                    UsedCarDemandFragment.this.provinceList = list;
                } else if (2 == type) {
                    UsedCarDemandFragment.this.cityList = list;
                } else if (3 == type) {
                    UsedCarDemandFragment.this.districtList = list;
                }
                if (100 == JsonUtils.getCode(json)) {
                    Message msg = getHandler().obtainMessage();
                    // For types 1 to 3, what equals type and arg1 repeats it; processHandlerMsg
                    // uses what to choose the placeholder text and passes arg1 on as the picker
                    // level.
                    if (1 == type) {
                        msg.what = 1;
                    } else if (2 == type) {
                        msg.what = 2;
                    } else if (3 == type) {
                        msg.what = 3;
                    }
                    msg.arg1 = type;
                    sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 加载用户车辆车型数据
     */
    private void loadUserUsedCarModels() {
        // Runs the car-model request on a worker thread, replacing userUsedCarModels before
        // posting message 0 on code 100, or an error message through ResultHandler on any other
        // code.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String userUsedCarJson = UsedCarApi.buildUsedCarModelList();
                UserUsedCarModel model = new UserUsedCarModel(userUsedCarJson);
                // Assigned on the worker thread before the message is posted, so the handler for
                // message 0 works on the newly fetched list.
                userUsedCarModels = model.obtainList();
                if (100 == model.getCode()) {
                    ResultHandler.sendResultMessage(getHandler(), 0, model.getCode(), model.getMsg());
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), model.getCode(), model.getMsg());
                }
            }
        }).start();
    }

    /**
     * 加载车长数据
     */
    private void loadCarLens() {
        // Same flow as the car-model loader, but for truck lengths, and success is reported as
        // message 4.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String carLensJson = CarDemandApi.buildTruckLenList();
                CarLenModel model = new CarLenModel(carLensJson);
                carLens = model.obtainList();
                if (100 == model.getCode()) {
                    ResultHandler.sendResultMessage(getHandler(), 4, model.getCode(), model.getMsg());
                } else {
                    ResultHandler.sendErrorMessage(getHandler(), model.getCode(), model.getMsg());
                }
            }
        }).start();
    }

    /**
     * 地址选择popup
     *
     * @param list 地址列表
     * @param type 地址类型
     */
    private void showAddressPopup(List<GcChooseAddressModel> list, final int type) {
        // One AddressPickerPopup is created lazily and reused for all three levels, with setData
        // replacing its content on each call. The item listener moves from province to city to
        // district, and the second listener goes back one level by reopening the parent list.
        if (null == addressPopup) {
            addressPopup = new AddressPickerPopup(getPageContext());
        }
        addressPopup.setData(getPageContext(), type, regionName, list, new AdapterViewClickListener() {

            @Override
            public void adapterViewClick(int position, View view) {
                // Province level. Row 0 is the placeholder from message 1: it clears regionId and
                // reloads. Any other row records the province and loads its cities, and when they
                // arrive message 2 reopens this picker at the city level.
                if (1 == type) {
                    if (position == 0) {
                        regionId = "";
                        addressPopup.dismiss();
                        HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
                        onRefresh();
                        addressText.setText(getString(R.string.dispatch_order_address_all));
                    } else {
                        regionId = provinceList.get(position).getRegion_id();
                        regionName = provinceList.get(position).getRegion_name();
                        loadRegions(2, provinceList.get(position).getRegion_id());
                    }
                } else if (2 == type) {
                    // A city list with at most one entry has no placeholder, because message 2
                    // adds one only above one entry. The tapped row is therefore a real city, and
                    // its districts are loaded directly.
                    if (null == cityList || cityList.size() <= 1) {
                        regionId = cityList.get(position).getRegion_id();
                        regionName = cityList.get(position).getRegion_name();
                        loadRegions(3, regionId);
                    } else {
                        // Row 0 is the "all cities" placeholder. regionId still holds the province
                        // id set earlier, so the list is filtered by the whole province, and
                        // regionName, the province name, is shown.
                        if (position == 0) {
                            addressPopup.dismiss();
                            HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
                            onRefresh();
                            addressText.setText(regionName);
                        } else if ("0".equals(cityList.get(position).getChild_count())) {// 无下级区域
                            regionId = cityList.get(position).getRegion_id();
                            regionName = cityList.get(position).getRegion_name();
                            addressPopup.dismiss();
                            HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
                            onRefresh();
                            addressText.setText(regionName);
                        } else {
                            regionId = cityList.get(position).getRegion_id();
                            regionName = cityList.get(position).getRegion_name();
                            loadRegions(3, regionId);
                        }
                    }
                } else if (3 == type) {
                    // The district placeholder has region_id "0". Skipping it keeps regionId at
                    // the city id, so row 0 filters by the whole city, while any other row narrows
                    // the filter to that district.
                    if (!"0".equals(districtList.get(position).getRegion_id())) {
                        regionId = districtList.get(position).getRegion_id();
                    }
                    addressPopup.dismiss();
                    HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
                    onRefresh();
                    // Row 0 shows the city name kept in regionName, and any other row shows the
                    // district's own name.
                    if (position == 0) {
                        addressText.setText(regionName);
                    } else {
                        addressText.setText(districtList.get(position).getRegion_name());
                    }

                }
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Going back reuses the cached parent list without fetching it again; its
                // placeholder is already at index 0, so positions still match.
                if (2 == type) {
                    showAddressPopup(provinceList, 1);
                } else if (3 == type) {
                    showAddressPopup(cityList, 2);
                }
            }
        });
        // Opens below the filter header and turns the address arrow up while the picker is open.
        addressPopup.showAsDropDown(filterView, 0, 0);
        addressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        addressPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                addressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                // 窗口消失时，取消遮罩
                ScreenUtils.setWindowAlpha(getActivity(), 1.0f);
            }
        });
    }

    @Override
    protected List requestData(int pageIndex) {
        // Reads the four filter fields at call time, so whatever a popup or the sort toggle last
        // stored goes into this page's request.
        String json = CarDemandApi.buildDemandInfoList(pageIndex, markFilter, regionId, truckLenId, usedCarModelId);
        demandInfos = new CarDemandInfoModel(json).obtainList();
        return demandInfos;
    }

    @Override
    protected BaseAdapter createAdapter(List list) {
        // This fragment is passed as the adapter's click listener, so row actions reported by the
        // adapter arrive in adapterViewClick with the row index.
        return new CarDemandInfoAdapter(getPageContext(), list, this);
    }

    @Override
    protected void onItemSelected(int i) {
    }

    @Override
    public void adapterViewClick(int i, View view) {
        // Dials the contact_tel of item i in getItems(), so i must be a position in the loaded
        // list. ACTION_DIAL only fills in the number in the dialer and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ((CarDemandInfoModel) getItems().get(i)).getContact_tel()));
        // NEW_TASK allows the dialer to start even if getPageContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getPageContext().startActivity(intent);
    }

    @Override
    protected void initData() {
        // Clears the top area and puts the filter header in its place. userUsedCarModels starts as
        // an empty list so that it is not null before the first load.
        getTopLayout().removeAllViews();
        userUsedCarModels = new ArrayList<>();

        filterView = View.inflate(getPageContext(), R.layout.header_used_car_demand, null);
        carModelText = findViewById(filterView, R.id.tv_hudc_car);
        LinearLayout carLayout = findViewById(filterView, R.id.ll_hudc_car);
        LinearLayout addressLayout = findViewById(filterView, R.id.ll_hudc_address);
        LinearLayout carLenLayout = findViewById(filterView, R.id.ll_hudc_car_len);
        LinearLayout sortLayout = findViewById(filterView, R.id.ll_hudc_sort);
        addressText = findViewById(filterView, R.id.tv_hudc_address);
        carLenText = findViewById(filterView, R.id.tv_hudc_car_len);
        sortText = findViewById(filterView, R.id.tv_hudc_sort);

        carLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Car-model options are fetched again on every tap; the popup itself is built and
                // shown in message 0.
                loadUserUsedCarModels();
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Provinces are fetched only once; later taps reuse the cached list together with
                // its placeholder.
                if (null == provinceList) {
                    loadRegions(1, "1");
                } else {
                    showAddressPopup(provinceList, 1);
                }
            }
        });

        carLenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Truck lengths are fetched again on every tap, and message 4 builds the popup.
                loadCarLens();
            }
        });

        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps at 3, so three taps from the default give ascending, then descending, then
                // back to default with the black text and flat arrow.
                sortIndex++;
                if (3 == sortIndex) {
                    sortIndex = 0;
                }
                if (1 == sortIndex) {
                    sortText.setTextColor(getPageContext().getResources().getColor(R.color.main_blue));
                    sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                    markFilter = "1";
                } else if (2 == sortIndex) {
                    sortText.setTextColor(getPageContext().getResources().getColor(R.color.main_blue));
                    sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    markFilter = "2";
                } else {
                    sortText.setTextColor(getPageContext().getResources().getColor(R.color.black));
                    sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.line_arrow, 0);
                    markFilter = "";
                }
                // Every sort tap shows the loading dialog and reloads the list with the new mark.
                HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
                onRefresh();
            }
        });

        getTopLayout().setOrientation(LinearLayout.VERTICAL);
        getTopLayout().addView(filterView);

    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // The progress dialog is dismissed for every message, whichever case follows.
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            // Inserts a "no limit" entry with id "0" at index 0 of the newly fetched list. If the
            // popup is already showing, it is closed; otherwise it is built and dropped below the
            // top layout with the arrow turned up.
            case 0:
                UserUsedCarModel model2 = new UserUsedCarModel();
                model2.setId("0");
                model2.setName(getString(R.string.home_page_not_limit));
                userUsedCarModels.add(0, model2);
                if (userCarPopup != null && userCarPopup.isShowing()) {
                    userCarPopup.dismiss();
                } else {
                    showUserCarModelPopup();
                    carModelText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
                    userCarPopup.showAsDropDown(getTopLayout(), 0, 0);
                }
                break;
            // Reached only on the first address tap, because later taps reuse provinceList, so the
            // province placeholder with id "0" is added only once.
            case 1:
                GcChooseAddressModel model3 = new GcChooseAddressModel();
                model3.setRegion_id("0");
                model3.setRegion_name(getString(R.string.address_province));
                provinceList.add(0, model3);
                showAddressPopup(provinceList, msg.arg1);
                break;
            case 2:
                // The "all cities" placeholder is added only when there is more than one city. The
                // city branch of the picker depends on this to treat a single-entry list as having
                // no placeholder.
                if (null != cityList && cityList.size() > 1) {
                    GcChooseAddressModel model1 = new GcChooseAddressModel();
                    model1.setRegion_id("0");
                    model1.setRegion_name(getString(R.string.address_city));
                    cityList.add(0, model1);
                }
                showAddressPopup(cityList, msg.arg1);
                break;
            case 3:
                // The district placeholder gets region_id "0", which the district branch checks
                // for so that regionId keeps the city id.
                GcChooseAddressModel model = new GcChooseAddressModel();
                model.setRegion_id("0");
                model.setRegion_name(getString(R.string.address_district));
                districtList.add(0, model);
                showAddressPopup(districtList, msg.arg1);
                break;
            case 4:
                // Same as message 0 but for truck lengths: a "no limit" entry with id "0" goes in
                // at index 0, then the popup is either closed or built and shown.
                CarLenModel model4 = new CarLenModel();
                model4.setId("0");
                model4.setLen(getString(R.string.home_page_not_limit));
                carLens.add(0, model4);
                if (carLenPopup != null && carLenPopup.isShowing()) {
                    carLenPopup.dismiss();
                } else {
                    showCarLenPopup();
                    carLenText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
                    carLenPopup.showAsDropDown(getTopLayout(), 0, 0);
                }
                break;
            case 100:
                // Any arg1 other than -1 shows msg.obj as the toast text; -1 shows the generic
                // no-data string.
                if (msg.arg1 != -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.no_data);
                }
                break;
        }
    }

    @Override
    protected int getPageSize() {
        // Matches the page_size of 15 sent by CarDemandApi.buildDemandInfoList.
        return 15;
    }
}
