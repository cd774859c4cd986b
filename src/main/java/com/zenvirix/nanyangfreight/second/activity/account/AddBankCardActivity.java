/*
 * Screen for binding or editing a bank card that is used to receive payments. On page load a
 * worker thread fetches the user's existing account and a tips text, and the screen pre-fills the
 * form from them. Picker screens and the camera OCR result fill in the bank type, the opening bank
 * and the card number. Submitting sends everything to the server. Every network call runs on a
 * plain Thread and posts a Message. processHandlerMsg then updates the views on the UI thread,
 * choosing the branch by msg.what; the fields shared between the two threads are written before
 * each message is posted.
 */
package com.zenvirix.nanyangfreight.second.activity.account;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.user.UserBankListActivity;
import com.zenvirix.nanyangfreight.activity.user.UserBankTypeListActivity;
import com.zenvirix.nanyangfreight.api.AccountApi;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.model.UserBankTypeInfo;
import com.zenvirix.nanyangfreight.model.user.UserAccountModel;
import com.zenvirix.nanyangfreight.model.user.UserBankListModel;
import com.zenvirix.nanyangfreight.model.user.UserFeesAndDefaultModel;
import com.zenvirix.nanyangfreight.util.CountDownHelper;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.glide.GlideLoader;
import com.zenvirix.nanyangfreight.window.AddBankTipPop;

import java.io.File;

/**
 * 添加银行卡信息
 */
public class AddBankCardActivity extends HHBaseDataActivity implements View.OnClickListener {
	/**
	 * Comes from the "user_id" extra; when that extra is empty it falls back to the logged-in user
	 * from SessionPrefs, so start() (which sets no user_id) always edits the current user.
	 */
	private String userId;
	/**
	 * Only the value "0" is tested. It makes the code button request a login code for the stored
	 * login name and sends type 0 on submit; any other value, including null, uses the
	 * phone-number code and type 1.
	 */
	private String mark;
	/** 支行联号 */
	private String contactLine;
	/** 开户行所在城市 */
	private String cityName;
	/** 银行卡类别ID */
	private String bankTypeId;
	/** 银行卡图片地址 */
	private String bankImageUrl;
	/** 温馨提示 */
	private String tips;

	/** 账户id */
	private String userAccountId = "0";
	/** 用户、公司账户信息 */
	private UserFeesAndDefaultModel feesModel;

