/*
 * Shows the user passed in the intent (avatar and names) and lets the session user enter a fuel
 * payment, by money or by litres, against one price entry of a filling station, then submits it.
 * Loading chains two background requests: onPageLoad looks up the station id for the session user
 * (handler what 0), and only on code 100 is that station's price list fetched (what 2). The chosen
 * entry lives in fillingStationPriceId, fillingStationPrice and priceDiscount, which both
 * updateTotalAmount and submitPayment read, so a price must be selected before a total appears or
 * a payment can go out. The payment runs on a worker thread and reports back through handler what
 * 1.
 */
package com.zenvirix.nanyangfreight.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.user.UserReceiptRecordListActivity;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.model.fill.FillingStationPriceModel;
import com.zenvirix.nanyangfreight.model.user.UserTransferUserInfoModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PaymentCodeScanResultActivity extends HHBaseDataActivity implements View.OnClickListener {
	/*--------------------------------控件效果--------------------------------*/
	private ImageView headImage;
	private TextView nickName, loginName, fillingTypeName, totalAmount, submitButton;
	private EditText moneyInput, literInput;
	private RadioGroup payTypeGroup;
	private LinearLayout fillingTypeLayout;
	/*--------------------------------数据操作--------------------------------*/
	private UserTransferUserInfoModel userInfo;
	/**
	 * The selected price entry (id, unit price, discount factor), always set together by
	 * selectPrice or the single-entry shortcuts; fillingStationId comes from the station lookup
	 * and is the only input to loadPriceList.
	 */
	private String fillingStationPriceId, fillingStationPrice, priceDiscount, fillingStationId;
	/**
	 * Assigned by loadPriceList on the worker thread, and only when the response code is 100;
	 * otherwise it stays null.
	 */
	private List<FillingStationPriceModel> priceList;

	/**
	 * Recomputes the total from the checked mode's input and the selected price; it stays 0 until
	 * a price id is set and that input is non-empty. Litre mode: 20 litres × price 7.50 × discount
	 * 0.95 gives 142.5; amount mode: 200 × 0.95 gives 190. The product goes through
	 * NumberUtils.formatDecimal with scale 2 into the payment_amount_money2 format.
	 */
	private void updateTotalAmount() {
		int checkedId = payTypeGroup.getCheckedRadioButtonId();
		double amount = 0;
		if (R.id.rb_litre == checkedId) {
			if (!TextUtils.isEmpty(fillingStationPriceId) && !TextUtils.isEmpty(literInput.getText().toString())) {
				amount = NumberUtils.parseDouble(literInput.getText().toString(), 0)
						* NumberUtils.parseDouble(fillingStationPrice, 0)
						* new BigDecimal(priceDiscount).doubleValue();
			}
		} else {
			if (!TextUtils.isEmpty(fillingStationPriceId) && !TextUtils.isEmpty(moneyInput.getText().toString())) {
				amount = NumberUtils.parseDouble(moneyInput.getText().toString(), 0)
						* new BigDecimal(priceDiscount).doubleValue();
			}
		}
		String formattedAmount = NumberUtils.formatDecimal(amount, 2);
		totalAmount.setText(String.format(getString(R.string.payment_amount_money2), formattedAmount));
	}

	/**
	 * Validates the checked mode's input, then the price selection, and sends the payment on a new
	 * thread; the progress dialog opened here is closed by processHandlerMsg when the what 1 reply
	 * arrives. The quantity of the mode not in use is sent as the string 0.00.
	 */
	private void submitPayment() {
		// 判断支付方式
		String payTypeText;
		String litreText;
		if (payTypeGroup.getCheckedRadioButtonId() == R.id.rb_amount) {
			// 金额
			payTypeText = moneyInput.getText().toString().trim();
			if (TextUtils.isEmpty(payTypeText)) {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.payment_not_empty);
				return;
			}
			// Text that parses below 0.01, such as 0 or 0.001, gets the same toast as empty input.
			if (NumberUtils.parseDouble(payTypeText, 0) < 0.01) {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.payment_not_empty);
				return;
			}
			litreText = "0.00";
		} else {
			// 升
			litreText = literInput.getText().toString().trim();
			if (TextUtils.isEmpty(litreText)) {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.payment_fill_litre);
				return;
			}
			if (NumberUtils.parseDouble(litreText, 0) < 0.01) {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.payment_litre);
				return;
			}
			payTypeText = "0.00";
		}
		// Checked after the input, so an empty amount or litre value is reported before a missing
		// price.
		if (TextUtils.isEmpty(fillingStationPriceId)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.payment_choose_price);
			return;
		}
		// The scanned user's id, the code info and the coupon id come from the launching intent;
		// driverId is the session user's id.
		String uid = getIntent().getStringExtra("uid");
		String qrcodeInfo = getIntent().getStringExtra("codeId");
		String couponId = getIntent().getStringExtra("couponId");
		String driverId = SessionPrefs.getUserId(getPageContext());
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		String finalLitre = litreText;
		String finalPay = payTypeText;
		new Thread(() -> requestPayment(uid, qrcodeInfo, finalLitre, finalPay, couponId, driverId)).start();
	}

	private void loadPriceListInBackground() {
		new Thread(this::loadPriceList).start();
	}

	/**
	 * 提交支付请求到服务器
	 */
	private void requestPayment(String uid, String qrcodeInfo, String litre, String amountMoney, String couponId,
			String driverId) {
		// Runs on the worker thread; fillingStationPriceId is read from the field rather than
		// passed in, and the code and server message are posted to the UI thread as what 1.
		String json = FreightApi.payFillingStationOrderQr(uid, qrcodeInfo, litre, amountMoney, fillingStationPriceId,
				couponId, driverId);
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		String message = ResultHandler.getMessage(json);
		Message msg = getNewHandlerMessage();
		msg.what = 1;
		msg.arg1 = code;
		msg.obj = message;
		sendHandlerMessage(msg);
	}

	/**
	 * 加载加油站支持的加油类型价格列表
	 */
	private void loadPriceList() {
		// Called only after the station lookup returned 100, so fillingStationId is set; what 2 is
		// posted for every outcome so processHandlerMsg can set the load state.
		String json = FreightApi.getFillingStationPriceList(fillingStationId);
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		String message = ResultHandler.getMessage(json);
		if (100 == code) {
			priceList = JsonUtils.getModelList(FillingStationPriceModel.class, json);
		}
		Message msg = getNewHandlerMessage();
		msg.what = 2;
		msg.arg1 = code;
		msg.obj = message;
		sendHandlerMessage(msg);
	}

	/**
	 * 处理支付类型切换事件
	 */
	private void onPayTypeChanged(RadioGroup group, int checkedId) {
		// The hidden input keeps its text, but updateTotalAmount and submitPayment read only the
		// input that matches the checked button.
		if (checkedId == R.id.rb_amount) {
			moneyInput.setVisibility(View.VISIBLE);
			literInput.setVisibility(View.GONE);
		} else {
			moneyInput.setVisibility(View.GONE);
			literInput.setVisibility(View.VISIBLE);
		}
		updateTotalAmount();
	}

	/**
	 * 查询业务员关联的加油站ID
	 */
	private void queryFillingStationId(String driverId) {
		// Stores the station id only on code 100 and posts what 0 with just the code;
		// processHandlerMsg starts the price-list load from there.
		String json = FreightApi.getSalesClerk(driverId);
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		if (100 == code) {
			fillingStationId = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "filling_station_id");
		}
		Message msg = getNewHandlerMessage();
		msg.what = 0;
		msg.arg1 = code;
		sendHandlerMessage(msg);
	}

	/**
	 * 选择加油类型价格
	 */
	private void selectPrice(int index) {
		// Sets the three selection fields together, shows the type name and a litre hint built
		// from the entry's unit, then refreshes the total.
		fillingStationPriceId = priceList.get(index).getFilling_station_price_id();
		fillingStationPrice = priceList.get(index).getFilling_station_price();
		priceDiscount = priceList.get(index).getPrice_discount();
		fillingTypeName.setText(priceList.get(index).getFilling_type_name());
		literInput.setHint(String.format(getString(R.string.oil_unit), priceList.get(index).getFilling_unit()));
		updateTotalAmount();
	}

	private void queryFillingStationInBackground() {
		String driverId = SessionPrefs.getUserId(getPageContext());
		new Thread(() -> queryFillingStationId(driverId)).start();
	}

	private void showPriceChooser() {
		// Labels are built in priceList order, so the index the dialog hands to selectPrice points
		// at the matching entry.
		List<String> priceNames = new ArrayList<>();
		for (FillingStationPriceModel price : priceList) {
			priceNames.add(price.getFilling_type_name());
		}
		DialogUtils.showListDialog(getPageContext(), priceNames, this::selectPrice);
	}

	@Override
	public void initListeners() {
		fillingTypeLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Both inputs recompute on every edit, even the hidden one; the total itself depends only
		// on the checked mode's input.
		literInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateTotalAmount();
			}
		});
		moneyInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateTotalAmount();
			}
		});
		payTypeGroup.setOnCheckedChangeListener((group, checkedId) -> onPayTypeChanged(group, checkedId));
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.payment_manager);
		return false;
	}

	@Override
	public void initValues() {
		// The user shown at the top arrives as a serializable extra under model; the avatar falls
		// back to default_header.
		userInfo = (UserTransferUserInfoModel) getIntent().getSerializableExtra("model");
		// 显示用户的头像，昵称，登录名
		GlideLoader.getInstance().loadCropped(getPageContext(), R.drawable.default_header, userInfo.getHead_img(),
				headImage);
		nickName.setText(userInfo.getNick_name());
		loginName.setText(userInfo.getLogin_name());

		// 初始化金额，升数输入框，限制最大输入字符
		UiUtils.setDecimalFilter(literInput, 2, 11);
		// Same decimal filter as the litre input, so switching modes does not change what can be
		// typed.
		UiUtils.setDecimalFilter(moneyInput, 2, 11);
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_payment_code_scan_result, null);
		headImage = (ImageView) view.findViewById(R.id.img_head);
		nickName = (TextView) view.findViewById(R.id.tv_nickname);
		loginName = (TextView) view.findViewById(R.id.tv_login_name);
		fillingTypeLayout = (LinearLayout) view.findViewById(R.id.ll_filling_type);
		fillingTypeName = (TextView) view.findViewById(R.id.tv_filling_type);
		totalAmount = (TextView) view.findViewById(R.id.tv_total_amount);
		submitButton = (TextView) view.findViewById(R.id.tv_submit);
		// 操作项目
		moneyInput = (EditText) view.findViewById(R.id.et_pay_amount);
		literInput = (EditText) view.findViewById(R.id.et_pay_litre);
		payTypeGroup = (RadioGroup) view.findViewById(R.id.rg_pay_type);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_filling_type:// 点击加油类型选择
			// With one entry there is nothing to choose, so it is applied directly; the fields set
			// here are the same ones selectPrice fills.
			if (priceList.size() == 1) {// 只有一种加油类型，直接赋值
				fillingStationPriceId = priceList.get(0).getFilling_station_price_id();
				fillingStationPrice = priceList.get(0).getFilling_station_price();
				priceDiscount = priceList.get(0).getPrice_discount();
				// 显示加油类型名称，显示输入状态指导
				fillingTypeName.setText(priceList.get(0).getFilling_type_name());
				literInput.setHint(String.format(getString(R.string.oil_unit), priceList.get(0).getFilling_unit()));
			} else {
				// 显示加油类型名称选择器
				showPriceChooser();
			}
			break;
		case R.id.tv_submit:// 提交支付
			submitPayment();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageLoad() {
		queryFillingStationInBackground();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, so the progress dialog from submitPayment closes once any reply
		// arrives.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0: // 查询加油站ID
			switch (msg.arg1) {
			case 100: // 成功
				loadPriceListInBackground();
				break;
			case 101: // 失败
			case 102: // 错误
			// Any code not listed, like 101 and 102, ends in the no-data state.
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			case 100001: // 无网络
			case -1: // 异常
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		case 1: // 提交支付申请
			// On success the receipt list opens and this page returns RESULT_OK; on failure a
			// confirm dialog shows the server message, falling back to http_error_code when blank,
			// and both buttons close the page, with only the confirm button setting RESULT_OK.
			if (msg.arg1 == 100) {
				HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
				// 转到收款记录列表
				startActivity(new Intent(getPageContext(), UserReceiptRecordListActivity.class));
				// 关闭这页。
				setResult(RESULT_OK);
				finish();
			} else {
				String tip = msg.obj.toString().trim();
				if (TextUtils.isEmpty(tip)) {
					tip = getString(R.string.http_error_code);
				}
				DialogUtils.showConfirmDialogWithType(getPageContext(), tip, new HHDialogListener() {
					// 点击取消
					@Override
					public void onClick(Dialog dialog, View v) {
						finish();
					}
				}, new HHDialogListener() {
					// 点击确定
					@Override
					public void onClick(Dialog dialog, View v) {
						setResult(RESULT_OK);
						finish();
					}
				}, true, 1);
			}
			break;
		case 2: // 加油站支持的的加油类型价格列表
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				// 只有一种加油类型时直接选中
				if (priceList.size() == 1) {
					fillingStationPriceId = priceList.get(0).getFilling_station_price_id();
					fillingStationPrice = priceList.get(0).getFilling_station_price();
					priceDiscount = priceList.get(0).getPrice_discount();
					// 直接显示加油类型名称
					fillingTypeName.setText(priceList.get(0).getFilling_type_name());
					literInput.setHint(String.format(getString(R.string.oil_unit), priceList.get(0).getFilling_unit()));
				}
				break;
			case 101:
				// Code 101 puts the server message on the empty-state view before switching to
				// that state.
				getLoadViewManager().setStateInfo(HHLoadState.NODATA, R.drawable.handysign_state_empty,
						msg.obj.toString());
				changeLoadState(HHLoadState.NODATA);
				break;
			case 100001:
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case 100:
			// An arg1 of -1 shows the generic http_error_code text instead of msg.obj.
			if (msg.arg1 == -1) {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.http_error_code);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		}
	}
}
