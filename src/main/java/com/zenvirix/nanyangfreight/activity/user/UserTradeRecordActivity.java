/*
 * Shows three RechargeRecordFragment pages in a ViewPager under a sliding tab strip, one page per
 * entry in MARKS. Each fragment gets that mark and the session user id (as "driverUserID") in its
 * arguments. Tab titles come from a string array resource, and the optional "mark" extra chooses
 * the page shown first. The page registers no listeners and handles no messages.
 */
package com.zenvirix.nanyangfreight.activity.user;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.common.CommonPSTAdapter;
import com.zenvirix.nanyangfreight.fragment.user.RechargeRecordFragment;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录：收支明细、充值、转账三页（accountchangerecordlist 的 mark "1"/"2"/"3"）。
 * 可选 extra "mark" 打开对应的页。
 */
public class UserTradeRecordActivity extends HHBaseActivity {
    private static final String[] MARKS = {"1", "2", "3"};

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_trade_record, null);
        tabStrip = getViewByID(view, R.id.pst_utr_tab);
        viewPager = getViewByID(view, R.id.vp_utr_pager);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.utr_title);
        String userId = SessionPrefs.getUserId(getPageContext());
        List<Fragment> fragments = new ArrayList<>();
        for (String mark : MARKS) {
            Fragment fragment = new RechargeRecordFragment();
            Bundle args = new Bundle();
            args.putString("mark", mark);
            args.putString("driverUserID", userId);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        // The offscreen limit is set to the title count, which with three pages keeps every page
        // alive, so switching tabs does not rebuild them.
        String[] titles = getResources().getStringArray(R.array.amap_navi_lbs_naviguide_item_group);
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments, titles));
        tabStrip.setViewPager(viewPager);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(DensityUtils.dip2px(getPageContext(), 2));
        tabStrip.setIndicatorColorResource(R.color.main_orange);
        tabStrip.setTextColorResource(R.color.font_black);
        tabStrip.setSelectedTextColorResource(R.color.main_orange);
        tabStrip.setShouldExpand(true);
        // indexOf returns -1 for a missing or unknown mark, and Math.max turns that into the first
        // tab. For example, "3" opens index 2, while "9" or no extra opens index 0.
        int index = java.util.Arrays.asList(MARKS).indexOf(getIntent().getStringExtra("mark"));
        viewPager.setCurrentItem(Math.max(index, 0));
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void processHandlerMsg(android.os.Message msg) {
    }
}
