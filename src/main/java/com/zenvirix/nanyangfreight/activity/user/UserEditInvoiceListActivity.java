/*
 * Shows the user's invoices in a ViewPager with one tab per entry of a string array, each tab an
 * InvoiceListFragment filtered by a month that starts as the current one. The title bar's more
 * view opens a year-month picker. Its choice retitles the page and pushes the new month into every
 * fragment before refreshing it. The type view opens a list dialog that starts
 * UserAddInvoiceActivity with request code 10, and a RESULT_OK for that code refreshes all
 * fragments. initView must run before initValues, since initValues uses the pager, tab strip and
 * searchMonth that initView sets.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.InputValidator;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.common.CommonPSTAdapter;
import com.zenvirix.nanyangfreight.fragment.user.InvoiceListFragment;
import com.zenvirix.nanyangfreight.imp.ItemClickListener;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.wheelview.TimePickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserEditInvoiceListActivity extends HHBaseActivity implements View.OnClickListener {
	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	/**
	 * Holds only InvoiceListFragment instances, one per tab in tab order, which is why the refresh
	 * loops can cast each entry back to that type.
	 */
	private List<Fragment> fragments;
	private InvoiceListFragment currentFragment;
	private int currentPage = 0;
	/**
	 * Month filter in yyyy-MM form, shared by the fragments' arguments and the picker callback;
	 * initView sets it to the current month before initValues reads it.
	 */
	String searchMonth = "";
	private TextView typeView;

	@Override
	public void initValues() {
		fragments = new ArrayList<Fragment>();
		String[] stateArray = getResources().getStringArray(R.array.amap_navi_api_navi_fragment);
		for (int i = 0; i < stateArray.length; i++) {
			currentFragment = new InvoiceListFragment();
			Bundle build = new Bundle();
			// Tabs are marked from 1, not 0: with a three-entry array the fragments get the marks
			// "1", "2" and "3".
			build.putString("mark", (i + 1) + "");
			build.putString("searchTime", searchMonth);
			currentFragment.setArguments(build);
			fragments.add(currentFragment);
		}
		CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments, stateArray);
		// A limit equal to the tab count keeps every tab's fragment alive, so the refresh loops
		// also reach pages that are not on screen.
		pager.setOffscreenPageLimit(stateArray.length);
		pager.setAdapter(adapter);
		// Converts 10dp to pixels for the gap between pages, truncated by the cast; on a screen of
		// density 2.0 this gives 20.
		int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		pager.setPageMargin(p);
		tabStrip.setViewPager(pager);
		tabStrip.setUnderlineColorResource(R.color.gray_assist);
		tabStrip.setIndicatorHeight(DensityUtils.dip2px(getPageContext(), 2));
		tabStrip.setUnderlineHeight(0);
		tabStrip.setIndicatorColorResource(R.color.orange_assist);
		tabStrip.setTextColorResource(R.color.gray_minor);
		tabStrip.setSelectedTextColorResource(R.color.orange_assist);
		tabStrip.setBackgroundResource(R.color.white_normal);
		tabStrip.setDividerColor(getResources().getColor(R.color.white_normal));
		tabStrip.setShouldExpand(true);
		pager.setCurrentItem(currentPage);
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_eidt_invoice_list, null);
		tabStrip = (PagerSlidingTabStrip) getViewByID(view, R.id.tab_strip);
		pager = (ViewPager) getViewByID(view, R.id.vp_order);
		typeView = (TextView) getViewByID(view, R.id.tv_eiil_type);
		typeView.setOnClickListener(this);
		TitleBarView titleBar = (TitleBarView) getTopManager().getManager();
		searchMonth = InputValidator.getCurrentDateString("yyyy-MM");
		setPageTitle(InputValidator.getCurrentDateString("yyyy年MM月"));
		titleBar.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_shaixuan, 0);
		titleBar.getMoreTextView().setCompoundDrawablePadding(DensityUtils.dip2px(getPageContext(), 5));
		titleBar.getMoreTextView().setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10, the invoice-type flow started from the dialog, triggers a refresh,
		// and only when that screen reports RESULT_OK.
		if (RESULT_OK == resultCode) {
			if (requestCode == 10) {
				for (int i = 0; i < fragments.size(); i++) {
					Fragment fragment = fragments.get(i);
					((InvoiceListFragment) fragment).onRefresh();
				}
			}
		}
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.hh_tv_top_more:
			showMonthPicker();
			break;
		case R.id.tv_eiil_type:
			showInvoiceTypeDialog();
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHToastUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		// Shows the server message, or the network tip when arg1 is -1.
		case 100:
			if (msg.arg1 != -1) {
				HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_tip);
			}
			break;
		}
	}

	private void showMonthPicker() {
		TimePickerView pvTime = new TimePickerView(getPageContext(), TimePickerView.Type.YEAR_MONTH);
		pvTime.setFocusable(true);
		// Years outside 1970 to 2030 can't be picked, and the picker opens on today's date.
		pvTime.setRange(1970, 2030);
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				String time = InputValidator.formatDate(date, "yyyy-MM");
				Calendar calendar = Calendar.getInstance();// 日历对象
				Calendar selectedCalendar = Calendar.getInstance();// 日历对象
				Date nowDate = InputValidator.getCurrentDate("yyyy-MM");
				calendar.setTime(nowDate);
				selectedCalendar.get(Calendar.MONTH);
				selectedCalendar.setTime(date);
				selectedCalendar.get(Calendar.MONTH);
				// The filter keeps the yyyy-MM form while the title uses the year-month pattern,
				// so the same date is formatted twice.
				searchMonth = time;
				time = InputValidator.formatDate(date, "yyyy年MM月");
				setPageTitle(time);
				// Each fragment gets the new month before its refresh, so the reload queries the
				// chosen month and not the old one.
				for (int i = 0; i < fragments.size(); i++) {
					InvoiceListFragment fragment = (InvoiceListFragment) fragments.get(i);
					fragment.setSearchTime(searchMonth);
					fragment.onRefresh();
				}
			}
		});
		pvTime.show(getBaseParentLayout(), Gravity.BOTTOM, 0, 0, new Date());
	}

	private void showInvoiceTypeDialog() {
		List<String> types = Arrays.asList(getResources().getStringArray(R.array.ae_simnavi_port_footer));
		DialogUtils.showListDialog(getPageContext(), types, new ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent(getPageContext(), UserAddInvoiceActivity.class);
				// The type is sent as the zero-based list position in text, so the first entry
				// sends "0".
				intent.putExtra("invoiceType", position + "");
				startActivityForResult(intent, 10);
			}
		});
	}
}
