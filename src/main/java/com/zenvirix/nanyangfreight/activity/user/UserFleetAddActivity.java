/*
 * Adds a fleet or edits one, chosen by the boolean "isEdit" extra, which is read both on create
 * and on submit. In edit mode loadFleetInfo fetches the fleet named by the "fleet_id" extra on a
 * worker thread, keeps the parsed model in fleetInfo and posts message 0, whose code decides the
 * load state and, on 100, fills the form. The area row opens UserAddressChooseAreaActivity with
 * request code 1, and its result sets the area text and the three region ids. Both submit paths
 * validate the same fields in the same order and post to FleetApi off the UI thread. On code 100
 * they finish with RESULT_OK.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FleetApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.model.user.UserFleetInfoModel;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

/**
 * 用户-车队-添加车队
 *
 */
public class UserFleetAddActivity extends HHBaseDataActivity implements View.OnClickListener {
	private EditText fleetNameInput, fleetAttributeInput, contactsInput, telInput;
	private RelativeLayout areaLayout;
	private TextView areaView;
	private EditText addressDetailInput;
	private TextView submitView;

	/**
	 * Null until an area is picked; submitEditFleet falls back to the loaded fleet's ids for any
	 * that are still null, while submitAddFleet sends them as they are.
	 */
	private String provinceId, cityId, districtId;

	/**
	 * Written by the loader thread and read on the UI side after message 0 arrives;
	 * submitEditFleet also takes the fleet id from it.
	 */
	private UserFleetInfoModel fleetInfo;

	@Override
	public void initListeners() {
		areaLayout.setOnClickListener(this);
		submitView.setOnClickListener(this);
	}

