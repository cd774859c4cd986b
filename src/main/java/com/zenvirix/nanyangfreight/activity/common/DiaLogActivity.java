/*
 * Displays a push notification's title and content as a dialog-style screen built from the
 * PushModel passed in the intent. onCreate and onNewIntent both rebind the model and listeners, so
 * a new push that reaches a running instance replaces what is shown. A push of type "-1" clears
 * the stored user info as soon as it is shown and hides the cancel button. On confirm, that type
 * restarts MainActivity in a fresh task, while any other type just closes.
 */
package com.zenvirix.nanyangfreight.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.MainActivity;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.utils.getui.PushModel;

public class DiaLogActivity extends Activity implements OnClickListener{
	private TextView tvTitle, tvContent, tvConfirm, tvCancel;
	private PushModel pushModel;
	
	/**
	 * 布局的监听事件的绑定
	 */
	private void bindListeners() {
		tvConfirm.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}
	
	/**
	 * 绑定值
	 */
	private void bindPushData() {
		pushModel = (PushModel) getIntent().getSerializableExtra("model");
		tvTitle.setText(pushModel.getTitle());
		tvContent.setText(pushModel.getContent());
		// The type is compared as the string "-1", so only that exact text triggers the signed-out
		// handling.
		if ("-1".equals(pushModel.getType())) {
			SessionPrefs.clearUserInfo(this);
			tvConfirm.setText(getString(2131822018));
			tvCancel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 布局的创建
	 */
	private View createContentView() {
		View view = View.inflate(this, 2131492922, null);
		tvTitle = (TextView)ViewUtils.findView(view, R.id.tv_dialog_title);
		tvContent = (TextView)ViewUtils.findView(view, R.id.tv_dialog_content);
		tvConfirm = (TextView)ViewUtils.findView(view, R.id.tv_dialog_confirm);
		tvCancel = (TextView)ViewUtils.findView(view, R.id.tv_dialog_cancel);
		return view;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come before rebinding, because bindPushData reads the model from
		// getIntent().
		setIntent(intent);
		// 绑定值的方法
		bindPushData();
		// 绑定监听的方法
		bindListeners();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_cancel:
			finish();
			break;
		case R.id.tv_dialog_confirm:
			String type = pushModel.getType();
			int pushType = NumberUtils.toInt(type, 0);
			// 没有登录时
			if (pushType == -1 && "-1".equals(type)) {
				// NEW_TASK together with CLEAR_TASK drops every activity in the task, so the user
				// lands on a fresh MainActivity with no old back stack.
				startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK));
			}
			finish();
			break;
		
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局
		setContentView(createContentView());
		// 绑定值的方法
		bindPushData();
		// 绑定监听的方法
		bindListeners();
	}
	
}
