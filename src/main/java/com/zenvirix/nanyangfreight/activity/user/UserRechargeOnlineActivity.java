/*
 * Lets the user top up their balance online. loadOptions fetches preset amounts on a worker
 * thread, and processHandlerMsg turns the reply into a load state and a grid whose last cell is a
 * custom amount the user types. The shared list rechargeCounts holds the selection: grid taps and
 * the adapter's focus and amount callbacks each update it, and submitRecharge reads it back
 * together with the checked pay-type button. The order is posted off the main thread, and a
 * success message carries a Bundle that processHandlerMsg sends down the matching payment path.
 * Completion arrives as a pay-state broadcast, an activity result or a message with what 10000,
 * and each success ends in finishWithResult.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.Logger;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.WebViewHelperActivity;
import com.zenvirix.nanyangfreight.adapter.user.UserRechargeCountAdapter;
import com.zenvirix.nanyangfreight.api.AccountApi;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.model.WXRechargeModel;
import com.zenvirix.nanyangfreight.model.user.UserRechargeCountModel;
import com.zenvirix.nanyangfreight.model.user.UserRechargeOptionsListModel;
import com.zenvirix.nanyangfreight.util.AlipayUtils;
import com.zenvirix.nanyangfreight.util.KeyboardUtils;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.wxpay.WxPayManager;

import java.util.ArrayList;

/**
 * 个人中心-余额-在线充值
 */
