/*
 * Creates or edits a freight source listing. The form collects route, goods type, truck type and
 * length, price with unit, times and payment, and for billed sources also map coordinates,
 * consignor, consignee and fleets, then posts it to the server. Loading is a handler chain:
 * onPageLoad fetches freight units (message 9), and success fetches truck types and lengths
 * (message 10). When the intent type is "1" that step fills defaults; otherwise it loads the
 * existing source (message 2), which setSourceInfo copies into the form. Network calls run on
 * plain threads that write fields and post messages, and popups and picker activities feed ids
 * back into the shared fields that draftOrder validates and submitSourceInfoData sends.
 */
package com.zenvirix.nanyangfreight.second.user;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.KeyboardUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.activity.fleeter.FleeterListChooseActivity;
import com.zenvirix.nanyangfreight.activity.user.UserConsigneeListActivity;
import com.zenvirix.nanyangfreight.adapter3.DeliverUnitAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api2.FreightApi;
import com.zenvirix.nanyangfreight.popup.AddressPickerPopup;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.imp.OnSendClickListener;
import com.zenvirix.nanyangfreight.model.fleeter.SourceFleeterInfo;
import com.zenvirix.nanyangfreight.model.gc.GcChooseAddressModel;
import com.zenvirix.nanyangfreight.model.second.UserCreatOrderCarTypeLenthModel;
import com.zenvirix.nanyangfreight.second.activity.source.SenderGoodsCodeActivity;
import com.zenvirix.nanyangfreight.second.model.user.SecondUserDeliveryInfoModel;
import com.zenvirix.nanyangfreight.third.activity.UserChooseGoodsTypeActivity;
import com.zenvirix.nanyangfreight.third.model.TaxUnitModel;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.zenvirix.wheelview.TimePickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener and its own RadioGroup listener, so onClick and onCheckedChanged
 * dispatch on the view ids that initView and initOnCreate bind to fields.
 */
