/*
 * Runs the withdrawal screen: the balance, fee rate and default payout account are fetched on a
 * worker thread and handed to the UI thread as handler message 1, which shows them or first makes
 * the user set a payment password. While typing, the amount is capped so that amount plus fee fits
 * the balance, and the fee is recomputed. The account can be swapped through the account manager
 * screen. Submit hides the keyboard, then message 20 checks the input and opens the base class's
 * password popup, whose completion calls sendWithdraw. feesModel, feeRate and accountId are shared
 * across these steps.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.KeyboardUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.common.PutInPswActivity;
import com.zenvirix.nanyangfreight.api.AccountApi;
import com.zenvirix.nanyangfreight.model.user.UserAccountModel;
import com.zenvirix.nanyangfreight.model.user.UserFeesAndDefaultModel;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;

/**
 * 提现页面
 */
public class UserWithdrawActivity extends PutInPswActivity {

	/**
	 * 可提现余额
	 */
	private TextView feesTextView;
	/**
	 * 全部
	 */
	private TextView allTextView;
	/**
	 * 提现金额
	 */
	private EditText amountEditText;
	/**
	 * 预计到账
	 */
	private TextView receiveTextView;
	/**
	 * 银行卡或者微信
	 */
	private TextView accountTextView;
	/**
	 * 提示
	 */
	private TextView warnTextView;
	/**
	 * 提交
	 */
	private TextView submitTextView;

