/*
 * Shows the used-car models in a grid and records the one the user taps into a
 * UserUsedCarDetailModel. It then opens AddUsedCarActivity with that model and the incoming
 * markType. onPageLoad fetches the model list on a worker thread. Message 1 sets the load state,
 * builds the adapter, creates an empty carDetail and, for markType "2", fetches the stored car.
 * That fetch replies with message 10, which shows the failure reason and preselects the stored
 * model. A RESULT_OK for request 0 is passed back to this screen's caller.
 */
package com.zenvirix.nanyangfreight.third.activity.usedCar;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter3.UserUsedCarGridAdapter;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api.usedcar.UsedCarApi;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarDetailModel;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarModel;

import java.util.List;

/**
 * 添加二手车车型
 */
public class AddUsedCarModelActivity extends HHBaseDataActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView confirmButton, failureReasonText;
	private HHAtMostGridView carModelGrid;

	/**
	 * Assigned on the worker thread in loadUsedCarModels and read on the UI thread only after
	 * message 1. Each item's select flag is rewritten whenever the choice changes.
	 */
	private List<UserUsedCarModel> usedCarList;
	private UserUsedCarGridAdapter modelAdapter;

	/**
	 * Created in processHandlerMsg once the model list loads, and replaced by the stored details
	 * for markType "2". onItemClick and goToAddUsedCar depend on it existing.
	 */
	private UserUsedCarDetailModel carDetail;

	/**
	 * 获取二手车车型
	 */
	private void loadUsedCarModels() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = UsedCarApi.buildUsedCarModelList();
				// The list is parsed before the code is checked, and processHandlerMsg only uses
				// it when the code is 100 and the list is non-null.
				usedCarList = new UserUsedCarModel(json).obtainList();
				int code = JsonUtils.getCode(json);
				Message handlerMsg = getNewHandlerMessage();
				// Carries the result code in arg1 and no obj; processHandlerMsg case 1 branches on
				// it.
				handlerMsg.what = 1;
				handlerMsg.arg1 = code;
				sendHandlerMessage(handlerMsg);
			}
		}).start();
	}

	/**
	 * 获取二手车详情
	 */
	private void loadUsedCarDetail() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UsedCarApi.buildUserUsedCarModel(
						SessionPrefs.getUserId(getPageContext()),
						getIntent().getStringExtra("usedCarId"));
				// carDetail is replaced on this thread only when the request succeeds, and
				// message 10 is sent after that.
				UserUsedCarDetailModel detail = new UserUsedCarDetailModel(result)
						.obtainUserUsedCarModel();
				int code = JsonUtils.getCode(result);
				String msg = ResultHandler.getMessage(result);
				if (100 == code) {
					carDetail = detail;
					ResultHandler.sendResultMessage(getHandler(),
							10, code, msg);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 跳转填写二手车信息
	 */
	private void goToAddUsedCar() {
		// Stops until a model has been picked in the grid or preselected from stored details.
		if (TextUtils.isEmpty(carDetail.getUsedCarModelId())) {
			HHToastUtils.getInstance().showToast(getPageContext(),
					R.string.select_used_car_model);
			return;
		}
		Intent intent = new Intent(getPageContext(), AddUsedCarActivity.class);
		// Passes markType through unchanged; request code 0 is the one onActivityResult checks.
		intent.putExtra("markType", getIntent().getStringExtra("markType"));
		intent.putExtra("usedCarModel", carDetail);
		startActivityForResult(intent, 0);
	}

	/**
	 * 填充车型列表
	 */
	private void setupAdapter() {
		// The adapter wraps the same list instance, so select-flag changes show up after
		// notifyDataSetChanged.
		modelAdapter = new UserUsedCarGridAdapter(getPageContext(), usedCarList);
		carModelGrid.setAdapter(modelAdapter);
	}

	/**
	 * 显示失败原因，并选中已有车型
	 */
	private void showFailureReason() {
		failureReasonText.setVisibility(View.VISIBLE);
		failureReasonText.setText(getString(R.string.fail_reason_colon,
				carDetail.getFailureReasons()));

		String modelId = carDetail.getUsedCarModelId();
		// Marks only the item whose id equals the stored model id. If none matches, nothing is
		// selected, but carDetail still holds that id.
		for (int i = 0; i < usedCarList.size(); i++) {
			if (modelId.equals(usedCarList.get(i).getId())) {
				usedCarList.get(i).setSelect(true);
			} else {
				usedCarList.get(i).setSelect(false);
			}
		}
		modelAdapter.notifyDataSetChanged();
	}

	@Override
	public void initListeners() {
		confirmButton.setOnClickListener(this);
		carModelGrid.setOnItemClickListener(this);
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.auth_used_car_model);
		return false;
	}

	@Override
	public void initValues() {
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_add_used_car_model, null);
		confirmButton = (TextView) getViewByID(view, R.id.tv_add_used_car_model_confirm);
		failureReasonText = (TextView) getViewByID(view, R.id.tv_add_used_car_model_fail_reason);
		carModelGrid = (HHAtMostGridView) getViewByID(view, R.id.rgv_add_used_car_model_model);
		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 0) {
			// 添加成功
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_used_car_model_confirm:
			goToAddUsedCar();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 设置车辆车型
		carDetail.setUsedCarModelId(usedCarList.get(position).getId());
		// Keeps at most one item selected by clearing every other flag.
		for (int i = 0; i < usedCarList.size(); i++) {
			if (position == i) {
				usedCarList.get(i).setSelect(true);
			} else {
				usedCarList.get(i).setSelect(false);
			}
		}
		modelAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageLoad() {
		loadUsedCarModels();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 1:
			int code = msg.arg1;
			if (100 == code) {
				changeLoadState(HHLoadState.SUCCESS);
				if (usedCarList != null) {
					setupAdapter();
					// A new car starts with no model, and goToAddUsedCar will not go on until
					// one is picked. An edited car's stored details replace it when they arrive.
					carDetail = new UserUsedCarDetailModel();
					// The stored car is fetched only after the list and adapter exist, because
					// showFailureReason walks usedCarList and refreshes modelAdapter.
					if ("2".equals(getIntent().getStringExtra("markType"))) {
						loadUsedCarDetail();
					}
				}
			} else if (101 == code) {
				changeLoadState(HHLoadState.NODATA);
			} else {
				changeLoadState(HHLoadState.FAILED);
			}
			break;
		case 10:
			showFailureReason();
			break;
		case 100:
			// An arg1 of -1 shows a fixed error string; any other value shows the server message
			// in obj.
			if (-1 == msg.arg1) {
				HHToastUtils.getInstance().showToast(getPageContext(),
						R.string.get_store_info_error);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		}
	}

}
