/*
 * Builds a freight-source management screen with four GoodsSourceFragment pages in a ViewPager,
 * each given a "status" argument of "1", "2", "3" and "0", in that order. initView finds viewPager
 * and tabStrip, and initValues then uses them to install the pages and bind the tab strip. A
 * full-width bottom button asks for fine and coarse location permission and, once granted, opens
 * SecondUserDeliveryInfoAddActivity for a result. The title bar's more area is routed to onClick,
 * which opens MyTruckDriverActivity with deliver_id "0".
 */
package com.zenvirix.nanyangfreight.second.activity;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.nanyangfreight.R;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.loadview.TitleBarView;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;
import com.zenvirix.nanyangfreight.adapter.common.CommonPSTAdapter;
import com.zenvirix.nanyangfreight.driver.list.GoodsSourceFragment;
import com.zenvirix.nanyangfreight.util.DialogUtils;
import com.zenvirix.nanyangfreight.second.user.SecondUserDeliveryInfoAddActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源管理
 */
public class GoodsSourceManagerActivity extends HHBaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Page order in this list is tab order, and the adapter pairs it with the titles array.
     */
    private List<Fragment> fragments;

    @Override
    public void initValues() {
        setPageTitle(getIntent().getStringExtra("title"));
        TitleBarView titleBar = (TitleBarView) getTopManager().getManager();
        titleBar.getMoreTextView().setText(2131821177);
        titleBar.getMoreTextView().setTextColor(ContextCompat.getColor(getPageContext(), 2131100111));
        // Clicks are taken on the whole more layout, not only its text view, and land in onClick.
        titleBar.getMoreLayout().setOnClickListener(this);

        // The bottom area is cleared first, so the add button is its only child, 48 dp high and
        // full width.
        getBaseBottomLayout().removeAllViews();
        TextView textView = new TextView(getPageContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getPageContext(), 48));
        textView.setTextColor(ContextCompat.getColor(getPageContext(), 2131100388));
        textView.setText(2131821188);
        textView.setBackgroundColor(ContextCompat.getColor(getPageContext(), 2131100111));
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(params);
        textView.setOnClickListener(this::onAddClick);
        getBaseBottomLayout().addView(textView);

        // setupPages runs first, so the pager already has its adapter when the tab strip is bound
        // to it.
        setupPages();
        configureTabStrip();
    }

    /**
     * Every page is the same fragment class; only the status string in its arguments tells them
     * apart.
     */
    private Fragment createStatusFragment(String status) {
        Fragment fragment = new GoodsSourceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void configureTabStrip() {
        tabStrip.setViewPager(viewPager);
        tabStrip.setUnderlineColorResource(2131100110);
        tabStrip.setIndicatorHeight(DensityUtils.dip2px(getPageContext(), 2));
        // With the underline height set to 0, only the 2 dp indicator marks the selected tab, even
        // though an underline color is set.
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorColorResource(2131100110);
        tabStrip.setTextColorResource(2131099770);
        tabStrip.setSelectedTextColorResource(2131099685);
        // Tabs stretch to share the strip width instead of keeping their natural widths.
        tabStrip.setShouldExpand(true);
    }

    private void setupPages() {
        fragments = new ArrayList<>();
        fragments.add(createStatusFragment("1"));
        fragments.add(createStatusFragment("2"));
        fragments.add(createStatusFragment("3"));
        fragments.add(createStatusFragment("0"));
        String[] titles = getResources().getStringArray(R.array.amap_navi_lbs_activity_search);

        CommonPSTAdapter pstAdapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments, titles);
        // With the offscreen limit equal to the page count (4), all four fragments stay alive, so
        // switching tabs does not reload them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pstAdapter);
        viewPager.setPageMargin(DensityUtils.dip2px(getPageContext(), 10));
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), 2131493272, null);
        viewPager = getViewByID(view, 2131298590);
        tabStrip = getViewByID(view, 2131297339);
        return view;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296790:
                Intent intent = new Intent(getPageContext(),MyTruckDriverActivity.class);
                // deliver_id "0" is handed to the driver screen, which forwards it to its tabs and
                // its search screen.
                intent.putExtra("deliver_id","0");
                startActivity(intent);
                break;
        }
    }

    private void onAddClick(View v) {
        requestLocationPermission();
    }

    private void requestLocationPermission() {
        XXPermissions.with(this)
                .permission(
                        permission.ACCESS_FINE_LOCATION,
                        permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(final List<String> permissions, boolean quick) {
                        // When quick is true, a two-button dialog offers to open the app's
                        // permission settings through retryPermissionRequest, and its cancel
                        // button only closes it. Otherwise only a toast with the same message
                        // appears.
                        if (quick) {
                            String cancel = "取消";
                            String submit = "去开启权限";
                            DialogUtils.showTwoButtonDialog(getPageContext(), getString(2131821694), cancel, submit, (dialog, view) -> retryPermissionRequest(permissions, dialog, view),
                                    (dialog, view) -> dialog.dismiss(), true);
                        } else {
                            HHToastUtils.getInstance().showToast(getPageContext(), 2131821694);
                        }
                    }

                    @Override
                    public void onGranted(List<String> granted, boolean isAll) {
                        Intent intent = new Intent(getPageContext(), SecondUserDeliveryInfoAddActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("title", getString(2131820923));
                        startActivityForResult(intent, 0);
                    }

                    private void retryPermissionRequest(List<String> permissions, Dialog dialog, View v) {
                        // The settings screen is launched with request code 1025 for the denied
                        // permissions, and the dialog is closed once it has started.
                        XXPermissions.startPermissionActivity(GoodsSourceManagerActivity.this, permissions, 1025);
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message only closes a progress dialog; nothing else is handled here.
        HHToastUtils.getInstance().dismissProgressDialog();
    }
}
