/*
 * Search page for freight orders that replaces the title bar with a search bar. Tapping search
 * hides the keyboard on a worker thread, which posts a handler message with a 300 ms delay.
 * processHandlerMsg then swaps in a new FreightOrderFragment carrying mark "0", the deliver_id
 * from the launching intent and the trimmed keyword. Each search builds a fresh fragment that
 * replaces the previous one in the container.
 */
package com.zenvirix.nanyangfreight.second.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.KeyboardUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.driver.list.FreightOrderFragment;

/**
 * <p>Description: 货运单搜索页面 </p>
 */
public class GoodsFreightOrderSearchActivity extends HHBaseActivity {
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private EditText keywordInput;

	/**
	 * 显示列表
	 */
	private void showOrderList() {
		fragmentManager = getSupportFragmentManager();
		// A new transaction is begun on each search, and replace drops the previous result
		// fragment.
		fragmentTransaction = fragmentManager.beginTransaction();
		FreightOrderFragment listFragment = new FreightOrderFragment();
		Bundle bundle = new Bundle();
		bundle.putString("mark", "0");
		bundle.putString("deliver_id", getIntent().getStringExtra("deliver_id"));
		// The keyword is trimmed, and an empty keyword is still passed to the fragment.
		bundle.putString("keyword", keywordInput.getText().toString().trim());//搜索关键字
		listFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.fl_goods_freight_order_container, listFragment);
		fragmentTransaction.commit();
	}

	/**
	 * 子线程中隐藏键盘
	 * @param searchText 搜索button
	 */
	private void hideKeyboardInBackground(final TextView searchText) {
		// hideKeyboard, including its delayed message, runs on this worker thread.
		new Thread(() -> hideKeyboard(searchText)).start();
	}

	/**
	 * 隐藏键盘
	 * @param searchText 搜索button
	 */
	private void hideKeyboard(TextView searchText) {
		KeyboardUtils.hideKeyboard(getPageContext(), searchText);
		Message message = getNewHandlerMessage();
		message.what = 0;
		// The result list is built 300 ms after the keyboard is hidden.
		getHandler().sendMessageDelayed(message, 300);
	}

	@Override
	public View initView() {
		return View.inflate(getPageContext(), R.layout.activity_start_address_search, null);
	}

	@Override
	public void initValues() {
		// The default title views are removed and a 48 dp search bar is put in their place.
		getBaseTopLayout().removeAllViews();
		View titleView = View.inflate(getPageContext(), R.layout.layout_search_title, null);
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(getPageContext(), 48));
		layoutParams.gravity = Gravity.CENTER;
		titleView.setLayoutParams(layoutParams);
		TextView backBtn = (TextView) getViewByID(titleView, R.id.tv_search_black);
		keywordInput = (EditText) getViewByID(titleView, R.id.et_search_content);
		TextView searchBtn = (TextView) getViewByID(titleView, R.id.tv_search_search);
		getBaseTopLayout().addView(titleView);
		backBtn.setOnClickListener(this::onBackClick);
		// Search ignores the clicked view and uses the button captured here.
		searchBtn.setOnClickListener(v -> onSearchClick(searchBtn, v));
	}

	/**
	 * 返回按钮点击
	 *
	 * @param v 返回按钮
	 */
	private void onBackClick(View v) {
		finish();
	}

	/**
	 * 搜索按钮点击
	 *
	 * @param searchBtn 搜索按钮
	 */
	private void onSearchClick(final TextView searchBtn, View view) {
		hideKeyboardInBackground(searchBtn);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Only messages whose arg1 is 0 rebuild the list.
		if (msg.arg1 == 0) {
			showOrderList();
		}
	}
}
