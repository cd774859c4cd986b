/*
 * Replaces the base title bar with a custom header and shows one FreightOrderFragment per entry of
 * a string array in a TabLayout and ViewPager. Each fragment gets its index as "mark" and the
 * intent's "deliver_id". The header offers back, an order search that forwards the same id, and,
 * for user types "1" and "3" only, a button back to MainActivity. The opening tab comes from the
 * "posi" extra, which defaults to 0.
 */
package com.zenvirix.nanyangfreight.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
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
import com.zenvirix.nanyangfreight.activity.MainActivity;
import com.zenvirix.nanyangfreight.adapter.common.CommonPSTAdapter;
import com.zenvirix.nanyangfreight.driver.list.FreightOrderFragment;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 货运管理
 */
public class SecondGoodsFreightOrderActivity extends HHBaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CommonPSTAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    @Override
    public void initValues() {
        View view = View.inflate(getPageContext(), 2131493350, null);
        getBaseTopLayout().removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getPageContext(), 49));
        // The header is centered vertically within its 49 dp slot in the top layout.
        params.gravity = Gravity.CENTER_VERTICAL;
        getBaseTopLayout().addView(view,params);

        TextView tv_left = view.findViewById(2131298393);
        TextView tv_right = view.findViewById(2131298394);
        TextView tv_tally_driver = view.findViewById(2131298395);
        tv_left.setOnClickListener(this::onBackClick);
        tv_right.setOnClickListener(this::onOrderSearchClick);
        String user_type = SessionPrefs.getUserType(getPageContext());
        // Only user types "1" and "3" see the home button. The listener is still attached below,
        // but a GONE view cannot be clicked.
        if ("1".equals(user_type) || "3".equals(user_type)) {
            tv_tally_driver.setVisibility(View.VISIBLE);
        } else {
            tv_tally_driver.setVisibility(View.GONE);
        }
        tv_tally_driver.setOnClickListener(this::onHomeClick);
        List<String> tabTitles = Arrays.asList(getResources().getStringArray(R.array.ae_navigation_footer_portrait));
        for (int i = 0; i < tabTitles.size(); i++) {
            FreightOrderFragment fragment = new FreightOrderFragment();
            Bundle arguments = new Bundle();
            // mark is the tab index as a string, so tab 0 gets "0".
            arguments.putString("mark", i + "");
            arguments.putString("deliver_id",getIntent().getStringExtra("deliver_id"));
            fragment.setArguments(arguments);
            fragments.add(fragment);
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)));
        }
        adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        // All freight order pages stay alive offscreen, so switching tabs does not reload them.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        // The "posi" extra chooses the opening tab. For example, 2 opens the third page, and a
        // missing extra opens the first.
        viewPager.setCurrentItem(getIntent().getIntExtra("posi",0));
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

    private void onOrderSearchClick(View v) {
        Intent intent = new Intent(getPageContext(), GoodsFreightOrderSearchActivity.class);
        intent.putExtra("deliver_id",getIntent().getStringExtra("deliver_id"));
        startActivity(intent);
    }

    private void onHomeClick(View v) {//回到主页
        Intent intent = new Intent(getPageContext(), MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity, removing activities
                // above it instead of stacking a new one. posi 2 is passed to it, and this screen
                // then finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("posi", 2);
        startActivity(intent);
        finish();
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }
}
