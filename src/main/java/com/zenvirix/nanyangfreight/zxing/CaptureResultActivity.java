/*
 * Shows the text passed in the "result" extra under a label. The same string resource serves as
 * both the page title and the label, and the page has no listeners and ignores handler messages.
 */
package com.zenvirix.nanyangfreight.zxing;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;

/**
 * 扫描二维码后的结果显示页面
 */
public class CaptureResultActivity extends HHBaseActivity {

	private TextView resultTextView;

	@Override
	public void initValues() {
		setPageTitle(2131820674);
		resultTextView.setText(getString(2131820674) + ":" + "\n"
				+ getIntent().getStringExtra("result"));
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), 2131492912, null);
		resultTextView = (TextView) getViewByID(view, R.id.tv_activity_capture_result);
		return view;
	}

	@Override
	public void initListeners() {

	}
	
	@Override
	public void processHandlerMsg(Message msg) {
		
	}
}
