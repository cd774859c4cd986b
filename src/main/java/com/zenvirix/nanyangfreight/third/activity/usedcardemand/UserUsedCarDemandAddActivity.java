/*
 * A form screen creates a used-car demand. Address, level and car model are chosen in child
 * activities started with request codes 0, 1 and 2, and onActivityResult stores the returned ids
 * and shows the names. On submit the form is validated and the demand is sent from a background
 * thread. The result comes back through the handler, where success shows a toast, sets RESULT_OK
 * and finishes the screen. A TextWatcher on the budget field trims leading zeros and toggles the
 * budget hints.
 */
package com.zenvirix.nanyangfreight.third.activity.usedcardemand;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.common.CommonChooseListActivity;
import com.zenvirix.nanyangfreight.activity.user.UserAddressChooseAreaActivity;
import com.zenvirix.nanyangfreight.model.common.CommonChooseLevelModel;
import com.zenvirix.nanyangfreight.api.usedcar.UsedCarApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarModel;

public class UserUsedCarDemandAddActivity extends HHBaseActivity implements View.OnClickListener, TextWatcher {
	private TextView levelView;
	private TextView addressView;
	private TextView carView;
	private EditText phoneEdit;
	private EditText budgetEdit;
	private TextView submitView;
	private TextView budgetHintTop;
	private TextView budgetHintBottom;
	