	@Override
	public boolean initOnCreate() {
		boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
		// Edit mode sets no load state here and leaves the page waiting for loadFleetInfo's
		// result, while add mode has nothing to fetch and marks the page SUCCESS at once.
		if (isEdit) {
			setPageTitle(R.string.edit_carfleet);
			return false;
		} else {
			setPageTitle(R.string.carfleet_add);
			changeLoadState(HHLoadState.SUCCESS);
			return true;
		}
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_fleet_add, null);
		fleetNameInput = (EditText) getViewByID(view, R.id.et_user_fleet_add_name);
		fleetAttributeInput = (EditText) getViewByID(view, R.id.et_user_fleet_add_attribute);
		contactsInput = (EditText) getViewByID(view, R.id.et_user_fleet_add_contacts);
		telInput = (EditText) getViewByID(view, R.id.et_user_fleet_add_tel);
		areaLayout = (RelativeLayout) getViewByID(view, R.id.rl_user_fleet_add_area);
		areaView = (TextView) getViewByID(view, R.id.tv_user_fleet_add_area);
		addressDetailInput = (EditText) getViewByID(view, R.id.et_user_fleet_add_address_detail);
		submitView = (TextView) getViewByID(view, R.id.tv_user_fleet_add_submit);
		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only data is checked, not resultCode, so any return that carries an intent updates the
		// area.
		if (requestCode == 1 && data != null) {
			String provinceName = data.getStringExtra("provinceName");
			String cityName = data.getStringExtra("cityName");
			String districtName = data.getStringExtra("districtName");
			// The names are joined with no separator, the same way fillFleetInfo builds the text
			// for a loaded fleet.
			String areaName = provinceName + cityName + districtName;
			areaView.setText(areaName);
			provinceId = data.getStringExtra("provinceId");
			cityId = data.getStringExtra("cityId");
			districtId = data.getStringExtra("districtId");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_fleet_add_submit:
			// The mode is read from the intent again rather than stored, so it matches the one
			// initOnCreate used.
			boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
			if (isEdit) {
				submitEditFleet();
			} else {
				submitAddFleet();
			}
			break;
		case R.id.rl_user_fleet_add_area:
			Intent intent = new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
			intent.putExtra("layerId", 1);
			intent.putExtra("pid", "1");
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	public void onPageLoad() {
		loadFleetInfo();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			int code = msg.arg1;
			// The load code maps to the page state: 100 shows and fills the form, -1 shows the
			// failure state, and any other code shows the empty state with the form left blank.
			switch (code) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				fillFleetInfo();
				break;
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case 100:
			if (msg.arg1 != -1) {
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_tip);
			}
			break;
		// These are the what values that the add and edit paths pass to sendResultMessage; both
		// show the server message and close with RESULT_OK.
		case 2:
		case 3:
			HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	private void submitAddFleet() {
		final String fleetName = fleetNameInput.getText().toString().trim();
		if (TextUtils.isEmpty(fleetName)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_fleetname);
			return;
		}
		final String fleetAttribute = fleetAttributeInput.getText().toString().trim();
		if (TextUtils.isEmpty(fleetAttribute)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_fleet_attribute);
			return;
		}
		final String contacts = contactsInput.getText().toString().trim();
		if (TextUtils.isEmpty(contacts)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_fleet_contacts);
			return;
		}
		final String tel = telInput.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_fleet_tel);
			return;
		}
		// A tel that is present but not a valid phone number gets its own toast, distinct from the
		// empty case.
		if (!InputValidator.isValidPhone(tel)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_correct_mobile);
			return;
		}
		// The area is checked by its displayed text, which only the picker result or fillFleetInfo
		// sets.
		String area = areaView.getText().toString().trim();
		if (TextUtils.isEmpty(area)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.choose_area);
			return;
		}
		final String addressDetail = addressDetailInput.getText().toString().trim();
		if (TextUtils.isEmpty(addressDetail)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_address_detail);
			return;
		}
		// The dialog stays up until processHandlerMsg dismisses it when the posted result arrives.
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_commint);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String addFleet = FleetApi.addFleet(SessionPrefs.getUserId(getPageContext()), fleetName, fleetAttribute, contacts, tel, provinceId, cityId, districtId, addressDetail);
				int code = JsonUtils.getCode(addFleet);
				String msg = JsonUtils.getJsonString(addFleet, "msg");
				if (code == 100) {
					ResultHandler.sendResultMessage(getHandler(), 2, code, msg);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	private void submitEditFleet() {
		// Same checks in the same order as submitAddFleet; only the request and the result message
		// number differ.
		final String fleetName = fleetNameInput.getText().toString().trim();
		if (TextUtils.isEmpty(fleetName)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_fleetname);
			return;
		}
		final String fleetAttribute = fleetAttributeInput.getText().toString().trim();
		if (TextUtils.isEmpty(fleetAttribute)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_fleet_attribute);
			return;
		}
		final String contacts = contactsInput.getText().toString().trim();
		if (TextUtils.isEmpty(contacts)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_fleet_contacts);
			return;
		}
		final String tel = telInput.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_fleet_tel);
			return;
		}
		if (!InputValidator.isValidPhone(tel)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_correct_mobile);
			return;
		}
		String area = areaView.getText().toString().trim();
		if (TextUtils.isEmpty(area)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.choose_area);
			return;
		}
		final String addressDetail = addressDetailInput.getText().toString().trim();
		if (TextUtils.isEmpty(addressDetail)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_address_detail);
			return;
		}
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_commint);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// a newly chosen area replaces the one loaded with the fleet
				String addFleet = FleetApi.editFleet(SessionPrefs.getUserId(getPageContext()), fleetName, fleetAttribute, contacts, tel,
						provinceId != null ? provinceId : fleetInfo.getProvince_id(),
						cityId != null ? cityId : fleetInfo.getCity_id(),
						districtId != null ? districtId : fleetInfo.getDistrict_id(), addressDetail, fleetInfo.getFleet_id());
				int code = JsonUtils.getCode(addFleet);
				String msg = JsonUtils.getJsonString(addFleet, "msg");
				if (code == 100) {
					ResultHandler.sendResultMessage(getHandler(), 3, code, msg);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 获取车队信息
	 */
	private void loadFleetInfo() {
		// The code and the model come from the same response, and the code travels in arg1 so that
		// processHandlerMsg decides whether the model is used.
		final String fleetId = getIntent().getStringExtra("fleet_id");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String info = FleetApi.getFleetInfo(fleetId);
				int code = JsonUtils.getCode(info);
				fleetInfo = com.albetia.hhbaseutils.JsonUtils.getModel("code", "result", UserFleetInfoModel.class, info, true);
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 填充信息
	 */
	private void fillFleetInfo() {
		// Runs only after a code of 100, so fleetInfo holds the loaded fleet; the region ids are
		// not copied into fields here, which is why submitEditFleet reads them from fleetInfo.
		fleetNameInput.setText(fleetInfo.getFleet_name());
		fleetAttributeInput.setText(fleetInfo.getFleet_attribute());
		contactsInput.setText(fleetInfo.getContacts());
		telInput.setText(fleetInfo.getTel());
		areaView.setText(fleetInfo.getProvince_name() + fleetInfo.getCity_name() + fleetInfo.getDistrict_name());
		addressDetailInput.setText(fleetInfo.getAddress_detail());
	}

	@Override
	public void initValues() {
	}
}
