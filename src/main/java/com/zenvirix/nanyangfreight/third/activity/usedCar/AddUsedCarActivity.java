/*
 * Collects a used truck's details, either for a new listing or for editing one passed in, and then
 * hands the filled model to the image step. The intent's "usedCarModel" is the single shared
 * state. The pickers write their ids into it through onActivityResult, and the insured toggles and
 * the date picker update it directly. On submit, goToAddImages validates the fields and copies the
 * text fields into the model. It then starts AddUsedCarImgActivity with request code 4, and a
 * RESULT_OK from that step closes this screen with RESULT_OK too. Both the title back arrow and
 * the hardware back key go through a confirm dialog.
 */
package com.zenvirix.nanyangfreight.third.activity.usedCar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.common.CommonChooseListActivity;
import com.zenvirix.nanyangfreight.activity.user.UserAddressChooseAreaActivity;
import com.zenvirix.nanyangfreight.model.common.CommonChooseLevelModel;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarDetailModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * <p>
 * 填写二手车信息
 */
public class AddUsedCarActivity extends HHBaseActivity implements View.OnClickListener {

    private EditText carBrandEdit;
    private TextView boardingTimeView;
    private EditText horsePowerEdit;
    private EditText mileageEdit;
    private EditText contactEdit;
    private EditText contactTelEdit;
    private TextView truckLengthView;
    private TextView regionView;
    private EditText carLoadEdit;
    private TextView insuredView;
    private TextView uninsuredView;
    private EditText carPriceEdit;
    private TextView emissionView;
    private TextView submitButton;
    /**
     * Built on the first tap of the boarding-time field and reused afterwards; later taps only
     * show or hide it.
     */
    private TimePickerView timePicker;

    /**
     * Taken from the intent and mutated in place. Ids chosen in the pickers live only here, not in
     * the views, and the validation reads them back from this object.
     */
    private UserUsedCarDetailModel carModel;

