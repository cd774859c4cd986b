/*
 * Walks the region tree one level at a time in a single list. Each tap records the chosen
 * province, city or district, then either loads that region's children or, for a leaf, opens
 * SecondBaseMapActivity to pick a point. layer selects which cached list a response fills and
 * which one is copied into areaList, the adapter's backing list. The title-bar back button moves
 * layer down one step and shows the cached list without fetching it again. When the map returns
 * RESULT_OK, the chosen IDs and names are passed back to the caller with the map's address and
 * coordinates.
 */
package com.zenvirix.nanyangfreight.second.user;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.user.UserAddressChooseAreaAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.user.UserAddressAreaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省市区
 */
public class SecondUserAddressChooseAreaActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Current tree level. It starts from the "layerId" extra, which is also the lowest level the
     * back button returns to before closing the page.
     */
    private int layer = 0;
    private List<UserAddressAreaModel> areaList, countryList, provinceList, cityList, districtList;
    /**
     * parentId "0" asks for the top level. The three pairs of IDs and names hold the picks made so
     * far, and a higher pick clears the lower ones.
     */
    private String parentId = "0", provinceId = "", provinceName = "", cityId = "", cityName = "", districtId = "", districtName = "";
    private ListView listView;
    private UserAddressChooseAreaAdapter adapter;
    /**
     * Set when a load starts and cleared when its what=0 reply is handled, so taps during a load
     * start no second request.
     */
    private boolean isLoading = false;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.tv_bottom_area);
        layer = getIntent().getIntExtra("layerId", 0);
        // A missing or empty "pid" extra falls back to "0", the top level.
        parentId = TextUtils.isEmpty(getIntent().getStringExtra("pid")) ? "0"
                : getIntent().getStringExtra("pid");
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(),
                R.layout.activity_user_address_choose_province, null);
        listView = getViewByID(view, R.id.lv_activity_user_address_choose_province);
        return view;
    }

    @Override
    public void initValues() {
        areaList = new ArrayList<>();
        HHTopViewManagerImp topViewManger = getTopManager().getManager();
        if (topViewManger instanceof TitleBarView) {
            ((TitleBarView) topViewManger).getBackTextView().setOnClickListener(this);
        }
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // flag is cleared for a district pick, so the leaf branch below does not open the map a
        // second time.
        boolean flag = true;
        switch (layer) {
            case 3:
                flag = false;
                districtId = areaList.get(position).getRegion_id();
                districtName = areaList.get(position).getRegion_name();
                Intent intent = new Intent(getPageContext(), SecondBaseMapActivity.class);
                intent.putExtra("provinceId", provinceId);
                intent.putExtra("provinceName", provinceName);
                intent.putExtra("cityId", cityId);
                intent.putExtra("cityName", cityName);
                intent.putExtra("districtId", districtId);
                intent.putExtra("districtName", districtName);
                startActivityForResult(intent, 1);
                break;
            case 2:
                // Picking a city clears the district, so an earlier district pick cannot be sent
                // with the new city.
                cityId = areaList.get(position).getRegion_id();
                cityName = areaList.get(position).getRegion_name();
                districtId = "";
                districtName = "";
                break;
            case 1:
                provinceId = areaList.get(position).getRegion_id();
                provinceName = areaList.get(position).getRegion_name();
                cityId = "";
                cityName = "";
                districtId = "";
                districtName = "";
                break;
        }
        // child_count is compared as the string "0". For example, tapping a province with
        // child_count "18" at layer 1 moves to layer 2 and loads its cities, using the province ID
        // as parentId.
        if (!"0".equals(areaList.get(position).getChild_count())) {
            layer++;
            parentId = areaList.get(position).getRegion_id();
            changeLoadState(HHLoadState.LOADING);
            loadRegions();
        } else if (flag) {
            // A leaf above the district level opens the map with the names only; IDs are still
            // kept here for onActivityResult.
            Intent intent = new Intent(getPageContext(), SecondBaseMapActivity.class);
            intent.putExtra("provinceName", provinceName);
            intent.putExtra("cityName", cityName);
            intent.putExtra("districtName", districtName);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left_click:
                // At the starting level the back button closes the page instead of stepping up.
                if (layer == getIntent().getIntExtra("layerId", 0)) {
                    finish();
                    return;
                }
                this.changeLoadState(HHLoadState.SUCCESS);
                areaList.clear();
                layer--;
                // Refills the list from the cache saved when that level was first loaded, with no
                // network call.
                switch (layer) {
                    case 0:
                        areaList.addAll(countryList);
                        break;
                    case 1:
                        areaList.addAll(provinceList);
                        break;
                    case 2:
                        areaList.addAll(cityList);
                        break;
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onPageLoad() {
        loadRegions();
    }

    /**
     * 获取省市区数据
     */
    private synchronized void loadRegions() {
        // synchronized together with isLoading means a second call is ignored until the handler
        // has processed the previous reply.
        if (isLoading) {
            return;
        }
        isLoading = true;
        new Thread(new Runnable() {
            public void run() {
                // 首先获取当前是第几层,用来区分当前的集合
                String resultStr = FreightApi2.buildRegionList(parentId,
                        "" + layer);
                int responseCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(resultStr);
                // Each level's parsed list is cached in its own field, which is what the back
                // button and processHandlerMsg later copy from.
                switch (layer) {
                    case 0:
                        countryList = JsonUtils.getModelList("code", "result",
                                UserAddressAreaModel.class, resultStr, true);
                        break;
                    case 1:
                        provinceList = JsonUtils
                                .getModelList("code", "result",
                                        UserAddressAreaModel.class,
                                        resultStr, true);
                        break;
                    case 2:
                        cityList = JsonUtils
                                .getModelList("code", "result",
                                        UserAddressAreaModel.class,
                                        resultStr, true);
                        break;
                    case 3:
                        districtList = JsonUtils
                                .getModelList("code", "result",
                                        UserAddressAreaModel.class,
                                        resultStr, true);
                        break;
                }
                Message msg = getNewHandlerMessage();
                msg.what = 0;
                msg.arg1 = responseCode;
                // Posts what=0 with the response code in arg1.
                sendHandlerMessage(msg);
            }
        }).start();

    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                isLoading = false;
                switch (msg.arg1) {
                    case 100:
                        // Code 100 shows the list for the current level, -1 shows the failed
                        // state, and any other code shows the no-data state.
                        changeLoadState(HHLoadState.SUCCESS);
                        areaList.clear();
                        switch (layer) {
                            case 0:
                                areaList.addAll(countryList);
                                break;
                            case 1:
                                areaList.addAll(provinceList);
                                break;
                            case 2:
                                areaList.addAll(cityList);
                                break;
                            case 3:
                                areaList.addAll(districtList);
                                break;
                        }
                        // The adapter is created once over areaList; later levels reuse it,
                        // because areaList is cleared and refilled rather than replaced.
                        if (adapter == null) {
                            adapter = new UserAddressChooseAreaAdapter(
                                    getPageContext(), areaList);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, used for both map launches above, is answered; the map's result is
        // combined with the picks stored on this page.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Intent intent = new Intent();
            intent.putExtra("provinceId", provinceId);
            intent.putExtra("provinceName", provinceName);
            intent.putExtra("cityId", cityId);
            intent.putExtra("cityName", cityName);
            intent.putExtra("districtId", districtId);
            intent.putExtra("districtName", districtName);
            intent.putExtra("addr", data.getStringExtra("addr"));
            // These fallback coordinates apply only when the map result has no la or lo extra.
            intent.putExtra("la", data.getDoubleExtra("la", 34.75766747));
            intent.putExtra("lo", data.getDoubleExtra("lo", 113.68741229));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
