/*
 * Pays for an order described by the "bundle" extra. onPageLoad fetches the user's fee info on a
 * worker thread, and the pay button either calls requestPay directly or first asks for a pay
 * password through the popup inherited from PutInPswActivity. requestPay maps the checked radio
 * button to a pay-type code, calls the cashier API off the main thread and posts the outcome to
 * processHandlerMsg. That method completes the payment or hands off to Alipay, WeChat, a bank app
 * or a web view. The ways back — the Alipay handler message, the broadcast receiver,
 * onActivityResult with code 1, and a resume after the bank app returns — all end in
 * finishWithResult.
 */
package com.zenvirix.nanyangfreight.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.Logger;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.common.PutInPswActivity;
import com.zenvirix.nanyangfreight.activity.shops.UserOrderDetailActivity;
import com.zenvirix.nanyangfreight.activity.user.UserSettingPayPwdActivity;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.WXRechargeModel;
import com.zenvirix.nanyangfreight.model.user.UserFeesInfoModel;
import com.zenvirix.nanyangfreight.util.AlipayUtils;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.wxpay.WxPayManager;

import bank.app.pay.BankAppPay;

/**
 * 支付界面
 */
public class PayActivity extends PutInPswActivity implements View.OnClickListener {
	/**
	 * 支付金额
	 */
	private TextView tvAmount;
	/**
	 * 支付方式
	 */
	private RadioGroup rgPayType;
	/**
	 * Launch data for the payment, read under the keys "money", "order_sn", "mark", "from" and
	 * "order_id".
	 */
	private Bundle payBundle;
	/**
	 * 商户账户
	 */
	private RadioButton rbBusinessAccount;
	/**
	 * 其他
	 */
	private RadioButton rbOther;
	/**
	 * 确认支付
	 */
	private TextView tvPayButton;
	/**
	 * Assigned on the loadFeesInfo worker thread. Its is_set_pay_pwd value decides whether the
	 * password popup or the set-password prompt appears.
	 */
	private UserFeesInfoModel feesInfo;
	/**
	 * Registered in initValues and unregistered in onDestroy. It receives the
	 * "yikauyun_pay_state_*" broadcasts.
	 */
	private PayResultReceiver payResultReceiver;

