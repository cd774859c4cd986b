/*
 * Hosts two used-car fragments in a ViewPager whose tabs live in a custom title bar that replaces
 * the base top layout. initView must run before the other init methods, since it assigns every
 * view field they use. After that, two listeners keep the radio tabs and the pager pages in step
 * in both directions.
 */
package com.zenvirix.nanyangfreight.third.activity;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.common.CommonPSTAdapter;
import com.zenvirix.nanyangfreight.ui.usedcar.UsedCarDemandFragment;
import com.zenvirix.nanyangfreight.ui.usedcar.UsedCarListFragment;

import java.util.ArrayList;
import java.util.List;

public class MainUsedCarAndCarDemandActivity extends HHBaseActivity implements View.OnClickListener {

    private View titleBar;
    private TextView backButton;
    private RadioGroup tabGroup;
    private ViewPager viewPager;

    private List<Fragment> fragments;

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        // Page index is used directly as a RadioGroup child index, so the group's radio buttons
        // must be in the same order as the fragments list, and there must be at least as many of
        // them.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabGroup.check(tabGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's child position becomes the page index: the first button
                // shows the used-car list and the second shows the demand fragment.
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
    }

    @Override
    public void initValues() {
        fragments = new ArrayList<>();
        fragments.add(new UsedCarListFragment());
        fragments.add(new UsedCarDemandFragment());
        // The fragment order here fixes which tab shows which page.
        viewPager.setAdapter(new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments));
    }

    @Override
    public View initView() {
        titleBar = View.inflate(getPageContext(), R.layout.layout_main_used_car_demand_title, null);
        backButton = (TextView) getViewByID(titleBar, R.id.tv_main_the_used_car_demand_back);
        tabGroup = (RadioGroup) getViewByID(titleBar, R.id.rg_main_the_used_car_demand_tab);

        // Clears whatever the base top layout already held so only this title bar, with its back
        // button and tabs, is shown.
        getBaseTopLayout().removeAllViews();
        // The title bar gets a fixed height of 49dp, converted to pixels for the current screen
        // density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getPageContext(), 49.0f));
        getBaseTopLayout().addView(titleBar, lp);

        View view = View.inflate(getPageContext(), R.layout.fragment_used_car_list, null);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_used_car_list);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_main_the_used_car_demand_back:
                finish();
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }
}
