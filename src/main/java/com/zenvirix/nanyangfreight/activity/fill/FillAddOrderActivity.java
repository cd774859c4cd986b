/*
 * Drives the screen for placing a filling-station order. The screen loads a station and its price
 * list, lets the user pick a filling type, enter a quantity or an amount, choose a coupon and a
 * pay type, and then submits the order and hands the result to the matching payment channel.
 * Network calls run on plain background threads and report back as handler messages to
 * processHandlerMsg: 0 for a load failure, 3 for a loaded station, 1 for a placed order and 2 for
 * a delayed submit step. The pricing fields are written by listeners and activity results and read
 * by recalculatePrice, the coupon launcher and the submit path. These fields are priceId, price,
 * priceDiscount, stationDiscount, couponId, discountMoney and payType.
 */
package com.zenvirix.nanyangfreight.activity.fill;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.KeyboardUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.WebViewHelperActivity;
import com.zenvirix.nanyangfreight.activity.common.PutInPswActivity;
import com.zenvirix.nanyangfreight.activity.user.UserSettingPayPwdActivity;
import com.zenvirix.nanyangfreight.activity.user.UserTradeRecordFillingActivity;
import com.zenvirix.nanyangfreight.adapter.common.CommonGalleryBannerViewHolder;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.model.WXRechargeModel;
import com.zenvirix.nanyangfreight.model.fill.FillStationDetailsGalleryModel;
import com.zenvirix.nanyangfreight.model.fill.FillStationScanInfoModel;
import com.zenvirix.nanyangfreight.model.fill.FillingStationPriceModel;
import com.zenvirix.nanyangfreight.util.AlipayUtils;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.banner.BannerImageClickListener;
import com.zenvirix.nanyangfreight.banner.holder.BannerHolder;
import com.zenvirix.nanyangfreight.banner.holder.BannerHolderFactory;
import com.zenvirix.nanyangfreight.utils.banner.view.HHBannerView;
import com.zenvirix.nanyangfreight.wxpay.WxPayManager;

import bank.app.pay.BankAppPay;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as a TextWatcher for its own quantity and amount inputs, so that edits clear any
 * chosen coupon.
 */
