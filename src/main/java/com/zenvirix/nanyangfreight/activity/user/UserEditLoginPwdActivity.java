/*
 * Lets the user change their login password. submitPasswordChange checks three inputs on the UI
 * thread, then calls UserApi.editOldPwd on a worker thread. A code of 100 posts message 0, which
 * shows the server text, updates the saved password when remember-password is on and closes the
 * screen. Other codes go through ResultHandler.sendErrorMessage and end in the case 100 toast.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

public class UserEditLoginPwdActivity extends HHBaseActivity implements View.OnClickListener {
	private EditText oldPwdInput, newPwdInput, confirmPwdInput;
	private TextView submitView;

	@Override
	public void initListeners() {
		submitView.setOnClickListener(this);
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.user_pwd_edit);
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_edit_pwd, null);
		oldPwdInput = (EditText) getViewByID(view, R.id.et_uep_old_pwd);
		newPwdInput = (EditText) getViewByID(view, R.id.et_uep_new_pwd);
		confirmPwdInput = (EditText) getViewByID(view, R.id.et_uep_confirm_pwd);
		submitView = (TextView) getViewByID(view, R.id.tv_uep_submit);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_uep_submit) {
			submitPasswordChange();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Message 0 is the success path built in submitPasswordChange; case 100 shows the server
		// message, or the network tip when arg1 is -1.
		switch (msg.what) {
		case 0:
			HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// Only a remembered password is kept, as the login screen does.
			if ("1".equals(SessionPrefs.getString(getPageContext(), "is_remember_pwd"))) {
				// Reads the new-password field again; it still holds the value that passed
				// validation, trimmed the same way.
				SessionPrefs.putString(getPageContext(), "login_pwd", newPwdInput.getText().toString().trim());
			}
			finish();
			break;

		case 100:
			if (msg.arg1 != -1) {
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_tip);
			}
			break;
		}
	}

	private void submitPasswordChange() {
		final String oldPwd = oldPwdInput.getText().toString().trim();
		String newPwd = newPwdInput.getText().toString().trim();
		String confirmPwd = confirmPwdInput.getText().toString().trim();
		// Checks run in a fixed order and stop at the first failure, each with its own toast, so
		// only one problem is reported per tap.
		if (TextUtils.isEmpty(oldPwd)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_old_pwd);
			return;
		}
		// Every password must be at least 6 characters after trimming: "12345" is rejected,
		// "123456" passes.
		if (oldPwd.length() < 6) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_length_not_enough));
			return;
		}
		// The old password is compared with the stored one only when a password is stored; with
		// none saved, any input of 6 or more characters goes to the server.
		if (!TextUtils.isEmpty(SessionPrefs.getString(getPageContext(), "login_pwd")) && !oldPwd.equals(SessionPrefs.getString(getPageContext(), "login_pwd"))) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_current_pwd);
			return;
		}
		if (TextUtils.isEmpty(newPwd)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_new_pwd);
			return;
		}
		if (newPwd.length() < 6) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_length_not_enough_for_new));
			return;
		}
		if (TextUtils.isEmpty(confirmPwd)) {
			HHToastUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_pwd);
			return;
		}
		if (confirmPwd.length() < 6) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_length_not_enough_for_comfirm));
			return;
		}
		// Equality is checked after both length checks, so a short confirmation reports its length
		// rather than a mismatch.
		if (!newPwd.equals(confirmPwd)) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_not_equal));
			return;
		}
		final String finalNewPwd = newPwd;
		// The request runs off the UI thread, and its outcome comes back only as a handler message
		// to processHandlerMsg.
		new Thread() {
			@Override
			public void run() {
				String str = UserApi.editOldPwd(oldPwd, finalNewPwd,
						SessionPrefs.getUserId(getPageContext()));
				int code = JsonUtils.getCode(str);
				String msg = ResultHandler.getMessage(str);
				if (code == 100) {
					Message message = getHandler().obtainMessage();
					message.what = 0;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}.start();
	}
}
