/*
 * Exercises the public used-car market under Robolectric with no sign-in. It covers the hub's
 * for-sale list with its model, filter-window and region pickers, the car detail screen, and the
 * demand tab with its own length, model, sort and region filters. Tests queue backend replies with
 * answer before the click that fetches them. They then assert on the fields of the numbered list
 * requests and on the texts, popups and intents that follow. Filter choices accumulate, so a later
 * list request still carries values picked earlier.
 */
package com.zenvirix.nanyangfreight.third;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.third.UsedCarTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.third.activity.MainUsedCarAndCarDemandActivity;
import com.zenvirix.nanyangfreight.third.activity.usedCar.UsedCarDetailActivity;
import com.zenvirix.nanyangfreight.ui.usedcar.UsedCarDemandFragment;
import com.zenvirix.nanyangfreight.ui.usedcar.UsedCarListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.BackendServer;

/** The public market: cars for sale with their filters, the car detail, and purchase demands. */
@RunWith(RobolectricTestRunner.class)
public class UsedCarMarketTest {
    /**
     * Holds two truck lengths, ids 3 and 5. The demand length popup lists three entries for these
     * two, so id 5 sits at position 2.
     */
    private static final String TRUCK_LENS = "{\"code\":100,\"msg\":\"\",\"result\":["
            + "{\"truck_len_id\":\"3\",\"truck_len_name\":\"6.8米\"},{\"truck_len_id\":\"5\",\"truck_len_name\":\"9.6米\"}]}";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds and fully sets up the market hub; its first page holds the for-sale list fragment.
     */
    private MainUsedCarAndCarDemandActivity hub() {
        return Robolectric.buildActivity(MainUsedCarAndCarDemandActivity.class).setup().get();
    }

    @Test
    public void hubListsCarsForSaleAndOpensTheDetail() {
        MainUsedCarAndCarDemandActivity activity = hub();
        UsedCarListFragment fragment = fragment(activity, UsedCarListFragment.class);
        // The first list request asks for page 1 with 15 per page, and sends model and province 0
        // before any filter is chosen.
        ListView list = list(fragment, 2);

        Map<String, String> fields = sent(server, "usedcarlist", 1).fields();
        assertEquals("1", fields.get("page"));
        assertEquals("15", fields.get("page_size"));
        assertEquals("0", fields.get("used_car_model_id"));
        assertEquals("0", fields.get("province_id"));
        // Row texts join model and brand with a space, and length, load and power with " | "; the
        // price carries its unit.
        View first = row(list, 0);
        assertEquals("牵引车 解放J6P", text(first, R.id.tv_car_title));
        assertEquals("6.8米 | 18吨 | 460马力", text(first, R.id.tv_car_info));
        assertEquals("上牌时间：2018-05", text(first, R.id.tv_boarding_time));
        assertEquals("18.5万", text(first, R.id.tv_car_price));
        assertEquals("河南省郑州市", text(row(list, 1), R.id.tv_car_address));

        // Tapping row 1 opens the detail with that car's id, 102, under usedCarId.
        tapRow(list, 1);
        assertEquals("102", started(activity, UsedCarDetailActivity.class).getStringExtra("usedCarId"));
    }