	@Override
	public void initListeners() {
		tvPayButton.setOnClickListener(this);
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.input_pay_psw);
		payBundle = getIntent().getBundleExtra("bundle");
		return false;
	}

	@Override
	public void initValues() {
		payResultReceiver = new PayResultReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("yikauyun_pay_state_success");
		intentFilter.addAction("yikauyun_pay_state_cancel");
		intentFilter.addAction("yikauyun_pay_state_failed");
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
		registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

		String moneyStr = payBundle.getString("money");
		String format = String.format(getString(R.string.rmb_money), moneyStr);
		// The formatted amount is rendered as HTML rather than as plain text.
		tvAmount.setText(Html.fromHtml(format));

		// This line relies on feesInfo having already been filled by loadFeesInfo.
		String fees = String.format(getString(R.string.business_fees), feesInfo.getBusiness_account_fees());
		rbBusinessAccount.setText(fees);
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_pay, null);
		// 支付金额
		tvAmount = (TextView) getViewByID(view, R.id.tv_pay_amount);
		// 支付方式选择容器
		rgPayType = (RadioGroup) getViewByID(view, R.id.rg_pay_type);
		// 商户账号
		rbBusinessAccount = (RadioButton) view.findViewById(R.id.rb_business_account);
		// 其他
		rbOther = (RadioButton) getViewByID(view, R.id.rb_other);
		// 确认支付
		tvPayButton = (TextView) getViewByID(view, R.id.tv_pay);
		return view;
	}

	/**
	 * 设置点击事件监听
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_pay:
			// When neither balance option is checked, the payment goes straight out with an empty
			// password. The pay type then comes from whichever other radio button is selected.
			if (!rbBusinessAccount.isChecked() && !rbOther.isChecked()) {
				requestPay("");
			} else {
				// 判断是否设置了支付密码
				if ("1".equals(feesInfo.getIs_set_pay_pwd())) {
					showPasswordPopup();
				} else {
					// 跳转到设置支付密码界面
					DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.set_pay_pwd),
							new HHDialogListener() {

								@Override
								public void onClick(Dialog dialog, View v) {
									dialog.dismiss();
									Intent intent = new Intent(getPageContext(), UserSettingPayPwdActivity.class);
									startActivityForResult(intent, 1001);
								}
							}, new HHDialogListener() {

								@Override
								public void onClick(Dialog dialog, View v) {
									dialog.dismiss();
								}
							}, true);

				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed for every message, because each message ends a pending
		// request.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		// This message comes from loadFeesInfo. arg1 holds the API code, and only 100 counts as
		// loaded.
		case 2:
			if (msg.arg1 == 100) {
				changeLoadState(HHLoadState.SUCCESS);
			} else {
				changeLoadState(HHLoadState.FAILED);
			}
			break;
		// This message carries an error. arg1 of -1 shows a generic failure toast; any other value
		// shows the text in obj.
		case 100:
			if (msg.arg1 == -1) {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.pay_failed);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			}
			break;
		// This message comes from a successful requestPay, and obj is the Bundle built there.
		case 3:
			Bundle bundle = (Bundle) msg.obj;
			String payType = bundle.getString("pay_type");
			// Pay types: "2" goes to Alipay, "3" to WeChat, and "0" and "1" are already settled by
			// the server so the page finishes at once. "6" uses the bank app or a web fallback,
			// and "7" opens a web payment page.
			if ("2".equals(payType)) {
				// 支付宝
				AlipayUtils.pay(this, getHandler(), bundle.getString("alipayInfo"));
			} else if ("3".equals(payType)) {
				// 微信支付
				WXRechargeModel wxModel = (WXRechargeModel) bundle.getSerializable("wxModel");
				if (wxModel != null) {
					WxPayManager.getInstance(getPageContext()).pay(getPageContext(), wxModel);
				} else {
					HHToastUtils.getInstance().showToast(getPageContext(), 2131822517);
				}
			} else if ("0".equals(payType)) {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.pay_success);
				finishWithResult();
			} else if ("1".equals(payType)) {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.pay_success);
				finishWithResult();
			} else if ("6".equals(payType)) {
				// If the bank app is installed, it is launched with this package, this activity's
				// class name, "pay" and the order number, and it comes back through onNewIntent
				// and onResume. Otherwise the payment_url opens in a web view under request code
				// 1.
				if (BankAppPay.isBankAppInstalled(this)) {
					//银行ABC服务
					BankAppPay.startBankAppPay(this, "com.zenvirix.nanyangfreight",
							"com.zenvirix.nanyangfreight.activity.PayActivity", "pay", bundle.getString("order_sn"));
				} else {
					Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
					intent.putExtra("title", getString(R.string.bank_a_b_c_pay));
					intent.putExtra("url", bundle.getString("payment_url"));
					startActivityForResult(intent, 1);
				}
			} else if ("7".equals(payType)) {
				Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
				intent.putExtra("title", getString(R.string.unified_online_payment));
				intent.putExtra("url", bundle.getString("payment_url"));
				startActivityForResult(intent, 1);
			}
			break;
		// This is the Alipay result that AlipayUtils posts to this handler. Only a parsed success
		// finishes the page; a failure does nothing here.
		case 10000:
			if (AlipayUtils.parsePayResult((String) msg.obj)) {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.pay_success);
				finishWithResult();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. Code 1 is a web payment page returning, and code 1001 is the
		// set-password screen returning.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// 支付页面返回
				finishWithResult();
			} else if (requestCode == 1001) {
				// 设置了支付密码
				feesInfo.setIs_set_pay_pwd("1");
			}
		}
	}

	@Override
	public void onPageLoad() {
		loadFeesInfo();
	}

	/**
	 * 请求用户资金
	 */
	private void loadFeesInfo() {
		new Thread(new Runnable() {
			public void run() {
				// This runs on a worker thread. feesInfo is assigned here and the code is posted
				// as message 2.
				String result = FreightApi2.buildUserFeesInfo(SessionPrefs.getUserId(getPageContext()));
				feesInfo = JsonUtils.getModel(UserFeesInfoModel.class, result);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = 2;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			};
		}).start();
	}

	private void requestPay(final String payPsw) {
		String paytype;
		// Example: rb_alipay maps to "2". rb_business_account has no case, so it falls to the
		// default "0", the same value used when nothing is checked.
		int checkedId = rgPayType.getCheckedRadioButtonId();
		switch (checkedId) {
		case R.id.rb_cb:
			paytype = "6";
			break;
		case R.id.rb_alipay:
			paytype = "2";
			break;
		case R.id.rb_other:
			paytype = "1";
			break;
		case R.id.rb_fill_yika_card:
			paytype = "7";
			break;
		case R.id.rb_wechat:
			paytype = "3";
			break;
		default:
			paytype = "0";
			break;
		}
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		// The value is copied into a final local so the anonymous Runnable can capture it.
		final String payType = paytype;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = FreightApi.getHybridPayCashier(payBundle.getString("order_sn"), payType,
						payBundle.getString("mark"), payPsw);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				String hint = ResultHandler.getMessage(result);
				// Code 100 is success. Only the fields that the chosen pay type needs are copied
				// into the bundle for message 3.
				if (code == 100) {
					Bundle bundle = new Bundle();
					bundle.putString("pay_type", payType);
					bundle.putString("hint", hint);

					if ("2".equals(payType)) {
						String alipayInfo = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result, "result", "alipay_result");
						bundle.putString("alipayInfo", alipayInfo);
					} else if ("3".equals(payType)) {
						WXRechargeModel wxModel = JsonUtils.getModel("code", "result", WXRechargeModel.class, result, true);
						bundle.putSerializable("wxModel", wxModel);
					} else if ("6".equals(payType)) {
						String paymentUrl = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result, "result", "payment_url");
						String orderSn = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result, "result", "order_sn");
						bundle.putSerializable("payment_url", paymentUrl);
						bundle.putSerializable("order_sn", orderSn);
					} else if ("7".equals(payType)) {
						String paymentUrl = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result, "result", "payment_url");
						bundle.putSerializable("payment_url", paymentUrl);
					}

					Message msg = getNewHandlerMessage();
					msg.what = 3;
					msg.obj = bundle;
					sendHandlerMessage(msg);
				} else {
					// Any other code goes to ResultHandler together with the server's hint text.
					ResultHandler.sendErrorMessage(getHandler(), code, hint);
				}
			}
		}).start();
	}

	@Override
	protected void onPasswordComplete(String inputPassword, PopupWindow window) {

		// The popup is dismissed before the request starts. The entered password is sent as the
		// payment password.
		window.dismiss();

		requestPay(inputPassword);
	}

	@Override
	protected void onForgetPassword() {
		// Forgetting the password reuses the set-password screen under 1001, so a successful
		// return also marks the password as set.
		Intent intent = new Intent(getPageContext(), UserSettingPayPwdActivity.class);
		startActivityForResult(intent, 1001);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers teardown before initValues ever registered the receiver.
		if (payResultReceiver != null) {
			unregisterReceiver(payResultReceiver);
		}
	}

	/**
	 * 支付完成相关操作
	 */
	private void finishWithResult() {
		Logger.log("wjh", "from==" + payBundle.getInt("from", 0));
		// When "from" equals 1, the order detail page opens before this page closes. In every
		// other case, including a missing key (default 0), the page just returns RESULT_OK to its
		// caller.
		if (payBundle.getInt("from", 0) != 1) {
			setResult(RESULT_OK);
			finish();
		} else {
			Intent intent = new Intent(getPageContext(), UserOrderDetailActivity.class);
			intent.putExtra("order_id", payBundle.getString("order_id"));
			startActivity(intent);
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The bank app comes back to this page (singleTop) with from_bankabc_param set.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty from_bankabc_param on the latest intent finishes the page with success on
		// every resume.
		String fromWeb = getIntent().getStringExtra("from_bankabc_param");
		if(!TextUtils.isEmpty(fromWeb)){
			finishWithResult();
		}
	}

	/**
	 * 支付结果广播接收器
	 *
	 */
	private class PayResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			HHToastUtils.getInstance().dismissProgressDialog();
			// The success action finishes the payment and cancel shows a cancel toast. Any other
			// action, including the failed action, shows the failure toast.
			if ("yikauyun_pay_state_success".equals(intent.getAction())) {
				finishWithResult();
			} else if ("yikauyun_pay_state_cancel".equals(intent.getAction())) {
				HHToastUtils.getInstance().showToast(context, R.string.alert_pay_cancel);
			} else {
				HHToastUtils.getInstance().showToast(context, 2131822517);
			}
		}

	}
}
