/*
 * Shows a paged list of a user's vehicles and lets the user search it, add, edit and delete
 * vehicles, bind or unbind a driver or trailer, and apply to, leave or update a fleet record.
 * Pages load through getListDataInThread. Every other network action shows a progress dialog, runs
 * on its own Thread and posts a Message whose what code processHandlerMsg switches on; that method
 * dismisses the dialog and usually refreshes the list. userId and userType are fixed in
 * initListValues and sent with the requests. The driver-bind dialog views and selectedPosition are
 * shared between showTrailerBindDialog and onClick.
 */
package com.zenvirix.nanyangfreight.second.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.KeyboardUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.nanyangfreight.activity.WebViewHelperActivity;
import com.zenvirix.nanyangfreight.activity.user.UserAccountActivity;
import com.zenvirix.nanyangfreight.activity.user.UserPerfectInfoActivity;
import com.zenvirix.nanyangfreight.api.FleetApi;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener;
import com.zenvirix.nanyangfreight.adapter2.CarManagerAdapter;
import com.zenvirix.nanyangfreight.api2.VehicleApi;
import com.zenvirix.nanyangfreight.second.model.carsource.CarManagerModel;
import com.zenvirix.nanyangfreight.util.CountDownHelper;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 车辆管理
 */
public class CarManagerActivity extends HHBaseListViewActivity<CarManagerModel> implements
		View.OnClickListener {
	/**
	 * Search text sent with every page request; empty means an unfiltered list. Only the search
	 * button changes it, and the new value takes effect on the reload that message 11 starts.
	 */
	private String keyword = "";
	/**
	 * Taken from the "user_id" extra, or from SessionPrefs when that extra is absent or empty;
	 * sent as the acting user with the list, delete, bind and fleet requests.
	 */
	private String userId;
	/**
	 * Chosen the same way as userId. "3" and "7" show the add-car button at start; for "1", the
	 * first unfiltered page decides its visibility through message 5.
	 */
	private String userType;
	private TextView addCarView;
	/**
	 * Holds the most recent driver-bind dialog; showTrailerBindDialog overwrites it and the views
	 * below on each call, and onClick reads them.
	 */
	private Dialog inputDialog;
	private TextView sendCodeView, submitView;
	private EditText phoneEdit, codeEdit;
	/**
	 * Row captured when the bind dialog opens, so the submit button binds the driver to that row's
	 * vehicle even if other rows are tapped meanwhile.
	 */
	private int selectedPosition;

	/**
	 * Stores the trimmed search text, then hides the keyboard off the UI thread and posts message
	 * 11 after 300 ms, which resets to page 1 and sets the LOADING state.
	 */
	private void onSearchClick(EditText inputEdit, TextView dialogTextView, View view) {
		keyword = inputEdit.getText().toString().trim();
		startSendCodeCountdown(dialogTextView);
	}

	private void onBackClick(View view) {
		finish();
	}

	private void onAddCarClick(View view) {
		// Request code 0, so a RESULT_OK from the add screen reloads the list.
		Intent intent = new Intent(getPageContext(), AddCarUploadDrivingInfoActivity.class);
		intent.putExtra("user_id", userId);
		startActivityForResult(intent, 0);
	}

	@Override
	protected List<CarManagerModel> getListDataInThread(int page) {
		String json = VehicleApi.getUserVehicleList(userId, page, keyword);
		// Only user type "1" on the first page of an unfiltered list reports the response code to
		// the handler (message 5), so the add-car button follows that code. Other users, later
		// pages and keyword searches keep the visibility set in initListValues.
		if ("1".equals(userType) && page == 1 && TextUtils.isEmpty(keyword)) {
			int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
			Message msg = getNewHandlerMessage();
			msg.what = 5;
			msg.arg1 = code;
			// processHandlerMsg shows the add-car button only when this code is 101; any other
			// code, such as 100, hides it.
			sendHandlerMessage(msg);
		}
		// The list is parsed with the hhbaseutils JsonUtils, while the response code above comes
		// from the api package's JsonUtils.
		return JsonUtils.getModelList(CarManagerModel.class, json);
	}

	@Override
	protected BaseAdapter instanceAdapter(final List<CarManagerModel> list) {
		// Each row button reaches adapterViewClick with its row position and clicked view; the
		// switch dispatches on the view id, and position indexes the same list given to the
		// adapter.
		return new CarManagerAdapter(getPageContext(), list, new AdapterViewClickListener() {

			/**
			 * 列表项按钮点击事件
			 */
			@Override
			public void adapterViewClick(final int position, View view) {
				Intent intent;
				switch (view.getId()) {
					// 点击，查看姓名账户
					case 2131298276:
						intent = new Intent(getPageContext(), UserAccountActivity.class);
						intent.putExtra("account_type", "1");
						intent.putExtra("driverUserID", list.get(position).getDriver_user_id());
						startActivity(intent);
						break;
					// 点击，查看手机账户
					case 2131298274:
						intent = new Intent(getPageContext(), UserAccountActivity.class);
						intent.putExtra("driverUserID", list.get(position).getDriver_user_id());
						intent.putExtra("account_type", "5");
						startActivity(intent);
						break;
					// 点击，绑定司机
					case 2131296991:
						if ("0".equals(list.get(position).getDriver_user_id())) {
							// 绑定司机，弹出绑定司机的dialog
							showTrailerBindDialog(position);
						} else {
							// 已绑定，解除绑定
							confirmUnbindDriver(position);
						}
						break;
					// 点击，车辆信息
					case 2131297729:
						// Opens the vehicle screen in edit mode with request code 2; a RESULT_OK
						// reloads the list.
						intent = new Intent(getPageContext(), AddCarUploadDrivingInfoActivity.class);
						intent.putExtra("vehicleID", list.get(position).getVehicle_id());
						intent.putExtra("isEdit", true);
						intent.putExtra("user_id", userId);
						startActivityForResult(intent, 2);
						break;
					case 2131296992:
						// A record_id of "0" means the vehicle has no fleet record, so the
						// agreement dialog opens to apply for one. Otherwise, after confirmation,
						// fetchCarDetail requests a title and message 13 opens the text input
						// dialog.
						if ("0".equals(list.get(position).getRecord_id())) {
							showAgreementBindDialog(position);
						} else {
							DialogUtils.showConfirmDialog(getPageContext(),
									CarManagerActivity.this.getString(2131821847), (dialog, v1) -> {
										dialog.dismiss();
										fetchCarDetail(position);
									}, (dialog, v12) -> dialog.dismiss(), true);
						}
						break;
					// 点击，拨打司机电话
					case 2131297728:
						// ACTION_DIAL only fills in the dialer with the driver's number; the user
						// still places the call.
						intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + list.get(position).getDriver_tel()));
						startActivity(intent);
						break;
					case 2131298270:
						// Only audit_state "3" acts here. transport_status "1" selects one
						// confirmation text and any other value another; both then run
						// removeRecordAsync, which posts message 16 on success.
						if ("3".equals(list.get(position).getAudit_state())) {
							if ("1".equals(list.get(position).getTransport_status())) {
								DialogUtils.showConfirmDialog(getPageContext(), CarManagerActivity.this.getString(2131822028), (dialog, v13) -> {
									dialog.dismiss();
									removeRecordAsync(list.get(position).getVehicle_id());
								}, (dialog, v1) -> dialog.dismiss(), true);
							} else {
								DialogUtils.showConfirmDialog(getPageContext(),
										CarManagerActivity.this.getString(2131822029), (dialog, v12) -> {
											dialog.dismiss();
											removeRecordAsync(list.get(position).getVehicle_id());
										}, (dialog, v13) -> dialog.dismiss(), true);
							}
						}
						break;
					// 点击，删除车辆
					case 2131298271:
						CarManagerActivity.this.confirmDeleteVehicle(position);
						break;
					// 点击，绑定或解除挂车
					case 2131296990:
						// An empty trailer plate means no trailer is bound, so the region picker
						// opens with request code 9. Otherwise the trailer is unbound at once,
						// with no confirmation.
						if (TextUtils.isEmpty(list.get(position).getTrailer_vehicle_plate_num())) {
							intent = new Intent(getPageContext(), AddCarSelectRegionActivity.class);
							intent.putExtra("is_bind_trailer_vehicle", true);
							intent.putExtra("vehicleID", list.get(position).getVehicle_id());
							startActivityForResult(intent, 9);
						} else {
							unbindTrailerVehicle(position);
						}
						break;
					case 2131298277:
						// After confirmation, loadRecordDetailAsync sends fleet state "3" for this
						// row's record and message 15 refreshes the list.
						DialogUtils.showConfirmDialog(getPageContext(),
								CarManagerActivity.this.getString(2131822040), (dialog, v1) -> {
									dialog.dismiss();
									loadRecordDetailAsync(position);
								}, (dialog, v12) -> dialog.dismiss(), true);
						break;
					case 2131298278:
						// Opens the helper page with a confirm button and this row's record id
						// under request code 11; a RESULT_OK reloads the list.
						intent = new Intent(getPageContext(), WebViewHelperActivity.class);
						intent.putExtra("title", getString(2131820791));
						intent.putExtra("mark", "2");
						intent.putExtra("helper_id", "25");
						intent.putExtra("is_need_sure_button", true);
						intent.putExtra("record_id", getPageDataList().get(position).getRecord_id());
						startActivityForResult(intent, 11);
						break;
					default:
						break;
				}
			}
		});
	}

	@Override
	protected void onListItemClick(int page) {

	}

	@Override
	protected int getPageSize() {
		// Fifteen rows are requested per page.
		return 15;
	}

	@Override
	protected void initListValues() {
		// The assignment inside the condition keeps the extra when it is non-empty and falls back
		// to the session value otherwise; userType below follows the same rule.
		if (TextUtils.isEmpty(userId = getIntent().getStringExtra("user_id"))) {
			userId = SessionPrefs.getUserId(getPageContext());
		}
		if (TextUtils.isEmpty(userType = getIntent().getStringExtra("user_type"))) {
			userType = SessionPrefs.getUserType(getPageContext());
		}
		// Replaces the base top bar with an inflated search bar 49dp high. The width of -1 is
		// MATCH_PARENT.
		View insertRelative = View.inflate(getPageContext(), 2131493349, null);
		getBaseTopLayout().removeAllViews();
		LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(-1, DensityUtils.dip2px(getPageContext(), 49F));
		getBaseTopLayout().addView(insertRelative, relativeParams);
		TextView backView = insertRelative.findViewById(2131298387);
		EditText searchView = insertRelative.findViewById(2131296622);
		TextView dialogTextView = insertRelative.findViewById(2131298388);
		View rightView = insertRelative.findViewById(2131298386);
		rightView.setVisibility(View.GONE);
		// The bottom area is emptied and given a single full-width add-car button 48dp high.
		getBaseBottomLayout().removeAllViews();
		addCarView = new TextView(getPageContext());
		LinearLayout.LayoutParams addCarParams = new LinearLayout.LayoutParams(-1, DensityUtils.dip2px(getPageContext(), 48F));
		addCarView.setTextColor(ContextCompat.getColor(getPageContext(), 2131100388));
		addCarView.setText(2131822284);
		addCarView.setBackgroundColor(ContextCompat.getColor(getPageContext(), 2131100111));
		addCarView.setTextSize(16F);
		addCarView.setGravity(Gravity.CENTER);
		addCarView.setLayoutParams(addCarParams);
		getBaseBottomLayout().addView(addCarView);

		dialogTextView.setOnClickListener(v -> onSearchClick(searchView, dialogTextView, v));
		backView.setOnClickListener(v -> onBackClick(v));
		addCarView.setOnClickListener(v -> onAddCarClick(v));

		// Initial visibility only. INVISIBLE keeps the button's space in the layout, and for type
		// "1" message 5 may change it after the first page loads.
		if ("3".equals(userType) || "7".equals(userType)) {
			addCarView.setVisibility(View.VISIBLE);
		} else {
			addCarView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results from request codes 0, 2, 9, 10 and 11 reload the list; cancelled
		// results and other codes change nothing.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case 0:
				case 2:
				case 9:
				case 10:
				case 11:
					refreshListData();
					break;
				default:
					break;
			}
		}
	}

	private void showAgreementBindDialog(final int position) {
		// The dialog is the screen width minus 60dp wide and wraps its content in height (-2). It
		// is built the same way as the other two input dialogs below.
		final Dialog dialog = new Dialog(getPageContext(), 2131887143);
		View view = View.inflate(getPageContext(), 2131493038, null);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawableResource(2131100331);
		int dialogWidth = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 60F);
		FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(dialogWidth, -2);
		view.setLayoutParams(topParams);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		final EditText agreement = (EditText) view.findViewById(2131296547);
		CheckBox cb = (CheckBox) view.findViewById(2131296396);
		TextView agreementTxt = (TextView) view.findViewById(2131297791);
		TextView sure = (TextView) view.findViewById(2131297793);
		// Html.fromHtml renders markup in the agreement string; tapping it opens the helper page
		// without waiting for a result.
		agreementTxt.setText(Html.fromHtml(getString(2131821994)));
		agreementTxt.setOnClickListener(view2 -> openHelperPage(view2));
		sure.setOnClickListener(view1 -> confirmAgreementBind(agreement, cb, dialog, position, view1));
	}

	private void openHelperPage(View v) {
		Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
		intent.putExtra("title", CarManagerActivity.this.getString(2131820791));
		intent.putExtra("helper_id", "25");
		intent.putExtra("mark", "2");
		startActivity(intent);
	}

	private void confirmAgreementBind(EditText agreement, CheckBox cb, Dialog dialog,
			final int position, View view) {
		final String content = agreement.getText().toString().trim();
		// Empty text is checked before the checkbox. On either failure the dialog stays open so
		// the entry can be corrected.
		if (TextUtils.isEmpty(content)) {
			HHToastUtils.getInstance().showToast(getPageContext(), 2131821310);
			return;
		}
		if (!cb.isChecked()) {

			HHToastUtils.getInstance().showToast(getPageContext(), 2131821995);
			return;
		}
		dialog.dismiss();
		// Runs only after both checks pass; the text becomes the join-fleet request body in
		// UPDATE_INFO.
		updateVehicleRecord(content, position);
	}

	/**
	 * 显示带标题的输入对话框
	 */
	private void showTextInputDialog(final int position, String title) {
		// The title is the server message delivered by message 13, and position arrives in that
		// message's arg1.
		final Dialog dialog = new Dialog(getPageContext(), 2131887143);
		View view = View.inflate(getPageContext(), 2131493049, null);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawableResource(2131100331);
		int dialogWidth = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 60F);
		FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(dialogWidth, -2);
		view.setLayoutParams(topParams);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		TextView tvTitle = view.findViewById(2131297831);
		final EditText agreement = (EditText) view.findViewById(2131296550);
		TextView sure = (TextView) view.findViewById(2131297830);
		tvTitle.setText(title);
		sure.setOnClickListener(view1 -> confirmRecordInput(agreement, dialog, position, view1));
	}

	private void confirmRecordInput(EditText agreement, Dialog dialog,
			final int position, View view) {
		final String content = agreement.getText().toString().trim();
		// Empty input keeps the dialog open; otherwise the text is sent through buildUnbindFleet.
		if (TextUtils.isEmpty(content)) {
			HHToastUtils.getInstance().showToast(getPageContext(), 2131821770);
			return;
		}
		dialog.dismiss();
		startRecordUpdate(content, position);
	}

	/**
	 * 进入完善司机信息页
	 */
	private void openUserPerfectInfo(String userID, String vehicleID, Dialog dialog, View view) {
		dialog.dismiss();
		Intent intent = new Intent(getPageContext(), UserPerfectInfoActivity.class);
		intent.putExtra("userID", userID);
		intent.putExtra("vehicleID", vehicleID);
		intent.putExtra("mark", 2);
		// Request code 10, so a RESULT_OK from the driver-info screen reloads the list.
		startActivityForResult(intent, 10);
	}

	/**
	 * 展示输入验证对话框
	 */
	private void showTrailerBindDialog(int position) {
		inputDialog = new Dialog(getPageContext(), 2131887143);
		View view = View.inflate(getPageContext(), 2131493041, null);
		phoneEdit = (EditText) view.findViewById(2131296533);
		codeEdit = (EditText) view.findViewById(2131296532);
		sendCodeView = (TextView) view.findViewById(2131297686);
		submitView = (TextView) view.findViewById(2131297687);
		inputDialog.setContentView(view);
		inputDialog.getWindow().setBackgroundDrawableResource(2131100331);
		int dialogWidth = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 60F);
		FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(dialogWidth, -2);
		view.setLayoutParams(topParams);
		inputDialog.getWindow().setGravity(Gravity.CENTER);
		inputDialog.show();
		selectedPosition = position;
		// The activity is the click listener, so onClick tells the send-code and submit buttons
		// apart by view id.
		sendCodeView.setOnClickListener(this);
		submitView.setOnClickListener(this);
	}

	/**
	 * 展示确认删除车辆对话框
	 */
	private void confirmDeleteVehicle(final int position) {
		DialogUtils.showConfirmDialog(getPageContext(), getString(2131822023), (dialog, v1) -> {
			dialog.dismiss();
			removeVehicle(position);
		}, (dialog, v12) -> dialog.dismiss(), true);
	}

	@Override
	public void onClick(View v) {
		// Both ids belong to the views created in showTrailerBindDialog, so they are only clicked
		// while that dialog exists.
		switch (v.getId()) {
			case 2131297686:
				// 发送验证码
				sendVerifyCode();
				break;
			case 2131297687:
				// 验证
				bindDriverVehicle(selectedPosition);
				break;

			default:
				break;
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendVerifyCode() {
		final String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHToastUtils.getInstance().showToast(getPageContext(), 2131821327);
			return;
		}
		// Numbers must be exactly 11 characters; a 10-digit entry gets this toast, while an empty
		// field gets the earlier one.
		if (phone.length() != 11) {
			HHToastUtils.getInstance().showToast(getPageContext(), 2131821307);
			return;
		}
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453, false);
		new Thread() {
			@Override
			public void run() {
				String json = FreightApi2.buildVerifyCodeByUserTel(phone, "5");
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				String msg = ResultHandler.getMessage(json);
				// The progress dialog is closed here, and processHandlerMsg closes it again for
				// any message it receives.
				HHToastUtils.getInstance().dismissProgressDialog();
				// On success, message 3 shows the server text and starts CountDownHelper on the
				// send-code button with 120.
				if (code == 100) {
					Message msg1 = getNewHandlerMessage();
					msg1.what = 3;
					msg1.obj = msg;
					sendHandlerMessage(msg1);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}.start();
	}

	/**
	 * 绑定司机
	 */
	private void bindDriverVehicle(final int position) {
		// Applies the same phone checks as sendVerifyCode, plus a non-empty code.
		final String phone = phoneEdit.getText().toString().trim();
		final String verifyCode = codeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHToastUtils.getInstance().showToast(getPageContext(), 2131821327);
			return;
		}
		if (phone.length() != 11) {
			HHToastUtils.getInstance().showToast(getPageContext(), 2131821307);
			return;
		}
		if (TextUtils.isEmpty(verifyCode)) {
			HHToastUtils.getInstance().showToast(getPageContext(), 2131821305);
			return;
		}
		// The vehicle id is read on the UI thread, so the worker carries only strings.
		final String vehicleID = getPageDataList().get(position).getVehicle_id();
		// The dialog closes before the request is sent, so after a failure the user has to reopen
		// it from the row.
		if (inputDialog != null && inputDialog.isShowing()) {
			inputDialog.dismiss();
		}
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453, false);
		new Thread() {
			@Override
			public void run() {
				String json = FreightApi2.buildEditVehicleDriverId(userId, vehicleID, phone, verifyCode);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				String msg = ResultHandler.getMessage(json);
				HHToastUtils.getInstance().dismissProgressDialog();
				// 100 posts message 4, which refreshes the list. 1000 packs the user id from
				// result.user_id, the vehicle id and the server hint into a Bundle for message 7,
				// whose confirm button opens the driver-info screen. Other codes go to
				// ResultHandler.sendErrorMessage.
				if (code == 100) {
					inputDialog.dismiss();
					Message msg1 = getNewHandlerMessage();
					msg1.what = 4;
					msg1.obj = msg;
					sendHandlerMessage(msg1);
				} else if (code == 1000) {
					// 该账号需要完善其他信息，弹出跳转完善信息页
					String userID = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "user_id");
					Message msg1 = getNewHandlerMessage();
					msg1.what = 7;
					Bundle bundle = new Bundle();
					bundle.putString("userID", userID);
					bundle.putString("vehicleID", vehicleID);
					bundle.putString("hint", msg);
					msg1.obj = bundle;
					sendHandlerMessage(msg1);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}.start();
	}

	/**
	 * 解除挂车绑定
	 */
	private void unbindTrailerVehicle(final int position) {
		final String vehicleID = getPageDataList().get(position).getVehicle_id();
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453, false);
		new Thread() {
			@Override
			public void run() {
				// Unbinding sends empty trailer values for the vehicle. Success posts message 8,
				// which refreshes the list, and the progress dialog is left for processHandlerMsg
				// to close.
				String json = FreightApi2.buildEditTrailerVehiclePlatenum(vehicleID, "", "");
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				String msg = ResultHandler.getMessage(json);
				if (code == 100) {
					Message msg1 = getNewHandlerMessage();
					msg1.what = 8;
					msg1.obj = msg;
					sendHandlerMessage(msg1);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}

		}.start();
	}

	/**
	 * 解除与司机的绑定
	 */
	private void unbindDriver(final int position) {
		final String vehicleID = getPageDataList().get(position).getVehicle_id();
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453, false);
		new Thread() {
			@Override
			public void run() {
				// A success posts message 6 with the code in arg1; processHandlerMsg toasts and
				// refreshes when that code is 100.
				String json = FreightApi2.buildRelieveVehicleDriver(vehicleID, userId);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				String msg = ResultHandler.getMessage(json);
				if (code == 100) {
					Message msg1 = getNewHandlerMessage();
					msg1.what = 6;
					msg1.arg1 = code;
					msg1.obj = msg;
					sendHandlerMessage(msg1);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}

		}.start();
	}

	/**
	 * 展示是否确认解除司机绑定对话框
	 */
	private void confirmUnbindDriver(final int position) {
		DialogUtils.showConfirmDialog(getPageContext(), getString(2131822196), (dialog, v1) -> {
			dialog.dismiss();
			unbindDriver(position);
		}, (dialog, v12) -> dialog.dismiss(), true);

	}

	/**
	 * 删除车辆
	 */
	private void removeVehicle(final int position) {
		final String vehicleID = getPageDataList().get(position).getVehicle_id();
		// Uses a different progress text from the other requests; a success posts message 1, which
		// toasts and refreshes.
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131820935, false);
		new Thread() {
			@Override
			public void run() {
				String json = FleetApi.deleteVehicle(userId, vehicleID);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				String msg = ResultHandler.getMessage(json);
				if (code == 100) {
					Message msg1 = getHandler().obtainMessage();
					msg1.what = 1;
					msg1.obj = msg;
					sendHandlerMessage(msg1);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}.start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Every message first closes any progress dialog, so a worker's dialog closes on whatever
		// reply reaches this handler.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			// 删除车辆成功返回
			case 1:
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				refreshListData();
				break;
			case 3:
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				CountDownHelper.getInstance().startCountDown(sendCodeView, 120, getPageContext());
				break;
			case 4:
				// 绑定司机成功返回
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				refreshListData();
				break;
			case 5:
				// 根据返回码显示或隐藏添加车辆按钮
				if (msg.arg1 == 101) {
					addCarView.setVisibility(View.VISIBLE);
				} else {
					addCarView.setVisibility(View.INVISIBLE);
				}
				break;
			case 6:
				// 解除司机与车辆绑定
				if (msg.arg1 == 100) {
					HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
					refreshListData();
				} else {
					DialogUtils.showConfirmDialog(getPageContext(), msg.obj.toString(), (dialog, view) -> dialog.dismiss(), (dialog, view) -> dialog.dismiss(), true);
				}
				break;
			case 7:
				// 完善司机信息
				Bundle bundle = (Bundle) msg.obj;
				final String hint = bundle.getString("hint");
				final String userID = bundle.getString("userID");
				final String vehicleID = bundle.getString("vehicleID");
				DialogUtils.showConfirmDialog(getPageContext(), hint, (dialog, v) -> openUserPerfectInfo(userID, vehicleID, dialog, v), (dialog, v) -> dialog.dismiss(), true);
				break;
			case 8:
				// 解除挂车绑定
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				refreshListData();
				break;
			// 刷新数据加载状态
			case 11:
				// Search reload: the base list returns to page 1 in the LOADING state. Message 16
				// does the same after a toast.
				setPageIndex(1);
				changeLoadState(HHLoadState.LOADING);
				break;
			case 12:
			case 14:
				// Messages 12 and 14 share this branch. runRecordUpdate posts 14 with whatever
				// code it received, so a non-100 code such as 200 shows the server message in a
				// dialog whose two buttons only dismiss it.
				if (msg.arg1 == 100) {
					HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
					refreshListData();
				} else {
					DialogUtils.showConfirmDialog(getPageContext(), msg.obj.toString(), (dialog, view) -> dialog.dismiss(), (dialog, view) -> dialog.dismiss(), true);
				}
				break;
			case 13:
				// Opens the remark dialog for the row in arg1, titled with the server message from
				// requestCarDetail.
				showTextInputDialog(msg.arg1, msg.obj.toString());
				break;
			case 15:
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				refreshListData();
				break;
			case 16:
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				setPageIndex(1);
				changeLoadState(HHLoadState.LOADING);
				break;
			case 100:
				// An arg1 of -1 shows a fixed resource text instead of the message object.
				if (msg.arg1 != -1) {
					HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					HHToastUtils.getInstance().showToast(getPageContext(), 2131821232);
				}
				break;
			default:
				break;
		}
	}

	private void updateVehicleRecord(final String recordStr, final int position) {
		// The vehicle id is read on the UI thread; the worker runs UPDATE_INFO with the agreement
		// text.
		final String vehicleID = getPageDataList().get(position).getVehicle_id();
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453, false);
		// A plain Thread that runs the lambda; the empty body adds nothing to it.
		new Thread(() -> UPDATE_INFO(vehicleID, recordStr)){
		}.start();
	}


	/**
	 * 修改车辆运输状态
	 */
	private void removeRecordAsync(final String vehicleId) {
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453, false);
		// removeRecord runs on the new thread and reports through message 16 or the error handler.
		new Thread(() -> removeRecord(vehicleId)).start();
	}

	/**
	 * 开始请求数据
	 */
	private void fetchCarDetail(final int position) {
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453, false);
		new Thread(() -> requestCarDetail(position)).start();
	}

	/**
	 * 在子线程中更新车队状态
	 */
	private void loadRecordDetailAsync(final int position) {
		// The record id is read on the UI thread before the worker starts.
		final String recordID = getPageDataList().get(position).getRecord_id();
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453, false);
		new Thread(() -> loadRecordDetail(recordID)).start();
	}

	/**
	 * 更新车队状态
	 */
	private void loadRecordDetail(final String recordID) {
		// Success posts message 15, which toasts and refreshes; a failure goes to
		// ResultHandler.sendErrorMessage.
		String json = FreightApi2.buildUpdateFleetState(recordID, userId, "3");
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		String msg = ResultHandler.getMessage(json);
		if (code == 100) {
			Message msg1 = getNewHandlerMessage();
			msg1.what = 15;
			msg1.obj = msg;
			sendHandlerMessage(msg1);
		} else {
			ResultHandler.sendErrorMessage(getHandler(), code, msg);
		}
	}

	private void removeRecord(String vehicleId) {
		// Success posts message 16, which toasts and returns the list to page 1.
		String json = FreightApi2.buildEditVehicleTransportStatus(vehicleId, userId);
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		String msg = ResultHandler.getMessage(json);
		if (code == 100) {
			Message msg1 = getNewHandlerMessage();
			msg1.what = 16;
			msg1.obj = msg;
			sendHandlerMessage(msg1);
		} else {
			ResultHandler.sendErrorMessage(getHandler(), code, msg);
		}
	}


	/**
	 * 获取输入对话框的标题
	 */
	private void requestCarDetail(final int position) {
		// Success posts message 13, carrying the server message as the dialog title and the row in
		// arg1.
		String json = FreightApi2.buildVerifyCodeByUserId(userId, "0");
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		String msg = ResultHandler.getMessage(json);
		if (code == 100) {
			Message msg1 = getNewHandlerMessage();
			msg1.what = 13;
			msg1.obj = msg;
			msg1.arg1 = position;
			sendHandlerMessage(msg1);
		} else {
			ResultHandler.sendErrorMessage(getHandler(), code, msg);
		}
	}

	private void UPDATE_INFO(String vehicleID, String recordStr) {
		// Sends the join-fleet application with the agreement text. Success posts message 12 with
		// 100 in arg1, which takes the toast-and-refresh branch.
		String json = FreightApi2.buildApplyJoinFleet(vehicleID, userId, recordStr);
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		String msg = ResultHandler.getMessage(json);
		if (code == 100) {
			Message msg1 = getNewHandlerMessage();
			msg1.what = 12;
			msg1.arg1 = code;
			msg1.obj = msg;
			sendHandlerMessage(msg1);
		} else {
			ResultHandler.sendErrorMessage(getHandler(), code, msg);
		}
	}


	/**
	 * 发起更新车辆记录
	 */
	private void startRecordUpdate(final String remark, final int position) {
		// The record id is read on the UI thread, and the remark comes from the text input dialog.
		final String recordID = getPageDataList().get(position).getRecord_id();
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453, false);
		new Thread(() -> runRecordUpdate(recordID, remark)).start();

	}

	/**
	 * 发起更新车辆记录
	 */
	private void runRecordUpdate(final String recordID, final String remark) {
		// This worker always posts message 14 with the response code and leaves the success or
		// failure choice to processHandlerMsg.
		String json = FreightApi2.buildUnbindFleet(userId, recordID, remark);
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		String msg = ResultHandler.getMessage(json);
		Message msg1 = getNewHandlerMessage();
		msg1.what = 14;
		msg1.obj = msg;
		msg1.arg1 = code;
		sendHandlerMessage(msg1);
	}


	/**
	 * 在子线程中隐藏键盘并刷新列表
	 */
	private void startSendCodeCountdown(TextView dialogTextView) {
		// Runs the keyboard hiding and the delayed reload request off the UI thread.
		new Thread(() -> runSendCodeCountdown(dialogTextView)).start();
	}

	/**
	 * 隐藏键盘，延迟后重新加载列表
	 */
	private void runSendCodeCountdown(TextView sendCode) {
		KeyboardUtils.hideKeyboard(getPageContext(), sendCode);
		Message msg = getNewHandlerMessage();
		msg.what = 11;
		// The message is delayed 300 ms after the keyboard is hidden; processHandlerMsg then sets
		// page 1 and the LOADING state.
		getHandler().sendMessageDelayed(msg, 300);
	}

}