	/**
	 * These ids are sent to the API exactly as held. Each stays "0" until its picker returns
	 * RESULT_OK with data.
	 */
	private String provinceId = "0";
	private String provinceName = "";
	private String cityId = "0";
	private String cityName = "";
	private String districtId = "0";
	private String districtName = "";
	private String levelId = "0";
	private String carId = "0";

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_used_car_demand_add, null);
		addressView = (TextView) getViewByID(view, R.id.tv_edit_demand_add_address);
		levelView = (TextView) getViewByID(view, R.id.tv_edit_demand_add_level);
		carView = (TextView) getViewByID(view, R.id.tv_edit_demand_add_car);
		phoneEdit = (EditText) getViewByID(view, R.id.et_edit_demand_add_phone);
		budgetEdit = (EditText) getViewByID(view, R.id.et_edit_demand_add_budget);
		submitView = (TextView) getViewByID(view, R.id.tv_edit_demand_add_submit);
		budgetHintTop = (TextView) getViewByID(view, R.id.tv_edit_demand_add_budget_hint_top);
		budgetHintBottom = (TextView) getViewByID(view, R.id.tv_edit_demand_add_budget_hint_bottom);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.add_demand);
	}

	@Override
	public void initListeners() {
		addressView.setOnClickListener(this);
		levelView.setOnClickListener(this);
		carView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		budgetEdit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_edit_demand_add_address:
			// 选择地址
			Intent addressIntent = new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
			// The extras configure the area picker. Its result comes back as request code 0 with
			// provinceId, cityId, districtId and their names.
			addressIntent.putExtra("level", 3);
			addressIntent.putExtra("pid", "1");
			addressIntent.putExtra("layerId", 1);
			startActivityForResult(addressIntent, 0);
			break;
		case R.id.tv_edit_demand_add_level:
			// 选择等级
			Intent areaintent = new Intent(getPageContext(), CommonChooseListActivity.class);
			areaintent.putExtra("title", getString(R.string.choose_level));
			areaintent.putExtra("type", 3);
			areaintent.putExtra("model", new CommonChooseLevelModel());
			startActivityForResult(areaintent, 1);
			break;
		case R.id.tv_edit_demand_add_car:
			//选择车辆机型
			Intent choiceIntent = new Intent(getPageContext(), UserUsedCarListActivity.class);
			startActivityForResult(choiceIntent, 2);
			break;
		case R.id.tv_edit_demand_add_submit:
			//提交
			submitDemand();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交需求
	 */
	private void submitDemand() {
		// The fields are checked in a fixed order: car, level, address, then phone. The first
		// empty one shows its own toast and returns, so nothing is sent.
		String carName = carView.getText().toString().trim();
		if (TextUtils.isEmpty(carName)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.used_car_hint_carname);
			return;
		}
		String levelName = levelView.getText().toString().trim();
		if (TextUtils.isEmpty(levelName)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.used_car_hint_levelname);
			return;
		}
		String address = addressView.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.used_car_hint_address);
			return;
		}
		final String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.used_car_hint_phone);
			return;
		} else if (phone.length() < 11) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.phone_error);
			return;
		}
		String budgetText = budgetEdit.getText().toString().trim();
		// An empty budget is sent as "0" rather than as an empty string.
		if (TextUtils.isEmpty(budgetText)){
			budgetText = "0";
		}

		String uid = SessionPrefs.getUserId(getPageContext());
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_wait);
		// budgetText is reassigned above, so it is not effectively final. This final copy lets the
		// anonymous Runnable capture it.
		final String c = budgetText;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The network call runs off the main thread. Its outcome reaches processHandlerMsg
				// only through getHandler() messages.
				String json = UsedCarApi.buildUsedCarDemandAdd(uid, districtId,
						cityId, provinceId, address, c, phone, carId,
						levelId);
				int code = JsonUtils.getCode(json);
				String returnMessage = ResultHandler.getMessage(json);
				// A server code of 100 counts as success and is posted with what 3. Any other code
				// goes through sendErrorMessage.
				if (100 == code) {
					ResultHandler.sendResultMessage(getHandler(), 3, code, returnMessage);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, returnMessage);
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the earlier ids and texts are kept.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 0:
				// 地址选择回调
				if (data != null) {
					// getStringExtra returns null for a missing key, so an incomplete result would
					// put null into these ids.
					provinceId = data.getStringExtra("provinceId");
					provinceName = data.getStringExtra("provinceName");
					cityId = data.getStringExtra("cityId");
					cityName = data.getStringExtra("cityName");
					districtId = data.getStringExtra("districtId");
					districtName = data.getStringExtra("districtName");
					addressView.setText(provinceName + cityName + districtName);
				}
				break;
			case 1:
				//等级选择回调
				if (data != null) {
					// Only the first-level name and id are taken from the returned model.
					CommonChooseLevelModel model = (CommonChooseLevelModel) data.getSerializableExtra("model");
					String levelName = model.getFirst_level_name();
					levelId = model.getFirst_level_id();
					levelView.setText(levelName);
				}
				break;
			case 2:
				//车辆机型选择回调
				if (data != null) {
					UserUsedCarModel model = (UserUsedCarModel) data.getSerializableExtra("model");
					carId = model.getId();
					carView.setText(model.getName());
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog shown by submitDemand is closed before any message is handled.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 100:
			// An arg1 of -1 means no server reply, so a generic network error is shown instead of
			// the message text.
			if (-1 == msg.arg1) {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.network_error);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		case 3:
			HHToastUtils.getInstance().showToast(getPageContext(), msg.obj + "");
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		String toString = s.toString();
		// A leading "0" is removed while the value is above 1. For example, "05" parses to 5.0 and
		// becomes "5", while "0.5" and "01" stay unchanged. Editable.replace fires the watcher
		// again, so "005" loses one zero per pass until it reads "5".
		if (s.toString().length() > 1 && toString.startsWith("0") && Double.valueOf(toString) > 1) {
			s.replace(0, 1, "");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The field's text is trimmed here, so input of only spaces still counts as empty and
		// keeps both hints visible.
		String inputText = budgetEdit.getText().toString().trim();
		if (TextUtils.isEmpty(inputText)) {
			budgetHintBottom.setVisibility(View.VISIBLE);
			budgetHintTop.setVisibility(View.VISIBLE);
		} else {
			budgetHintTop.setVisibility(View.GONE);
			budgetHintBottom.setVisibility(View.GONE);
		}
	}
}