	/**
	 * 用于保存账户的id
	 */
	private String accountId = "";
	/**
	 * Fee rate, balance, default account and pay-password flag from the server; written on the
	 * loader thread and read on the UI thread once message 1 arrives.
	 */
	private UserFeesAndDefaultModel feesModel;
	/**
	 * Confirm dialog from the "no payment password" prompt, kept so it can be closed when the
	 * password screen returns with request code 5.
	 */
	private Dialog payPwdDialog;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.cash_out);
		return false;
	}

	/**
	 * Turns the server's percentage into a fraction, so rate "5" gives feeRate 0.05; an unparsable
	 * rate gives 0, meaning no fee.
	 */
	@Override
	public void initValues() {
		// 保存手续费费率
		feeRate = NumberUtils.parseDouble(feesModel.getRate(), 0) * 0.01;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_withdraw, null);
		feesTextView = (TextView) getViewByID(view, R.id.tv_user_withdraw_fees);
		allTextView = (TextView) getViewByID(view, R.id.tv_user_withdraw_all);
		amountEditText = (EditText) getViewByID(view, R.id.et_user_withdraw_amount);
		receiveTextView = (TextView) getViewByID(view, R.id.tv_user_withdraw_receive);
		accountTextView = (TextView) getViewByID(view, R.id.tv_user_withdraw_account);
		warnTextView = (TextView) getViewByID(view, R.id.tv_user_withdraw_warn);
		submitTextView = (TextView) getViewByID(view, R.id.tv_user_withdraw_submit);
		return view;
	}

	@Override
	public void initListeners() {
		allTextView.setOnClickListener(this);
		accountTextView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
		// 这里是实现手续费和金额的转换计算
		amountEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher is detached because setText below would otherwise call it again from
				// inside itself; it is reattached at the end.
				amountEditText.removeTextChangedListener(this);
				// 这里是提现金额是按照手续费和可提现余额计算出来的金额
				// 提现金额是按照这个公式算出来的x * feeRate + x <= 可提现余额
				// 那么显示transfer_amount = 可提现余额/（1+ feeRate）
				double result = 1 + feeRate;
				// 手续费
				double proceduresfee = NumberUtils.parseDouble(s.toString().trim(), 0) * feeRate;
				double fees = NumberUtils.parseDouble(s.toString().trim(), 0);
				// 转账金额
				String transfer_amount = NumberUtils.formatDecimal(
						NumberUtils.parseDouble(feesModel.getUser_fees(), 0) / result, 2);
				// 如果输入的提现金额不大于可提现余额÷（1+feeRate）；
				// 显示按输入金额计算的手续费
				if (fees <= NumberUtils.parseDouble(feesModel.getUser_fees(), 0) / result) {
					String moneyStrong = "" + NumberUtils.formatDecimal(proceduresfee, 2);
					receiveTextView.setText(String.format(getString(R.string.estimated_receivePrice),
							NumberUtils.formatDecimal(proceduresfee, 2)));
				}
				// 如果提现金额大于可提现余额÷（1 + feeRate）；
				// 提现金额就是可提现余额÷（1 + feeRate）；
				// 手续费费用等于可提现余额÷（1 + feeRate） * feeRate
				if (fees > NumberUtils.parseDouble(feesModel.getUser_fees(), 0) / result) {
					String procedures_fee = NumberUtils.formatDecimal(NumberUtils.parseDouble(feesModel.getUser_fees(), 0) / result * feeRate, 2);
					amountEditText.setText(transfer_amount);
					receiveTextView.setText(String.format(getString(R.string.estimated_receivePrice), procedures_fee));
					amountEditText.setSelection(transfer_amount.length());
				}
				amountEditText.addTextChangedListener(this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Fills in the largest allowed amount; the setText also runs the watcher, which finds
			// the amount within the cap and shows its fee.
			case R.id.tv_user_withdraw_all:
				// 全部
				// 转账金额
				String transfer_amount = NumberUtils.formatDecimal(
						NumberUtils.parseDouble(feesModel.getUser_fees(), 0) / (1 + feeRate), 2);
				amountEditText.setText(transfer_amount);
				amountEditText.setSelection(amountEditText.getText().toString().trim().length());
				break;
			case R.id.tv_user_withdraw_account:
				// 账户
				// 转到账户选择页面
				Intent accountIntent = new Intent(getPageContext(), UserAccountManagerActivity.class);
				accountIntent.putExtra("is_choose_account", true);
				// Request code 10 is matched in onActivityResult; the "is_choose_account" extra
				// asks the account screen to return a choice.
				startActivityForResult(accountIntent, 10);
				break;
			case R.id.tv_user_withdraw_submit:
				// 提交
				hideKeyboardAndSubmit();
				break;
		}

	}

	@Override
	protected void onPasswordComplete(String psw, PopupWindow mPopWindow) {
		// Runs when the base class's password popup has the full password.
		sendWithdraw(psw);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Replaces accountId with the chosen account; an absent data intent leaves the
				// current account unchanged.
				case 10:
					// 账号选择页面返回结果
					if (null != data) {
						// 账号信息获取并且显示
						UserAccountModel model = (UserAccountModel) data.getSerializableExtra("model");
						accountId = model.getUser_account_id();
						showAccount(model);
					}
					break;
				// The password is now set, so the flag is updated locally and the form is bound
				// without asking the server again.
				case 5://支付密码设置页面返回
					if (null != payPwdDialog && payPwdDialog.isShowing()) {
						payPwdDialog.dismiss();
					}
					feesModel.setIs_set_pay_pwd("1");
					changeLoadState(HHLoadState.SUCCESS);
					bindFeesInfo();
					break;
			}
		}
	}

	/**
	 * 提交支付数据
	 *
	 * @param psw
	 */
	private void sendWithdraw(final String psw) {
		// The amount and account type are read on the UI thread before the worker starts; the
		// account type comes from the "account_type" extra that started this screen.
		final String userId = SessionPrefs.getUserId(getPageContext());
		final String amount = amountEditText.getText().toString().trim();
		final String accountType = getIntent().getStringExtra("account_type");
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.handling, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = AccountApi.addWithdrawals(userId, amount, accountId, accountType, psw);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				String message = ResultHandler.getMessage(result);
				// Code 100 is success and is posted as message 0 carrying the server message; any
				// other code is passed to ResultHandler.
				if (100 == code) {
					Message msg = getNewHandlerMessage();
					msg.what = 0;
					msg.obj = message;
					sendHandlerMessage(msg);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, message);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message first closes the progress dialog, including messages that never opened
		// one.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 0:
				// 成功，显示提示并且结束页面
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				setResult(RESULT_OK);
				finish();
				break;
			// Message 1 comes from requestFeesInfo, with the response code in arg1; the form is
			// bound only when the code is 100, the model parsed and the flag is "1".
			case 1:
				if (100 != msg.arg1) {
					//失败
					changeLoadState(HHLoadState.FAILED);
				} else {
					if (feesModel != null) {
						if ("1".equals(feesModel.getIs_set_pay_pwd())) {
							changeLoadState(HHLoadState.SUCCESS);
							bindFeesInfo();
						} else {
							//没有设置支付密码
							DialogUtils.showConfirmDialogWithType(getPageContext(),
									getString(R.string.no_paypwd_cannot_withdraw),
									new HHDialogListener() {
										@Override
										public void onClick(Dialog exitPsw, View view) {
											// The dialog is saved so the password setup result
											// (code 5) can dismiss it.
											payPwdDialog = exitPsw;
											//点击确定，进入设置页面
											Intent exitPswIntent = new Intent(getPageContext(), UserSettingPayPwdActivity.class);
											startActivityForResult(exitPswIntent, 5);
										}
									}, new HHDialogListener() {
										@Override
										public void onClick(Dialog dialog, View view) {
											//点击取消销毁页面
											finish();
											dialog.dismiss();
										}
									}, true, 1);

						}
					} else {
						//失败
						changeLoadState(HHLoadState.FAILED);
					}
				}
				break;
			// Message 20 is posted 300 ms after the keyboard is hidden; it stops at the first
			// failed check: empty amount, zero or unparsable amount, or no account.
			case 20:
				// 校验输入后弹出支付密码
				final String amount = amountEditText.getText().toString().trim();
				if (android.text.TextUtils.isEmpty(amount)) {
					HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.please_enter_the_amount));
					return;
				}
				if (0 == NumberUtils.parseDouble(amount, 0)) {
					HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.amount_iszero));
					return;
				}
				if (android.text.TextUtils.isEmpty(accountId)) {
					HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.choose) + getString(R.string.please_choose));
					return;
				}
				showPasswordPopup();
				break;
			// An arg1 of -1 shows the generic unknown-error text; any other value shows the
			// message carried in obj.
			case 100:
				if (msg.arg1 != -1) {
					HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.unknown_error));
				}
				break;
		}
	}

	@Override
	protected void onForgetPassword() {
		// Started without a request code, so coming back from this screen does not change the
		// pay-password flag here.
		Intent entryPsw = new Intent(getPageContext(), UserSettingPayPwdActivity.class);
		startActivity(entryPsw);
	}

	@Override
	public void onPageLoad() {
		String accountType = getIntent().getStringExtra("account_type");
		loadData(accountType);
	}

	/**
	 * 加载数据
	 *
	 * @param accountType
	 */
	private void loadData(final String accountType) {
		// Network work runs off the UI thread; the result returns as message 1.
		new Thread(new Runnable() {

			@Override
			public void run() {
				requestFeesInfo();
			}
		}).start();
	}

	/**
	 * 隐藏键盘并且提交
	 */
	private void hideKeyboardAndSubmit() {
		// The keyboard is hidden from a new thread, and message 20 is queued 300 ms later, so the
		// checks and the popup run on the handler's thread after that delay.
		new Thread(new Runnable() {

			@Override
			public void run() {
				KeyboardUtils.hideKeyboard(getPageContext(), amountEditText);
				Message msg = getNewHandlerMessage();
				msg.what = 20;
				getHandler().sendMessageDelayed(msg, 300);
			}
		}).start();
	}

	/**
	 * 加载费率和账户信息
	 */
	private void requestFeesInfo() {
		String userId = SessionPrefs.getUserId(getPageContext());
		String json = AccountApi.getUserFeesAndDefault(userId);
		// feesModel is set before the code is checked; if parsing gives null, message 1 handling
		// shows the failed state.
		feesModel = JsonUtils.getModel(UserFeesAndDefaultModel.class, json);
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		Message msg = getNewHandlerMessage();
		msg.what = 1;
		msg.arg1 = code;
		sendHandlerMessage(msg);
	}

	/**
	 * 保存手续费费率
	 */
	private double feeRate;

	/**
	 * 绑定费率信息和账户信息
	 */
	private void bindFeesInfo() {
		// The decimal filter is applied before the null check, so the amount field is limited even
		// when no data arrived.
		UiUtils.setDecimalFilter(amountEditText, 2, 11);
		if (feesModel == null) {
			return;
		}
		UserAccountModel accountModel = feesModel.getAccount_info();
		// 这里是可提现金额
		feesTextView.setText(feesModel.getUser_fees());
		// 费率
		double feeRateInt = NumberUtils.parseDouble(feesModel.getRate(), 0) * 0.01;
		// 最多可提现金额：可提现余额 ÷（1 + 费率）
		double handOnPrice = NumberUtils.parseDouble(feesModel.getUser_fees(), 0) / (1 + feeRateInt) * 100 * 0.01;
		// 提示最多可提现金额
		amountEditText.setHint(String.format(getString(R.string.please_enter_the_amount_withdrawal_amount_available),
				String.format("%.2f", handOnPrice)));
		// 预计到账金额
		receiveTextView.setText(String.format(getString(R.string.estimated_receivePrice), "0.00"));
		// 账号，已经绑定银行卡或者微信就显示
		if (!TextUtils.isEmpty(accountId = accountModel.getUser_account_id())) {
			showAccount(accountModel);
		} else {
			accountTextView.setText(getString(R.string.please_choose));
		}
		// 提示信息
		warnTextView.setText(feesModel.getWarn());
	}

	/**
	 * 需要显示账户信息
	 *
	 * @param accountModel
	 */
	private void showAccount(UserAccountModel accountModel) {
		// Account type "3" is shown as bank name(account); every other type is shown as card
		// holder(account).
		if ("3".equals(accountModel.getAccount_type())) {
			// 银行卡显示银行名称(账号)
			accountTextView.setText(accountModel.getBank_name() + "(" + accountModel.getUser_account() + ")");
		} else {
			// 其他账户显示卡主(账号)
			accountTextView.setText(accountModel.getCard_master() + "(" + accountModel.getUser_account() + ")");
		}

	}
}
