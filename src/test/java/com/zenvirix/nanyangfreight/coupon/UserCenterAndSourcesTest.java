/*
 * Covers the freight-source hall, opened with posi 2, and the user centre, opened with posi 3,
 * both driven through MainActivity and set answers. SOURCES supplies one source with empty filter
 * lists. USER fills in is_need_contract, so one template serves both the plain menu test and the
 * contract-dialog test. The tests check which screen each row, menu entry or button starts, which
 * extras it carries, and which requests are or are not sent.
 */
package com.zenvirix.nanyangfreight.coupon;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** The freight-source hall (posi 2) and the user centre (posi 3). */
@RunWith(RobolectricTestRunner.class)
public class UserCenterAndSourcesTest {
    /**
     * One source, id 31, with every filter list empty.
     */
    private static final String SOURCES = "{\"code\":100,\"msg\":\"ok\",\"result\":{\"freight_source_list\":[{\"freight_source_id\":\"31\","
            + "\"nick_name\":\"李老板\",\"start_city_name\":\"南阳\",\"end_city_name\":\"郑州\",\"freight_type_name\":\"钢材\",\"freight_fees\":\"120\"}],"
            + "\"bill_type_list\":[],\"car_type_list\":[],\"truck_type_list\":[],\"truck_len_list\":[],\"freight_type_list\":[]}}";
    /**
     * The %s is is_need_contract: "0" leads straight to the menus, while "1" raises the signing
     * dialog first.
     */
    private static final String USER = "{\"code\":100,\"msg\":\"ok\",\"result\":{\"nick_name\":\"张师傅\",\"user_type\":\"1\","
            + "\"audit_state\":\"2\",\"is_need_contract\":\"%s\",\"user_fees\":\"12.50\"}}";
    private BackendServer server;
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds and sets up MainActivity with the given posi.
     */
    private MainActivity open(int posi) {
        return Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class).putExtra("posi", posi)).setup().get();
    }

    @Test
    public void theSourceHallListsSourcesSortsAndOpensOne() {
        server.answer("freightsourcelist", SOURCES);
        MainActivity main = open(2);
        TestSupport.waitFor(() -> {
            ListView rows = main.findViewById(R.id.hh_lv_base);
            // The row click below needs a row past the headers to exist.
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getCount() > 0;
        });
        ListView list = main.findViewById(R.id.hh_lv_base);
        // The first row after the headers opens SourceInfoActivity with source_id 31.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.zenvirix.nanyangfreight.second.activity.source.SourceInfoActivity", detail.getComponent().getClassName());
        assertEquals("31", detail.getStringExtra("source_id"));

        // The sort label opens a popup list, and item 2 is chosen from it.
        main.findViewById(R.id.tv_fsl_h_sort).performClick();
        PopupWindow sortList = shadowOf(context).getLatestPopupWindow();
        ListView rows = sortList.getContentView().findViewById(R.id.lv_province_list);
        rows.performItemClick(null, 2, 2);
        // Any request carrying order_mark "2" counts here. After it, the label must read 距离最近.
        TestSupport.waitFor(() -> server.requests().stream().anyMatch(r -> "2".equals(r.fields().get("order_mark"))));
        assertEquals("距离最近", ((TextView) main.findViewById(R.id.tv_fsl_h_sort)).getText().toString());
    }

    @Test
    public void aLoggedOutUserCentreSendsToLoginWhichComesBackToMain() {
        // No logIn runs, so the user centre sends the user to login instead of loading data.
        MainActivity main = open(3);
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals("com.zenvirix.nanyangfreight.activity.user.UserLoginActivity", login.getComponent().getClassName());
        // Login is started with is_single_sign_in true, and no userinfo request goes out without a
        // session.
        assertTrue(login.getBooleanExtra("is_single_sign_in", false));
        assertTrue(server.requests().stream().noneMatch(r -> r.method().equals("userinfo")));
    }

    @Test
    public void userCentreMenusOpenTheirScreens() {
        MainActivityTest.logIn(context, "1", "2");
        server.answer("userinfo", String.format(USER, "0"));
        MainActivity main = open(3);
        TestSupport.waitFor(() -> {
            GridView grid = main.findViewById(R.id.gridview_main_user_center);
            return grid != null && grid.getAdapter() != null;
        });
        GridView menu = main.findViewById(R.id.gridview_main_user_center);
        // type 1, audited: 账户管理, 优惠券, 推广, 车辆, 客服, 设置, 帮助, 二手车
        assertEquals(8, menu.getAdapter().getCount());
        // Menu positions follow the listed order: 5 is settings and 1 is coupons.
        menu.performItemClick(null, 5, 5);
        assertEquals("com.zenvirix.nanyangfreight.activity.user.UserSettingActivity", next(main));
        menu.performItemClick(null, 1, 1);
        assertEquals("com.zenvirix.nanyangfreight.activity.shops.CouponListActivity", next(main));
        main.findViewById(R.id.iv_main_user_center_customer_service).performClick();
        assertEquals("com.zenvirix.nanyangfreight.second.customerservice.UserCustomerServiceActivity", next(main));
        // The balance opens the account screen with account_type "1".
        main.findViewById(R.id.ll_main_user_center_balance).performClick();
        Intent account = shadowOf(main).getNextStartedActivity();
        assertEquals("1", account.getStringExtra("account_type"));
        // The QR code button starts a screen with mark "1".
        main.findViewById(R.id.iv_main_user_center_qr_code).performClick();
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("mark"));
    }

    @Test
    public void aContractToSignIsAskedForFirst() {
        MainActivityTest.logIn(context, "1", "2");
        server.answer("userinfo", String.format(USER, "1"));
        MainActivity main = open(3);
        // With is_need_contract "1" the dialog comes first, and its message must match exactly.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("您有需要签署的电子合同，请先签署",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_message)).getText().toString());
        // The first button opens AgreementSignActivity with freightOrderId "0".
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_first).performClick();
        Intent sign = shadowOf(main).getNextStartedActivity();
        assertEquals("com.zenvirix.nanyangfreight.activity.evaluation.AgreementSignActivity", sign.getComponent().getClassName());
        assertEquals("0", sign.getStringExtra("freightOrderId"));
    }
}
