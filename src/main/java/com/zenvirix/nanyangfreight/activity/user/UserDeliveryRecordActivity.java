/*
 * Shows two delivery-record lists in a ViewPager under a custom two-tab header. Both pages are
 * DeliveryRecordFragment instances that differ only by their "mark" argument, 1 or 2. Tapping a
 * tab moves the pager. onPageSelected keeps the checked tab and its underline cursor in step with
 * the page, whether the change came from a tap or a swipe. The page does no background work of its
 * own.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.common.CommonPSTAdapter;
import com.zenvirix.nanyangfreight.fragment.user.DeliveryRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户发货列表
 *
 */
public class UserDeliveryRecordActivity extends HHBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private RadioGroup tabGroup;
	private RadioButton firstTabButton;
	private RadioButton secondTabButton;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	/**
	 * Kept as a field so refreshRecords can reach it; the first fragment is held only in the list.
	 */
	private DeliveryRecordFragment secondFragment;
	private TextView backButton;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_delivery_record, null);
		backButton = (TextView) getViewByID(view, R.id.tv_udr_back);
		tabGroup = (RadioGroup) getViewByID(view, R.id.rg_udr_tab);
		firstTabButton = (RadioButton) getViewByID(view, R.id.rb_udr_one);
		secondTabButton = (RadioButton) getViewByID(view, R.id.rb_udr_two);
		viewPager = (ViewPager) getViewByID(view, R.id.vp_udr_content);
		return view;
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		firstTabButton.setOnClickListener(this);
		secondTabButton.setOnClickListener(this);
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void initValues() {
		// The base title bar is cleared because this layout brings its own back button and tabs.
		getBaseTopLayout().removeAllViews();
		fragments = new ArrayList<>();
		Fragment firstFragment = new DeliveryRecordFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("mark", 1);
		firstFragment.setArguments(bundle);
		fragments.add(firstFragment);

		secondFragment = new DeliveryRecordFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("mark", 2);
		secondFragment.setArguments(bundle2);
		fragments.add(secondFragment);

		// Order in the fragment list sets pager positions 0 and 1, which onClick and
		// onPageSelected both rely on.
		CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments, new String[]{"1", "2"});
		viewPager.setAdapter(adapter);
	}

	/**
	 * 刷新数据
	 */
	public void refreshRecords() {
		// Only the second fragment, mark 2, is refreshed, and nothing happens before initValues
		// has created it.
		if (secondFragment != null) {
			secondFragment.refresh();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_udr_back:
			finish();
			break;
		case R.id.rb_udr_one:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rb_udr_two:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Moves the tab_cursor drawable under the selected button and clears it from the other.
		// Positions other than 0 and 1 change nothing.
		switch (position) {
		case 0:
			tabGroup.check(R.id.rb_udr_one);
			firstTabButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tab_cursor);
			secondTabButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			break;
		case 1:
			tabGroup.check(R.id.rb_udr_two);
			firstTabButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			secondTabButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tab_cursor);
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

}
