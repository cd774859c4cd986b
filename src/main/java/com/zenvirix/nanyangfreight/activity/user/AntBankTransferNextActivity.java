/*
 * Takes a payment amount, validates it and creates a transfer order, then asks for a password in a
 * popup and confirms the transfer against that order. Network calls run on new threads and report
 * back through the page handler. The handler runs each step on the UI thread: what 0 validates,
 * what 1 opens the popup, and what 2 shows the result and finishes the screen with RESULT_OK. The
 * order number from the create call is held in a field and reused by the confirm call, so
 * confirming only works after a successful create.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.KeyboardUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.imp.PutInPswPopupWindowListener;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.window.PasswordPopup;

/**
 * @类名: AntBankTransferNextActivity
 * @功能描述: 蚂蚁银行转账
 */
public class AntBankTransferNextActivity extends HHBaseActivity implements
		View.OnClickListener {
	private ImageView imageView;

	private TextView titleView;

	private TextView selectAccountView;//选择账户

	private TextView accountView;

	private EditText amountInput;

	private TextView nextButton;

	/**
	 * Only "1" lets startTransfer continue; any other value shows the not-supported toast and
	 * stops.
	 */
	private String accountType = "1";//账户类型，仅支持 1
	/**
	 * Read from result.pay_order_no of the create call and written on a worker thread by
	 * requestTransfer. requestTransferWithPassword sends it back, so the password confirms the
	 * order created last.
	 */
	private String payOrderNo;

	@Override
	public void initListeners() {
		selectAccountView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.albetia_enter_payment_amount); //输入付款金额
		UiUtils.setDecimalFilter(amountInput, 2, 11);
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_ant_bank_transfer_next, null);
		imageView = (ImageView) getViewByID(view, R.id.img_ant_bank_transfer_img);
		titleView = (TextView) getViewByID(view, R.id.tv_ant_bank_transfer_name);//名称
		selectAccountView = (TextView) getViewByID(view, R.id.tv_ant_bank_transfer_select_account);
		accountView = (TextView) getViewByID(view, R.id.tv_ant_bank_transfer_account);//账号
		amountInput = (EditText) getViewByID(view, R.id.et_expect_withdrawal_amount_money);//输入框
		nextButton = (TextView) getViewByID(view, R.id.tv_expect_withdrawal_amount_next);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_expect_withdrawal_amount_next://下一步
				submitAfterHidingKeyboard();
				break;
		}
	}

	//隐藏软键盘，验证数据合法性
	private void submitAfterHidingKeyboard() {
		// The keyboard is hidden off the UI thread, then what 0 is posted with a 300 ms delay.
		// processHandlerMsg turns that message into startTransfer(false) once the keyboard has
		// closed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				KeyboardUtils.hideKeyboard(getPageContext(), amountInput);
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				getHandler().sendMessageDelayed(msg, 300);
			}
		}).start();
	}

	private void startTransfer(boolean isGetVerify) {
		if (!"1".equals(accountType)) {
			//目前不支持拉货宝转账，请选择其他方式付款
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.albetia_no_support_ljb_transfer_choose_other);
			return;
		}

		String money = amountInput.getText().toString().trim();
		if (TextUtils.isEmpty(money)) {
			//请输入转账金额
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.albetia_please_payment_amount);
			return;
		}
		// Text that cannot be parsed falls back to 0.0F, so both "abc" and "0.0005" stop here.
		if (NumberUtils.stringToFloat(money, 0.0F) < 0.001F) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.withdrawl_more_than_001));//提现金额设置要大于0.001
			return;
		}
		// The user id is read before the worker starts; the worker reads the intent extra itself.
		final String userId = SessionPrefs.getUserId(getPageContext());
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.albetia_loading_data_please, false);
		new Thread(() -> requestTransfer(userId, money, isGetVerify)).start();
	}


	//申请转账
	private void requestTransfer(String userId, String money, boolean isGetVerify) {
		// The platform name comes from the intent extra "logigName" and is sent with the create
		// request.
		String board = getIntent().getStringExtra("logigName");
		String json = FreightApi2.buildAntBankTransferPayCreate(userId, money, board);
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		String msg = ResultHandler.getMessage(json);
		// Code 100 means success. A normal request posts what 1, which opens the password popup. A
		// resend from the popup (isGetVerify) posts what 4, so no second popup opens. Each call
		// creates a new order and replaces payOrderNo.
		if (code == 100) {
			payOrderNo = com.zenvirix.nanyangfreight.api.JsonUtils.getDecodedJsonString(json, "result", "pay_order_no");
			if (isGetVerify) {
				ResultHandler.sendResultMessage(getHandler(), 4, code, msg);
			} else {
				ResultHandler.sendResultMessage(getHandler(), 1, code, msg);
			}
		} else {
			ResultHandler.sendErrorMessage(getHandler(), code, msg);
		}
	}

	//到输入密码
	private void showPasswordDialog(String phone) {
		// The text passed as phone is the obj of the what 1 message posted by requestTransfer.
		final PasswordPopup passwordWindow = new PasswordPopup(getPageContext(), getString(R.string.albetia_mine_withdrawal_money)/*提现*/,
				phone, false, true);
		passwordWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
		passwordWindow.setListener(new PutInPswPopupWindowListener() {

			@Override
			public void onPwdInputComplete(String psw, PopupWindow popupWindow) {
				popupWindow.dismiss();
				submitWithPassword(psw);
			}

			@Override
			public void getVerifyCodeAgain() {
				// Resending the code repeats the create request with isGetVerify set to true.
				startTransfer(true);
			}

			@Override
			public void forgetPwd() {
			}
		});
	}


	//密码验证成功后提交
	private void submitWithPassword(String password) {
		final String userId = SessionPrefs.getUserId(getPageContext());
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.albetia_loading_data_please, false);
		new Thread(() -> requestTransferWithPassword(userId, password)).start();
	}

	//带密码确认提交
	private void requestTransferWithPassword(String userId, String password) {
		// The amount is read from the field again at confirm time and sent with the stored
		// payOrderNo.
		String amount = amountInput.getText().toString().trim();
		String plantForm = getIntent().getStringExtra("logigName");
		final String json = FreightApi2.buildAntBankTransferPayConfirm(userId, amount, plantForm, password, payOrderNo);
		String msg = ResultHandler.getMessage(json);
		int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
		if (code == 100) {
			ResultHandler.sendResultMessage(getHandler(), 2, code, msg);
		} else {
			ResultHandler.sendErrorMessage(getHandler(), code, msg);
		}
	}


	@Override
	public void processHandlerMsg(Message msg) {
		// Every message first dismisses any progress dialog, including what 0, which never opened
		// one.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 0:
				startTransfer(false);
				break;
			case 1:
				showPasswordDialog(msg.obj.toString());
				break;
			case 2:
				HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
				setResult(RESULT_OK);
				finish();
				break;
			// Error path: shows the server message, or a retry prompt when arg1 is -1.
			case 100:
				if (msg.arg1 != -1) {
					HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					//暂无提交数据，点击重试
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.albetia_no_submit_data_please_click_to_retry);
				}
				break;
		}
	}
}
