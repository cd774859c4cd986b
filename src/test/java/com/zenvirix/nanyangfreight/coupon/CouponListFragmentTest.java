/*
 * Checks that the coupon picker for a 50-yuan order refuses a coupon whose use limit is above the
 * order amount, and returns an acceptable one to its caller. The test answers couponlist with two
 * coupons and opens CouponListActivity with a money extra. It then finds the CouponListFragment
 * whose state argument is "1", waits for that fragment's list to fill, taps rows by position and
 * reads the activity result through Robolectric shadows.
 */
package com.zenvirix.nanyangfreight.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.shops.CouponListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** A coupons tab of 我的优惠券, picking a coupon for an order of 50 yuan. */
@RunWith(RobolectricTestRunner.class)
public class CouponListFragmentTest {
    /**
     * Set in setUp and stopped in tearDown around each test.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anUnusedCouponWithinTheLimitIsHandedBack() {
        server.answer("couponlist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"coupon_id\":\"c1\",\"coupon_name\":\"满30减5\",\"coupon_amount\":\"5\",\"use_limit_fees\":\"30\",\"end_time\":\"2030-12-31\"},"
                + "{\"coupon_id\":\"c2\",\"coupon_name\":\"满80减10\",\"coupon_amount\":\"10\",\"use_limit_fees\":\"80\",\"end_time\":\"2030-12-31\"}]}");
        // The money extra is the double 50, and each coupon's use_limit_fees is held against it:
        // c1 needs 30 and fits, while c2 needs 80 and does not.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class).putExtra("money", 50d);
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, intent).setup().get();
        Fragment unused = coupons.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CouponListFragment && "1".equals(f.getArguments().getString("state"))).findFirst().get();
        TestSupport.waitFor(() -> {
            ListView list = unused.getView().findViewById(R.id.hh_lv_base);
            // The view, an adapter and at least two rows must all exist, because the clicks below
            // address both coupons by position.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= 2;
        });
        ListView list = unused.getView().findViewById(R.id.hh_lv_base);
        // Positions count the header rows, so headers plus 1 is c2. Its limit of 80 is above the
        // 50-yuan order, so the tap only raises the toast and the activity keeps running.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        assertEquals("该优惠券不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(coupons.isFinishing());
        // c1 passes (50 ≥ 30), so the activity ends with RESULT_OK, its coupon_id, and its amount
        // "5" under discount_money.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        assertEquals("c1", shadowOf(coupons).getResultIntent().getStringExtra("coupon_id"));
        assertEquals("5", shadowOf(coupons).getResultIntent().getStringExtra("discount_money"));
    }
}
