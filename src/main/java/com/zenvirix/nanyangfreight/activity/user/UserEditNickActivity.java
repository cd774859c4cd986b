/*
 * Edits the user's nickname. The current value arrives as the "nick" extra, and on submit the
 * trimmed text is sent through UserApi.editUserInfo on a worker thread. Success returns the new
 * nick to the caller with RESULT_OK and closes the screen, while failures show a toast and leave
 * the screen open.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Intent;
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

public class UserEditNickActivity extends HHBaseActivity implements View.OnClickListener {
	private EditText nickInput;
	private TextView submitView;
	/**
	 * Set from the intent, then overwritten by submitNick before the request, so the result intent
	 * carries the value that was sent.
	 */
	private String nick = "";

	@Override
	public void initListeners() {
		submitView.setOnClickListener(this);
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.update_nickname);
		Intent intent = getIntent();
		nick = intent.getStringExtra("nick");
		nickInput.setText(nick);
		// Puts the cursor after the last character of the shown nickname.
		nickInput.setSelection(nick.length());
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_edit_nick, null);
		nickInput = (EditText) getViewByID(view, R.id.et_en_nick);
		submitView = (TextView) getViewByID(view, R.id.tv_en_submit);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_en_submit:
			submitNick();
			break;

		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed first on every message, since submitNick opened the progress dialog before
		// starting the request.
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			Intent intent = new Intent();
			intent.putExtra("nick", nick);
			setResult(RESULT_OK, intent);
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

	private void submitNick() {
		nick = nickInput.getText().toString().trim();
		// A blank or whitespace-only nickname is rejected before any dialog or request.
		if (TextUtils.isEmpty(nick)) {
			HHToastUtils.getInstance().showToast(getPageContext(), getString(R.string.input_nickname));
			return;
		}
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.saving));
		new Thread() {
			@Override
			public void run() {
				String str = UserApi.editUserInfo("2", nick,
						SessionPrefs.getUserId(getPageContext()), "");
				int code = JsonUtils.getCode(str);
				String msg = JsonUtils.getJsonString(str, "msg");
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
