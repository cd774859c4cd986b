/*
 * Edits an existing delivery address or creates a new one, chosen by the intent's isEdit flag. In
 * edit mode onPageLoad fetches the address named by the intent's id on a worker thread, and
 * fillAddress copies it into the form and into the province, city and district ids; in add mode
 * the page is marked loaded at once. The area picker returns those ids and names under request
 * code 1, and the default flag is toggled in place. Saving runs the same checks in both modes,
 * posts on a worker thread and closes with RESULT_OK on message 0 or 2.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.model.user.UserAddressListModel;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

/**
 * 添加地址
 */
public class UserAddressAddActivity extends HHBaseDataActivity implements OnClickListener {

	private EditText consigneeEdit, telephoneEdit, addressDetailEdit;
	private TextView areaText, defaultToggle, saveButton;
	/**
	 * These stay null until the area picker or fillAddress sets them; only cityId is checked
	 * before saving.
	 */
	private String provinceId, cityId, districtId;
	/**
	 * Toggled by a tap on defaultToggle, drives its right-hand icon, and is sent with both the add
	 * and the edit request.
	 */
	private boolean isDefault = false;
	/**
	 * Written by the load thread and read by fillAddress only after code 100.
	 */
	private UserAddressListModel address;

	@Override
	public void initListeners() {
		areaText.setOnClickListener(this);
		defaultToggle.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	@Override
	public boolean initOnCreate() {
		// Edit mode returns false and waits for loadAddressDetail; add mode has nothing to load,
		// so it sets SUCCESS itself and returns true.
		if (getIntent().getBooleanExtra("isEdit", false)) {
			setPageTitle(R.string.edit_address);
			return false;
		} else {
			setPageTitle(R.string.add_address);
			changeLoadState(HHLoadState.SUCCESS);
			return true;
		}
	}

	@Override
	public void initValues() {

	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.act_user_address_add, null);
		consigneeEdit = getViewByID(view, R.id.et_uaa_consignee);
		telephoneEdit = getViewByID(view, R.id.et_uaa_telephone);
		areaText = getViewByID(view, R.id.tv_uaa_area);
		addressDetailEdit = getViewByID(view, R.id.et_uaa_address_detail);
		defaultToggle = getViewByID(view, R.id.tv_uaa_default);
		saveButton = getViewByID(view, R.id.tv_uaa_save_address);
		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1:
				provinceId = data.getStringExtra("provinceId");
				cityId = data.getStringExtra("cityId");
				districtId = data.getStringExtra("districtId");
				String provinceName = data.getStringExtra("provinceName");
				String cityName = data.getStringExtra("cityName");
				String districtName = data.getStringExtra("districtName");
				// The three names are joined with no separator, for example province, city and
				// district text run together.
				areaText.setText(provinceName + cityName + districtName);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择区域
		case R.id.tv_uaa_area:
			Intent intent = new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
			intent.putExtra("layerId", 1);
			intent.putExtra("pid", "1");
			// Request code 1 is the only case onActivityResult handles.
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_uaa_default:
			// Flips the flag and swaps the right drawable between the selected and normal icons to
			// match.
			isDefault = !isDefault;
			defaultToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, isDefault ? R.drawable.select_state : R.drawable.select_normal, 0);
			break;
		case R.id.tv_uaa_save_address:
			// The same isEdit flag as initOnCreate decides between the add and edit requests.
			if (getIntent().getBooleanExtra("isEdit", false)) {
				editAddress();
			} else {
				addAddress();
			}
			break;
		}
	}

	/**
	 * 添加地址
	 */
	private void addAddress() {
		final String userId = SessionPrefs.getUserId(getPageContext());
		// 收货人
		final String consignee = consigneeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(consignee)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.consignee_name_not_empty);
			return;
		}
		// 收货人电话号
		final String telephone = telephoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(telephone)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.consignee_telephone_not_empty);
			return;
		}
		if (!InputValidator.isValidPhone(telephone)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.consignee_telephone_not_format);
			return;
		}
		// 区域
		if (TextUtils.isEmpty(cityId)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.address_area_name_not_empty);
			return;
		}
		// 详细地址
		final String addressDetail = addressDetailEdit.getText().toString().trim();
		if (TextUtils.isEmpty(addressDetail)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.address_detail_not_empty);
			return;
		}
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822121);
		new Thread(new Runnable() {

			@Override
			public void run() {

				String result = FreightApi.addAddress(userId, consignee, telephone, addressDetail, isDefault, provinceId, cityId, districtId);
				int responseCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				String msg = ResultHandler.getMessage(result);
				if (responseCode == 100) {
					Message message = getNewHandlerMessage();
					// Add success uses what 0 and edit success uses what 2; processHandlerMsg
					// handles both the same way.
					message.what = 0;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), responseCode, msg);
				}
			}
		}).start();
	}

	/**
	 * 编辑地址
	 */
	private void editAddress() {
		// The intent's id names the address to update, the same id loadAddressDetail fetched.
		final String addressId = getIntent().getStringExtra("id");
		final String userId = SessionPrefs.getUserId(getPageContext());
		// 收货人
		final String consignee = consigneeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(consignee)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.consignee_name_not_empty);
			return;
		}
		// 收货人电话号
		final String telephone = telephoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(telephone)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.consignee_telephone_not_empty);
			return;
		}
		if (!InputValidator.isValidPhone(telephone)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.consignee_telephone_not_format);
			return;
		}
		// 区域
		if (TextUtils.isEmpty(cityId)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.address_area_name_not_empty);
			return;
		}
		// 详细地址
		final String addressDetail = addressDetailEdit.getText().toString().trim();
		if (TextUtils.isEmpty(addressDetail)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.address_detail_not_empty);
			return;
		}
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822117);
		new Thread(new Runnable() {

			@Override
			public void run() {

				// editAddress takes its arguments in a different order from addAddress, with the
				// area ids before the detail text and isDefault last.
				String result = FreightApi.editAddress(addressId, userId, consignee, telephone, provinceId, cityId, districtId, addressDetail, isDefault);
				int responseCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				String msg = ResultHandler.getMessage(result);
				if (responseCode == 100) {
					Message message = getNewHandlerMessage();
					message.what = 2;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), responseCode, msg);
				}
			}
		}).start();
	}

	@Override
	public void onPageLoad() {
		loadAddressDetail();
	}

	/**
	 * 加载地址详情
	 */
	private void loadAddressDetail() {
		final String addressId = getIntent().getStringExtra("id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = FreightApi.getAddressDetail(addressId);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				// The model is parsed whatever the code is, but fillAddress uses it only when the
				// code is 100.
				address = JsonUtils.getModel("code", "result", UserAddressListModel.class, result, true);
				Message msg = getNewHandlerMessage();
				msg.what = 3;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 填充地址
	 */
	private void fillAddress() {
		consigneeEdit.setText(address.getConsignee());
		telephoneEdit.setText(address.getTelphone());
		areaText.setText(address.getProvince_name() + address.getCity_name() + address.getDistrict_name());
		addressDetailEdit.setText(address.getAddress());
		provinceId = address.getProvince_id();
		cityId = address.getCity_id();
		districtId = address.getDistrict_id();
		// Only "1" marks the address as default; any other value leaves it off.
		isDefault = "1".equals(address.getIs_default());
		defaultToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, isDefault ? R.drawable.select_state : R.drawable.select_normal, 0);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
		case 2:
			HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			setResult(RESULT_OK);
			finish();
			break;
		case 100:
			if (msg.arg1 != -1) {
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.network_error);
			}
			break;
		case 3:
			// Code 100 fills the form, -1 marks the load failed, and any other code shows the
			// no-data state.
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				fillAddress();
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

}
