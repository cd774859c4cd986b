/*
 * Tabbed coupon screen. initValues builds one CouponListFragment per entry of STATES, puts the
 * state in its arguments, and binds the fragments to a ViewPager and tab strip through
 * CommonPSTAdapter with the shared titles array. The fragments call back into updateTabCount to
 * add a count to their title and into refreshList to reload the other tabs. The top menu button is
 * forwarded to the visible fragment's onClick.
 */
package com.zenvirix.nanyangfreight.activity.shops;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.adapter.common.CommonPSTAdapter;
import com.zenvirix.nanyangfreight.coupon.CouponListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券：未使用、已使用、已过期三个标签，每个标签一个 CouponListFragment（参数 state 为 1、2、3）。
 * 选优惠券时（extra money）由标签页直接读取宿主的 intent。
 */
public class CouponListActivity extends HHBaseActivity {

    /**
     * Index is both the tab position and the fragment index; each value is the state sent to that
     * fragment.
     */
    private static final String[] STATES = {"1", "2", "3"};

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TextView couponCenterButton;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * 标签标题，数量更新后改写对应的项
     */
    private String[] titles;
    /**
     * Base names from R.array.coupon_tabs, so a count is always appended to the plain name rather
     * than to an earlier count.
     */
    private String[] tabNames;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_coupon_list, null);
        couponCenterButton = ViewUtils.findView(view, R.id.tv_public_menu_title_icon);
        tabStrip = ViewUtils.findView(view, R.id.pst_coupon_list_title);
        viewPager = ViewUtils.findView(view, R.id.vp_coupon_list_content);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.my_coupon);
        tabNames = getResources().getStringArray(R.array.coupon_tabs);
        // A copy, so titles can be rewritten while tabNames keeps the base names. The same array
        // is passed to the adapter below and edited in place by updateTabCount.
        titles = tabNames.clone();
        for (String state : STATES) {
            Fragment fragment = new CouponListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("state", state);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragmentList, titles);
        // With a limit of 3, all pages stay alive, so every fragment stays added and can be
        // refreshed by refreshList.
        viewPager.setOffscreenPageLimit(STATES.length);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setDividerColor(Color.WHITE);
        tabStrip.setIndicatorHeight(DensityUtils.dip2px(getPageContext(), 2));
        tabStrip.setIndicatorColorResource(R.color.base_color);
        tabStrip.setTextColorResource(R.color.text_gray);
        tabStrip.setSelectedTextColorResource(R.color.base_color);
        tabStrip.setShouldExpand(true);
    }

    @Override
    public void initListeners() {
        // 领取优惠券交给当前标签页处理，领券中心返回后由它刷新
        couponCenterButton.setOnClickListener(new View.OnClickListener() {
            // The cast holds because every entry of fragmentList is a CouponListFragment.
            @Override
            public void onClick(View v) {
                ((CouponListFragment) fragmentList.get(viewPager.getCurrentItem())).onClick(v);
            }
        });
    }

    /**
     * 标签页加载后更新标题上的数量，如"未使用(3)"
     */
    public void updateTabCount(String state, String count) {
        // Example: state "2" with count "5" sets titles[1] to the second base name followed by
        // "(5)". An unknown state changes nothing, but the strip is still redrawn.
        for (int i = 0; i < STATES.length; i++) {
            if (STATES[i].equals(state)) {
                titles[i] = tabNames[i] + "(" + count + ")";
            }
        }
        tabStrip.notifyDataSetChanged();
    }

    /**
     * 删除优惠券后重新加载其它标签页（当前标签页自己刷新）
     */
    public void refreshList() {
        for (int i = 0; i < fragmentList.size(); i++) {
            // Skips the visible page and any fragment not yet added.
            if (i != viewPager.getCurrentItem() && fragmentList.get(i).isAdded()) {
                ((CouponListFragment) fragmentList.get(i)).onRefresh();
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
    }
}