	/**
	 * Hidden by fillViews whatever the mark value is.
	 */
	private LinearLayout hintLayout;
	private EditText extraInput;
	private TextView sendCodeView;
	private EditText accountInput;
	private EditText holderInput;
	private TextView bankTypeView;
	private TextView openingBankView;
	private TextView submitTipView;
	private ImageView cardImageView;
	private EditText phoneInput;
	private TextView submitView;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.user_bind_card);
		mark = getIntent().getStringExtra("mark");
		userId = getIntent().getStringExtra("user_id");
		if (TextUtils.isEmpty(userId)) {
			userId = SessionPrefs.getUserId(getPageContext());
		}
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_add_bank_card, null);
		hintLayout = (LinearLayout) view.findViewById(R.id.ll_add_bank_hint);
		extraInput = getViewByID(view, R.id.et_add_bank_extra);
		sendCodeView = getViewByID(view, R.id.tv_add_bank_send_code);
		accountInput = getViewByID(view, R.id.et_add_bank_account);
		holderInput = getViewByID(view, R.id.et_add_bank_holder);
		phoneInput = (EditText) view.findViewById(R.id.et_add_bank_phone);
		bankTypeView = (TextView) view.findViewById(R.id.tv_add_bank_type);
		openingBankView = getViewByID(view, R.id.tv_add_bank_opening_bank);
		submitView = getViewByID(view, R.id.tv_add_bank_submit);
		// 温馨提示
		submitTipView = getViewByID(view, R.id.tv_add_bank_tip);
		// 银行卡照片
		cardImageView = (ImageView) view.findViewById(R.id.iv_add_bank_card);
		return view;
	}

	@Override
	public void initListeners() {
		sendCodeView.setOnClickListener(this);
		openingBankView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		cardImageView.setOnClickListener(this);
		bankTypeView.setOnClickListener(this);
	}

	@Override
	public void initValues() {
		// Sizes the card photo to the screen width minus 60dp, at a 2:1 ratio. For example, a
		// 1080px screen at density 3 gives 1080 − 180 = 900px wide by 450px high, with 15dp (45px)
		// side margins.
		int width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 60);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 2);
		params.setMargins(DensityUtils.dip2px(getPageContext(), 15), 0, DensityUtils.dip2px(getPageContext(), 15), 0);
		cardImageView.setLayoutParams(params);
	}

	@Override
	public void onPageLoad() {
		loadFeesAndDefault();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 1 is the opening-bank list, 2 is the camera capture, and 3 is the
		// bank-type list. Cancelled results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					UserBankListModel model = (UserBankListModel) data.getSerializableExtra("model");
					openingBankView.setText(model.getBank_name());
					contactLine = model.getContact_line();
					cityName = model.getCity_name();
				}
				break;
			case 2:
				// Reads the same bankCard.jpg path in the app files directory that onClick passed
				// to the camera, so the two paths must stay identical. OCR starts whether or not
				// data is returned.
				recognizeBankCard(new File(getPageContext().getFilesDir(), "bankCard.jpg").getAbsolutePath());
				break;
			case 3:
				if (data != null) {
					UserBankTypeInfo bankTypeInfo = (UserBankTypeInfo) data.getSerializableExtra("model");
					if (bankTypeInfo != null) {
						bankTypeId = bankTypeInfo.getBank_type_id();
						bankTypeView.setText(bankTypeInfo.getBank_type_name());
						// The opening-bank list is requested per bankTypeId, so choosing a new
						// type clears the earlier branch, its contact line and its city to avoid a
						// mismatched pair.
						openingBankView.setText("");
						contactLine = "";
						cityName = "";
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_bank_submit:// 提交
			submitBankCard();
			break;
		case R.id.iv_add_bank_card:// 银行卡照片
			CameraActivity.jumpToActivity(this, new File(getPageContext().getFilesDir(), "bankCard.jpg")
					.getAbsolutePath(), "bankCard", 2, 10);
			break;
		case R.id.tv_add_bank_send_code:// 验证码
			if ("0".equals(mark)) {
				sendLoginCode();
			} else {
				sendVerifyCode();
			}
			break;
		case R.id.tv_add_bank_type:// 银行卡类别
			startActivityForResult(new Intent(getPageContext(), UserBankTypeListActivity.class), 3);
			break;
		case R.id.tv_add_bank_opening_bank:// 选择开户行
			// The branch picker needs a bank type first, because the type id is passed to
			// UserBankListActivity.
			if (!TextUtils.isEmpty(bankTypeId)) {
				UserBankListActivity.startForResult(AddBankCardActivity.this, bankTypeId, 1);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.bank_type_hint);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, so each background request's progress dialog closes when its
		// reply arrives, whatever the branch.
		HHToastUtils.getInstance().dismissProgressDialog();
		final int code = msg.arg1;
		switch (msg.what) {
		case 0:
			// arg1 here is the code of the tips request, or of the account request when that one
			// failed. A failed tips request therefore also shows the page as FAILED, even if the
			// account data loaded.
			if (code == 100) {
				changeLoadState(HHLoadState.SUCCESS);
				submitTipView.setText(tips);
				fillViews();
			} else {
				changeLoadState(HHLoadState.FAILED);
			}
			break;
		case 1:
			Bundle data = (Bundle) msg.obj;
			String hint = data.getString("hint");
			String cardNum = data.getString("cardNum");
			String bankName = data.getString("bankName");
			// Overwrites any picked bank type with the id recognized by OCR. bankImageUrl was set
			// on the worker thread before this message was posted.
			bankTypeId = data.getString("bankTypeID");

			HHToastUtils.getInstance().showToast(getPageContext(), hint);
			accountInput.setText(cardNum);
			GlideLoader.getInstance().loadRounded(getPageContext(), R.mipmap.default_image, bankImageUrl,
					cardImageView);
			bankTypeView.setText(bankName);
			break;
		case 2:
			switch (code) {
			case -1:
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.hint_network);
				break;
			case 100:
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				// RESULT_OK lets a caller that used startForResult know the card was saved.
				setResult(RESULT_OK);
				finish();
				break;

			default:
				// Any other server code shows its message in a confirm dialog; both buttons only
				// dismiss it and the form stays open.
				DialogUtils.showConfirmDialog(getPageContext(), msg.obj.toString(),
						(dialog, which) -> dialog.dismiss(),
						(dialog, which) -> dialog.dismiss(), true);
				break;
			}
			break;
		case 3:
			HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// Starts a 120-second countdown on the send-code button after the server confirms the
			// code was sent.
			CountDownHelper.getInstance().startCountDown(sendCodeView, 120, getPageContext());
			break;
		case 100:
			// arg1 of -1 shows the generic network hint instead of the message text.
			if (code != -1) {
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.hint_network);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (10 == requestCode) {
			// Only the first denied permission is handled, because of the break. The warning toast
			// appears when Android will no longer show a rationale for storage or camera, that is,
			// when asking again would not show a dialog.
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					// 判断是否勾选禁止后不再询问
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							|| !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
						HHToastUtils.getInstance().showToast(getPageContext(), R.string.permission_warn);
					}
					break;
				}
			}
		}
	}

	/**
	 * 填充数据
	 */
	private void fillViews() {
		if ("2".equals(mark) || "0".equals(mark)) {
			hintLayout.setVisibility(View.GONE);
		} else {
			hintLayout.setVisibility(View.GONE);
		}
		// Pre-fills only when the server returned account info with a non-empty account_type. This
		// also replaces userAccountId (initially "0"), so a later submit edits that account rather
		// than creating one.
		if (feesModel != null && feesModel.getAccount_info() != null
				&& !TextUtils.isEmpty(feesModel.getAccount_info().getAccount_type())) {
			UserAccountModel accountModel = feesModel.getAccount_info();
			phoneInput.setText(accountModel.getContact_tel());
			bankImageUrl = accountModel.getBank_img();
			GlideLoader.getInstance().loadRounded(getPageContext(), R.mipmap.default_image, bankImageUrl, cardImageView);
			accountInput.setText(accountModel.getUser_account());
			userAccountId = accountModel.getUser_account_id();
			contactLine = accountModel.getContact_line();
			// The opening-bank name is shown only with a contact line, so a bank without a branch
			// code leaves the field empty and blocks submit until one is picked.
			if (!TextUtils.isEmpty(contactLine)) {
				openingBankView.setText(accountModel.getOpening_bank());
			}
			cityName = accountModel.getCity_name();
			holderInput.setText(accountModel.getCard_master());
			bankTypeId = accountModel.getBank_type_id();
			bankTypeView.setText(accountModel.getBank_type_name());
		} else {
			// With no saved account, including the 103 reply that leaves feesModel null, only the
			// holder name is pre-filled from the stored real name.
			if (!TextUtils.isEmpty(SessionPrefs.getString(getPageContext(), "real_name"))) {
				holderInput.setText(SessionPrefs.getString(getPageContext(), "real_name"));
			}
		}
	}

	/**
	 * 添加银行卡
	 */
	private void submitBankCard() {
		// Checks run in this order and stop at the first failure: card photo URL (set only by OCR
		// or a loaded account), account number, holder, opening bank, phone.
		if (TextUtils.isEmpty(bankImageUrl)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.add_bank_card_img);
			return;
		}
		String accountNo = accountInput.getText().toString().trim();
		if (TextUtils.isEmpty(accountNo)) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input) + getString(R.string.bank_card_account));
			return;
		}
		String holderName = holderInput.getText().toString().trim();
		if (TextUtils.isEmpty(holderName)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.bank_holder);
			return;
		}
		String bankName = openingBankView.getText().toString().trim();
		if (TextUtils.isEmpty(bankName)) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.add_bank_opening));
			return;
		}

		String phone = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_tel);
			return;
		}

		// The progress dialog is created with false, presumably so it cannot be dismissed while
		// the request runs; processHandlerMsg closes it.
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
		new Thread(() -> requestAddBankCard(accountNo, holderName, bankName, phone)).start();
	}

	/**
	 * 获取验证码
	 */
	private void sendVerifyCode() {
		String phoneStr = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phoneStr)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_phone);
			return;
		}
		if (!InputValidator.isValidPhone(phoneStr)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.hint_tel_error);
			return;
		}
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
		new Thread(() -> requestVerifyCode(phoneStr)).start();
	}

	/**
	 * 点击确定
	 */
	private void onTipConfirmed(AddBankTipPop pop, View v) {
		// Confirming the tips popup closes the whole screen, while cancelling it keeps the form
		// open.
		pop.dismiss();
		finish();
	}

	/**
	 * 跳出温馨提示
	 */
	private void showTipPop() {
		AddBankTipPop pop = new AddBankTipPop(getPageContext());
		// The popup is shown before its child views are looked up and filled with the tips text.
		pop.showPopupWindow();
		TextView tipView = (TextView) pop.findViewById(R.id.tv_add_bank_tip_content);
		TextView cancelView = (TextView) pop.findViewById(R.id.tv_add_bank_tip_cancel);
		TextView confirmView = (TextView) pop.findViewById(R.id.tv_add_bank_tip_confirm);

		tipView.setText(tips);
		cancelView.setOnClickListener(v -> pop.dismiss());
		confirmView.setOnClickListener(v -> onTipConfirmed(pop, v));
	}

	/**
	 * 获取登录验证码
	 */
	private void sendLoginCode() {
		// Takes the stored login name without checking it; the phone field is not used on this
		// path.
		String customerStr = SessionPrefs.getString(getPageContext(), "login_name");
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
		new Thread(() -> requestLoginCode(customerStr)).start();
	}

	/**
	 * 添加银行卡
	 */
	private void requestAddBankCard(String accountNo, String holderName, String bankName, String phone) {
		// Submits mark "0" as type 0 and any other mark as type 1. The reply code and message go
		// to processHandlerMsg as what 2.
		int type = "0".equals(mark) ? 0 : 1;
		String json = AccountApi.editUserAccount(userId, "", accountNo, holderName, "", "0", bankName, bankImageUrl,
				userAccountId, "0", "0", phone, contactLine, cityName, type + "");
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		String msg = ResultHandler.getMessage(json);
		Message handlerMsg = getNewHandlerMessage();
		handlerMsg.what = 2;
		handlerMsg.obj = msg;
		handlerMsg.arg1 = code;
		sendHandlerMessage(handlerMsg);
	}

	/**
	 * 获取验证码
	 */
	private void requestVerifyCode(String phoneStr) {
		String json = FreightApi2.buildAntBankMobileCode(userId, phoneStr, "1");
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		// On success the server message goes out as what 3 to start the countdown; other codes go
		// through ResultHandler.sendErrorMessage.
		if (code == 100) {
			String success = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(json, "msg");
			Message msg = getHandler().obtainMessage();
			msg.what = 3;
			msg.obj = success;
			sendHandlerMessage(msg);
		} else {
			ResultHandler.sendErrorMessage(getHandler(), code, com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(json, "msg"));
		}
	}

	/**
	 * 获取登录验证码
	 */
	private void requestLoginCode(String customerStr) {
		String json = FreightApi2.buildVerifyCodeByUserTel(customerStr, "2");
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		if (code == 100) {
			String success = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(json, "msg");
			Message msg = getHandler().obtainMessage();
			msg.what = 3;
			msg.obj = success;
			sendHandlerMessage(msg);
		} else {
			ResultHandler.sendErrorMessage(getHandler(), code, com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(json, "msg"));
		}
	}

	/**
	 * 获取用户类型及账户信息
	 */
	private void loadFeesAndDefault() {
		new Thread(() -> requestFeesAndDefault()).start();
	}

	/**
	 * 请求用户类型及账户信息
	 */
	private void requestFeesAndDefault() {
		String json = AccountApi.getUserFeesAndDefault(userId);
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		// Code 100 parses the account model. Code 103 is accepted without a model, so the screen
		// loads with an empty form. Any other code reports failure at once and skips the tips
		// request.
		if (100 == code || 103 == code) {
			if (code == 100) {
				feesModel = JsonUtils.getModel(UserFeesAndDefaultModel.class, json);
			}
		} else {
			Message msg = getNewHandlerMessage();
			msg.what = 0;
			msg.arg1 = code;
			sendHandlerMessage(msg);
			return;
		}

		String json2 = FreightApi2.buildSystemTips("5");
		int code2 = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json2);
		if (100 == code2) {
			tips = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json2, "result", "tips");
			// The tips popup is shown on the UI thread as soon as tips arrive, before the what 0
			// message also copies the tips into submitTipView.
			runOnUiThread(this::showTipDialog);
		}
		Message msg = getNewHandlerMessage();
		msg.what = 0;
		msg.arg1 = code2;
		sendHandlerMessage(msg);
	}

	/**
	 * 显示提示对话框
	 */
	private void showTipDialog() {
		showTipPop();
	}

	/**
	 * 识别银行卡
	 */
	private void recognizeBankCard(String bankImagePath) {
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.pay_in_recognizing, false);
		new Thread(() -> requestBankCardOcr(bankImagePath)).start();
	}

	/**
	 * 请求识别银行卡
	 */
	private void requestBankCardOcr(String bankImagePath) {
		String json = FreightApi2.buildImageRecognition("6", bankImagePath);
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		String msg = ResultHandler.getMessage(json);
		if (100 == code) {
			Message handlerMsg = getNewHandlerMessage();
			handlerMsg.what = 1;
			String bankName = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "bank_name");
			String cardNum = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "card_num");
			String bankTypeID = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "bank_id");
			// bankImageUrl is the server-side image URL from recognition, which submitBankCard
			// requires. It is assigned here on the worker thread, before the message that makes
			// the UI load it.
			bankImageUrl = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "img_url");
			Bundle data = new Bundle();
			data.putString("hint", msg);
			data.putString("bankName", bankName);
			data.putString("cardNum", cardNum);
			data.putString("bankTypeID", bankTypeID);
			handlerMsg.obj = data;
			sendHandlerMessage(handlerMsg);
		} else {
			ResultHandler.sendErrorMessage(getHandler(), code, msg);
		}
	}

	/**
	 * @param context
	 *            起始Context
	 * @param mark
	 *            标记
	 */
	public static void start(Context context, String mark) {
		Intent intent = new Intent(context, AddBankCardActivity.class);
		intent.putExtra("mark", mark);
		context.startActivity(intent);
	}

	/**
	 * @param activity
	 *            起始Activity
	 * @param mark
	 *            标记
	 */
	public static void startForResult(Activity activity, String userId, int requestCode, String mark) {
		// Unlike start(), this passes an explicit userId, which initOnCreate prefers over the
		// session user.
		Intent intent = new Intent(activity, AddBankCardActivity.class);
		intent.putExtra("mark", mark);
		intent.putExtra("user_id", userId);
		activity.startActivityForResult(intent, requestCode);
	}

}