    @Test
    public void modelAndFilterWindowNarrowTheList() {
        MainUsedCarAndCarDemandActivity activity = hub();
        UsedCarListFragment fragment = fragment(activity, UsedCarListFragment.class);
        list(fragment, 2);
        View top = fragment.getTopLayout();

        // The model popup lists the all-models entry at position 0. Position 2 is id 2, which is
        // sent at once in the second list request and shown in the first header label.
        click(top, R.id.ll_models);
        ListView models = popup().getContentView().findViewById(R.id.lv_choose_city);
        assertEquals(string(R.string.all_car_model), ((com.zenvirix.nanyangfreight.third.model.UserUsedCarModel) models.getAdapter().getItem(0)).getName());
        models.performItemClick(null, 2, 2);
        assertEquals("2", sent(server, "usedcarlist", 2).fields().get("used_car_model_id"));
        assertEquals("载货车", text(top, R.id.tv_first));

        // Lengths are queued before the filter window is opened.
        server.answer("trucklenlist", TRUCK_LENS);
        click(top, R.id.ll_filter);
        PopupWindow window = popup();
        View content = window.getContentView();
        ((GridView) content.findViewById(R.id.gv_pop_uc_express_mileage)).performItemClick(null, 2, 2);
        ((GridView) content.findViewById(R.id.gv_pop_uc_price)).performItemClick(null, 1, 1);
        ((GridView) content.findViewById(R.id.gv_pop_uc_load)).performItemClick(null, 2, 2);
        type(content, R.id.et_pop_uc_keyword, "解放");
        // The grid taps and the keyword are sent together in the list request that follows OK.
        click(content, R.id.tv_uc_filter_ok);

        Map<String, String> fields = sent(server, "usedcarlist", 3).fields();
        // Mileage position 2 gives 2000 to 5000, price position 1 gives 0 to 10, and load position
        // 2 gives an upper load of 20. The model id 2 chosen before is still sent.
        assertEquals("2000", fields.get("low_mileage"));
        assertEquals("5000", fields.get("high_mileage"));
        assertEquals("0", fields.get("low_price"));
        assertEquals("10", fields.get("high_price"));
        assertEquals("20", fields.get("high_car_load"));
        assertEquals("解放", fields.get("car_brand"));
        assertEquals("2", fields.get("used_car_model_id"));
    }

    @Test
    public void detailShowsTheCarDialsTheContactAndShares() {
        // The detail is keyed only by the usedCarId extra, and one usedcarmodel request loads it.
        Intent intent = new Intent().putExtra("usedCarId", "101");
        UsedCarDetailActivity activity = Robolectric.buildActivity(UsedCarDetailActivity.class, intent).setup().get();
        View body = body(activity);
        sent(server, "usedcarmodel", 1);

        assertEquals("牵引车", text(body, R.id.tv_used_car_detail_model_name));
        assertEquals("解放J6P", text(body, R.id.tv_used_car_detail_brand));
        assertEquals("国五", text(body, R.id.tv_used_car_detail_emission));
        assertEquals("18.5万", text(body, R.id.tv_used_car_detail_price));
        assertEquals("有保险", text(body, R.id.tv_used_car_detail_insure));
        assertEquals("河南省南阳市", text(body, R.id.tv_used_car_detail_origin));
        assertEquals("2018-05", text(body, R.id.tv_used_car_detail_boarding_time));
        assertEquals("460", text(body, R.id.tv_used_car_detail_horse_power));
        // The gallery holds three images; tapping position 1 starts the viewer with
        // flag_image_position 1.
        GridView gallery = body.findViewById(R.id.gv_used_car_detail_gallery);
        assertEquals(3, gallery.getAdapter().getCount());
        gallery.performItemClick(null, 1, 1);
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("flag_image_position", -1));

        // The contact button opens the dialer with the seller's number through ACTION_DIAL, so
        // nothing is called without the user.
        click(body, R.id.tv_used_car_detail_contact);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138000", dial.getData().toString());

