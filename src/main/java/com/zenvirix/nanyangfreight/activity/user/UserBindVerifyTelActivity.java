/*
 * Binds a phone number to the signed-in user after SMS verification. The user types a number, asks
 * for a code, then submits the number and the code. Each request runs on its own thread and posts
 * its outcome to the page handler, where processHandlerMsg acts on what 0 (code sent), 1 (bind
 * done) or 100 (failure). A number passed in under "verify_mobile_tel" fills the field, and the
 * bound number goes back to the caller under the same key with RESULT_OK.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.util.CountDownHelper;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

public class UserBindVerifyTelActivity extends HHBaseActivity implements View.OnClickListener{

	private EditText telInput;
	private EditText codeInput;
	private TextView sendCodeButton;
	private TextView confirmButton;
	@Override
	public void initListeners() {
		sendCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.user_verify_tel);
		Intent intent = getIntent();
		// When the caller passes a number, the cursor goes to the end of the trimmed text and the
		// field takes focus. For example, "12345678901 " (12 chars) puts the cursor at 11, before
		// the trailing space.
		String verifyMobilePhone = intent.getStringExtra("verify_mobile_tel");
		if(!TextUtils.isEmpty(verifyMobilePhone)){
			telInput.setText(verifyMobilePhone);
			telInput.setSelection(telInput.getText().toString().trim().length());
			telInput.requestFocus();
		}
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_bind_verify_tel, null);
		telInput = (EditText) getViewByID(view, R.id.et_ubvt_tel_input);
		codeInput = (EditText) getViewByID(view, R.id.et_ubvt_code_input);
		sendCodeButton = (TextView) getViewByID(view, R.id.tv_ubvt_send_code);
		confirmButton = (TextView) getViewByID(view, R.id.tv_ubvt_confirm);
		return view;
	}

	/**
	 * Checks the number before any network work: an empty field and a value
	 * InputValidator.isValidPhone rejects each show their own toast and return, so no request is
	 * made and no countdown starts.
	 */
	private void sendVerifyCode(){
		final String tel = telInput.getText().toString().trim();
		if(TextUtils.isEmpty(tel)){
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.consignee_enter_tel));
			return;
		}else if(!InputValidator.isValidPhone(tel)){
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.et_validate_tel_number));
			return;
		}
		// The request runs off the UI thread. Only a server code of 100 counts as success and
		// becomes what 0, with the server message as obj; any other code goes through
		// ResultHandler.sendErrorMessage.
		new Thread(){
			public void run() {
				String json = FreightApi2.buildVerifyCodeByUserTel(tel, "6");
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				String msg = ResultHandler.getMessage(json);
				if(code == 100){
					Message msgg = getHandler().obtainMessage();
					msgg.what = 0;
					msgg.obj = msg;
					sendHandlerMessage(msgg);
				}else{
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.tv_ubvt_send_code:
				sendVerifyCode();
				break;
			case R.id.tv_ubvt_confirm:
				submitBind();
				break;
		}
	}

	/**
	 * Checks the number first and then the code, so a bad number is reported before a missing
	 * code. The user id comes from SessionPrefs, and the progress dialog is shown before the
	 * thread starts.
	 */
	private void submitBind() {
		final String tel = telInput.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.consignee_enter_tel));
			return;
		} else if (!InputValidator.isValidPhone(tel)) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.et_validate_tel_number));
			return;
		}
		final String verifyCode = codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(verifyCode)) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.act_verify_code_input_hint));
			return;
		}
		final String userId = SessionPrefs.getUserId(getPageContext());
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.is_loading), false);
		new Thread() {
			public void run() {
				String json = FreightApi2.buildBindVerifyTel(userId, tel, verifyCode);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
				String msg = ResultHandler.getMessage(json);
				if (code == 100) {
					Message msgg = getHandler().obtainMessage();
					msgg.what = 1;
					msgg.obj = msg;
					sendHandlerMessage(msgg);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}.start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, so the dialog opened by submitBind closes on success and on
		// failure alike; after sendVerifyCode there is no dialog open.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch(msg.what){
			case 0:
				HHToastUtils.getInstance().showToast(getPageContext(),(String) msg.obj);
				// The button is re-enabled and handed to CountDownHelper with 120, which then
				// controls it for the length of the countdown.
				sendCodeButton.setEnabled(true);
				CountDownHelper.getInstance().startCountDown(sendCodeButton, 120, getPageContext());
				break;
			case 1:
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				Intent intent = new Intent();
				// The number is read from the field when the reply arrives and returned under the
				// same key initValues reads, so a caller can pass it straight back in.
				intent.putExtra("verify_mobile_tel", telInput.getText().toString().trim());
				setResult(RESULT_OK, intent);
				finish();
				break;
			case 100:
				// An arg1 of -1 shows the no-network text; any other arg1 shows the server message
				// carried in obj.
				if(msg.arg1 != -1){
					HHToastUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
				}else{
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.hh_no_network);
				}
				break;
		}
	}

}
