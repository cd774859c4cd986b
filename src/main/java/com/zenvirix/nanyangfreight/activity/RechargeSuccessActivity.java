/*
 * Shows the outcome of a recharge from four string extras, each after its label, and routes both
 * the title-bar back button and the system back key to the main screen instead of the previous
 * page.
 */
package com.zenvirix.nanyangfreight.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;

public class RechargeSuccessActivity extends HHBaseActivity {
	/*--------------------------------控件效果--------------------------------*/
	private TextView amountView, timeView, cardNumView, feesView;

	/**
	 * 处理返回事件
	 */
	private void returnToMain() {
		// 返回首页
		Intent intent = new Intent(getPageContext(), MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and removes the pages above it;
		// posi 3 travels along as an extra.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("posi", 3);
		startActivity(intent);
		finish();
	}

	@Override
	public void initListeners() {
		HHTopViewManagerImp topViewManager = getTopManager().getManager();
		// The back listener is attached only when the top bar is a TitleBarView; otherwise only
		// the system back key reaches returnToMain.
		if (topViewManager instanceof TitleBarView) {
			((TitleBarView) topViewManager).setOnBackClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					returnToMain();
				}
			});
		}
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.recharge_result);
		// A missing extra is appended as the text null after its label.
		amountView.setText(getString(R.string.uoil_money)+getIntent().getStringExtra("recharge_amount"));
		timeView.setText(getString(R.string.recharge_time) + getIntent().getStringExtra("recharge_time"));
		cardNumView.setText(getString(R.string.recharge_card_num) + getIntent().getStringExtra("easy_card_num"));
		feesView.setText(getString(R.string.easy_card_fees) + getIntent().getStringExtra("easy_card_fees"));
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_recharge_success, null);
		amountView = (TextView) view.findViewById(R.id.tv_recharge_amount);
		timeView = (TextView) view.findViewById(R.id.tv_recharge_time);
		cardNumView = (TextView) view.findViewById(R.id.tv_easy_card_num);
		feesView = (TextView) view.findViewById(R.id.tv_recharge_card_fees);
		return view;
	}

	@Override
	public void onBackPressed() {
		returnToMain();
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}
}
