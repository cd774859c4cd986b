package com.zenvirix.nanyangfreight.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.albetia.hhbaseutils.ValidationUtils;
import com.albetia.hhbaseutils.JsonBeanParser;
import com.albetia.hhbaseutils.LoadingDialogHelper;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.user.UserForgetPwdActivity;
import com.zenvirix.nanyangfreight.data.ResponseParser;
import com.zenvirix.nanyangfreight.data.InvoiceApi;
import com.zenvirix.nanyangfreight.model.LoginModel;
import com.zenvirix.nanyangfreight.utils.MessageUtils;
import com.zenvirix.nanyangfreight.utils.UserUtils;

public class UserLoginFragment extends HHBaseFragment implements
		View.OnClickListener {
	/** 用户名输入框、密码输入框、勾选记住密码框 **/
	private EditText accountInput, passwordInput;
	private CheckBox rememberCheckBox;
	/** 登录按钮、忘记密码按钮 **/
	private TextView loginButton, forgetPwdButton;
	/** 记住密码标志 1是记住 0是不记住 **/
	private String rememberFlag = "1";
	/** 用于清空密码的空字符串 **/
	private String clearText = "";
	/** 判断用户是否修改了用户名 **/
	private CharSequence sequence;
	private LoginModel loginModel;

	@Override
	public void initListeners() {
		loginButton.setOnClickListener(this);
		forgetPwdButton.setOnClickListener(this);
		accountInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (UserUtils.getUserInfo(getPageContext(), "login_name")
						.equals(s + "")) {
					passwordInput.setText(UserUtils.getUserInfo(getPageContext(),
							"login_pwd"));
				} else {
					passwordInput.setText(clearText);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				sequence = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 如果用户修改了用户名则清空安全密码的内容
				if (!s.equals(sequence)
						&& !accountInput
								.getText()
								.toString()
								.trim()
								.equals(UserUtils.getUserInfo(getPageContext(),
										"login_name"))) {
					passwordInput.setText("");
				}
			}
		});
	}

	@Override
	public void initValues() {
		rememberFlag = UserUtils.getUserInfo(getPageContext(), "is_remember_pwd");
		if ("0".equals(rememberFlag)) {
			rememberCheckBox.setChecked(false);
		} else {
			accountInput.setText(UserUtils.getUserInfo(getPageContext(), "login_name"));
			passwordInput.setText(UserUtils.getUserInfo(getPageContext(), "login_pwd"));
			rememberCheckBox.setChecked(true);
		}
	}

	@Override
	public View initView() {
		getBaseTopLayout().removeAllViews();
		View view = View.inflate(getPageContext(),
				R.layout.user_login_content_layout, null);
		accountInput = ((EditText) findViewInLayout(view, R.id.et_account));
		passwordInput = ((EditText) findViewInLayout(view, R.id.et_password));
		rememberCheckBox = ((CheckBox) findViewInLayout(view, R.id.cb_remember));
		loginButton = ((TextView) findViewInLayout(view, R.id.tv_login));
		forgetPwdButton = ((TextView) findViewInLayout(view, R.id.tv_forget_pwd));
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_login: // 登录
			login();
			break;
		case R.id.tv_forget_pwd: // 忘记密码
			Intent loginIntent = new Intent(getPageContext(),
					UserForgetPwdActivity.class);
			startActivity(loginIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * 用户登录
	 */
	private void login() {
		final String account = accountInput.getText().toString().trim();
		final String password = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			LoadingDialogHelper.getInstance().showToast(getPageContext(), getString(R.string.login_name_not_empty));
			return;
		} else if (!ValidationUtils.isValidAccount(account)) {
			LoadingDialogHelper.getInstance().showToast(getPageContext(), getString(R.string.login_name_not_correct));
			return;
		} else if (TextUtils.isEmpty(password)) {
			LoadingDialogHelper.getInstance().showToast(getPageContext(), getString(R.string.seat_password_not_empty));
			return;
		} else if (password.length() < 6) {
			LoadingDialogHelper.getInstance().showToast(getPageContext(), getString(R.string.account_password));
			return;
		}
		if (rememberCheckBox.isChecked()) {
			rememberFlag = "1";
		} else {
			rememberFlag = "0";
		}
		new Thread() {
			public void run() {
				String clientId = UserUtils.getUserInfo(getPageContext(), "clientid");
				String resultStr = InvoiceApi.requestLogin(account, password, clientId);
				int code = ResponseParser.getResponseCode(resultStr);
				String msg = ResponseParser.getResponseValue(resultStr, "msg");
				if (100 == code || 103 == code || 104 == code || 105 == code || 106 == code) {
					loginModel = JsonBeanParser.parseModel("code", "result", LoginModel.class, resultStr, true);
					Message msg1 = getHandler().obtainMessage();
					msg1.what = 0;
					msg1.obj = msg;
					msg1.arg1 = code;
					sendHandlerMessage(msg1);
				} else {
					MessageUtils.sendErrorMessage(getHandler(), code, msg);
				}
			};
		}.start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case 0:
			LoadingDialogHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
			if (100 == msg.arg1) {
				if ("1".equals(rememberFlag)) {
					loginModel.setIs_remember_pwd("1");
					loginModel.setLogin_pwd(passwordInput.getText().toString().trim());;
				} else {
					loginModel.setIs_remember_pwd("0");
					loginModel.setLogin_pwd(clearText);
				}
				UserUtils.saveUserInfo(getPageContext(), loginModel);
				UserUtils.saveLoginInfo(getPageContext(), loginModel);
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
			break;
		case 100:
			if (msg.arg1 != -1) {
				LoadingDialogHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				LoadingDialogHelper.getInstance().showToastResource(getPageContext(), R.string.error_network);
			}
			break;
		default:
			break;
		}
	}
}