public class SecondUserDeliveryInfoAddActivity extends HHBaseDataActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /** 地址选择弹窗 */
    private AddressPickerPopup startPopup;
    /**
     * Truck type and length lists from the server, set by loadCarListData on code 100 and read by
     * showCarTypePopup, so the truck picker depends on the load chain having reached message 10.
     */
    private UserCreatOrderCarTypeLenthModel carTypeLenthModel;
    /** 车型、车长选择弹窗 */
    private TruckTypeLengthPopup carPopup;
    /** 货源信息 */
    private SecondUserDeliveryInfoModel sourceInfo;
    /** 第一级地址集合 */
    private List<GcChooseAddressModel> startFirstList;
    /** 第二级地址集合 */
    private List<GcChooseAddressModel> startSecondList;
    /** 第三级地址集合 */
    private List<GcChooseAddressModel> startThirdList;
    /**
     * Region name last picked in the address popup; passed back into AddressPickerPopup.setData
     * and overwritten at each province or city step.
     */
    private String currentAddressName;
    /**
     * Partial selection kept between popup levels: province id and name from level 1, city id and
     * name from level 2, district name from level 3. They are combined into the place text and the
     * start or end ids only when a level completes the choice.
     */
    private String firstAddressID, firstAddressName, secondAddressID, secondAddressName, thirdAddressName;
    /**
     * Decides which side the shared address popup writes to: true for the start place, false for
     * the destination. It is set by the click on either place row before the popup opens.
     */
    private boolean isChooseStart = true;
    /**
     * Freight units and default pay days from loadFreightUnitList; showFeeUnitPopup and the
     * message 10 branch index into its unit list, so both rely on that load having succeeded.
     */
    private TaxUnitModel taxUnitModel;
    /**
     * Intent extra read in initOnCreate. "1" takes the new-source branch in processHandlerMsg and
     * "2" lets setSourceInfo lock published sources; submitSourceInfoData reads the extra again to
     * choose the edit call.
     */
    private String type;
    /** 运费单位id */
    private String estimatePriceUnit;
    /**
     * Ids set by the goods type activity and the truck popup, or copied from the loaded source;
     * draftOrder refuses to submit while any of them is empty.
     */
    private String goodsTypeId, carTypeId, carLengthId;
    /**
     * Factor in getFeeAndTax; buildingLabelLinear is shown only when this is nonzero, so while it
     * is 0.0 that row stays hidden.
     */
    private double weight = 0.0;
    /**
     * 出发地省id、市id、区id
     */
    private String startProvinceId, startCityId, startDistrictId;
    /**
     * 出发地纬度、经度
     */
    private String startLatitude, startLongitude;
    /**
     * 出发地市区名字（用于地图搜索）
     */
    private String startCityRegionName, startDistrictRegionName;
    /**
     * 目的地省id、市id、区id
     */
    private String endProvinceId, endCityId, endDistrictId;
    /**
     * 目的地纬度、经度
     */
    private String endLatitude, endLongitude;
    /**
     * 目的地市区名字（用于地图搜索）
     */
    private String endCityRegionName, endDistrictRegionName;
    /**
     * 货源车队列表
     */
    private List<SourceFleeterInfo> sourceFleeterList;

    /**
     * Replaces the base top bar with a custom 49dp header holding the back title and the bill type
     * radios; the radios start disabled and initValues enables them again.
     */
    @Override
    public boolean initOnCreate() {
        headerView = View.inflate(getPageContext(), 2131493279, null);
        headerTitle = getViewByID(headerView, 2131298383);
        billTypeRadioGroup = headerView.findViewById(2131297451);
        billTypeRadioYes = getViewByID(headerView, 2131297412);
        billTypeRadioNo = getViewByID(headerView, 2131297411);
        getBaseTopLayout().removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getPageContext(), 49.0F));
        getBaseTopLayout().addView(headerView, params);
        billTypeRadioYes.setEnabled(false);
        billTypeRadioNo.setEnabled(false);
        headerTitle.setOnClickListener(this);
        type = getIntent().getStringExtra("type");
        return false;
    }

    /**
     * Wires every tappable control to onClick or onCheckedChanged; the fleet checkbox lambda only
     * toggles the fleet section's visibility.
     */
    @Override
    public void initListeners() {
        billTypeRadioGroup.setOnCheckedChangeListener(this);
        payTypeRadioGroup.setOnCheckedChangeListener(this);
        addFleetCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> addFleetOperation(buttonView, isChecked));
        sourceStartLinear.setOnClickListener(this);
        sourceEndLinear.setOnClickListener(this);
        goodsTypeLinear.setOnClickListener(this);
        draftButton.setOnClickListener(this);
        carTypeText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        consignorChooseButton.setOnClickListener(this);
        consigneeChooseButton.setOnClickListener(this);
        actualPriceText.setOnClickListener(this);
        priceUnitText.setOnClickListener(this);
        sourceStartTimeText.setOnClickListener(this);
        sourceEndTimeText.setOnClickListener(this);
        startLocateImage.setOnClickListener(this);
        endLocateImage.setOnClickListener(this);
        addFleetButton.setOnClickListener(this);
        goodsCodeButton.setOnClickListener(this);
        sourceStartECEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // In billed mode a detailed start address is kept only when coordinates exist, so
            // typed text is cleared at once. onActivityResult sets startLatitude before setText,
            // which lets the map result survive this check.
            @Override
            public void afterTextChanged(Editable s) {
                if (billTypeRadioYes.isChecked() && TextUtils.isEmpty(startLatitude)) {
                    s.clear();
                }
            }
        });
        sourceEndECEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for the destination field, keyed on endLatitude from map request 7.
                if (billTypeRadioYes.isChecked() && TextUtils.isEmpty(endLatitude)) {
                    s.clear();
                }
            }
        });
    }

    /**
     * Inflates the form and binds each view field by resource id; the listener, value and load
     * methods all use these fields.
     */
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), 2131493278, null);
        sourceStartLinear = getViewByID(view, 2131297464);
        sourceStartPlaceText = getViewByID(view, 2131298365);
        sourceEndLinear = getViewByID(view, 2131297462);
        sourceEndPlaceText = getViewByID(view, 2131297843);
        goodsTypeLinear = getViewByID(view, 2131297465);
        goodsTypeText = getViewByID(view, 2131298415);
        carTypeText = getViewByID(view, 2131298408);
        cargoText = getViewByID(view, 2131296644);
        actualPriceText = getViewByID(view, 2131298117);
        carTypeRadioOne = getViewByID(view, 2131297417);
        carTypeRadioTow = getViewByID(view, 2131297419);
        taxText = getViewByID(view, 2131298385);
        memoEdit = getViewByID(view, 2131296582);
        sourceStartECEdit = getViewByID(view, 2131296615);
        sourceEndECEdit = getViewByID(view, 2131296554);
        priceUnitText = getViewByID(view, 2131298382);
        buildingLabelLinear = getViewByID(view, 2131297158);
        insuranceLinear = view.findViewById(2131297152);
        payTypeRadioGroup = view.findViewById(2131297450);
        payLaterRadio = view.findViewById(2131297410);
        payNowRadio = view.findViewById(2131297409);
        payTypeLinear = getViewByID(view, 2131297153);
        payTypeText = view.findViewById(2131298381);
        buttonLinear = view.findViewById(2131297150);
        confirmButton = getViewByID(view, 2131298213);
        draftButton = getViewByID(view, 2131298384);
        consignorLinear = view.findViewById(2131297156);
        consignorText = view.findViewById(2131296620);
        consignorChooseButton = view.findViewById(2131298379);
        consignorPhoneLinear = view.findViewById(2131297157);
        consignorPhoneText = view.findViewById(2131296621);
        consigneeLinear = view.findViewById(2131297154);
        consigneeText = view.findViewById(2131296618);
        consigneeChooseButton = view.findViewById(2131298376);
        consigneePhoneLinear = view.findViewById(2131297155);
        consigneePhoneText = view.findViewById(2131296619);
        sourceStartTimeText = view.findViewById(2131298380);
        sourceEndTimeText = view.findViewById(2131298377);
        sourceEstimatePayDays = view.findViewById(2131296617);
        startLocateImage = view.findViewById(2131297001);
        endLocateImage = view.findViewById(2131297000);
        addFleetCheckBox = view.findViewById(2131296415);
        addFleetLinear = view.findViewById(2131297151);
        addFleetButton = view.findViewById(2131298378);
        fleetFlexbox = view.findViewById(2131296682);
        goodsCodeButton = view.findViewById(2131298534);
        return view;
    }

    /**
     * Shows a zero tax and enables the bill type radios that initOnCreate disabled; the building
     * label row follows weight and stays hidden while it is 0.0.
     */
    @Override
    public void initValues() {
        taxText.setText("0.00");
        billTypeRadioNo.setEnabled(true);
        billTypeRadioYes.setEnabled(true);
        if (weight == 0.0) {
            buildingLabelLinear.setVisibility(View.GONE);
        } else {
            buildingLabelLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the load chain; each later step is started only by the handler message posted by the
     * step before it.
     */
    @Override
    public void onPageLoad() {
        // 获取运费单位
        loadFreightUnitList();
    }

    /**
     * View fields bound in initOnCreate and initView; many of them are shown, hidden or disabled
     * together according to bill type and source status.
     */
    private View headerView;
    private TextView headerTitle;
    private RadioGroup billTypeRadioGroup;
    private RadioButton billTypeRadioYes, billTypeRadioNo;
    private LinearLayout sourceStartLinear;
    private TextView sourceStartPlaceText;
    private LinearLayout sourceEndLinear;
    private TextView sourceEndPlaceText;
    private LinearLayout goodsTypeLinear;
    private TextView goodsTypeText;
    private TextView carTypeText;
    private EditText cargoText;
    private RadioButton carTypeRadioOne;
    private RadioButton carTypeRadioTow;
    private TextView taxText;
    private EditText memoEdit;
    private TextView actualPriceText;
    private LinearLayout insuranceLinear;
    private EditText sourceStartECEdit;
    private EditText sourceEndECEdit;
    private TextView priceUnitText;
    private LinearLayout buildingLabelLinear;
    private RadioGroup payTypeRadioGroup;
    private RadioButton payLaterRadio;
    private RadioButton payNowRadio;
    private LinearLayout payTypeLinear;
    private TextView payTypeText;
    private LinearLayout buttonLinear;
    private LinearLayout consignorLinear;
    private TextView consignorChooseButton;
    private EditText consignorText;
    private LinearLayout consignorPhoneLinear;
    private EditText consignorPhoneText;
    private LinearLayout consigneeLinear;
    private TextView consigneeChooseButton;
    private EditText consigneeText;
    private LinearLayout consigneePhoneLinear;
    private EditText consigneePhoneText;
    private TextView sourceStartTimeText;
    private TextView sourceEndTimeText;
    private EditText sourceEstimatePayDays;
    private ImageView endLocateImage;
    private ImageView startLocateImage;
    private CheckBox addFleetCheckBox;
    private LinearLayout addFleetLinear;
    private TextView addFleetButton;
    private FlexboxLayout fleetFlexbox;
    private TextView goodsCodeButton;
    private TextView confirmButton;
    private TextView draftButton;

    /**
     * Handles both radio groups by group id. The bill type group shows or hides the billed-only
     * sections, and the pay type group only swaps the label in payTypeText.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == 2131297451) {
            // billTypeRadioNo is selected: payment, insurance, contacts, map pins and fleet
            // controls are hidden and the address hints change, matching draftOrder's non-billed
            // branch, which needs none of them.
            if (checkedId == 2131297411) {
                payTypeLinear.setVisibility(View.GONE);
                insuranceLinear.setVisibility(View.GONE);
                buildingLabelLinear.setVisibility(View.GONE);
                consignorLinear.setVisibility(View.GONE);
                consignorPhoneLinear.setVisibility(View.GONE);
                consigneeLinear.setVisibility(View.GONE);
                consigneePhoneLinear.setVisibility(View.GONE);
                startLocateImage.setVisibility(View.GONE);
                endLocateImage.setVisibility(View.GONE);
                sourceStartECEdit.setHint(2131821348);
                sourceEndECEdit.setHint(2131821348);
                addFleetCheckBox.setVisibility(View.GONE);
                addFleetLinear.setVisibility(View.GONE);
            } else {
                payTypeLinear.setVisibility(View.VISIBLE);
                insuranceLinear.setVisibility(View.VISIBLE);
                if (weight == 0.0) {
                    buildingLabelLinear.setVisibility(View.GONE);
                } else {
                    buildingLabelLinear.setVisibility(View.VISIBLE);
                }
                consignorLinear.setVisibility(View.VISIBLE);
                consignorPhoneLinear.setVisibility(View.VISIBLE);
                consigneeLinear.setVisibility(View.VISIBLE);
                consigneePhoneLinear.setVisibility(View.VISIBLE);
                startLocateImage.setVisibility(View.VISIBLE);
                endLocateImage.setVisibility(View.VISIBLE);
                sourceStartECEdit.setHint(2131821349);
                sourceEndECEdit.setHint(2131821349);
                // Recomputes the displayed tax whenever billing is switched on.
                getFeeAndTax();
                addFleetCheckBox.setVisibility(View.VISIBLE);
                // The fleet section reappears only if the checkbox is still checked, so switching
                // bill type back and forth keeps the fleet choice.
                addFleetLinear.setVisibility(addFleetCheckBox.isChecked() ? View.VISIBLE : View.GONE);
            }
        } else if (group.getId() == 2131297450) {
            if (checkedId == 2131297409) {
                payTypeText.setText(2131821286);
            } else {
                payTypeText.setText(2131821608);
            }
        }
    }

    // 增加车队
    private void addFleetOperation(CompoundButton buttonView, boolean isChecked) {
        addFleetLinear.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * Dispatches on view id. Picker screens use request codes 5 to 10, which onActivityResult maps
     * back: 5 goods type, 6 start map point, 7 end map point, 8 consignee, 9 fleets, 10 consignor.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131297000:
                // The map screen needs a region to search in. cityName is city plus district when
                // a district exists, e.g. city "X" and district "Y" give "XY", and just "X" when
                // the district is empty; with no city a toast is shown instead.
                if (!TextUtils.isEmpty(endCityRegionName)) {
                    Intent endIntent = new Intent(getPageContext(), SecondBaseMapActivity.class);
                    endIntent.putExtra("cityName", TextUtils.isEmpty(endDistrictRegionName) ? endCityRegionName : endCityRegionName + endDistrictRegionName);
                    endIntent.putExtra("districtName", endDistrictRegionName);
                    startActivityForResult(endIntent, 7);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), getString(2131820837));
                }
                break;
            case 2131297001:
                if (!TextUtils.isEmpty(startCityRegionName)) {
                    Intent startIntent = new Intent(getPageContext(), SecondBaseMapActivity.class);
                    startIntent.putExtra("cityName", TextUtils.isEmpty(startDistrictRegionName) ? startCityRegionName : startCityRegionName + startDistrictRegionName);
                    startIntent.putExtra("districtName", startDistrictRegionName);
                    startActivityForResult(startIntent, 6);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), getString(2131820854));
                }
                break;
            case 2131298379:
                // Consignor and consignee share one list screen, told apart by consignType "1" or
                // "2" and by request code 10 or 8.
                Intent whyConsignorIntent = new Intent(getPageContext(), UserConsigneeListActivity.class);
                whyConsignorIntent.putExtra("consignType", "1");
                startActivityForResult(whyConsignorIntent, 10);
                break;
            case 2131298376:
                Intent whyConsigneeIntent = new Intent(getPageContext(), UserConsigneeListActivity.class);
                whyConsigneeIntent.putExtra("consignType", "2");
                startActivityForResult(whyConsigneeIntent, 8);
                break;
            case 2131297465:
                Intent goodsIntent = new Intent(getPageContext(), UserChooseGoodsTypeActivity.class);
                startActivityForResult(goodsIntent, 5);
                break;
            case 2131298117:
            case 2131298382:
                showFeeUnitPopup();
                break;
            // The confirm button submits with freight status "1" and the draft button with "0";
            // that status is sent to the server and, on success, passed to ResultHandler as an
            // int.
            case 2131298213:
                draftOrder("1");
                break;
            // Both place rows share one popup and one set of level lists. The province list is
            // fetched on first use and then reused, and isChooseStart decides where the picked
            // region is written.
            case 2131297464:
                isChooseStart = true;
                // Hides the keyboard only when isKeyboardShown reports a height gap.
                if (isKeyboardShown()) {
                    KeyboardUtils.hideKeyboard(getPageContext(), sourceStartPlaceText);
                }
                if (startFirstList == null) {
                    loadAddressList(1, "1");
                } else {
                    showStartPlacePopup(startFirstList, 1);
                }
                break;
            case 2131297462:
                isChooseStart = false;
                if (isKeyboardShown()) {
                    KeyboardUtils.hideKeyboard(getPageContext(), sourceEndECEdit);
                }
                if (startFirstList == null) {
                    loadAddressList(1, "1");
                } else {
                    showStartPlacePopup(startFirstList, 1);
                }
                break;
            case 2131298408:
                showCarTypePopup();
                break;
            case 2131298380:
                // Start time ("0") and end time ("1") share one picker; only the end time is
                // checked against the current time and the start time.
                KeyboardUtils.hideKeyboard(getPageContext(), v);
                showChooseTimeDialog("0");
                break;
            case 2131298377:
                KeyboardUtils.hideKeyboard(getPageContext(), v);
                showChooseTimeDialog("1");
                break;
            case 2131298384:
                draftOrder("0");
                break;
            case 2131298378:
                Intent fleeterIntent = new Intent(getPageContext(), FleeterListChooseActivity.class);
                // Sends the current fleet list as the extra "list"; request 9's result then
                // replaces the whole list.
                fleeterIntent.putExtra("list", (Serializable) sourceFleeterList);
                startActivityForResult(fleeterIntent, 9);
                break;
            case 2131298383:
                KeyboardUtils.hideKeyboard(getPageContext(), v);
                finish();
                break;
            case 2131298534:
                Intent goodsCodeIntent = new Intent(getPageContext(), SenderGoodsCodeActivity.class);
                // Uses sourceInfo, which is loaded only when type is not "1"; setSourceInfo makes
                // this button visible when the freight status is "1".
                goodsCodeIntent.putExtra("deliver_id", sourceInfo.getFreight_source_id());
                startActivity(goodsCodeIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Any result that is not RESULT_OK, or that carries no data, is ignored, so cancelling a
     * picker leaves the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String name;
            switch (requestCode) {
                case 5:
                    // 选择货物类型
                    if (data != null) {
                        goodsTypeText.setText(data.getStringExtra("name"));
                        goodsTypeId = data.getStringExtra("id");
                    }
                    break;
                case 6:
                    // 选择出发地
                    if (data != null) {
                        name = data.getStringExtra("addr");
                        // Coordinates are stored before setText because the text watcher clears
                        // the field in billed mode while the latitude is still empty.
                        startLatitude = data.getStringExtra("la");
                        startLongitude = data.getStringExtra("lo");
                        sourceStartECEdit.setText(name);
                    }
                    break;
                case 7:
                    // 选择目的地
                    if (data != null) {
                        name = data.getStringExtra("addr");
                        endLatitude = data.getStringExtra("la");
                        endLongitude = data.getStringExtra("lo");
                        sourceEndECEdit.setText(name);
                    }
                    break;
                case 8:
                    // 收货人点击请选择
                    if (data != null) {
                        consigneeText.setText(data.getStringExtra("consignee_name"));
                        consigneePhoneText.setText(data.getStringExtra("consignee_tel"));
                    }
                    break;
                case 9:
                    // 获取车队返回值
                    if (data != null) {
                        // The list is replaced, not merged: an existing list is cleared and
                        // refilled from the returned extra, then the chips are rebuilt with delete
                        // buttons.
                        if (sourceFleeterList == null) {
                            sourceFleeterList = new ArrayList<>();
                        } else {
                            sourceFleeterList.clear();
                        }
                        sourceFleeterList.addAll((Collection<SourceFleeterInfo>) data.getSerializableExtra("list"));
                        fleetAddOperation(true);
                    }
                    break;
                case 10:
                    if (data != null) {
                        // The consignor result is read under the same consignee_name and
                        // consignee_tel extra names as the consignee result.
                        consignorText.setText(data.getStringExtra("consignee_name"));
                        consignorPhoneText.setText(data.getStringExtra("consignee_tel"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 加载详情后显示货源信息
     */
    private void setSourceInfo() {
        // The goods code button is shown only for freight status "1"; it starts hidden otherwise.
        if ("1".equals(sourceInfo.getFreight_status())) {
            goodsCodeButton.setVisibility(View.VISIBLE);
        }
        startProvinceId = sourceInfo.getStart_province_id();
        startCityId = sourceInfo.getStart_city_id();
        startDistrictId = sourceInfo.getStart_district_id();
        // Coordinates are copied before the address texts are set, so the text watchers keep the
        // loaded addresses.
        startLatitude = sourceInfo.getOrigin_lat();
        startLongitude = sourceInfo.getOrigin_lng();
        startCityRegionName = sourceInfo.getStart_city_region_name();
        startDistrictRegionName = sourceInfo.getStart_district_region_name();
        endProvinceId = sourceInfo.getEnd_province_id();
        endCityId = sourceInfo.getEnd_city_id();
        endDistrictId = sourceInfo.getEnd_district_id();
        endLatitude = sourceInfo.getTermini_lat();
        endLongitude = sourceInfo.getTermini_lng();
        endCityRegionName = sourceInfo.getEnd_city_region_name();
        endDistrictRegionName = sourceInfo.getEnd_district_region_name();
        sourceEstimatePayDays.setText(sourceInfo.getEstimate_pay_days());
        estimatePriceUnit = sourceInfo.getFreight_unit_id();
        String freightUnitName = sourceInfo.getFreight_unit_name();
        // The unit label is built from one format string and the unit name; showFeeUnitPopup and
        // message 10 use the same format.
        priceUnitText.setText(String.format(getString(2131821091), freightUnitName));
        sourceStartPlaceText.setText(sourceInfo.getStart_city_name());
        sourceEndPlaceText.setText(sourceInfo.getEnd_city_name());
        goodsTypeId = sourceInfo.getFreight_type_id();
        goodsTypeText.setText(sourceInfo.getFreight_type_name());
        actualPriceText.setText(sourceInfo.getFreight_fees());
        // Truck text is the type name followed by the length name, as the truck popup writes it.
        carTypeText.setText(sourceInfo.getTruck_type_name() + sourceInfo.getTruck_len_name());
        carTypeId = sourceInfo.getTruck_type_id();
        carLengthId = sourceInfo.getTruck_len_id();
        cargoText.setText(sourceInfo.getFreight_filling_per());
        sourceStartECEdit.setText(sourceInfo.getOrigin_address());
        sourceEndECEdit.setText(sourceInfo.getTermini_address());
        // Car type "1" checks carTypeRadioOne; any other value, including null, checks
        // carTypeRadioTow.
        if ("1".equals(sourceInfo.getCar_type())) {
            carTypeRadioOne.setChecked(true);
        } else {
            carTypeRadioTow.setChecked(true);
        }
        // Bill type "1" restores the billed layout and contacts. When the listener is set, check()
        // also runs onCheckedChanged, and the explicit calls after it set the final state,
        // including the fleet section from is_fleet.
        if ("1".equals(sourceInfo.getBill_type())) {
            billTypeRadioGroup.check(2131297412);
            payTypeLinear.setVisibility(View.VISIBLE);
            insuranceLinear.setVisibility(View.VISIBLE);
            if (weight == 0.0) {
                buildingLabelLinear.setVisibility(View.GONE);
            } else {
                buildingLabelLinear.setVisibility(View.VISIBLE);
            }
            consignorLinear.setVisibility(View.VISIBLE);
            consignorPhoneLinear.setVisibility(View.VISIBLE);
            consigneeLinear.setVisibility(View.VISIBLE);
            consigneePhoneLinear.setVisibility(View.VISIBLE);
            consignorText.setText(sourceInfo.getConsignor_name());
            consignorPhoneText.setText(sourceInfo.getConsignor_tel());
            consigneeText.setText(sourceInfo.getConsignee_name());
            consigneePhoneText.setText(sourceInfo.getConsignee_tel());
            addFleetCheckBox.setVisibility(View.VISIBLE);
            addFleetCheckBox.setChecked("1".equals(sourceInfo.getIs_fleet()));
            addFleetLinear.setVisibility("1".equals(sourceInfo.getIs_fleet()) ? View.VISIBLE : View.GONE);
        } else {
            billTypeRadioGroup.check(2131297411);
            payTypeLinear.setVisibility(View.GONE);
            insuranceLinear.setVisibility(View.GONE);
            buildingLabelLinear.setVisibility(View.GONE);
            consignorLinear.setVisibility(View.GONE);
            consignorPhoneLinear.setVisibility(View.GONE);
            consigneeLinear.setVisibility(View.GONE);
            consigneePhoneLinear.setVisibility(View.GONE);
            addFleetCheckBox.setVisibility(View.GONE);
            addFleetLinear.setVisibility(View.GONE);
        }
        // 如果是货到付款
        if ("0".equals(sourceInfo.getFreight_pay_type())) {
            // A pay type of "0" checks payNowRadio; any other value checks payLaterRadio with its
            // label.
            payTypeRadioGroup.check(2131297409);
            payTypeText.setText(2131821286);
        } else {
            payTypeRadioGroup.check(2131297410);
            payTypeText.setText(2131821608);
        }
        taxText.setText(sourceInfo.getFreight_tax());
        memoEdit.setText(sourceInfo.getMemo());
        // sourceFleeterList takes whatever list the loaded source holds, and the chips and later
        // deletes work on that list.
        sourceFleeterList = sourceInfo.getFleet_list();
        // 已发布的货源在编辑时不可修改
        if (!sourceInfo.getFreight_status().equals("0") && "2".equals(type)) {
            billTypeRadioNo.setEnabled(false);
            billTypeRadioYes.setEnabled(false);
            sourceStartPlaceText.setEnabled(false);
            sourceStartLinear.setEnabled(false);
            sourceEndLinear.setEnabled(false);
            goodsTypeLinear.setEnabled(false);
            sourceEndPlaceText.setEnabled(false);
            goodsTypeText.setEnabled(false);
            cargoText.setEnabled(false);
            actualPriceText.setEnabled(false);
            carTypeText.setEnabled(false);
            carTypeRadioOne.setEnabled(false);
            carTypeRadioTow.setEnabled(false);
            taxText.setEnabled(false);
            memoEdit.setEnabled(false);
            sourceStartECEdit.setEnabled(false);
            sourceEndECEdit.setEnabled(false);
            buttonLinear.setVisibility(View.GONE);
            payLaterRadio.setEnabled(false);
            payNowRadio.setEnabled(false);
            sourceStartTimeText.setEnabled(false);
            sourceEndTimeText.setEnabled(false);
            sourceEstimatePayDays.setEnabled(false);
            startLocateImage.setEnabled(false);
            endLocateImage.setEnabled(false);
            addFleetCheckBox.setEnabled(false);
            addFleetButton.setEnabled(false);
            // While locked, the chips are rebuilt without delete buttons; the unlocked branch
            // rebuilds them with delete buttons.
            fleetAddOperation(false);
            consignorChooseButton.setVisibility(View.GONE);
            consignorText.setEnabled(false);
            consignorPhoneText.setEnabled(false);
            consigneeChooseButton.setVisibility(View.GONE);
            consigneeText.setEnabled(false);
            consigneePhoneText.setEnabled(false);
        } else {
            fleetAddOperation(true);
        }
        // The times are set last, after the locking decision, and are shown whether or not the
        // source is locked.
        sourceStartTimeText.setText(sourceInfo.getStart_time());
        sourceEndTimeText.setText(sourceInfo.getEnd_time());
    }

    /**
     * 选择运费费用
     */
    private void showFeeUnitPopup() {
        View feePricePopup = View.inflate(getPageContext(), 2131493370, null);
        PopupWindow freightPopup = new PopupWindow(getPageContext());
        freightPopup.setContentView(feePricePopup);
        freightPopup.setFocusable(true);
        freightPopup.setOutsideTouchable(true);
        freightPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        freightPopup.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        freightPopup.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(getPageContext(), 2131099794));
        freightPopup.setBackgroundDrawable(dw);
        // Dims the window to alpha 0.618 while the popup is open; the dismiss listener restores it
        // to 1.
        ScreenUtils.setWindowAlpha(SecondUserDeliveryInfoAddActivity.this, 0.618f);
        freightPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        freightPopup.setOnDismissListener(() -> ScreenUtils.setWindowAlpha(SecondUserDeliveryInfoAddActivity.this, 1f));
        TextView confirmButton = getViewByID(feePricePopup, 2131298536);
        TextView feeUnitNameText = getViewByID(feePricePopup, 2131298537);
        EditText feeUnitPriceEdit = getViewByID(feePricePopup, 2131296642);
        GridView feeUnitGridView = getViewByID(feePricePopup, 2131296742);
        feeUnitPriceEdit.requestFocus();
        UiUtils.setDecimalFilter(feeUnitPriceEdit, 2, 7);
        // Pre-marks the unit whose id equals estimatePriceUnit, so reopening shows the last
        // confirmed unit; if none matches, every entry is "0" and the name label keeps its layout
        // text.
        for (int i = 0; i < taxUnitModel.getFreight_unit_list().size(); i++) {
            if (estimatePriceUnit.equals(taxUnitModel.getFreight_unit_list().get(i).getFreight_unit_id())) {
                taxUnitModel.getFreight_unit_list().get(i).setIsChoosed("1");
                feeUnitNameText.setText(String.format(getString(2131821091), taxUnitModel.getFreight_unit_list().get(i).getFreight_unit_name()));
            } else {
                taxUnitModel.getFreight_unit_list().get(i).setIsChoosed("0");
            }
        }
        DeliverUnitAdapter deliverUnitAdapter = new DeliverUnitAdapter(getPageContext(), taxUnitModel.getFreight_unit_list());
        feeUnitGridView.setAdapter(deliverUnitAdapter);
        // Grid taps re-mark radio-style: only the tapped position gets "1", and the adapter is
        // refreshed to show it.
        feeUnitGridView.setOnItemClickListener((parent, view, position, id) -> {
            for (int i = 0; i < taxUnitModel.getFreight_unit_list().size(); i++) {
                if (i == position) {
                    taxUnitModel.getFreight_unit_list().get(i).setIsChoosed("1");
                    feeUnitNameText.setText(String.format(getString(2131821091), taxUnitModel.getFreight_unit_list().get(i).getFreight_unit_name()));
                } else {
                    taxUnitModel.getFreight_unit_list().get(i).setIsChoosed("0");
                }
            }
            deliverUnitAdapter.notifyDataSetChanged();
        });
        // An empty price keeps the popup open with a toast. Otherwise the popup closes, the tax is
        // recomputed, and the entry flagged "1" supplies the new unit id, the unit label and the
        // price text; if no entry is flagged, only the tax is recomputed.
        confirmButton.setOnClickListener(view -> {
            String feeUnitPrice = feeUnitPriceEdit.getText().toString().trim();
            if (TextUtils.isEmpty(feeUnitPrice)) {
                HHToastUtils.getInstance().showToast(getPageContext(), 2131820686);
                return;
            }
            freightPopup.dismiss();
            getFeeAndTax();
            for (int i = 0; i < taxUnitModel.getFreight_unit_list().size(); i++) {
                if ("1".equals(taxUnitModel.getFreight_unit_list().get(i).getIsChoosed())) {
                    // 运费单位id
                    estimatePriceUnit = taxUnitModel.getFreight_unit_list().get(i).getFreight_unit_id();
                    String freightUnitName = taxUnitModel.getFreight_unit_list().get(i).getFreight_unit_name();
                    actualPriceText.setText(feeUnitPriceEdit.getText().toString().trim());
                    priceUnitText.setText(String.format(getString(2131821091), freightUnitName));
                }
            }
        });
    }

    /**
     * 选择车辆方式
     */
    private void showCarTypePopup() {
        if (carPopup == null) {
            carPopup = new TruckTypeLengthPopup(getPageContext());
        }
        carPopup.bindData(getPageContext(), carTypeLenthModel.getTruck_type_list(), carTypeLenthModel.getTruck_len_list(), new OnSendClickListener() {
            @Override
            public void onSendClick(Bundle bundle) {
                carPopup.dismiss();
                carTypeId = bundle.getString("truckTypeId");
                carLengthId = bundle.getString("truckLenId");
                carTypeText.setText(bundle.getString("typeName") + bundle.getString("lengthName"));
            }
        });
        carPopup.showAtLocation(sourceStartLinear, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选择出发地或目的地
     */
    private void showStartPlacePopup(List<GcChooseAddressModel> list, int error) {
        if (startPopup == null) {
            startPopup = new AddressPickerPopup(getPageContext());
        }
        startPopup.setData(getPageContext(), error, currentAddressName, list, new AdapterViewClickListener() {
            @Override
            public void adapterViewClick(int position, View view) {
                if (error == 1) {
                    // 省
                    firstAddressID = startFirstList.get(position).getRegion_id();
                    currentAddressName = startFirstList.get(position).getRegion_name();
                    firstAddressName = currentAddressName;
                    loadAddressList(2, firstAddressID);
                } else if (error == 2) {
                    // 市
                    if (startSecondList != null && startSecondList.size() > 1) {
                        secondAddressID = startSecondList.get(position).getRegion_id();
                        currentAddressName = startSecondList.get(position).getRegion_name();
                        secondAddressName = currentAddressName;

                        int regionCount = NumberUtils.toInt(startSecondList.get(position).getChild_count(), 0);
                        if (regionCount > 0) {
                            loadAddressList(3, secondAddressID);
                        } else {
                            if (isChooseStart) {
                                sourceStartPlaceText.setText(firstAddressName + secondAddressName);
                                startProvinceId = firstAddressID;
                                startCityId = secondAddressID;
                                startDistrictId = "0";
                                // Committing a region clears coordinates and the detailed address,
                                // which belonged to the previous region, so a billed source needs
                                // a new map point.
                                startLatitude = "";
                                startLongitude = "";
                                sourceStartECEdit.setText("");
                                startCityRegionName = secondAddressName;
                                startDistrictRegionName = "";
                            } else {
                                sourceEndPlaceText.setText(firstAddressName + secondAddressName);
                                endProvinceId = firstAddressID;
                                endCityId = secondAddressID;
                                endDistrictId = "0";
                                endLatitude = "";
                                endLongitude = "";
                                sourceEndECEdit.setText("");
                                endCityRegionName = secondAddressName;
                                endDistrictRegionName = "";
                            }
                            startPopup.dismiss();
                        }
                    } else {
                        // With one entry or none in the city list, the tap goes straight to the
                        // district level for that entry.
                        secondAddressID = startSecondList.get(position).getRegion_id();
                        currentAddressName = startSecondList.get(position).getRegion_name();
                        secondAddressName = currentAddressName;
                        loadAddressList(3, secondAddressID);
                    }
                } else if (error == 3) {
                    // 区县
                    if ("0".equals(startThirdList.get(position).getRegion_id())) {
                        // 选择：市辖区
                        thirdAddressName = "";
                    } else {
                        // 普通点
                        thirdAddressName = startThirdList.get(position).getRegion_name();
                    }
                    if (isChooseStart) {
                        sourceStartPlaceText.setText(firstAddressName + secondAddressName + thirdAddressName);
                        startProvinceId = firstAddressID;
                        startCityId = secondAddressID;
                        startDistrictId = startThirdList.get(position).getRegion_id();
                        startLatitude = "";
                        startLongitude = "";
                        sourceStartECEdit.setText("");
                        startCityRegionName = secondAddressName;
                        startDistrictRegionName = thirdAddressName;
                    } else {
                        sourceEndPlaceText.setText(firstAddressName + secondAddressName + thirdAddressName);
                        endProvinceId = firstAddressID;
                        endCityId = secondAddressID;
                        endDistrictId = startThirdList.get(position).getRegion_id();
                        endLatitude = "";
                        endLongitude = "";
                        sourceEndECEdit.setText("");
                        endCityRegionName = secondAddressName;
                        endDistrictRegionName = thirdAddressName;
                    }
                    startPopup.dismiss();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one level using the lists already loaded; level 1 has no back step.
                if (2 == error) {
                    showStartPlacePopup(startFirstList, 1);
                } else if (3 == error) {
                    showStartPlacePopup(startSecondList, 2);
                }
            }
        });
        // The popup drops down under whichever place text it is filling.
        if (isChooseStart) {
            startPopup.showAsDropDown(sourceStartPlaceText, 0, 0);
        } else {
            startPopup.showAsDropDown(sourceEndPlaceText, 0, 0);
        }
    }

    /**
     * 选择时间
     */
    private void showChooseTimeDialog(final String timeType) {
        TimePickerView pvTime = new TimePickerView(getPageContext(), TimePickerView.Type.ALL);
        pvTime.setOnTimeSelectListener(date -> {
            // Both the picked and the current time are formatted as yyyy-MM-dd HH:mm strings
            // before any comparison.
            String selectTime = InputValidator.formatDate(date, "yyyy-MM-dd HH:mm");
            String currentTime = InputValidator.formatDate(new Date(), "yyyy-MM-dd HH:mm");
            if ("0".equals(timeType)) {
                sourceStartTimeText.setText(selectTime);
            } else {
                // The end time is rejected with a toast unless UiUtils.isValidTimeRange accepts it
                // against both the current time and the start time text; the start time itself is
                // set without checks.
                if (!UiUtils.isValidTimeRange(currentTime, selectTime)
                        || !UiUtils.isValidTimeRange(sourceStartTimeText.getText().toString().trim(), selectTime)) {
                    HHToastUtils.getInstance().showToast(getPageContext(), 2131820856);
                    return;
                }
                sourceEndTimeText.setText(selectTime);
            }
        });
        // The picker opens at the current date.
        pvTime.show(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0, new Date());
    }

    /**
     * Validates the form in a fixed order and stops at the first failure with a toast, then starts
     * a background submit. Billed sources need map coordinates, detailed addresses, consignor and
     * consignee name and phone, and fleets when the fleet box is checked. Non-billed sources send
     * "0.00" coordinates, empty contacts and no fleets.
     */
    private void draftOrder(final String freightStatus) {
        final String sourceStart = sourceStartECEdit.getText().toString().trim();
        final String sourceEnd = sourceEndECEdit.getText().toString().trim();
        final String sourceStartPlace = sourceStartPlaceText.getText().toString().trim();
        final String sourceEndPlace = sourceEndPlaceText.getText().toString().trim();
        final String memo = memoEdit.getText().toString().trim();
        final String loadingTime = InputValidator.formatDate(new Date(), "yyyy-MM-dd HH:mm");
        final String carType;
        // carTypeRadioOne sends car type "1"; anything else sends "2".
        if (carTypeRadioOne.isChecked()) {
            carType = "1";
        } else {
            carType = "2";
        }
        final String freightFees = actualPriceText.getText().toString().trim();
        if (TextUtils.isEmpty(sourceStartPlace)) {
            HHToastUtils.getInstance().showToast(getPageContext(), 2131821801);
            return;
        }
        // The coordinate check comes only after the place check, so an empty place is reported
        // first.
        if (TextUtils.isEmpty(startLatitude) && billTypeRadioYes.isChecked()) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(2131820855));
            return;
        }
        if (TextUtils.isEmpty(sourceEndPlace)) {
            HHToastUtils.getInstance().showToast(getPageContext(), 2131821800);
            return;
        }
        if (TextUtils.isEmpty(endLatitude) && billTypeRadioYes.isChecked()) {
            HHToastUtils.getInstance().showToast(getPageContext(), getString(2131820838));
            return;
        }
        final String consignorPhone;
        final String consignorName;
        final String consigneeName;
        final String consigneePhone;
        final String billType;
        final String isFleet;
        final String fleetIds;
        final String slat;
        final String slng;
        final String elat;
        final String elng;
        if (billTypeRadioYes.isChecked()) {
            if (TextUtils.isEmpty(sourceStart) || TextUtils.isEmpty(sourceEnd)) {
                HHToastUtils.getInstance().showToast(getPageContext(), 2131821349);
                return;
            }
            consignorName = consignorText.getText().toString().trim();
            if (TextUtils.isEmpty(consignorName)) {
                HHToastUtils.getInstance().showToast(getPageContext(), 2131821958);
                return;
            }
            consignorPhone = consignorPhoneText.getText().toString().trim();
            if (TextUtils.isEmpty(consignorPhone)) {
                HHToastUtils.getInstance().showToast(getPageContext(), 2131821961);
                return;
            }
            consigneeName = consigneeText.getText().toString().trim();
            if (TextUtils.isEmpty(consigneeName)) {
                HHToastUtils.getInstance().showToast(getPageContext(), 2131821857);
                return;
            }
            consigneePhone = consigneePhoneText.getText().toString().trim();
            if (TextUtils.isEmpty(consigneePhone)) {
                HHToastUtils.getInstance().showToast(getPageContext(), 2131822053);
                return;
            }

            slat = startLatitude;
            slng = startLongitude;
            elat = endLatitude;
            elng = endLongitude;

            // Fleet user ids are joined with "|" and the trailing separator is dropped, e.g. ids
            // 12 and 34 give "12|34|" and then "12|34". An empty or missing list leaves fleetIds
            // empty and blocks the submit.
            if (addFleetCheckBox.isChecked()) {
                StringBuilder stringBuilder = new StringBuilder();
                if (sourceFleeterList != null && sourceFleeterList.size() != 0) {
                    for (SourceFleeterInfo fleeter : sourceFleeterList) {
                        stringBuilder.append(fleeter.getFleet_user_id());
                        stringBuilder.append("|");
                    }
                }
                if (stringBuilder.length() > 1) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                fleetIds = stringBuilder.toString();
                if (TextUtils.isEmpty(fleetIds)) {
                    HHToastUtils.getInstance().showToast(getPageContext(), 2131820841);
                    return;
                }
                billType = "1";
                isFleet = "1";
            } else {
                billType = "1";
                isFleet = "0";
                fleetIds = "";
            }
        } else {
            // Non-billed sources are sent as bill type "2" with fixed "0.00" coordinates and empty
            // contact and fleet fields.
            billType = "2";
            isFleet = "0";
            slat = "0.00";
            slng = "0.00";
            elat = "0.00";
            elng = "0.00";
            consigneeName = "";
            fleetIds = "";
            consignorName = "";
            consignorPhone = "";
            consigneePhone = "";
        }
        if (TextUtils.isEmpty(goodsTypeId)) {
            HHToastUtils.getInstance().showToast(getPageContext(), 2131821803);
            return;
        }
        // A price is required only for billed sources; a non-billed source without a price sends
        // "0".
        if (TextUtils.isEmpty(freightFees) && "1".equals(billType)) {
            HHToastUtils.getInstance().showToast(getPageContext(), 2131821763);
            return;
        }
        final String feeRate = TextUtils.isEmpty(freightFees) ? "0" : freightFees;
        // An empty filling percentage is sent as "0".
        final String fillingPer = !TextUtils.isEmpty(cargoText.getText()) ? cargoText.getText().toString() : "0";
        if (TextUtils.isEmpty(carTypeId)) {
            HHToastUtils.getInstance().showToast(getPageContext(), 2131821948);
            return;
        }
        if (TextUtils.isEmpty(carLengthId)) {
            HHToastUtils.getInstance().showToast(getPageContext(), 2131821937);
            return;
        }
        if (TextUtils.isEmpty(loadingTime)) {
            HHToastUtils.getInstance().showToast(getPageContext(), 2131821944);
            return;
        }
        payTypeRadioGroup.getCheckedRadioButtonId();
        final String startTime = sourceStartTimeText.getText().toString().trim();
        if (TextUtils.isEmpty(startTime)) {
            HHToastUtils.getInstance().showToast(getPageContext(), 2131820933);
            return;
        }
        final String endTime = sourceEndTimeText.getText().toString().trim();
        if (TextUtils.isEmpty(endTime)) {
            HHToastUtils.getInstance().showToast(getPageContext(), 2131820931);
            return;
        }
        final String estimatePayDays = sourceEstimatePayDays.getText().toString().trim();
        if (TextUtils.isEmpty(estimatePayDays)) {
            HHToastUtils.getInstance().showToast(getPageContext(), 2131820972);
            return;
        }
        // The progress dialog opened here is dismissed at the start of processHandlerMsg,
        // whichever message arrives.
        HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131821903);
        // The checked values reach the worker as arguments; goodsTypeId, the truck ids, the unit
        // id and the region ids are read from fields inside submitSourceInfoData.
        new Thread(() -> submitSourceInfoData(sourceStart, sourceEnd, memo, feeRate, carType, billType, fillingPer,
                sourceStartPlace, sourceEndPlace, freightStatus, consigneeName, consigneePhone, startTime, endTime,
                estimatePayDays, slat, slng, elat, elng, isFleet, fleetIds, consignorName, consignorPhone)).start();
    }

    /**
     * 所需运费信息
     */
    private void getFeeAndTax() {
        // Multiplies the price, the factor 0.0, 100 minus the filling percentage, weight and
        // 0.0001, and shows the product with two decimals; text that NumberUtils.parseDouble
        // cannot read counts as 0.0.
        double tax = NumberUtils.parseDouble(actualPriceText.getText().toString().trim(), 0.0) * 0.0
                * (100.0 - NumberUtils.parseDouble(cargoText.getText().toString().trim(), 0.0)) * weight * 0.0001;
        taxText.setText(NumberUtils.formatDecimal(tax, 2));
    }

    /**
     * 地址列表，level 为 1 省、2 市、3 区县
     */
    private void loadAddressList(final int level, final String parentId) {
        // Fetches one region level for parentId on a worker thread; the province level uses parent
        // "1" from onClick. The list is stored in that level's field before the code is checked,
        // but only code 100 posts message 11, 12 or 13 with arg1 set to the level, so any other
        // code shows nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = FreightApi2.buildRegionList(parentId, "" + level);
                List<GcChooseAddressModel> list = JsonUtils.getModelList("code", "result", GcChooseAddressModel.class, json, true);
                if (1 == level) {
                    startFirstList = list;
                } else if (2 == level) {
                    startSecondList = list;
                } else if (3 == level) {
                    startThirdList = list;
                }
                if (com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json) == 100) {
                    Message message = getNewHandlerMessage();
                    if (1 == level) {
                        message.what = 11;
                    }
                    if (2 == level) {
                        message.what = 12;
                    }
                    if (3 == level) {
                        message.what = 13;
                    }
                    message.arg1 = level;
                    sendHandlerMessage(message);
                }
            }
        }).start();
    }

    /**
     * 获取运费单位列表，获取单位费率税率
     */
    private void loadFreightUnitList() {
        final String user_id = SessionPrefs.getUserId(getPageContext());
        // First step of the load chain. taxUnitModel is stored only on code 100, but message 9 is
        // always posted with the code, so processHandlerMsg decides between failure, no data and
        // the next step.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = FreightApi.getUserTaxRate(user_id);
                int responseCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                if (responseCode == 100) {
                    taxUnitModel = JsonUtils.getModel(TaxUnitModel.class, json);
                }
                Message message = getNewHandlerMessage();
                message.what = 9;
                message.arg1 = responseCode;
                sendHandlerMessage(message);
            }
        }).start();
    }

    /**
     * 获取车辆信息
     */
    private void loadCarListData() {
        // Second step: carTypeLenthModel is stored only on code 100, and message 10 always carries
        // the code.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = FreightApi.getTruckTypeAndLenList();
                int responseCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                if (100 == responseCode) {
                    carTypeLenthModel = JsonUtils.getModel(UserCreatOrderCarTypeLenthModel.class, json);
                }
                Message msg = getNewHandlerMessage();
                msg.what = 10;
                msg.arg1 = responseCode;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 加载详情
     */
    private void loadSourceInfoData() {
        final String source_id = getIntent().getStringExtra("deliver_id");
        // Last step in edit mode: fetches the source named by the deliver_id extra and posts
        // message 2 with the code; sourceInfo is set only on code 100.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = FreightApi.getFreightSourceDetail(source_id);
                int responseCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
                if (responseCode == 100) {
                    sourceInfo = JsonUtils.getModel(SecondUserDeliveryInfoModel.class, json);
                }
                Message msg = getNewHandlerMessage();
                msg.what = 2;
                msg.arg1 = responseCode;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    private boolean isKeyboardShown() {
        // Treats any gap between the decor view height and the bottom of the visible window frame
        // as a shown keyboard; e.g. height 2000 and visible bottom 1200 give a gap of 800, so it
        // returns true.
        int rootViewVisibleHeight = getWindow().getDecorView().getHeight();
        final Rect visibleBounds = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleBounds);
        final int heightDiff = rootViewVisibleHeight - visibleBounds.bottom;
        return (heightDiff != 0);
    }

    /**
     * 增减车队列表
     */
    private void fleetAddOperation(boolean isAdd) {
        // Rebuilds the fleet chips from sourceFleeterList, one inflated view per entry showing the
        // fleet's real name. isAdd shows delete buttons and false hides them; a null or empty list
        // leaves the flexbox empty.
        fleetFlexbox.removeAllViews();
        if (sourceFleeterList != null && sourceFleeterList.size() != 0) {
            for (int i = 0; i < sourceFleeterList.size(); i++) {
                View view = View.inflate(getPageContext(), 2131493141, null);
                TextView fleetName = view.findViewById(2131297966);
                ImageView delete = view.findViewById(2131296964);
                fleetName.setText(sourceFleeterList.get(i).getReal_name());
                if (isAdd) {
                    delete.setVisibility(View.VISIBLE);
                    delete.setOnClickListener(v -> {
                        // The delete removes both the list entry and the chip at the chip's
                        // current position in the flexbox.
                        final int j = fleetFlexbox.indexOfChild(view);
                        sourceFleeterList.remove(j);
                        fleetFlexbox.removeViewAt(j);
                    });
                } else {
                    delete.setVisibility(View.GONE);
                }
                fleetFlexbox.addView(view);
            }
        }
    }

    /**
     * 发布货源，在子线程中调用
     */
    private void submitSourceInfoData(String sourceStart, String sourceEnd, String memo, String freightFees, String carType,
                                      String billType, String fillingPer, String sourceStartPlace, String sourceEndPlace,
                                      String freightStatus, String consigneeName, String consigneePhone, String startTime,
                                      String endTime, String estimatePayDays, String slat, String slng, String elat,
                                      String elng, String isFleet, String fleetIds, String consignorName, String consignorPhone) {
        // Runs on the worker thread started by draftOrder. Type "2" edits the loaded source by its
        // id and any other type creates a new one. Code 100 sends result 4 with freightStatus as
        // an int and the server msg; other codes go through ResultHandler.sendErrorMessage.
        String userId = SessionPrefs.getUserId(getPageContext());
        String jsonString;
        if ("2".equals(getIntent().getStringExtra("type"))) {
            jsonString = FreightApi2.buildEditFreightSource(sourceInfo.getFreight_source_id(), userId, sourceStart, sourceEnd,
                    goodsTypeId, memo, freightFees, carType, billType, fillingPer, carTypeId, carLengthId, sourceStartPlace,
                    sourceEndPlace, freightStatus, estimatePriceUnit, consigneeName, consigneePhone, startTime, endTime,
                    estimatePayDays, startProvinceId, startCityId, startDistrictId, slat, slng, endProvinceId, endCityId,
                    endDistrictId, elat, elng, isFleet, fleetIds, consignorName, consignorPhone);
        } else {
            jsonString = FreightApi2.buildAddFreightSource(userId, sourceStart, sourceEnd, goodsTypeId, memo, freightFees,
                    carType, billType, fillingPer, carTypeId, carLengthId, sourceStartPlace, sourceEndPlace, freightStatus,
                    estimatePriceUnit, consigneeName, consigneePhone, startTime, endTime, estimatePayDays, startProvinceId,
                    startCityId, startDistrictId, slat, slng, endProvinceId, endCityId, endDistrictId, elat, elng, isFleet,
                    fleetIds, consignorName, consignorPhone);
        }
        int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(jsonString);
        String msg = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(jsonString, "msg");
        if (code == 100) {
            ResultHandler.sendResultMessage(getHandler(), 4, Integer.parseInt(freightStatus), msg);
        } else {
            ResultHandler.sendErrorMessage(getHandler(), code, msg);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHToastUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 2:
                // 加载详情
                switch (msg.arg1) {
                    case -1:
                    case 100001:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        setSourceInfo();
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case 11:
                // Messages 11 to 13 reopen the address popup at the level in arg1, using the list
                // that loadAddressList has just stored.
                showStartPlacePopup(startFirstList, msg.arg1);
                break;
            case 12:
                showStartPlacePopup(startSecondList, msg.arg1);
                break;
            case 13:
                showStartPlacePopup(startThirdList, msg.arg1);
                break;
            case 4:
                // A successful submit shows the server message, returns RESULT_OK to the caller
                // and closes the page.
                HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                setResult(RESULT_OK);
                finish();
                break;
            case 9:
                // 获取运费单位信息
                switch (msg.arg1) {
                    case -1:
                    case 100001:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        // 成功获取，然后获取车辆信息
                        loadCarListData();
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case 10:
                // 获取车辆信息
                if (100 == msg.arg1) {
                    // 新增
                    if ("1".equals(type)) {
                        // New source: the defaults come from the first freight unit and the
                        // server's estimated pay days, so taxUnitModel must hold at least one
                        // unit.
                        changeLoadState(HHLoadState.SUCCESS);
                        estimatePriceUnit = taxUnitModel.getFreight_unit_list().get(0).getFreight_unit_id();
                        String feeUnitName = taxUnitModel.getFreight_unit_list().get(0).getFreight_unit_name();
                        priceUnitText.setText(String.format(getString(2131821091), feeUnitName));
                        sourceEstimatePayDays.setText(taxUnitModel.getFreight_estimate_pay_days());
                    }
                    // 编辑
                    else {
                        // Edit mode leaves the load state unchanged here; message 2 sets it once
                        // the source arrives.
                        loadSourceInfoData();
                    }
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case 100:
                // Shows a fixed message when arg1 is -1, otherwise the text carried in obj.
                if (-1 == msg.arg1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), 2131821232);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                }
                break;
            default:
                break;
        }
    }

}
