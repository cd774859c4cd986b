/*
 * Shows two lists of the same fragment type in a swipeable pager, switched by a two-button radio
 * group placed in the page title. The fragments differ only by a "mark" argument of "0" or "1".
 * The pager and the radio group keep each other in step through their change listeners.
 */
package com.zenvirix.nanyangfreight.second.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.common.CommonPSTAdapter;
import com.zenvirix.nanyangfreight.driver.list.CarSourceFragment;

import java.util.ArrayList;
import java.util.List;

public class CarMaturingCarActivity extends HHBaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup rgTabs;
    private ViewPager vpContent;

    @Override
    public void initListeners() {
        rgTabs.setOnCheckedChangeListener(this);
        vpContent.addOnPageChangeListener(this);
    }

    @Override
    public void initValues() {
        // Replaces the default title bar with a layout that holds a back button and the tab group.
        // rgTabs is only assigned here, so initListeners needs this method to have run first.
        getBaseTopLayout().removeAllViews();
        View headView = View.inflate(getPageContext(), R.layout.title_radiogroup, null);
        headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getPageContext(), 48.0F)));
        ImageView ivBack = (ImageView) getViewByID(headView, R.id.iv_title_radiogroup_back);
        rgTabs = (RadioGroup) getViewByID(headView, R.id.rg_title_radiogroup);
        getBaseTopLayout().addView(headView);

        List<Fragment> fragmentlist = new ArrayList<Fragment>();
        // Page 0 gets mark "0" and page 1 gets mark "1", so the pager index equals the mark.
        for (int i = 0; i < 2; i++) {
            CarSourceFragment carSourceFragment = new CarSourceFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mark", "" + i);
            carSourceFragment.setArguments(bundle);
            fragmentlist.add(carSourceFragment);
        }
        CommonPSTAdapter mPSTAdapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragmentlist);
        // With a limit equal to the page count, both pages stay alive and switching tabs does not
        // recreate either fragment.
        vpContent.setOffscreenPageLimit(fragmentlist.size());
        vpContent.setAdapter(mPSTAdapter);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_car_car_maturity, null);
        vpContent = (ViewPager) getViewByID(view, R.id.vp_car_source);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any check other than the right button, including a cleared group (-1), shows page 0.
        if (checkedId == R.id.rb_title_radiogroup_right) {
            vpContent.setCurrentItem(1);
        } else {
            vpContent.setCurrentItem(0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors the page back to the tab. The echoed onCheckedChanged targets the page already
        // shown, and setCurrentItem returns early for the current item, so the two listeners do
        // not loop.
        if (1 == position) {
            rgTabs.check(R.id.rb_title_radiogroup_right);
        } else {
            rgTabs.check(R.id.rb_title_radiogroup_left);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

}
