/*
 * Settings screen for the signed-in user. onPageLoad fetches the user info on a worker thread, and
 * processHandlerMsg turns its code into a load state. Taps open the password, help and about
 * screens, clear the cache when write permission is granted, log out after a confirm dialog, or
 * toggle the freight-source switch. The shared userInfo model drives the freight-source icon: once
 * the server accepts a toggle, message 1 flips the flag locally and redraws. Logging out cancels
 * notifications, clears the session and restarts MainActivity in a new task.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.MainActivity;
import com.zenvirix.nanyangfreight.activity.common.AboutNanYangFreightActivity;
import com.zenvirix.nanyangfreight.base.HelpAndFeedbackActivity;
import com.zenvirix.nanyangfreight.api.JsonUtils;
import com.zenvirix.nanyangfreight.api.UserApi;
import com.zenvirix.nanyangfreight.model.user.UserInfoModel;
import com.zenvirix.nanyangfreight.util.CacheManager;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.util.ResultHandler;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

/**
 * <p>
 * Title: UserSettingActivity
 * </p>
 */
public class UserSettingActivity extends HHBaseDataActivity implements View.OnClickListener {

	private TextView logoutView;
	private TextView payPasswordView, loginPasswordView, helpView, aboutView, cacheSizeView, freightSourceView;
	private LinearLayout cacheLayout;
	/**
	 * Set by parseUserInfo only when the code is 100. initValues and the message-1 handler read
	 * its freight-source flag.
	 */
	private UserInfoModel userInfo;
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.setting);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.fragment_setting, null);
		logoutView = (TextView) getViewByID(view, R.id.tv_us_logout);
		payPasswordView = (TextView) getViewByID(view, R.id.tv_us_edit_pay_passwrod);
		loginPasswordView = (TextView) getViewByID(view, R.id.tv_us_edit_login_passwrod);
		helpView = (TextView) getViewByID(view, R.id.tv_us_help_and_feedback);
		aboutView = (TextView) getViewByID(view, R.id.tv_us_about);
		cacheSizeView = (TextView) getViewByID(view, R.id.tv_us_cache);
		cacheLayout = (LinearLayout) getViewByID(view, R.id.ll_us_cache);
		freightSourceView = (TextView) view.findViewById(R.id.tv_us_freight_source);
		return view;
	}

	@Override
	public void initValues() {
		//货源开关
		if("5".equals(SessionPrefs.getUserType(getPageContext()))){
			freightSourceView.setVisibility(View.VISIBLE);
			freightSourceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coin04, 0,
					"1".equals(userInfo.getIs_open_freight_source())?R.drawable.selected_green:R.drawable.dashlines, 0);
		}else {
			freightSourceView.setVisibility(View.GONE);
		}
		// The cache size is shown only when WRITE_EXTERNAL_STORAGE is granted; it is measured
		// under the parent of the external cache directory.
		if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			CacheManager.getInstance().showCacheSize(getExternalCacheDir().getParent(), cacheSizeView, getPageContext());
		}
	}

	@Override
	public void onPageLoad() {
		requestUserInfo();
	}

	@Override
	public void initListeners() {
		logoutView.setOnClickListener(this);
		payPasswordView.setOnClickListener(this);
		loginPasswordView.setOnClickListener(this);
		cacheLayout.setOnClickListener(this);
		helpView.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		freightSourceView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_us_logout:
				confirmLogout();
				break;
			case R.id.tv_us_edit_pay_passwrod:
				// 编辑支付密码
				startActivity(new Intent(getPageContext(), UserSettingPayPwdActivity.class));
				break;
			case R.id.tv_us_edit_login_passwrod:
				// 编修登录密码
				startActivity(new Intent(getPageContext(), UserEditLoginPwdActivity.class));
				break;
			case R.id.ll_us_cache:
				if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					// Clears the same directory that initValues measured; without the permission,
					// a toast is shown instead.
					CacheManager.getInstance().clearCache(getExternalCacheDir().getParent(), cacheSizeView, getPageContext(), true);
				} else {
					HHToastUtils.getInstance().showToast(getPageContext(), R.string.no_write_permission);
				}
				break;
			case R.id.tv_us_help_and_feedback:
				startActivity(new Intent(getPageContext(), HelpAndFeedbackActivity.class));
				break;
			case R.id.tv_us_about:
				startActivity(new Intent(getPageContext(), AboutNanYangFreightActivity.class));
				break;
			case R.id.tv_us_freight_source:
				requestFreightSourceChange();
				break;
		}
	}

	private void requestFreightSourceChange() {
		HHToastUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.token_setting), false);
		new Thread() {
			@Override
			public void run() {
				// Runs off the main thread. The reply's "msg" field is used both for the success
				// message and for the error path.
				String result = UserApi.editUserInfo("6","", SessionPrefs.getUserId(getPageContext()),"");
				int code = JsonUtils.getCode(result);
				String msg = JsonUtils.getJsonString(result,"msg");
				if (code == 100) {
					Message message = getHandler().obtainMessage();
					// what 1 tells processHandlerMsg to flip the local flag and redraw the icon.
					message.what = 1;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					ResultHandler.sendErrorMessage(getHandler(), code, msg);
				}
			}
		}.start();
	}

	//确认退出登录
	private void confirmLogout() {
		// The positive button logs out and then dismisses the dialog; the negative button only
		// dismisses it.
		DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.confirm_logout), new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				logoutUser();
				dialog.dismiss();
			}
		}, new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}

	//去退出登录
	private void logoutUser() {
		NotificationManager nm = (NotificationManager)
				getPageContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes this app's notifications before the session is cleared.
		nm.cancelAll();
		SessionPrefs.clearUserInfo(getPageContext());
		Intent intent = new Intent(getPageContext(), MainActivity.class);
		// NEW_TASK with CLEAR_TASK drops the existing back stack, so Back cannot return to screens
		// from the old session.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 0:
				// Code 100 counts as success; any other code, including -1, shows the failed
				// state.
				if (100 == msg.arg1) {
					changeLoadState(HHLoadState.SUCCESS);
				} else {
					changeLoadState(HHLoadState.FAILED);
				}
				break;
			case 100:
				HHToastUtils.getInstance().dismissProgressDialog();
				switch (msg.arg1) {
					case -1:
						HHToastUtils.getInstance().showToast(getPageContext(), R.string.network_error);
						break;
					default:
						HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
						break;
				}
				break;
			case 1:
				// Flips the local flag instead of fetching the user info again, then redraws with
				// the same rule as initValues.
				if ("1".equals(userInfo.getIs_open_freight_source())) {
					userInfo.setIs_open_freight_source("0");
				} else {
					userInfo.setIs_open_freight_source("1");
				}
				freightSourceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coin04, 0,
						"1".equals(userInfo.getIs_open_freight_source())?R.drawable.selected_green:R.drawable.dashlines, 0);
				break;
		}
	}

	private void requestUserInfo() {
		final String userId = SessionPrefs.getUserId(getPageContext());
		// The user id is read on the main thread; the request and the parsing run in parseUserInfo
		// on the new thread.
		new Thread(()->parseUserInfo(userId)).start();
	}

	private void parseUserInfo(String userId) {
		String result = UserApi.getUserInfo(userId);
		int code = JsonUtils.getCode(result);
		if (100 == code) {
			userInfo = com.albetia.hhbaseutils.JsonUtils.getModel(UserInfoModel.class, result);
		}
		// Posted whatever the code is, with the code in arg1, so processHandlerMsg can set the
		// load state in every case.
		Message msg = getNewHandlerMessage();
		msg.what = 0;
		msg.arg1 = code;
		sendHandlerMessage(msg);
	}

}
