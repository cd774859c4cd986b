/*
 * Recharges a card identified by scanned-code extras. onPageLoad fetches the card details with the
 * cardID, extension and content extras and, on success, shows its number and fees (handler what
 * 0). Submitting checks the amount, hides the keyboard and after 300 ms shows the password popup
 * (what 1); once the popup returns a password, recharge sends the request on a worker thread.
 * Success opens RechargeSuccessActivity with four returned values and closes this page, while
 * failures are reported through the handler.
 */
package com.zenvirix.nanyangfreight.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.KeyboardUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.common.PutInPswActivity;
import com.zenvirix.nanyangfreight.activity.user.UserSettingPayPwdActivity;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.model.CardModel;
import com.zenvirix.nanyangfreight.model.PaySuccessModel;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;

public class RechargeActivity extends PutInPswActivity {
	/*--------------------------------控件效果--------------------------------*/
	private TextView cardNumView, feesView, submitButton;
	private EditText amountInput;
	/*--------------------------------数据操作--------------------------------*/
	private CardModel cardInfo;
	/**
	 * Captured and checked in the submit click, then read later by the recharge thread, so it
	 * holds the validated amount while the password popup is open.
	 */
	private String amountText;

	/**
	 * The 300 ms delay on message 1 means the password popup opens through processHandlerMsg on
	 * the UI thread a moment after the keyboard is asked to close.
	 */
	private void hideKeyboardAndShowPsw() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				KeyboardUtils.hideKeyboard(getPageContext(), submitButton);
				getHandler().sendEmptyMessageDelayed(1, 300);
			}
		}).start();
	}

	/**
	 * Uses the same cardID, extension and content extras as onPageLoad, plus the entered password
	 * and amountText.
	 */
	private void recharge(String payPwd) {
		String userId = SessionPrefs.getUserId(getPageContext());
		String scanResultType = getIntent().getStringExtra("extension");
		String codeInfo = getIntent().getStringExtra("content");
		String cardId = getIntent().getStringExtra("cardID");
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String recharge = FreightApi.rechargeEasyCard(cardId, payPwd, userId, scanResultType, codeInfo, amountText);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(recharge);
				String message = ResultHandler.getMessage(recharge);
				// Success is handled directly on the UI thread and bypasses processHandlerMsg.
				// Failures go to the handler through ResultHandler.sendErrorMessage.
				if (100 == code) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							HHToastUtils.getInstance().dismissProgressDialog();
							// Parsed only in the code 100 branch, so the model comes from a
							// successful response; its four values become the extras
							// RechargeSuccessActivity reads.
							PaySuccessModel model = JsonUtils.getModel(PaySuccessModel.class, recharge);
							Intent intent = new Intent(getPageContext(), RechargeSuccessActivity.class);
							intent.putExtra("recharge_time", model.getRecharge_time());
							intent.putExtra("recharge_amount", model.getRecharge_amount());
							intent.putExtra("easy_card_num", model.getEasy_card_num());
							intent.putExtra("easy_card_fees", model.getEasy_card_fees());
							startActivity(intent);
							finish();
						}
					});
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, message);
				}
			}
		}).start();
	}

	@Override
	protected void onForgetPassword() {
		startActivity(new Intent(getPageContext(), UserSettingPayPwdActivity.class));
	}

	@Override
	protected void onPasswordComplete(String payPwd, PopupWindow popupWindow) {
		// The popup is dismissed before recharge opens its progress dialog.
		popupWindow.dismiss();
		recharge(payPwd);
	}

	@Override
	public void initListeners() {
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				amountText = amountInput.getText().toString().trim();
				// Rejects empty text and any value that parses to 0, such as 0 or 0.00; nothing is
				// sent until a password is entered.
				if (TextUtils.isEmpty(amountText) || 0D == NumberUtils.parseDouble(amountText, 0)) {
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_recharge_amount);
					return;
				}
				hideKeyboardAndShowPsw();
			}
		});
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.easy_card_recharge);
		return false;
	}

	@Override
	public void initValues() {

	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_recharge, null);
		cardNumView = (TextView) view.findViewById(R.id.tv_easy_card_num);
		feesView = (TextView) view.findViewById(R.id.tv_easy_card_fees);
		amountInput = (EditText) view.findViewById(R.id.et_recharge_amount);
		submitButton = (TextView) view.findViewById(R.id.tv_confirm);
		UiUtils.setDecimalDigits(amountInput, 2);
		return view;
	}

	@Override
	public void onPageLoad() {
		String userId = SessionPrefs.getUserId(getPageContext());
		String scanResultType = getIntent().getStringExtra("extension");
		String codeInfo = getIntent().getStringExtra("content");
		String cardId = getIntent().getStringExtra("cardID");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String card = FreightApi.getEasyCardInfo(cardId, userId, scanResultType, codeInfo);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(card);
				if (100 == code) {
					// cardInfo is set only on code 100, and showCardInfo runs only for that same
					// code, so it never reads a null model.
					cardInfo = JsonUtils.getModel(CardModel.class, card);
				}
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Closes the recharge progress dialog for whichever message arrives, including the failure
		// path from ResultHandler.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 0: // 获取卡信息
				int code = msg.arg1;
				if (100 == code) {
					changeLoadState(HHLoadState.SUCCESS);
					showCardInfo();
				} else if (-1 == code || 100001 == code) {
					changeLoadState(HHLoadState.FAILED);
				} else {
					changeLoadState(HHLoadState.NODATA);
				}
				break;
			case 1: // 显示输入密码弹框
				showPasswordPopup();
				break;
			case 100: // 公用的错误提示语提示信息
				if (msg.arg1 != -1) {
					HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.http_error_code);
				}
				break;
			default:
				break;
		}
	}

	private void showCardInfo() {
		// Each line is a label string with the server value appended.
		cardNumView.setText(getString(R.string.easy_card_num) + cardInfo.getEasy_card_num());
		feesView.setText(getString(R.string.easy_card_fees) + cardInfo.getEasy_card_fees());
	}

}
