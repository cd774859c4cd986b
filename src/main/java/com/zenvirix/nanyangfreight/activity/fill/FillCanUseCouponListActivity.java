/*
 * Paged list of coupons usable for a station order, filtered by the type and money amount given in
 * the launching intent. The base list class asks getListDataInThread for each page index,
 * getPageSize reports 15 rows per page, and instanceAdapter wraps the rows in a CouponListAdapter.
 * Tapping a row returns its coupon id and amount to the caller with RESULT_OK. A header row above
 * the list opens the coupon center under request code 10, and a successful return reloads the list
 * from page 1.
 */
package com.zenvirix.nanyangfreight.activity.fill;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.nanyangfreight.activity.shops.CouponCenterListActivity;
import com.zenvirix.nanyangfreight.adapter.shops.CouponListAdapter;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.imp.AdapterClickListener;
import com.zenvirix.nanyangfreight.model.CouponListModel;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import java.util.List;

/**
 * 可用优惠券使用列表
 */
public class FillCanUseCouponListActivity extends HHBaseRefreshListViewActivity<CouponListModel> implements AdapterClickListener {

    /**
     * These defaults are overwritten in initListValues, where a missing extra yields null rather
     * than these values.
     */
    private String couponMoney = "100";
    private String couponType = "1";// 优惠券类型

    @Override
    protected List<CouponListModel> getListDataInThread(int pageIndex) {
        // Both intent values go to the request unchanged, together with the page index from the
        // base class and the session user id.
        String json = FreightApi.getStationCouponList(couponType, couponMoney, pageIndex, SessionPrefs.getUserId(getPageContext()));
        return JsonUtils.getModelList(CouponListModel.class, json);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CouponListModel> list) {
        return new CouponListAdapter(getPageContext(), list, "1", this);
    }

    @Override
    protected void initListValues() {
        couponMoney = getIntent().getStringExtra("money");
        couponType = getIntent().getStringExtra("type");// 获取优惠券类型
        setPageTitle(2131821022);
        addCouponCenterHeader();
    }

    @Override
    protected void onListItemClick(int position) {
        Intent intent = new Intent();
        // The coupon amount is returned under the key "discount_money", so callers read it by that
        // name rather than coupon_amount.
        intent.putExtra("coupon_id", getPageDataList().get(position).getCoupon_id());
        intent.putExtra("discount_money", getPageDataList().get(position).getCoupon_amount());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    public void onAdapterClick(int position, View v) {

    }

    private void addCouponCenterHeader() {
        TextView couponCenterView = new TextView(getPageContext());
        int padding = DensityUtils.dip2px(getPageContext(), 10);
        couponCenterView.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        couponCenterView.setTextColor(ContextCompat.getColor(getPageContext(), 2131100111));
        couponCenterView.setText(2131820914);
        couponCenterView.setBackgroundColor(ContextCompat.getColor(getPageContext(), 2131100388));
        couponCenterView.setTextSize(14);
        couponCenterView.setGravity(Gravity.CENTER);
        couponCenterView.setLayoutParams(params);
        getBaseTopLayout().addView(couponCenterView);

        // The coupon center is started for a result under request code 10, which onActivityResult
        // handles.
        couponCenterView.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), CouponCenterListActivity.class);
            startActivityForResult(intent, 10);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 10://领券中心返回后刷新
                    // Setting page 1 before switching to LOADING makes the reload start from the
                    // first page rather than the last page fetched.
                    setPageIndex(1);
                    changeLoadState(HHLoadState.LOADING);
                    break;

            }
        }
    }
}
