/*
 * Builds a tabbed order list: one ShopsOrderListFragment per entry of the shop_order_tabs string
 * array, each given a "mark" argument, shown in a ViewPager that the tab strip follows. initValues
 * sets the title and builds the pager, relying on initView having found both views first.
 */
package com.zenvirix.nanyangfreight.activity.shops;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.common.CommonPSTAdapter;
import com.zenvirix.nanyangfreight.fragment.user.ShopsOrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class UserOrderManagerActivity extends HHBaseActivity {

	private PagerSlidingTabStrip titleTabStrip;
	private ViewPager contentViewPager;
	private List<Fragment> fragmentList;

	@Override
	public void initListeners() {

	}

	/**
	 * Tab index to mark: 0 gives "-1", 1 to 3 give "1", "2" and "3", 4 gives "5", and any further
	 * tab falls back to "-1". The values 1, 2, 3 and 5 equal order_state codes the detail screen
	 * switches on.
	 */
	private void initViewPager() {
		fragmentList = new ArrayList<>();
		String[] array = getResources().getStringArray(R.array.shop_order_tabs);
		for (int i = 0; i < array.length; i++) {
			Fragment fragment = new ShopsOrderListFragment();
			Bundle bundle = new Bundle();
			switch (i){
				case 0:
					bundle.putString("mark","-1");
					break;
				case 1:
					bundle.putString("mark","1");
					break;
				case 2:
					bundle.putString("mark","2");
					break;
				case 3:
					bundle.putString("mark","3");
					break;
				case 4:
					bundle.putString("mark","5");
					break;
				default:
					bundle.putString("mark","-1");
					break;
			}

			fragment.setArguments(bundle);
			fragmentList.add(fragment);
		}
		CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragmentList, array);
		// The limit equals the tab count, e.g. five for five titles, so no tab's fragment is
		// destroyed when the user swipes away from it.
		contentViewPager.setOffscreenPageLimit(array.length);
		contentViewPager.setAdapter(adapter);
		// 10dp converted to pixels for the current screen density.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		contentViewPager.setPageMargin(pageMargin);
		titleTabStrip.setViewPager(contentViewPager);
		// A zero underline height hides the underline, leaving the 2dp indicator as the only mark
		// of the selected tab.
		titleTabStrip.setUnderlineHeight(0);
		titleTabStrip.setUnderlineColorResource(R.color.white);
		titleTabStrip.setDividerColor(Color.WHITE);
		titleTabStrip.setIndicatorHeight(DensityUtils.dip2px(getPageContext(), 2));
		titleTabStrip.setIndicatorColorResource(R.color.base_color);
		titleTabStrip.setTextColorResource(R.color.text_gray);
		titleTabStrip.setSelectedTextColorResource(R.color.base_color);
		titleTabStrip.setBackgroundResource(R.color.white);
		titleTabStrip.setShouldExpand(true);
		contentViewPager.setCurrentItem(0);

	}

	@Override
	public void initValues() {
		setPageTitle(R.string.order_manager_tv);
		initViewPager();

	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.fragment_order_manager, null);
		titleTabStrip = (PagerSlidingTabStrip) ViewUtils.findView(view, R.id.pst_fragment_order_manager_title);
		contentViewPager = (ViewPager) ViewUtils.findView(view, R.id.vp_fragment_order_manager_content);
		return view;
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
