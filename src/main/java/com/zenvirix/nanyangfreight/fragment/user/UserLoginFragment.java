/*
 * Login screen: it validates the account and password fields locally, then sends the login request
 * on a background thread along with the stored "clientid". When remembering is on, saved
 * credentials pre-fill the form. A TextWatcher fills the password field with the saved password or
 * clears it, depending on whether the account text matches the saved login name. Code 100 stores
 * the returned LoginModel, keeping the password only if the remember box was checked, and finishes
 * the activity with RESULT_OK. Codes 103 to 106 only show the server message, and other codes go
 * to ResultHandler.
 */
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
import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.user.UserForgetPwdActivity;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.model.LoginModel;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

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
	/**
	 * Filled on the worker thread before the handler message is sent, then read in
	 * processHandlerMsg when arg1 is 100.
	 */
	private LoginModel loginModel;

	@Override
	public void initListeners() {
		loginButton.setOnClickListener(this);
		forgetPwdButton.setOnClickListener(this);
		accountInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Typing exactly the saved login name restores the saved password; any other text
				// empties the field.
				if (SessionPrefs.getString(getPageContext(), "login_name")
						.equals(s + "")) {
					passwordInput.setText(SessionPrefs.getString(getPageContext(),
							"login_pwd"));
				} else {
					passwordInput.setText(clearText);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the text as it was just before the edit, for the comparison in
				// afterTextChanged.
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
								.equals(SessionPrefs.getString(getPageContext(),
										"login_name"))) {
					passwordInput.setText("");
				}
			}
		});
	}

	@Override
	public void initValues() {
		// Only "0" turns remembering off; any other stored value pre-fills both fields and ticks
		// the box.
		rememberFlag = SessionPrefs.getString(getPageContext(), "is_remember_pwd");
		if ("0".equals(rememberFlag)) {
			rememberCheckBox.setChecked(false);
		} else {
			accountInput.setText(SessionPrefs.getString(getPageContext(), "login_name"));
			passwordInput.setText(SessionPrefs.getString(getPageContext(), "login_pwd"));
			rememberCheckBox.setChecked(true);
		}
	}

	@Override
	public View initView() {
		// Removes the base top bar so the login layout stands alone.
		getTopLayout().removeAllViews();
		View view = View.inflate(getPageContext(),
				R.layout.user_login_content_layout, null);
		accountInput = ((EditText) findViewById(view, R.id.et_account));
		passwordInput = ((EditText) findViewById(view, R.id.et_password));
		rememberCheckBox = ((CheckBox) findViewById(view, R.id.cb_remember));
		loginButton = ((TextView) findViewById(view, R.id.tv_login));
		forgetPwdButton = ((TextView) findViewById(view, R.id.tv_forget_pwd));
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
		// The checks run in order and stop at the first failure: empty account, bad account
		// format, empty password, then a password under 6 characters. For example, "abc12" has 5
		// characters and is rejected.
		if (TextUtils.isEmpty(account)) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.login_name_not_empty));
			return;
		} else if (!InputValidator.isLoginName(account)) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.login_name_not_correct));
			return;
		} else if (TextUtils.isEmpty(password)) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.seat_password_not_empty));
			return;
		} else if (password.length() < 6) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.account_password));
			return;
		}
		// The box's state is captured when the user submits; processHandlerMsg later reads this
		// flag, not the checkbox, when saving.
		if (rememberCheckBox.isChecked()) {
			rememberFlag = "1";
		} else {
			rememberFlag = "0";
		}
		new Thread() {
			public void run() {
				String clientId = SessionPrefs.getString(getPageContext(), "clientid");
				String resultStr = UserApi.login(account, password, clientId);
				int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(resultStr);
				String msg = com.zenvirix.nanyangfreight.api.JsonUtils.getJsonString(resultStr, "msg");
				// Codes 100 and 103 to 106 all parse the model and post "what" 0 with the code in
				// arg1, leaving processHandlerMsg to decide what each code means.
				if (100 == code || 103 == code || 104 == code || 105 == code || 106 == code) {
					loginModel = JsonUtils.getModel("code", "result", LoginModel.class, resultStr, true);
					Message msg1 = getHandler().obtainMessage();
					msg1.what = 0;
					msg1.obj = msg;
					msg1.arg1 = code;
					sendMessage(msg1);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			};
		}.start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Login opens no progress dialog, so nothing is dismissed here.
		switch (msg.what) {
		case 0:
			HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// Only 100 completes the login; the other accepted codes just show the server message
			// and keep the screen open.
			if (100 == msg.arg1) {
				if ("1".equals(rememberFlag)) {
					loginModel.setIs_remember_pwd("1");
					// The password is read again from the field, trimmed the same way as in login.
					loginModel.setLogin_pwd(passwordInput.getText().toString().trim());;
				} else {
					loginModel.setIs_remember_pwd("0");
					loginModel.setLogin_pwd(clearText);
				}
				// Both SessionPrefs calls receive the same model, with the remember flag and
				// password set just above.
				SessionPrefs.saveLoginFields(getPageContext(), loginModel);
				SessionPrefs.saveLoginModel(getPageContext(), loginModel);
				// RESULT_OK tells the activity that opened this screen that the login succeeded.
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
			break;
		case 100:
			// An arg1 of -1 shows the generic network-error text instead of the server's message.
			if (msg.arg1 != -1) {
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.error_network);
			}
			break;
		default:
			break;
		}
	}
}