public class UserRechargeOnlineActivity extends HHBaseDataActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, UserRechargeCountAdapter.OnRewardOtherListener,
		UserRechargeCountAdapter.OnFocusChangedListener {
	/**
	 * Recharge type passed to AccountApi.addRecharge with every online order; nothing in this
	 * class changes it.
	 */
	private String rechargeType = "2";

	/**
	 * Written on the loader thread and read by showOptions once the handler gets a message with
	 * what 0 and code 100.
	 */
	private UserRechargeOptionsListModel rechargeOptions;

	private HHAtMostGridView optionGrid;
	private TextView tipView;
	private CheckBox firstCheckBox, secondCheckBox;
	private TextView submitView;
	private RadioGroup payTypeGroup;

	/**
	 * Preset options plus one trailing custom-amount entry added by showOptions. submitRecharge,
	 * onItemClick and onFocusChanged all treat index size() - 1 as that custom entry.
	 */
	private ArrayList<UserRechargeCountModel> rechargeCounts;
	private UserRechargeCountAdapter countAdapter;
	/**
	 * Created and registered in initValues for the three pay-state actions.
	 */
	private PayStateReceiver payStateReceiver;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.user_recharge_pay);
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume against the intent that started the activity, so the success
		// toast appears each time the page comes back while that extra is set.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("from_bankabc_param"))) {
			HHToastUtils.getInstance().showToast(getPageContext(), "支付成功");
		}
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.fragment_user_recharge_online, null);
		optionGrid = (HHAtMostGridView) getViewByID(view, R.id.agv_urol_count);
		tipView = (TextView) getViewByID(view, R.id.tv_urol_tip);
		firstCheckBox = (CheckBox) getViewByID(view, R.id.cb_online_option_b);
		secondCheckBox = (CheckBox) getViewByID(view, R.id.cb_online_option_a);
		payTypeGroup = (RadioGroup) getViewByID(view, R.id.rg_kf_type);
		submitView = (TextView) getViewByID(view, R.id.tv_urol_recharge);
		return view;
	}

	@Override
	public void initValues() {
		payStateReceiver = new PayStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("yikauyun_pay_state_success");
		filter.addAction("yikauyun_pay_state_cancel");
		filter.addAction("yikauyun_pay_state_failed");
		// From API 33 (TIRAMISU) the flag form of registerReceiver is used; RECEIVER_NOT_EXPORTED
		// keeps broadcasts from other apps from reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payStateReceiver, filter);
		}
	}

	@Override
	public void initListeners() {
		optionGrid.setOnItemClickListener(this);
		submitView.setOnClickListener(this);
	}

	@Override
	public void onPageLoad() {
		loadOptions();
	}

	private void loadOptions() {
		// Read on the main thread before the worker starts; the Runnable captures the value.
		String userId = SessionPrefs.getUserId(getPageContext());
		new Thread(new Runnable() {

			@Override
			public void run() {

				String result = AccountApi.getRechargeOptionsList(userId);
				// The model is parsed before the code is checked, so it may be set even when the
				// reply fails; showOptions reads it only after code 100.
				rechargeOptions = com.albetia.hhbaseutils.JsonUtils.getModel(UserRechargeOptionsListModel.class, result);
				int code = JsonUtils.getCode(result);
				// what 0 marks the options load, and arg1 carries the response code that
				// processHandlerMsg switches on.
				Message message = getNewHandlerMessage();
				message.what = 0;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	private void showOptions() {
		if (null != rechargeOptions) {
			rechargeCounts = rechargeOptions.getOptions_list();
			// 给List最后添加一条空数据，设置选择 （添加其他金额）
			UserRechargeCountModel countModel = new UserRechargeCountModel();
			// Options id "0" and an empty amount mark the custom entry. rewardAmount fills in its
			// amount later, and it starts unselected.
			countModel.setOptions_id("0");
			countModel.setRecharge_amount("");
			countModel.setSelect(false);
			rechargeCounts.add(countModel);

			// This activity is passed twice, once as the custom-amount listener and once as the
			// focus listener.
			countAdapter = new UserRechargeCountAdapter(getPageContext(), rechargeCounts, this, this);
			optionGrid.setAdapter(countAdapter);

			tipView.setText(rechargeOptions.getTip());
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, so the loading dialog from submitRecharge closes whatever the
		// outcome.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			// Options load: code 100 shows the grid, -1 shows the failed state, and any other code
			// shows the no-data state.
			case 0:
				switch (msg.arg1) {
					case 100:
						changeLoadState(HHLoadState.SUCCESS);
						showOptions();
						break;
					case -1:
						changeLoadState(HHLoadState.FAILED);
						break;

					default:
						changeLoadState(HHLoadState.NODATA);
						break;
				}
				break;
			// For what 100, arg1 -1 shows the network-error string; any other arg1 shows the
			// String carried in obj.
			case 100:
				switch (msg.arg1) {
					case -1:
						HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_error);
						break;

					default:
						HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
						break;
				}
				break;
			// The Bundle built by submitRecharge's worker. Its pay_type picks the path: "1"
			// AlipayUtils, "2" WxPayManager, "3" the bank app or a web view, "4" a web view.
			case 1:
				Bundle bundle = (Bundle) msg.obj;
				switch (bundle.getString("pay_type")) {
					case "1":
						AlipayUtils.pay(this, getHandler(), bundle.getString("alipayInfo"));
						break;
					case "2":
						WXRechargeModel wxModel = (WXRechargeModel) bundle.getSerializable("wxModel");
						// A null model means the response could not be parsed into
						// WXRechargeModel, so a failure toast is shown instead.
						if (null != wxModel) {
							WxPayManager.getInstance(getPageContext()).pay(getPageContext(), wxModel);
						} else {
							HHToastUtils.getInstance().showToast(getPageContext(), R.string.fail_pay);
						}
						break;
					case "0":
						HHToastUtils.getInstance().showToast(getPageContext(), R.string.alipay_success);
						finishWithResult();
						break;
					case "3":
						// When BankAppPay.isBankAppInstalled is true, order_sn goes to startBankAppPay with this
						// package and activity name. Otherwise payment_url opens in a web view
						// with request code 0.
						if (bank.app.pay.BankAppPay.isBankAppInstalled(this)) {
							String orderSn = bundle.getString("order_sn");
							Log.i("kai", "order_sn==" + orderSn);
							bank.app.pay.BankAppPay.startBankAppPay(this, "com.zenvirix.nanyangfreight",
									"com.zenvirix.nanyangfreight.activity.user.UserRechargeOnlineActivity", "pay", orderSn);
						} else {
							Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
							intent.putExtra("title", getString(R.string.pay));
							intent.putExtra("url", bundle.getString("payment_url"));
							// Request code 0 is matched in onActivityResult, which finishes the
							// page when the web view returns RESULT_OK.
							startActivityForResult(intent, 0);
						}
						break;
					case "4":
						Intent mallPayIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
						mallPayIntent.putExtra("title", getString(R.string.user_card_recharge_wap_alipay));
						mallPayIntent.putExtra("url", bundle.getString("payment_url"));
						startActivityForResult(mallPayIntent, 0);
						break;
				}
				break;
			// The result string is checked by AlipayUtils.parsePayResult; a result that is not a
			// success does nothing here.
			case 10000:
				// Any result that parsePayResult does not accept leaves the page open, so the user
				// can try again.
				String totalResult = (String) msg.obj;
				if (AlipayUtils.parsePayResult(totalResult)) {
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.alipay_success);
					finishWithResult();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. Both web-view payment paths start with request code 0.
		if (resultCode == -1 && requestCode == 0) {
			finishWithResult();
		}
	}

	private void finishWithResult() {
		// Reports RESULT_OK to the starting activity before closing, so it can refresh the
		// balance.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_urol_recharge:
				submitRecharge();
				break;
		}
	}

	private void submitRecharge() {
		String userId = SessionPrefs.getUserId(getPageContext());
		String payType = "";
		String amount = "";
		// Takes the amount of the selected entry. For the custom entry at the last index, empty
		// text shows amount_need. Text that NumberUtils.stringToFloat turns into 0.0f shows
		// recharge_number_error: for example "0.00", or anything it falls back to the 0.0f default
		// for.
		for (int i = 0; i < rechargeCounts.size(); i++) {
			if (rechargeCounts.get(i).isSelect()) {
				amount = rechargeCounts.get(i).getRecharge_amount();
				if (i == rechargeCounts.size() - 1) {
					if (TextUtils.isEmpty(amount)) {
						HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.amount_need));
						return;
					} else {
						if (0.0f == NumberUtils.stringToFloat(amount, 0.0f)) {
							HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.recharge_number_error));
							return;
						}
					}
				}
			}
		}
		// Still empty here when no entry is selected, so the user is asked to choose an amount.
		if (TextUtils.isEmpty(amount)) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.please_choose_amount));
			return;
		}
		// Maps the checked radio button to the pay-type code that both the worker below and
		// processHandlerMsg case 1 switch on. With no button checked, payType stays empty and the
		// check below stops.
		switch (payTypeGroup.getCheckedRadioButtonId()) {
			case R.id.rb_kf_type_wx:
				payType = "2";
				break;

			case R.id.rb_kf_type_alipay:
				payType = "1";
				break;
			case R.id.rb_kf_type_shijiazhuang:
				payType = "3";
				break;
			case R.id.rb_kf_type_mall_alipay:
				payType = "4";
				break;
		}
		if (TextUtils.isEmpty(payType)) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.please_choose) + getString(R.string.pay_type));
			return;
		}

		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
		// Effectively final copies so the anonymous Runnable can capture them.
		String finalAmount = amount;
		String finalPayType = payType;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The remark argument is empty for online orders.
				String result = AccountApi.addRecharge(userId, rechargeType, finalAmount, finalPayType, "");
				int code = JsonUtils.getCode(result);
				String msg = ResultHandler.getMessage(result);
				// On code 100, the fields needed by each pay type are read from the response's
				// "result" object into the Bundle.
				if (code == 100) {
					Bundle bundle = new Bundle();
					bundle.putString("hint", msg);
					if ("1".equals(finalPayType)) {
						bundle.putString("alipayInfo", JsonUtils.getDecodedJsonString(result, "result", "alipay_result"));
					} else if ("2".equals(finalPayType)) {
						bundle.putSerializable("wxModel",
								com.albetia.hhbaseutils.JsonUtils.getModel("code", "result", WXRechargeModel.class, result, true));
					} else if ("3".equals(finalPayType)) {
						String temp = JsonUtils.getDecodedJsonString(result, "result", "payment_url");
						String orderSn = JsonUtils.getDecodedJsonString(result, "result", "order_sn");
						bundle.putSerializable("payment_url", temp);
						bundle.putSerializable("order_sn", orderSn);
					} else if ("4".equals(finalPayType)) {
						bundle.putSerializable("payment_url", JsonUtils.getDecodedJsonString(result, "result", "payment_url"));
					}
					// Added for every pay type, since processHandlerMsg case 1 switches on this
					// key.
					bundle.putString("pay_type", finalPayType);
					Message msg2 = getNewHandlerMessage();
					msg2.what = 1;
					msg2.obj = bundle;
					sendHandlerMessage(msg2);
				} else {
					// Any code other than 100 is handed to ResultHandler.sendErrorMessage along
					// with the server message.
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clears any typed custom amount first, so a leftover value cannot be submitted once a
		// preset is chosen. Only the tapped position then stays selected.
		KeyboardUtils.hideKeyboard(view);
		rechargeCounts.get(rechargeCounts.size() - 1).setRecharge_amount("");
		for (int i = 0; i < rechargeCounts.size(); i++) {
			if (i == position) {
				rechargeCounts.get(i).setSelect(true);
			} else {
				rechargeCounts.get(i).setSelect(false);
			}
		}
		// Keeps the adapter's position in step with the selected entry before redrawing.
		countAdapter.setPosition(position);
		countAdapter.notifyDataSetChanged();
	}

	@Override
	public void rewardAmount(int position, String amount) {
		countAdapter.setPosition(position);
		rechargeCounts.get(position).setRecharge_amount(amount);
	}

	/**
	 * Success finishes the page and cancel shows a cancel toast; any other registered action falls
	 * through to the failure toast.
	 */
	private class PayStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			HHToastUtils.getInstance().dismissProgressDialog();
			if ("yikauyun_pay_state_success".equals(intent.getAction())) {
				Logger.log("tqr", "PAY_STATE_SUCCESS==");
				finishWithResult();
			} else if ("yikauyun_pay_state_cancel".equals(intent.getAction())) {
				HHToastUtils.getInstance().showToast(context, R.string.cancel_pay);
			} else {
				HHToastUtils.getInstance().showToast(context, R.string.fail_pay);
			}
		}

	}

	@Override
	public void onFocusChanged(View view, boolean hasFocus) {
		if (hasFocus) { // 获取到焦点
			for (int i = 0; i < rechargeCounts.size(); i++) {
				if (i != rechargeCounts.size() - 1) {
					rechargeCounts.get(i).setSelect(false);
				}
			}
			countAdapter.setPosition(rechargeCounts.size() - 1);
			rechargeCounts.get(rechargeCounts.size() - 1).setSelect(true);
		} else { // 失去焦点
			// 清空编辑框
			rechargeCounts.get(rechargeCounts.size() - 1).setRecharge_amount("");
		}

		countAdapter.notifyDataSetChanged();
	}
}