        ((com.albetia.hhbaseutils.loadview.TitleBarView) activity.getTopManager().getManager()).getMoreTextView().performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("二手牵引车 解放J6P\n2018年上牌，18.5万\nhttps://example.com/usedcar/101.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void regionPickerFiltersByProvinceThenCity() {
        MainUsedCarAndCarDemandActivity activity = hub();
        UsedCarListFragment fragment = fragment(activity, UsedCarListFragment.class);
        list(fragment, 2);
        View top = fragment.getTopLayout();

        // One province is queued for the first region request, which asks with pid 1.
        server.answer("regionlist", "{\"code\":100,\"msg\":\"\",\"result\":[{\"region_id\":\"17\",\"region_name\":\"河南省\"}]}");
        click(top, R.id.ll_city);
        assertEquals("1", sent(server, "regionlist", 1).fields().get("pid"));
        GridView provinces = popup().getContentView().findViewById(R.id.gv_chooseAddress);
        // The grid shows two entries for that one province, so the province sits at position 1.
        assertEquals(2, provinces.getAdapter().getCount());
        server.answer("regionlist", "{\"code\":100,\"msg\":\"\",\"result\":[{\"region_id\":\"230\",\"region_name\":\"南阳市\"},"
                + "{\"region_id\":\"231\",\"region_name\":\"郑州市\"}]}");
        // Tapping the province queries its cities with pid 17. The grid then holds the two cities
        // plus the leading entry, three in all.
        provinces.performItemClick(null, 1, 1);
        assertEquals("17", sent(server, "regionlist", 2).fields().get("pid"));
        TestSupport.waitFor(() -> provinces.getAdapter().getCount() == 3);
        // Picking a province alone has not reloaded the list. Only the city tap does, sending both
        // ids and showing the city in the second header label.
        assertEquals(1, count(server, "usedcarlist"));
        provinces.performItemClick(null, 1, 1);

        java.util.Map<String, String> fields = sent(server, "usedcarlist", 2).fields();
        assertEquals("17", fields.get("province_id"));
        assertEquals("230", fields.get("city_id"));
        assertEquals("南阳市", text(top, R.id.tv_second));
    }

    @Test
    public void detailShowsNoDataOrFailureFromTheAnswerCode() {
        Intent intent = new Intent().putExtra("usedCarId", "101");
        // A code 101 reply shows the no-data view, while code 100001 shows the load-failed view;
        // the same intent is reused for both screens.
        server.answer("usedcarmodel", "{\"code\":101,\"msg\":\"车源已下架\",\"result\":\"\"}");
        UsedCarDetailActivity noData = Robolectric.buildActivity(UsedCarDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> viewWithText(noData.getBaseContainerLayout(), string(com.albetia.hhbaseutils.R.string.hh_no_data)) != null);

        server.answer("usedcarmodel", "{\"code\":100001,\"msg\":\"\",\"result\":\"\"}");
        UsedCarDetailActivity failed = Robolectric.buildActivity(UsedCarDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> viewWithText(failed.getBaseContainerLayout(), string(com.albetia.hhbaseutils.R.string.hh_load_failed)) != null);
    }

    @Test
    public void demandTabListsDemandsAndDialsTheBuyer() {
        MainUsedCarAndCarDemandActivity activity = hub();
        // The demand page is reached here through the top RadioGroup, and in the other demand
        // tests by paging the ViewPager.
        RadioGroup tabs = activity.getBaseTopLayout().findViewById(R.id.rg_main_the_used_car_demand_tab);
        tabs.check(tabs.getChildAt(1).getId());
        UsedCarDemandFragment fragment = fragment(activity, UsedCarDemandFragment.class);
        ListView list = list(fragment, 2);

        // The first demand request sends an empty truck_len_id, unlike the 0 defaults of the
        // for-sale list.
        Map<String, String> fields = sent(server, "cardemandinfolist", 1).fields();
        assertEquals("1", fields.get("page"));
        assertEquals("", fields.get("truck_len_id"));
        View first = row(list, 0);
        assertEquals("牵引车", text(first, R.id.tv_used_car_model_name));
        assertEquals("意向价格：15万", text(first, R.id.tv_intentional_price_info));
        // Phone numbers are masked in the row as the first three digits, four stars and the last
        // four. A demand without a price shows 面议 after the price label.
        assertEquals("139****5678", text(first, R.id.tv_contact_info));
        assertEquals("意向价格：面议", text(row(list, 1), R.id.tv_intentional_price_info));

        // Tapping the masked number still dials the full number of that row's buyer.
        click(row(list, 1), R.id.tv_contact_info);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700001111", dial.getData().toString());
    }

