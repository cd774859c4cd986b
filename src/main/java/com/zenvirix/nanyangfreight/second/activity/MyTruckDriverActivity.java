/*
 * Replaces the base title bar with a custom 49 dp header and fills a TabLayout and ViewPager with
 * one DriverListFragment per entry of a string array. Each fragment gets its index as "mark" and
 * the launching intent's "deliver_id". The same id is also forwarded to
 * TransportBillSearchActivity from two header text views. initView creates tabLayout and
 * viewPager, which initValues then fills, so initView must have run first.
 */
package com.zenvirix.nanyangfreight.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.nanyangfreight.R;
import com.google.android.material.tabs.TabLayout;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.adapter.common.CommonPSTAdapter;
import com.zenvirix.nanyangfreight.driver.list.DriverListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyTruckDriverActivity extends HHBaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled once in initValues, in the same order as the tab titles handed to the adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private CommonPSTAdapter adapter;
    @Override
    public void initValues() {
        View view = View.inflate(getPageContext(), 2131493351, null);
        // The default top bar content is removed so the inflated header is the only thing shown
        // there.
        getBaseTopLayout().removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getPageContext(), 49));
        getBaseTopLayout().addView(view,params);

        TextView tv_left = view.findViewById(2131298410);
        TextView tv_right = view.findViewById(2131298411);
        TextView tv_tally_driver = view.findViewById(2131298412);
        tv_left.setOnClickListener(this::onBackClick);
        tv_right.setOnClickListener(this::onBillSearchClick);
        tv_tally_driver.setOnClickListener(this::onBillSearchTabClick);
        List<String> tabTitles = Arrays.asList(getResources().getStringArray(R.array.amap_navi_lbs_forbidden_tip));
        for (int i = 0; i < tabTitles.size(); i++) {
            DriverListFragment fragment = new DriverListFragment();
            Bundle arguments = new Bundle();
            // mark is the tab index as a string: the first tab gets "0", the second "1", and so
            // on.
            arguments.putString("mark", i + "");
            // A missing extra reaches every fragment as null.
            arguments.putString("deliver_id",getIntent().getStringExtra("deliver_id"));
            fragment.setArguments(arguments);
            fragments.add(fragment);
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)));
        }
        adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        // An offscreen limit equal to the number of titles keeps every driver list alive while
        // tabs are switched.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        // Selects the first tab explicitly after the pager is bound.
        tabLayout.getTabAt(0).select();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), 2131492950, null);
        tabLayout = getViewByID(view, 2131297578);
        viewPager = getViewByID(view, 2131298592);
        return view;
    }

    @Override
    public void initListeners() {

    }

    private void onBackClick(View v) {
        finish();
    }

    private void onBillSearchClick(View v) {
        Intent intent = new Intent(getPageContext(), TransportBillSearchActivity.class);
        intent.putExtra("deliver_id",getIntent().getStringExtra("deliver_id"));
        startActivity(intent);
    }

    private void onBillSearchTabClick(View v) {
        Intent intent = new Intent(getPageContext(), TransportBillSearchActivity.class);
        intent.putExtra("deliver_id",getIntent().getStringExtra("deliver_id"));
        startActivity(intent);
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }
}