    @Override
    public void initListeners() {
        ((com.albetia.hhbaseutils.loadview.TitleBarView) getTopManager().getManager()).getBackTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });
        boardingTimeView.setOnClickListener(this);
        truckLengthView.setOnClickListener(this);
        regionView.setOnClickListener(this);
        insuredView.setOnClickListener(this);
        uninsuredView.setOnClickListener(this);
        emissionView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initValues() {
        // The caller must supply this extra, because the next line already calls a method on it.
        carModel = (UserUsedCarDetailModel) getIntent().getSerializableExtra("usedCarModel");
        carModel.setMarkType(getIntent().getStringExtra("markType"));
        // A markType of "1" means adding: insurance defaults to "1" and the id is set to "0". Any
        // other value is treated as editing and the form is filled from the model.
        if ("1".equals(getIntent().getStringExtra("markType"))) {
            carModel.setIsInsure("1");
            carModel.setUsedCarId("0");
        } else {
            fillForm();
        }
    }

    @Override
    public View initView() {
        // The same markType test as initValues chooses the add or edit title before the layout is
        // inflated.
        if ("1".equals(getIntent().getStringExtra("markType"))) {
            setPageTitle(R.string.addUsedCar);
        } else {
            setPageTitle(R.string.editUsedCar);
        }
        View view = View.inflate(getPageContext(), R.layout.activity_add_used_car, null);
        carBrandEdit = (EditText) getViewByID(view, R.id.et_add_used_car_brand);
        boardingTimeView = (TextView) getViewByID(view, R.id.tv_add_used_car_boarding_time);
        horsePowerEdit = (EditText) getViewByID(view, R.id.et_add_used_car_horse_power);
        mileageEdit = (EditText) getViewByID(view, R.id.et_add_used_car_mileage);
        contactEdit = (EditText) getViewByID(view, R.id.et_add_used_car_contact);
        contactTelEdit = (EditText) getViewByID(view, R.id.et_add_used_car_contact_tel);
        truckLengthView = (TextView) getViewByID(view, R.id.tv_add_used_car_truck_length);
        regionView = (TextView) getViewByID(view, R.id.tv_add_used_car_region);
        carLoadEdit = (EditText) getViewByID(view, R.id.et_add_used_car_load);
        insuredView = (TextView) getViewByID(view, R.id.tv_add_used_car_insured);
        uninsuredView = (TextView) getViewByID(view, R.id.tv_add_used_car_uninsured);
        carPriceEdit = (EditText) getViewByID(view, R.id.et_add_used_car_price);
        emissionView = (TextView) getViewByID(view, R.id.tv_add_used_car_emission);
        submitButton = (TextView) getViewByID(view, R.id.tv_add_used_car_submit);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling a picker leaves both the model
        // and the views unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        String provinceId = data.getStringExtra("provinceId");
                        carModel.setProvinceId(provinceId);
                        String provinceName = data.getStringExtra("provinceName");

                        String cityId = data.getStringExtra("cityId");
                        carModel.setCityId(cityId);
                        String cityName = data.getStringExtra("cityName");

                        // Province and city names are shown joined with no separator, while only
                        // their ids are stored in the model.
                        regionView.setText(provinceName + cityName);
                    }

                    break;
                case 2:
                    if (data != null) {
                        CommonChooseLevelModel model = (CommonChooseLevelModel) data.getSerializableExtra("model");
                        // Only the first level of the chosen item is used for the truck length id
                        // and its label.
                        carModel.setTruckLenId(model.getFirst_level_id());
                        truckLengthView.setText(model.getFirst_level_name());
                    }
                    break;
                case 3:
                    if (data != null) {
                        String emissionName = data.getStringExtra("emissionName");
                        emissionView.setText(emissionName);
                        String emissionId = data.getStringExtra("emissionId");
                        carModel.setEmissionStandardId(emissionId);
                    }
                    break;
                // Request 4 is the image step; its success means the listing is complete, so
                // success is passed on to this screen's caller.
                case 4:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_used_car_boarding_time:
                // The first tap builds the picker, which shows it; later taps toggle its
                // visibility.
                if (timePicker == null) {
                    showTimePicker(getPageContext());
                } else if (timePicker.isShowing()) {
                    timePicker.dismiss();
                } else {
                    timePicker.show();
                }
                break;
            case R.id.tv_add_used_car_truck_length:
                Intent intent = new Intent(getPageContext(), CommonChooseListActivity.class);
                intent.putExtra("title", getString(R.string.truckLength));
                intent.putExtra("type", 3);
                // An empty CommonChooseLevelModel is sent, and the selection comes back under the
                // same "model" key, handled as request code 2.
                intent.putExtra("model", new CommonChooseLevelModel());
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_add_used_car_region:
                Intent chooseIntent = new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
                chooseIntent.putExtra("level", 2);
                chooseIntent.putExtra("pid", "1");
                chooseIntent.putExtra("layerId", 1);
                // The province and city ids and names come back under request code 1.
                startActivityForResult(chooseIntent, 1);
                break;
            case R.id.tv_add_used_car_emission:
                Intent emissionIntent = new Intent(getPageContext(), UsedCarEmissionListActivity.class);
                startActivityForResult(emissionIntent, 3);
                break;
            case R.id.tv_add_used_car_insured:
                // The two insurance options behave as a pair: the chosen one gets the checked icon
                // and blue text, the other gets the unchecked icon and grey text. isInsure is set
                // to "1" for insured and "0" for uninsured.
                insuredView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
                uninsuredView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_uncheck, 0, 0, 0);
                insuredView.setTextColor(getResources().getColor(R.color.bg_blue));
                uninsuredView.setTextColor(getResources().getColor(R.color.bg_grayness));
                carModel.setIsInsure("1");
                break;
            case R.id.tv_add_used_car_uninsured:
                uninsuredView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
                insuredView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_uncheck, 0, 0, 0);
                uninsuredView.setTextColor(getResources().getColor(R.color.bg_blue));
                insuredView.setTextColor(getResources().getColor(R.color.bg_grayness));
                carModel.setIsInsure("0");
                break;
            case R.id.tv_add_used_car_submit:
                goToAddImages();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key and returning true stops the default finish, so leaving the
        // screen always goes through confirmExit.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 显示时间选择器
     */
    private void showTimePicker(Context pageContext) {
        String title = pageContext.getString(R.string.boarding_time);
        Calendar startDate = Calendar.getInstance();
        // The selectable range starts at 1 January 1900.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 12, 31);
        Calendar nowDate = Calendar.getInstance();
        nowDate.setTime(new Date());
        // the selectable range ends at the current date
        timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(pageContext, (Date date, View v) -> {
            String time = InputValidator.formatDate(date, "yyyy-MM");
            carModel.setBoardingTime(time);
            boardingTimeView.setText(time);
        }).setTimeSelectChangeListener((Date date) -> {

        }).setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "", "", "", "")
                .setTitleSize(16)
                .setTitleText(title)
                .setTitleColor(Color.rgb(32, 32, 32))
                .setDividerColor(Color.GRAY)
                .setSubmitColor(pageContext.getResources().getColor(R.color.bg_blue))
                .setTitleColor(pageContext.getResources().getColor(R.color.bg_blue))
                .setTitleBgColor(pageContext.getResources().getColor(R.color.bg_grayness))
                .setCancelColor(pageContext.getResources().getColor(R.color.bg_blue))
                .setOutSideColor(pageContext.getResources().getColor(R.color.transparent))
                .setContentTextSize(16)
                .setDate(nowDate)
                .setRangDate(startDate, nowDate)
                .isDialog(true)
                .build();
        // The dialog is null-checked before styling. Its content container is stretched to full
        // width and pinned to the bottom, and the window slides up from the bottom.
        Dialog dialog = timePicker.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.DialogBottomToTopStyle);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        // Shows the picker on this first tap; later taps go through the show and dismiss branches
        // in onClick.
        timePicker.show();
    }

    /**
     * 填入车辆信息
     */
    private void fillForm() {
        carBrandEdit.setText(carModel.getCarBrand());
        boardingTimeView.setText(carModel.getBoardingTime());
        horsePowerEdit.setText(carModel.getHorsePower());
        mileageEdit.setText(carModel.getMileage());
        contactEdit.setText(carModel.getContact());
        contactTelEdit.setText(carModel.getContactTel());
        truckLengthView.setText(carModel.getTruckLenName());
        regionView.setText(carModel.getOriginRegionAddress());
        carLoadEdit.setText(carModel.getCarLoad());
        // Any isInsure other than "1", including null, shows the uninsured option as selected.
        if ("1".equals(carModel.getIsInsure())) {
            insuredView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
            uninsuredView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_uncheck, 0, 0, 0);
            insuredView.setTextColor(getResources().getColor(R.color.bg_blue));
            uninsuredView.setTextColor(getResources().getColor(R.color.bg_grayness));
        } else {
            uninsuredView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
            insuredView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_uncheck, 0, 0, 0);
            uninsuredView.setTextColor(getResources().getColor(R.color.bg_blue));
            insuredView.setTextColor(getResources().getColor(R.color.bg_grayness));
        }
        // Stored prices carry a trailing "万" unit, which is stripped for editing, so "12.5万"
        // becomes "12.5" in the field. A price without that suffix leaves the field empty and
        // resets the model's price to "0".
        if (carModel.getCarPrice().endsWith("万")) {
            String carPrice = carModel.getCarPrice();
            String price = carPrice.substring(0, carPrice.length() - 1);
            carPriceEdit.setText(price);
        } else {
            carPriceEdit.setText("");
            carModel.setCarPrice("0");
        }

        emissionView.setText(carModel.getEmissionStandardName());
    }

    /**
     * 确认退出
     */
    private void confirmExit() {
        // The confirm button closes the dialog and finishes the activity; the other button only
        // closes the dialog.
        DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.confirm_close_after_edit),
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View button) {
                        dialog.dismiss();
                        finish();
                    }
                },
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View button) {
                        dialog.dismiss();
                    }
                },
                true
        );
    }

    /**
     * 添加图片
     */
    private void goToAddImages() {
        // Checks run in form order, and the first empty or invalid field shows a toast and stops
        // the submit without changing the model.
        String brand = carBrandEdit.getText().toString().trim();
        if (TextUtils.isEmpty(brand)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_used_car_brand);
            return;
        }
        String boardingTime = boardingTimeView.getText().toString().trim();
        if (TextUtils.isEmpty(boardingTime)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.boarding_time);
            return;
        }
        String horsePower = horsePowerEdit.getText().toString().trim();
        if (TextUtils.isEmpty(horsePower)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_used_car_horse_power);
            return;
        }
        String mileage = mileageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mileage)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_used_car_mileage);
            return;
        }
        String contactTel = contactTelEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contactTel)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.contact_tel_input);
            return;
        } else if (contactTel.length() < 11) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.contact_tel_error);
            return;
        }
        // Truck length and region are checked through the ids set by the pickers, or carried in
        // from an edited model, not through the visible text.
        if (TextUtils.isEmpty(carModel.getTruckLenId())) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_choose_used_car_truck_length);
            return;
        }
        if (TextUtils.isEmpty(carModel.getCityId())) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_choose_used_car_region);
            return;
        }
        String carLoad = carLoadEdit.getText().toString().trim();
        if (TextUtils.isEmpty(carLoad)) {
            HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_used_car_load);
            return;
        }

        // The model is only updated after every required field has passed, so a failed submit
        // leaves it as it was.
        carModel.setCarBrand(brand);
        carModel.setBoardingTime(boardingTime);
        carModel.setHorsePower(horsePower);
        carModel.setMileage(mileage);
        carModel.setContactTel(contactTel);
        carModel.setCarLoad(carLoad);

        String contact = contactEdit.getText().toString().trim();
        // Contact and price are optional. An empty field leaves the model's existing value in
        // place rather than clearing it.
        if (!TextUtils.isEmpty(contact)) {
            carModel.setContact(contact);
        }

        String price = carPriceEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(price)) {
            carModel.setCarPrice(price);
        }

        Intent intent = new Intent(getPageContext(), AddUsedCarImgActivity.class);
        intent.putExtra("usedCarModel", carModel);
        // markType is passed on so the image step can tell adding from editing; its result returns
        // here as request code 4.
        intent.putExtra("markType", getIntent().getStringExtra("markType"));
        startActivityForResult(intent, 4);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The only handler action is closing any open progress dialog.
        HHToastUtils.getInstance().dismissProgressDialog();
    }
}