public class FillAddOrderActivity extends PutInPswActivity implements
		View.OnClickListener, TextWatcher {

	private HHBannerView bannerView;

	private LinearLayout discountLayout;

	private TextView stationNameText, submitButton, discountText, couponText,
			payableText, fillingTypeText;

	/**
	 * Pages for the banner; holds one empty model when the station has no gallery, so the banner
	 * always has a page.
	 */
	private ArrayList<FillStationDetailsGalleryModel> galleryList;
	private LinearLayout fillingTypeLayout;
	private EditText quantityEdit, amountEdit;

	/**
	 * couponId "0" with discountMoney "0.00" means no coupon is applied. payType "0" means no pay
	 * way has been picked, and checkAndPay refuses to go on in that state.
	 */
	private String stationId, priceId, price, stationDiscount = "",
			priceDiscount, couponId = "0", discountMoney = "0.00",
			payType = "0";
	/**
	 * Cached form of stationDiscount, used only by the coupon launcher in onClick;
	 * recalculatePrice builds its own local copy instead.
	 */
	private BigDecimal stationDiscountDecimal;

	private RadioGroup payWayGroup, amountModeGroup;

	private RadioButton injectionFeesRadio, userFeesRadio;
	/** 支付宝支付结果 **/
	private String alipayResult = "";
	/** 微信支付结果 **/
	private WXRechargeModel wxRechargeModel;
	/** 模型数据 **/
	private FillStationScanInfoModel stationScanInfo;
	/** 支付状态广播接收器 **/
	private PayStateReceiver payStateReceiver;
	/** 加注站单价列表 **/
	private List<FillingStationPriceModel> priceList;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), 2131492929, null);
		bannerView = (HHBannerView) getViewByID(view, R.id.view_bn_station_banner);
		stationNameText = (TextView) getViewByID(view, R.id.tv_fill_order_station_name);
		discountLayout = (LinearLayout) getViewByID(view, R.id.ll_fill_order_station_discount);
		discountText = (TextView) getViewByID(view, R.id.tv_fill_order_station_discount);
		couponText = (TextView) getViewByID(view, R.id.tv_fill_order_coupon_value);
		payableText = (TextView) getViewByID(view, R.id.tv_fill_order_station_pay);
		submitButton = (TextView) getViewByID(view, R.id.tv_fill_order_submit);
		payWayGroup = (RadioGroup) view.findViewById(R.id.rg_fill_order_type);
		injectionFeesRadio = (RadioButton) getViewByID(view, R.id.rb_fill_order_inject);
		userFeesRadio = (RadioButton) getViewByID(view, R.id.rb_fill_order_use);
		fillingTypeLayout = (LinearLayout) view
				.findViewById(R.id.ll_fill_orde_filling_type_layout);
		fillingTypeText = (TextView) view
				.findViewById(R.id.tv_fill_order_filling_type);
		amountEdit = (EditText) view.findViewById(R.id.et_fill_order_amount);
		quantityEdit = (EditText) view.findViewById(R.id.et_fill_order_station_quantity);
		amountModeGroup = (RadioGroup) view.findViewById(R.id.rg_fill_order_add_by_amount);
		return view;
	}

	@Override
	public void initListeners() {
		// Both inputs recalculate the payable sum on each edit. A second watcher (this activity)
		// also runs after this one and clears the coupon before recalculating again.
		quantityEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				recalculatePrice();
			}
		});
		amountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				recalculatePrice();
			}
		});
		// Switching between by-quantity and by-amount swaps the visible input and recomputes the
		// payable sum.
		amountModeGroup
				.setOnCheckedChangeListener((group, checkedId) -> onAmountModeChanged(group, checkedId));
		couponText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		fillingTypeLayout.setOnClickListener(this);
		stationNameText.setOnClickListener(this);
		// A changed quantity or amount drops the chosen coupon (afterTextChanged).
		quantityEdit.addTextChangedListener(this);
		amountEdit.addTextChangedListener(this);
		payWayGroup.setOnCheckedChangeListener((group, checkedId) -> onPayTypeChanged(group, checkedId));
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(2131820994);
		stationId = getIntent().getStringExtra("station_id");
		return false;
	}

	@Override
	public void initValues() {
		// Limits both inputs to 2 decimal places; the meaning of the second number is set by
		// UiUtils.
		UiUtils.setDecimalFilter(quantityEdit, 2, 11);
		UiUtils.setDecimalFilter(amountEdit, 2, 11);
		String couponStr = String.format(
				getString(2131821001),
				stationScanInfo.getUser_info().getCoupon_count());
		couponText.setText(couponStr);
		injectionFeesRadio.setText(getString(2131821004,
				stationScanInfo.getUser_info().getInjection_fees()));
		userFeesRadio.setText(getString(2131821006,
				stationScanInfo.getUser_info().getUser_fees()));
		// Station type "1" offers only the injection-fee pay way and type "2" only the user-fee
		// pay way; any other value shows both.
		if ("1".equals(stationScanInfo.getFillingstation_info()
				.getFilling_station_type())) {
			injectionFeesRadio.setVisibility(View.VISIBLE);
			userFeesRadio.setVisibility(View.GONE);
		} else if ("2".equals(stationScanInfo.getFillingstation_info()
				.getFilling_station_type())) {
			injectionFeesRadio.setVisibility(View.GONE);
			userFeesRadio.setVisibility(View.VISIBLE);
		} else {
			injectionFeesRadio.setVisibility(View.VISIBLE);
			userFeesRadio.setVisibility(View.VISIBLE);
		}
		// Listens for the three pay-state broadcasts; the receiver is unregistered in onDestroy.
		payStateReceiver = new PayStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("yikauyun_pay_state_success");
		filter.addAction("yikauyun_pay_state_cancel");
		filter.addAction("yikauyun_pay_state_failed");
		// From Android 13, a runtime-registered receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED limits these actions to this app's own broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payStateReceiver, filter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled. Code 10 is a newly picked station and 13 a return
		// from the web payment page. Code 14 means a pay password was just set, and 11 means a
		// coupon was chosen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10:
				stationId = data.getStringExtra("station_id");
				loadStationData();
				break;
			case 13:
				goToOrderRecord();
				break;
			case 14:
				// Marking the password as bound lets the next checkAndPay show the password popup
				// instead of the set-password dialog.
				stationScanInfo.getUser_info().setIs_bind("1");
				break;
			case 11:
				couponId = data.getStringExtra("coupon_id");
				discountMoney = data.getStringExtra("discount_money");
				// Setting couponText directly does not trigger the coupon-clearing watcher, which
				// is attached only to the quantity and amount inputs.
				couponText.setText("-" + discountMoney);
				recalculatePrice();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_fill_order_submit:
			// Submitting goes through the delayed handler message with arg1 2, which ends in
			// checkAndPay.
			this.sendDelayedMessage(2);

			break;
		case R.id.ll_fill_orde_filling_type_layout:

			// With a single price there is nothing to choose, so that price is applied again
			// directly instead of showing the list dialog.
			if (priceList.size() == 1) {
				priceId = priceList.get(0).getFilling_station_price_id();
				price = priceList.get(0).getFilling_station_price();
				priceDiscount = priceList.get(0).getPrice_discount();
				stationDiscount = priceList.get(0).getStation_discount();
				stationDiscountDecimal = new BigDecimal(stationDiscount);
				fillingTypeText.setText(priceList.get(0).getFilling_type_name());
				quantityEdit.setHint(String.format(getString(2131821072), priceList.get(0).getFilling_unit()));
			} else {
				showPriceChooser();
			}
			break;
		case R.id.tv_fill_order_coupon_value:
			Intent i = null;
			double countMoney0;
			// The coupon list opens only when the user has at least one coupon; otherwise the tap
			// does nothing.
			if (NumberUtils.toInt(stationScanInfo.getUser_info()
					.getCoupon_count(), 0) > 0) {
				if (amountModeGroup.getCheckedRadioButtonId() == R.id.rb_fill_order_by_amount) {
					String amount = amountEdit.getText().toString().trim();
					if (TextUtils.isEmpty(amount)) {
						HHToastUtils.getInstance().showToast(getPageContext(), 2131821336);
						return;
					}
					if (NumberUtils.parseDouble(amount, 0.0) < 0.01) {
						HHToastUtils.getInstance().showToast(getPageContext(), 2131821336);
						return;
					}
					// Pay types 3, 4 and 5 use the price's own discount, while the others use the
					// station discount. For example, an amount of 100 with stationDiscount 0.9
					// sends 90.00 as the money to the coupon list.
					if ("3".equals(payType) || "4".equals(payType) || "5".equals(payType)) {
						countMoney0 = (NumberUtils.parseDouble(amount, 0.0) *
								NumberUtils.parseDouble(priceDiscount, 0.0));
					} else {
						countMoney0 = (NumberUtils.parseDouble(amount, 0.0)
								* stationDiscountDecimal.doubleValue());
					}
				} else {
					String quantity = quantityEdit.getText().toString().trim();
					if (TextUtils.isEmpty(quantity)) {
						HHToastUtils.getInstance().showToast(getPageContext(), 2131821309);
						return;
					}
					if (NumberUtils.parseDouble(quantity, 0.0) < 0.01) {
						HHToastUtils.getInstance().showToast(getPageContext(), 2131821337);
						return;
					}
					// For example, quantity 10 at price 7.00 with stationDiscount 0.9 gives 10 × 7
					// × 0.9 = 63.00.
					if ("3".equals(payType) || "4".equals(payType) || "5".equals(payType)) {
						countMoney0 = (NumberUtils.parseDouble(quantity, 0.0) *
								NumberUtils.parseDouble(price, 0.0)) *
								NumberUtils.parseDouble(priceDiscount, 0.0);
					} else {
						countMoney0 = (NumberUtils.parseDouble(quantity, 0.0) *
								NumberUtils.parseDouble(price, 0.0)) *
								stationDiscountDecimal.doubleValue();
					}
				}
				// The discounted sum and station type are passed so the coupon list can filter; a
				// chosen coupon returns through request code 11.
				i = new Intent(getPageContext(), FillCanUseCouponListActivity.class);
				i.putExtra("is_choose", true);
				i.putExtra("money", NumberUtils.formatDecimal(countMoney0, 2));
				i.putExtra("type", stationScanInfo.getFillingstation_info().getFilling_station_type());
				startActivityForResult(i, 11);
			}
			break;
		case R.id.tv_fill_order_station_name:
			// 选择附近站点
			i = new Intent(getPageContext(), FillNearStationListActivity.class);
			i.putExtra("title", stationScanInfo.getFillingstation_info()
					.getFilling_station_name());
			startActivityForResult(i, 10);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is created in initValues, so the null check covers a page destroyed before
		// that ran.
		if (null != payStateReceiver) {
			unregisterReceiver(payStateReceiver);
		}
	}

	@Override
	public void onPageLoad() {
		loadStationData();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (null != bannerView) {
			bannerView.stopTurning();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (null != bannerView) {
			bannerView.startTurning();
		}

		// Shows a toast whenever the launch intent carries a non-empty "from_bankabc_param" extra.
		// The toast uses the same text shown on payment success elsewhere.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("from_bankabc_param"))) {
			HHToastUtils.getInstance().showToast(getPageContext(), 2131821657);
		}
	}

	@Override
	protected void onForgetPassword() {
		startActivity(new Intent(getPageContext(), UserSettingPayPwdActivity.class));
	}

	@Override
	protected void onPasswordComplete(String psw, PopupWindow popupWindow) {
		// Dismissing the popup first keeps it from staying over the progress dialog that
		// submitOrder opens.
		popupWindow.dismiss();
		submitOrder(psw);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every handler message first closes any progress dialog, because each one ends a
		// background request or starts a new step.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 10000:// 支付宝支付结果
			String resultStatus = (String) msg.obj;
			if (AlipayUtils.parsePayResult(resultStatus)) {
				HHToastUtils.getInstance().showToast(getPageContext(), 2131821657);
				goToOrderRecord();
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), 2131821653);
			}
			break;
		case 100:
			// A message carrying arg1 -1 falls back to a fixed string instead of reading text from
			// msg.obj.
			if (msg.arg1 != -1) {
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), 2131821232);
			}
			break;
		case 0:// 请求失败
			// Codes -1 and 100001 show the failed state; any other non-success code shows the
			// no-data state.
			if (msg.arg1 == -1
					|| msg.arg1 == 100001) {
				changeLoadState(HHLoadState.FAILED);
			} else {
				changeLoadState(HHLoadState.NODATA);
			}
			break;
		case 3:// 请求成功
			changeLoadState(HHLoadState.SUCCESS);
			refreshStationInfo();
			// A single price is selected automatically. Otherwise the selection is cleared so
			// recalculatePrice shows 0 until the user picks a filling type.
			if (priceList.size() == 1) {
				priceId = priceList.get(0).getFilling_station_price_id();
				price = priceList.get(0).getFilling_station_price();
				priceDiscount = priceList.get(0).getPrice_discount();
				stationDiscount = priceList.get(0).getStation_discount();
				// stationDiscount is parsed only when present; the cached decimal keeps its old
				// value otherwise.
				if (!TextUtils.isEmpty(stationDiscount)) {
					stationDiscountDecimal = new BigDecimal(stationDiscount);
				}
				fillingTypeText
						.setText(priceList.get(0).getFilling_type_name());
				quantityEdit.setHint(String.format(
						getString(2131821072),
						priceList.get(0).getFilling_unit()));
			} else {
				priceId = null;
				price = null;
				fillingTypeText.setText("");
				recalculatePrice();
			}
			break;
		case 1:// 下单成功
			Bundle b = (Bundle) msg.obj;
			String payResultHint = b.getString("hint");
			// Pay types 3, 4 and 5 are settled on the server, so success goes straight to the
			// record screen. Alipay and WeChat instead use the data that requestPay stored in
			// fields.
			if ("3".equals(payType) || "4".equals(payType) || "5".equals(payType)) {
				HHToastUtils.getInstance().showToast(getPageContext(), payResultHint);
				goToOrderRecord();
			} else if ("1".equals(payType)) {// 支付宝支付
				AlipayUtils.pay(this, getHandler(), alipayResult);
			} else if ("2".equals(payType)) {// 微信支付
				WxPayManager.getInstance(getPageContext()).pay(getPageContext(), wxRechargeModel);
			} else if ("6".equals(payType)) {
				// When the bank app is installed, payment starts in it with the order number.
				// Otherwise the returned payment URL opens in a web view, whose OK result (request
				// 13) leads to the record screen.
				boolean isInstalled = BankAppPay.isBankAppInstalled(this);
				if (isInstalled) {
					String order_sn = b.getString("order_sn");
					Log.i("wu", "order_sn==" + order_sn);
					BankAppPay.startBankAppPay(this, "com.zenvirix.nanyangfreight", "com.zenvirix.nanyangfreight.activity.fill.FillAddOrderActivity", "pay", order_sn);
				} else {
					Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
					intent.putExtra("title", getString(2131821650));
					intent.putExtra("url", b.getString("payment_url"));
					startActivityForResult(intent, 13);
				}
			} else if ("7".equals(payType)) {
				Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);// 易卡优云
				intent.putExtra("title", getString(2131821664));
				intent.putExtra("url", b.getString("payment_url"));
				startActivityForResult(intent, 13);
			}
			break;
		case 2:
			// arg1 carries the flag passed to sendDelayedMessage: 2 starts validation and payment,
			// and 1 opens the pay-way chooser for request 12.
			switch (msg.arg1) {
			case 2:// 发送消息到输入密码校验
				checkAndPay();
				break;
			case 1:// 去选择支付方式
				Intent i = new Intent(getPageContext(), FillAddOrderChoosePayWayActivity.class);
				i.putExtra("model", stationScanInfo.getUser_info());
				startActivityForResult(i, 12);
				break;
			}
			break;
		}
	}

	/**
	 * Handles the three pay-state actions registered in initValues. Success opens the trade
	 * record; cancel, and any other action, which here is only failed, shows a toast.
	 */
	private class PayStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			HHToastUtils.getInstance().dismissProgressDialog();
			if ("yikauyun_pay_state_success".equals(intent.getAction())) {
				HHToastUtils.getInstance().showToast(getPageContext(), 2131821657);
				goToOrderRecord();
			} else if ("yikauyun_pay_state_cancel".equals(intent.getAction())) {
				HHToastUtils.getInstance().showToast(context, 2131822516);
			} else {
				HHToastUtils.getInstance().showToast(context, 2131822517);
			}
		}

	}

	private void checkAndPay() {
		// Validation runs in a fixed order: a price must be chosen, then the input for the current
		// mode must be at least 0.01, and then a pay type must be set.
		if (TextUtils.isEmpty(priceId)) {
			HHToastUtils.getInstance().showToast(getPageContext(), 2131821038);
			return;
		}
		if (amountModeGroup.getCheckedRadioButtonId() == R.id.rb_fill_order_by_amount) {
			String amount = amountEdit.getText().toString().trim();
			if (TextUtils.isEmpty(amount)) {
				HHToastUtils.getInstance().showToast(getPageContext(), 2131821336);
				return;
			}
			if (NumberUtils.parseDouble(amount, 0.0) < 0.01) {
				HHToastUtils.getInstance().showToast(getPageContext(), 2131821336);
				return;
			}
		} else {
			String quantity = quantityEdit.getText().toString().trim();
			if (TextUtils.isEmpty(quantity)) {
				HHToastUtils.getInstance().showToast(getPageContext(), 2131821309);
				return;
			}
			if (NumberUtils.parseDouble(quantity, 0.0) < 0.01) {
				HHToastUtils.getInstance().showToast(getPageContext(), 2131821337);
				return;
			}
		}

		if ("0".equals(payType)) {
			HHToastUtils.getInstance().showToast(getPageContext(), 2131821010);
		} else {
			// Pay types 3, 4 and 5 need the pay password. When none is bound, the user is offered
			// to set one instead; other types submit with an empty password.
			if ("3".equals(payType) || "4".equals(payType)
					|| "5".equals(payType)) {
				// 需校验支付密码
				if (!"1".equals(stationScanInfo.getUser_info().getIs_bind())) {
					showSetPayPwdDialog();
				} else {

					showPasswordPopup();
				}
			} else {
				submitOrder("");
			}
		}
	}

	/**
	 * 计算价格
	 */
	private void recalculatePrice() {
		// discountMoney0 stays 0 unless a pay type 3, 4 or 5 applies, so the discount line is
		// shown only for those types when a coupon is set.
		double countMoney = 0.0D;
		double discountMoney0 = 0.0D;
		String discountString;
		// Any state other than by-quantity, including no checked button, uses the amount branch.
		if (R.id.rb_fill_order_by_quantity == amountModeGroup
				.getCheckedRadioButtonId()) {
			String quantity = quantityEdit.getText().toString();
			if (TextUtils.isEmpty(price) || TextUtils.isEmpty(quantity)) {
				countMoney = 0;
				discountMoney0 = 0;
			} else {
				// priceDiscount, stationDiscount and discountMoney must hold numeric strings here,
				// because BigDecimal's String constructor throws on null or non-numeric text.
				BigDecimal priceDecimal = new BigDecimal(price);
				BigDecimal priceDiscountDecimal = new BigDecimal(priceDiscount);
				BigDecimal stationDiscountDecimal = new BigDecimal(
						stationDiscount);
				BigDecimal totalDiscountBigDeciamlMoney = new BigDecimal(discountMoney);
				BigDecimal quantityDecimal = new BigDecimal(quantity);
				// For example, quantity 10, price 7.00, priceDiscount 0.95 and coupon 5.00 give
				// 66.50 − 5.00 = 61.50 payable, with 5.00 shown as the discount.
				if ("3".equals(payType) || "4".equals(payType)
						|| "5".equals(payType)) {
					discountMoney0 = totalDiscountBigDeciamlMoney.doubleValue();
					countMoney = BigDecimal.valueOf(
							quantityDecimal.multiply(priceDecimal).multiply(
									priceDiscountDecimal).doubleValue()
									).setScale(2, RoundingMode.HALF_UP)
							.subtract(totalDiscountBigDeciamlMoney)
							.doubleValue();
				} else {
					// The coupon is subtracted before the station discount and then added back.
					// For example, (10 × 7.00 − 5.00) × 0.9 + 5.00 = 63.50.
					countMoney = quantityDecimal.multiply(priceDecimal)
							.subtract(totalDiscountBigDeciamlMoney)
							.multiply(stationDiscountDecimal)
							.add(totalDiscountBigDeciamlMoney).doubleValue();
				}
			}
		} else {
			Log.e("HHHH stationDiscount:", stationDiscount + "");
			String amount = amountEdit.getText().toString().trim();
			if (TextUtils.isEmpty(price) || TextUtils.isEmpty(amount)) {
				countMoney = 0;
				discountMoney0 = 0;
			} else {
				BigDecimal priceDiscountDecimal = new BigDecimal(priceDiscount);
				BigDecimal totalDiscountBigDeciamlMoney = new BigDecimal(discountMoney);
				BigDecimal stationDiscountDecimal = new BigDecimal(stationDiscount);
				BigDecimal amountDecimal = new BigDecimal(amount);
				if ("3".equals(payType) || "4".equals(payType)
						|| "5".equals(payType)) {
					// For example, amount 100, priceDiscount 0.95 and coupon 5.00 give 95.00 −
					// 5.00 = 90.00.
					discountMoney0 = totalDiscountBigDeciamlMoney.doubleValue();
					countMoney = BigDecimal.valueOf(
							amountDecimal.multiply(priceDiscountDecimal).doubleValue()
									).setScale(2, RoundingMode.HALF_UP)
							.subtract(totalDiscountBigDeciamlMoney)
							.doubleValue();
				} else {
					// For example, (100 − 5.00) × 0.9 + 5.00 = 90.50; this branch has no 2-place
					// rounding before formatting.
					countMoney = amountDecimal.subtract(
							totalDiscountBigDeciamlMoney).multiply(
							stationDiscountDecimal).add(totalDiscountBigDeciamlMoney).doubleValue();
				}
			}
		}
		// The discount is rounded half-up to 2 places before formatting, for example 4.995 becomes
		// 5.00.
		if (discountMoney0 > 0) {
			discountLayout.setVisibility(View.VISIBLE);
			BigDecimal discountBigDecimal = new BigDecimal(discountMoney0).setScale(2, RoundingMode.HALF_UP);
			discountString = NumberUtils.formatDecimal(discountBigDecimal.doubleValue(), 2);
			discountText.setText(String.format(getString(2131821005), discountString));
		} else {
			discountLayout.setVisibility(View.GONE);
		}
		String payableString = NumberUtils.formatDecimal(countMoney, 2);
		payableText.setText(String.format(getString(2131821005), payableString));
	}

	private void setupBanner() {
		int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
		// The banner keeps a 2:1 ratio, so a 1080-pixel-wide screen gets a 540-pixel-tall banner.
		int bannerHeight = screenWidth / 2;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, bannerHeight);
		bannerView.setLayoutParams(layoutParams);
		// A null or empty gallery is replaced by one blank model so the banner and its click
		// listener still get a non-empty list.
		if (stationScanInfo.getFillingstation_info().getGallery_list() == null
				|| stationScanInfo.getFillingstation_info().getGallery_list()
				.size() == 0) {
			galleryList = new ArrayList<>();
			galleryList.add(new FillStationDetailsGalleryModel());
		} else {
			galleryList = stationScanInfo.getFillingstation_info().getGallery_list();
		}
		bannerView.setIndicatorVisible(true);
		bannerView.setBannerPageClickListener(new BannerImageClickListener(
				getPageContext(), galleryList));

		bannerView.setPages(galleryList, new BannerHolderFactory() {

			@Override
			public BannerHolder newHolder() {
				return new CommonGalleryBannerViewHolder();
			}
		});
		bannerView.startTurning();
	}

	/**
	 * 刷新页面数据
	 */
	private void refreshStationInfo() {
		setupBanner();
		stationNameText.setText(stationScanInfo.getFillingstation_info()
				.getFilling_station_name());
	}

	/**
	 * 发送延时消息
	 *
	 * @param flag 操作标记
	 */
	private void sendDelayedMessage(final int flag) {
		// The worker thread only hides the keyboard and posts the message; the handler does the
		// actual work 300 ms later.
		new Thread(new Runnable() {

			@Override
			public void run() {
				KeyboardUtils.hideKeyboard(getPageContext(), quantityEdit);
				Message msg = getNewHandlerMessage();
				msg.what = 2;
				msg.arg1 = flag;
				getHandler().sendMessageDelayed(msg, 300);
			}
		}).start();
	}

	/**
	 * 显示价格选择弹窗
	 */
	private void showPriceChooser() {
		List<String> valueList = new ArrayList<String>();
		for (FillingStationPriceModel model : priceList) {
			valueList.add(model.getFilling_type_name());
		}
		// The dialog lists the types in priceList order, so the returned index maps straight back
		// into priceList.
		DialogUtils.showListDialog(getPageContext(), valueList, index -> onPriceSelected(index));
	}

	/**
	 * 显示设置密码对话框
	 */
	private void showSetPayPwdDialog() {
		DialogUtils.showConfirmDialog(getPageContext(),
				getString(2131821013), new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
				Intent intent = new Intent(getPageContext(), UserSettingPayPwdActivity.class);
				// A password set on that screen comes back as request 14, which marks it bound.
				startActivityForResult(intent, 14);
			}
		}, new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		}, true);
	}

	/**
	 * 提交订单
	 *
	 * @param payPwd 支付密码
	 */
	private void submitOrder(final String payPwd) {

		// Validation is repeated here because onPasswordComplete reaches this method directly,
		// without going through checkAndPay.
		if (TextUtils.isEmpty(priceId)) {
			HHToastUtils.getInstance().showToast(getPageContext(), 2131821038);
			return;
		}
		final String quantity;
		final String amount;
		if (R.id.rb_fill_order_by_amount == amountModeGroup
				.getCheckedRadioButtonId()) {
			amount = amountEdit.getText().toString().trim();
			// Only the field for the current mode is sent; the other is sent as "0.00".
			quantity = "0.00";
			if (TextUtils.isEmpty(amount)) {
				HHToastUtils.getInstance().showToast(getPageContext(), 2131821336);
				return;
			}
			if (NumberUtils.parseDouble(amount, 0.0) < 0.01) {
				HHToastUtils.getInstance().showToast(getPageContext(), 2131821336);
				return;
			}
		} else {
			amount = "0.00";
			quantity = quantityEdit.getText().toString().trim();
			if (TextUtils.isEmpty(quantity)) {
				HHToastUtils.getInstance().showToast(getPageContext(), 2131821309);
				return;
			}
			if (NumberUtils.parseDouble(quantity, 0.0) < 0.01) {
				HHToastUtils.getInstance().showToast(getPageContext(), 2131821337);
				return;
			}
		}

		final String userId = SessionPrefs.getUserId(getPageContext());
		//payee_user_id 收款人
		final String payee_user_id = getIntent().getStringExtra("payee_user_id");
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131820996);
		// The request runs off the main thread, and its result comes back either as handler
		// message 1 or through ResultHandler.sendErrorMessage.
		new Thread(() -> requestPay(payPwd, quantity, amount, userId, payee_user_id)).start();
	}

	/**
	 * 请求支付接口,
	 *
	 * @param payPwd    支付密码
	 * @param quantity  加注数量
	 * @param amount    加注金额
	 * @param userId    用户id
	 * @param payUserId 收款人id
	 */
	private void requestPay(String payPwd, String quantity, String amount, String userId, String payUserId) {

		String result = FreightApi
				.addFillingStationOrder(payPwd, payType, couponId, quantity, amount, priceId, stationId,
						userId, payUserId);
		// Code 100 is treated as success. Any other code is passed with the server message to
		// ResultHandler.sendErrorMessage.
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
		String msg = ResultHandler.getMessage(result);
		if (code == 100) {
			Bundle bundle = new Bundle();
			bundle.putString("hint", msg);
			// Alipay and WeChat data go into fields rather than the bundle, and processHandlerMsg
			// case 1 reads them from there. Types 6 and 7 send their payment URL, and for type 6
			// the order number, in the bundle.
			if ("1".equals(payType)) {// 支付宝支付
				alipayResult = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result, "result", "alipay_result");
			} else if ("2".equals(payType)) {// 微信支付
				wxRechargeModel = JsonUtils.getModel("code", "result",
						WXRechargeModel.class, result, true);
			} else if ("6".equals(payType)) {
				String payment_url = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result, "result",
						"payment_url");
				String order_sn = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result, "result",
						"order_sn");
				bundle.putSerializable("payment_url", payment_url);
				bundle.putSerializable("order_sn", order_sn);
			} else if ("7".equals(payType)) {
				String payment_url = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(result, "result",
						"payment_url");
				bundle.putSerializable("payment_url", payment_url);
			}
			// Message 1 hands the result to the main thread, where the channel is chosen again
			// from payType.
			Message msg2 = getNewHandlerMessage();
			msg2.what = 1;
			msg2.obj = bundle;
			sendHandlerMessage(msg2);

		} else {
			ResultHandler.sendErrorMessage(getHandler(), code, msg);
		}
	}

	/**
	 * 加载加注站详情
	 */
	public void loadStationData() {
		final String uid = SessionPrefs.getUserId(getPageContext());
		new Thread(() -> loadStationInfo(uid)).start();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any edit resets the coupon to none and restores the coupon-count text, because a coupon
		// chosen for the old sum may not fit the new one.
		String couponStr = String.format(getString(2131821001), stationScanInfo.getUser_info().getCoupon_count());
		couponId = "0";
		discountMoney = "0.00";
		couponText.setText(couponStr);
		recalculatePrice();
	}

	/**
	 * 加载
	 *
	 * @param uid 用户id
	 */
	private void loadStationInfo(String uid) {
		// 获取加注站详情
		String result = FreightApi.scanFillingStation(uid, stationId);

		// The station details are loaded first; on a failed code the price list is not requested,
		// and message 0 carries the code.
		int totalCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
		if (totalCode == 100) {
			stationScanInfo = JsonUtils.getModel(FillStationScanInfoModel.class, result);
			Log.e("HH 加注站 model", new Gson().toJson(stationScanInfo));
		} else {
			Message msg = getNewHandlerMessage();
			msg.what = 0;
			msg.arg1 = totalCode;
			sendHandlerMessage(msg);
			return;
		}

		// 获取加注站当前价格
		result = FreightApi.getFillingStationPriceList(stationId);
		Log.e("HH 加注站 priceResult", result);

		totalCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
		// The price list is loaded second. Message 3 is sent only after both requests succeed, so
		// the handler can rely on both stationScanInfo and priceList being set.
		if (totalCode == 100) {
			priceList = JsonUtils.getModelList(FillingStationPriceModel.class, result);
			Log.e("HH 加注站 priceList", new Gson().toJson(priceList));
		} else {
			Message msg = getNewHandlerMessage();
			msg.what = 0;
			msg.arg1 = totalCode;
			sendHandlerMessage(msg);
			return;
		}

		sendEmptyHandlerMessage(3);
	}

	/**
	 * 支付方式改变监听
	 */
	private void onPayTypeChanged(RadioGroup group, int checkedId) {
		// Each pay-way button maps to a pay-type code; an unknown id keeps the current payType.
		switch (checkedId) {
		case R.id.rb_fill_order_pay_balance_bank:
			payType = "6";
			break;
		case R.id.rb_fill_order_pay_alipay:// 支付宝支付
			payType = "1";
			break;
		case R.id.rb_fill_order_inject:
			payType = "5";
			break;
		case R.id.rb_fill_order_use:
			payType = "3";
			break;
		case R.id.rb_fill_order_pay_mobile://易卡优云
			payType = "7";
			break;
		case R.id.rb_fill_order_pay_wechat:// 微信支付
			payType = "2";
			break;
		default:
			break;
		}
		Log.i("wu", "payType==" + payType);
		// The pay type decides which discount applies, so the payable sum is recomputed on every
		// change.
		recalculatePrice();
	}

	/**
	 * 价格变化
	 */
	private void onPriceSelected(int index) {
		priceId = priceList.get(index).getFilling_station_price_id();
		price = priceList.get(index).getFilling_station_price();
		priceDiscount = priceList.get(index).getPrice_discount();
		stationDiscount = priceList.get(index).getStation_discount();
		// Parsing here keeps the cached decimal in step with the chosen price for the coupon
		// launcher.
		stationDiscountDecimal = new BigDecimal(stationDiscount);
		fillingTypeText.setText(priceList.get(index).getFilling_type_name());
		quantityEdit.setHint(String.format(getString(2131821072), priceList.get(index).getFilling_unit()));
		recalculatePrice();
	}

	/**
	 * 加注计算方式变化
	 */
	private void onAmountModeChanged(RadioGroup group, int checkedId) {
		// Only one input is visible at a time, matching the branch that recalculatePrice and
		// submitOrder read.
		if (checkedId == R.id.rb_fill_order_by_amount) {
			amountEdit.setVisibility(View.VISIBLE);
			quantityEdit.setVisibility(View.GONE);
		} else {
			amountEdit.setVisibility(View.GONE);
			quantityEdit.setVisibility(View.VISIBLE);
		}
		recalculatePrice();
	}

	/**
	 * 跳转到加注交易记录
	 */
	private void goToOrderRecord() {
		// The screen finishes after opening the record, so going back does not return to a paid
		// order form.
		startActivity(new Intent(getPageContext(), UserTradeRecordFillingActivity.class));
		finish();
	}
}
