/*
 * Takes a phone number for real-name verification, asks the server to send a verification code,
 * and passes the phone, the code and the identity-card extras on to InputCardInfoActivity as type
 * 0. The code request runs on a worker thread. It reports back through message 0, which starts a
 * 120 second countdown on the send button, or through message 100 for errors. The next button
 * makes no server check; the code is sent to the server only later, with the card submission.
 */
package com.zenvirix.nanyangfreight.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.util.CountDownHelper;
import com.zenvirix.nanyangfreight.util.ResultHandler;

/**
 * 输入手机号
 *
 */
public class InputPhoneActivity extends HHBaseActivity implements View.OnClickListener {

	private TextView sendCodeButton, nextButton;

	private EditText phoneEdit, codeEdit;


	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_input_phone, null);
		phoneEdit = (EditText) view.findViewById(R.id.et_phone);
		codeEdit = (EditText) view.findViewById(R.id.et_code);
		sendCodeButton = (TextView) view.findViewById(R.id.tv_get_valid_code);
		nextButton = (TextView) view.findViewById(R.id.tv_next);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.real_name_verification);
		// When the opener supplies a phone number, it is prefilled and the cursor is placed at its
		// end.
		String userMobileString = getIntent().getStringExtra("userMobile");
		if(!TextUtils.isEmpty(userMobileString)) {
			phoneEdit.setText(userMobileString);
			phoneEdit.setSelection(phoneEdit.getText().toString()
					.trim().length());
		}
	}

	@Override
	public void initListeners() {
		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_get_valid_code:
			// Only emptiness is checked here. requestVerifyCode repeats that check and also
			// requires exactly 11 characters.
			if(TextUtils.isEmpty(phoneEdit.getText().toString().trim())){
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_phone);
				return;
			}
			requestVerifyCode();

			break;
			case R.id.tv_next:
				// Next checks that both fields are filled, but it does not check the phone length.
				if(TextUtils.isEmpty(phoneEdit.getText().toString().trim())){
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_phone);
					return;
				}
				if(TextUtils.isEmpty(codeEdit.getText().toString().trim())){
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_verification_code);
					return;
				}
			Intent intent = new Intent(getPageContext(),InputCardInfoActivity.class);
			// Type 0 selects the identity-card flow in InputCardInfoActivity, which reads these
			// same extra names.
			intent.putExtra("type",0);
			intent.putExtra("idCardName",getIntent().getStringExtra("idCardName"));
			intent.putExtra("idCardNumber",getIntent().getStringExtra("idCardNumber"));
			intent.putExtra("idCardBackImgUrl",getIntent().getStringExtra("idCardBackImgUrl"));
			intent.putExtra("idCardFrontImgUrl",getIntent().getStringExtra("idCardFrontImgUrl"));
			intent.putExtra("phone",phoneEdit.getText().toString().trim());
			intent.putExtra("verifyCode",codeEdit.getText().toString().trim());
			startActivity(intent);
			break;
		}
	}

	/**
	 * 获取手机验证码
	 */
	private void requestVerifyCode() {
		final String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_phone));
			return;
		}
		// The length counts characters after trimming, so a 10-digit entry is rejected.
		if (phone.length() != 11) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.phone_error));
			return;
		}

		HHToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.handling, false);

		new Thread(new Runnable() {
			@Override
			public void run() {

				// 获取字符串
				String result = FreightApi2.buildVerifyCodeByUserTel(phone, "0");
				int responseCode = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(result);
				String msg = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(result, "msg");
				// Code 100 leads to message 0; any other code goes through ResultHandler's error
				// path.
				if (responseCode == 100) {
					Message msg1 = getHandler().obtainMessage();
					msg1.what = 0;
					msg1.obj = msg;
					sendHandlerMessage(msg1);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), responseCode, msg);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			// 获取验证码
			case 0:
				// The countdown runs on the send button for 120 seconds and starts only after the
				// server has accepted the request.
				CountDownHelper.getInstance().startCountDown(sendCodeButton, 120, getPageContext());
				break;
			case 100:
				// An arg1 of -1 shows the generic network error; otherwise the server message in
				// obj is shown.
				if (msg.arg1 == -1){
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				}
				else {
					HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
				}
				break;
		}
	}

}
