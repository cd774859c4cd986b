/*
 * Replaces the standard title bar with a search bar that has a back button, a keyword field and a
 * search button, and shows a driver-list fragment filtered by the entered keyword. Tapping search
 * hides the keyboard on a worker thread, then posts a handler message delayed by 300 ms.
 * processHandlerMsg then builds a new DriverListFragment from mark "0", the deliver_id in the
 * launching intent and the trimmed keyword, and swaps it into the content frame.
 */
package com.zenvirix.nanyangfreight.second.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.KeyboardUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.driver.list.DriverListFragment;

/**
 * 运输单查询
 */
public class TransportBillSearchActivity extends HHBaseActivity {

	private EditText keywordEdit;

	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;

	@Override
	public void initValues() {
		// Clears the default title views so the search bar is the only content of the top layout.
		getBaseTopLayout().removeAllViews();
		View searchParentView = View.inflate(getPageContext(), 2131493355, null);
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		// The search bar spans the full width at a fixed height of 48 dp converted to pixels.
		LinearLayout.LayoutParams searchParentViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getPageContext(), 48.0F));
		searchParentViewParams.gravity = Gravity.CENTER;
		searchParentView.setLayoutParams(searchParentViewParams);

		TextView backTextView = (TextView) getViewByID(searchParentView, R.id.iv_top_back);
		keywordEdit = (EditText) getViewByID(searchParentView, R.id.et_top_search);
		TextView searchTextView = (TextView) getViewByID(searchParentView, R.id.iv_top_search);
		getBaseTopLayout().addView(searchParentView);

		backTextView.setOnClickListener(this::onBackClick);
		searchTextView.setOnClickListener(v -> onSearchClick(searchTextView, v));
	}

	@Override
	public void initListeners() {
	}

	@Override
	public View initView() {
		View billSearchView = View.inflate(getPageContext(), 2131492971, null);
		return billSearchView;
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The result fragment is shown only when the message's arg1 is 0.
		switch (msg.arg1) {
			case 0:
				showSearchFragment();
				break;
			default:
				break;
		}
	}

	private void showSearchFragment() {
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		Fragment defaultFragment = new DriverListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("mark", "0");
		bundle.putString("deliver_id", getIntent().getStringExtra("deliver_id"));
		// The keyword is read when the message is handled, so text typed during the 300 ms delay
		// is included.
		bundle.putString("keyword", keywordEdit.getText().toString().trim());
		defaultFragment.setArguments(bundle);
		// replace swaps out any earlier result fragment, so repeated searches do not stack
		// fragments.
		fragmentTransaction.replace(R.id.fl_driver_list_fragment_content, defaultFragment);
		fragmentTransaction.commit();
	}

	private void onBackClick(View v) {
		finish();
	}

	private void onSearchClick(TextView v, View view) {
		searchBill(v);
	}

	private void searchBill(final TextView v) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 先收起软键盘，稍后再展示结果列表
				KeyboardUtils.hideKeyboard(getPageContext(), v);
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				// The 300 ms delay gives the keyboard time to close before the result list
				// appears.
				getHandler().sendMessageDelayed(msg, 300L);
			}
		}).start();
	}

}
