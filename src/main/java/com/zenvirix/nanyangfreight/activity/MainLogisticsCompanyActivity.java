/*
 * Lets a logistics company enter an account and password, then either start password-free payment
 * signing or query its state. Signing needs a confirm dialog first. Both paths trim and check the
 * two fields, show a progress dialog and run the request on a worker thread. The worker posts
 * message 0 for signing, 1 for the query, or an error message, and processHandlerMsg closes the
 * progress dialog before acting on each.
 */
package com.zenvirix.nanyangfreight.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;

/**
 * 物流账户
 */
public class MainLogisticsCompanyActivity extends HHBaseActivity implements
		View.OnClickListener {

	private EditText accountInput;
	private EditText passwordInput;
	private TextView signButton;
	private TextView verifyButton;
	/**
	 * Set by requestSignUrl from result.back_url before message 0 is sent, and read by the handler
	 * for that message.
	 */
	private String backUrl;

	private void onSignConfirmed(Dialog dialog, View v) {
		dialog.dismiss();
		confirmSigning();
	}

	/**
	 * Worker thread. Success sends message 0 with the server hint, and any other code goes to
	 * ResultHandler.sendErrorMessage.
	 */
	private void requestSignUrl(String account, String password) {
		String json = FreightApi2.buildAntBankCompanyPreApply(account, password);
		int code = JsonUtils.getCode(json);
		String msg = ResultHandler.getMessage(json);
		if (code == 100) {
			backUrl = JsonUtils.getDecodedJsonString(json, "result", "back_url");
			ResultHandler.sendResultMessage(getHandler(), 0, code, msg);
		} else {
			ResultHandler.sendErrorMessage(getHandler(), code, msg);
		}
	}

	private void requestVerifyResult(String account, String password) {
		String json = FreightApi2.buildAntBankCompanyPreQuery(account, password);
		int code = JsonUtils.getCode(json);
		String msg = ResultHandler.getMessage(json);
		if (code == 100) {
			ResultHandler.sendResultMessage(getHandler(), 1, code, msg);
		} else {
			ResultHandler.sendErrorMessage(getHandler(), code, msg);
		}
	}

	/**
	 * An empty account or password shows a toast and returns before any progress dialog or thread
	 * starts, so nothing needs dismissing.
	 */
	private void confirmSigning() {
		String login_cellphone = accountInput.getText().toString().trim();
		String login_userpassword = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(login_cellphone)) {
			HHToastUtils.getInstance().showToast(getPageContext(),
					getString(2131821327));
			return;
		}
		if (TextUtils.isEmpty(login_userpassword)) {
			HHToastUtils.getInstance().showToast(getPageContext(),
					getString(2131821328));
			return;
		}
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453, false);
		new Thread(() -> requestSignUrl(login_cellphone, login_userpassword)).start();
	}


	/**
	 * Same checks as confirmSigning, but it runs straight from the button with no confirm dialog.
	 */
	private void submitVerification() {
		String account = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			HHToastUtils.getInstance().showToast(getPageContext(),
					getString(2131821327));
			return;
		}
		if (TextUtils.isEmpty(password)) {
			HHToastUtils.getInstance().showToast(getPageContext(),
					getString(2131821328));
			return;
		}
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), 2131822453, false);
		new Thread(() -> requestVerifyResult(account, password)).start();
	}

	@Override
	public void initListeners() {
		signButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
	}


	@Override
	public void initValues() {
		// Removes every view the base class placed in its top layout.
		getBaseTopLayout().removeAllViews();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				2131492947, null);
		accountInput = (EditText) view.findViewById(R.id.et_logistics_company_account);
		passwordInput = (EditText) view.findViewById(R.id.et_logistics_company_pass);
		signButton = (TextView) view.findViewById(R.id.tv_logistics_company_sign);
		verifyButton = (TextView) view.findViewById(R.id.tv_logistics_company_verify);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_logistics_company_sign:
				String msg = "您确定要开通支付免短信签约吗？";
				DialogUtils.showConfirmDialog(getPageContext(), msg, this::onSignConfirmed, (dialog, v1) -> dialog.dismiss(), true);
				break;
			case R.id.tv_logistics_company_verify:
				submitVerification();
				break;
			default:
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 0:
				HHToastUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
				Log.i("wu", "backUrl==" + backUrl);
				try {
					// Flag 1 parses the URL as an intent URI. Adding the browsable category and
					// clearing the component and selector limit it to activities that accept
					// browsable links, not any target named in the URL. A bad URL or a missing
					// handler is caught and only logged.
					Intent backIntent = Intent.parseUri(backUrl, 1);
					backIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					backIntent.setComponent(null);
					backIntent.setSelector(null);
					startActivity(backIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				// Shows the query result text in a dialog whose confirm action just closes it.
				DialogUtils.showConfirmDialog(getPageContext(), msg.obj.toString(), (dialog, v) -> dialog.dismiss(), null, false);
				break;
			case 100:
				// arg1 of -1 gets a fixed local message instead of the server text.
				if (msg.arg1 != -1) {
					HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					HHToastUtils.getInstance().showToast(getPageContext(), 2131821232);
				}
			default:
				break;
		}
	}
}