    @Test
    public void demandFiltersSendTheCarLengthAndModel() {
        MainUsedCarAndCarDemandActivity activity = hub();
        activity.<androidx.viewpager.widget.ViewPager>findViewById(R.id.vp_used_car_list).setCurrentItem(1);
        UsedCarDemandFragment fragment = fragment(activity, UsedCarDemandFragment.class);
        list(fragment, 2);
        View top = fragment.getTopLayout();

        server.answer("trucklenlist", TRUCK_LENS);
        click(top, R.id.ll_hudc_car_len);
        // Three entries are shown for two queued lengths. Position 2 is id 5, which is sent as
        // truck_len_id and shown in the header.
        ListView lens = popup().getContentView().findViewById(R.id.lv_upc_popup);
        assertEquals(3, lens.getAdapter().getCount());
        lens.performItemClick(null, 2, 2);
        assertEquals("5", sent(server, "cardemandinfolist", 2).fields().get("truck_len_id"));
        assertEquals("9.6米", text(top, R.id.tv_hudc_car_len));

        click(top, R.id.ll_hudc_car);
        ListView models = popup().getContentView().findViewById(R.id.lv_upc_popup);
        // Model position 1 gives id 1, and the length id 5 picked before is kept.
        models.performItemClick(null, 1, 1);
        Map<String, String> fields = sent(server, "cardemandinfolist", 3).fields();
        assertEquals("1", fields.get("used_car_model_id"));
        assertEquals("5", fields.get("truck_len_id"));

        // Each tap on sort flips mark, giving 1 on the first tap and 2 on the second.
        click(top, R.id.ll_hudc_sort);
        assertEquals("1", sent(server, "cardemandinfolist", 4).fields().get("mark"));
        click(top, R.id.ll_hudc_sort);
        assertEquals("2", sent(server, "cardemandinfolist", 5).fields().get("mark"));
    }

    @Test
    public void demandRegionPickerFiltersByACityWithoutDistricts() {
        MainUsedCarAndCarDemandActivity activity = hub();
        activity.<androidx.viewpager.widget.ViewPager>findViewById(R.id.vp_used_car_list).setCurrentItem(1);
        UsedCarDemandFragment fragment = fragment(activity, UsedCarDemandFragment.class);
        list(fragment, 2);
        server.answer("regionlist", "{\"code\":100,\"msg\":\"\",\"result\":[{\"region_id\":\"17\",\"region_name\":\"河南省\"}]}");
        click(fragment.getTopLayout(), R.id.ll_hudc_address);
        GridView regions = popup().getContentView().findViewById(R.id.gv_chooseAddress);
        // Of the two cities, 南阳市 has child_count 0 and 郑州市 has 3.
        server.answer("regionlist", "{\"code\":100,\"msg\":\"\",\"result\":[{\"region_id\":\"230\",\"region_name\":\"南阳市\","
                + "\"child_count\":\"0\"},{\"region_id\":\"231\",\"region_name\":\"郑州市\",\"child_count\":\"3\"}]}");
        regions.performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> regions.getAdapter().getCount() == 3);
        // Tapping a city with no districts filters at once, sending its id 230 as place_id in the
        // second demand request.
        regions.performItemClick(null, 1, 1);
        assertEquals("230", sent(server, "cardemandinfolist", 2).fields().get("place_id"));
    }

    @Test
    public void demandFiltersStayWhenTheFirstPageIsEmptyAndFailuresToast() {
        // The first page answers code 101, yet the filter header is still built, so the length
        // filter stays reachable.
        server.answer("cardemandinfolist", "{\"code\":101,\"msg\":\"暂无数据\",\"result\":\"\"}");
        MainUsedCarAndCarDemandActivity activity = hub();
        activity.<androidx.viewpager.widget.ViewPager>findViewById(R.id.vp_used_car_list).setCurrentItem(1);
        UsedCarDemandFragment fragment = fragment(activity, UsedCarDemandFragment.class);
        sent(server, "cardemandinfolist", 1);
        assertNotNull(fragment.getTopLayout().findViewById(R.id.ll_hudc_car_len));

        // A failing length request toasts its msg.
        server.answer("trucklenlist", "{\"code\":101,\"msg\":\"暂无车长\",\"result\":\"\"}");
        click(fragment.getTopLayout(), R.id.ll_hudc_car_len);
        waitForToast("暂无车长");
    }
}
