/*
 * Exercises the map point picker, the province/city/district chooser and the keyword search page
 * against a stub backend, with one fresh server and login per test. Each test sets the server's
 * answer for a method before the tap that sends it, waits for the page's asynchronous result, then
 * checks toasts, started intents and the fields of the last recorded request. The region walk is
 * driven by one single-region `regionlist` answer per level, so item 0 of the list or picker grid
 * is always the region just loaded.
 */
package com.zenvirix.nanyangfreight.second.user;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.amap.api.maps.model.LatLng;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.model.gc.GcChooseAddressModel;
import com.zenvirix.nanyangfreight.model.user.UserAddressAreaModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Picking a point on the map, the province/city/district chooser and the POI keyword search. */
@RunWith(RobolectricTestRunner.class)
public class MapPickTest {
    /**
     * Created in setUp and stopped in tearDown, so answers and recorded requests never carry over
     * between tests.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The backend is started before login, and every test builds its pages only after both
        // have run.
        server = TestSupport.startBackend();
        login("9", "2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Replaces the `regionlist` answer with a single region; tests give the district a child count
     * of "0", and the next tap on it ends the walk instead of loading another level.
     */
    private void regions(String id, String name, String children) {
        server.answer("regionlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"region_id\":\"" + id
                + "\",\"region_name\":\"" + name + "\",\"child_count\":\"" + children + "\"}]}");
    }

    @Test
    public void mapCountsTheFirstFixAndAFailedSearchShowsItsCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondBaseMapActivity.class);
        intent.putExtra("cityName", "南阳市宛城区").putExtra("districtName", "宛城区");
        SecondBaseMapActivity map = Robolectric.buildActivity(SecondBaseMapActivity.class, intent).setup().get();
        // The location count request is sent asynchronously after the first fix, so the test polls
        // until `last` stops returning null.
        TestSupport.waitFor(() -> last(server, "lnglatcount") != null);
        assertEquals("8", last(server, "lnglatcount").fields().get("mark"));

        // A tap on the map searches around the point; the search service's failure is shown with its code.
        map.onMapClick(new LatLng(32.99, 112.52));
        // The search failure arrives asynchronously, so the toast is awaited before its text is
        // read.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The map page prefixes the search service's code with the `search_error` string, giving
        // that string followed by "1804".
        assertEquals(map.getString(R.string.search_error) + "1804", ShadowToast.getTextOfLatestToast());
        assertFalse(map.findViewById(R.id.lv_my_addr_search_list).isShown());
        // Nothing picked: confirm keeps the page open; back closes it.
        map.findViewById(R.id.tv_my_addr_location_complete).performClick();
        // With no place picked, confirm does not finish the page.
        assertFalse(map.isFinishing());
        map.findViewById(R.id.iv_my_addr_location_back).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void chooserWalksProvinceCityDistrictThenReturnsThePlaceFromTheMap() {
        regions("16", "河南省", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondUserAddressChooseAreaActivity.class);
        // The walk starts at layer 1 under pid "1"; the first request echoes both as `layer_id`
        // and `pid`.
        intent.putExtra("layerId", 1).putExtra("pid", "1");
        SecondUserAddressChooseAreaActivity page = Robolectric.buildActivity(SecondUserAddressChooseAreaActivity.class, intent).setup().get();
        // The page adds its list once the first answer arrives.
        TestSupport.waitFor(() -> page.findViewById(R.id.lv_activity_user_address_choose_province) != null
                && ((ListView) page.findViewById(R.id.lv_activity_user_address_choose_province)).getAdapter() != null
                && ((ListView) page.findViewById(R.id.lv_activity_user_address_choose_province)).getAdapter().getCount() == 1);
        ListView list = page.findViewById(R.id.lv_activity_user_address_choose_province);
        assertEquals("1", last(server, "regionlist").fields().get("pid"));
        assertEquals("1", last(server, "regionlist").fields().get("layer_id"));

        // The answer is set before the tap, so the request that the tap sends receives the city
        // level.
        regions("160", "南阳市", "1");
        list.performItemClick(null, 0, 0);
        TestSupport.waitFor(() -> "南阳市".equals(area(list)));
        // Tapping province 16 asks for the next layer: `layer_id` goes from 1 to 2 and `pid`
        // becomes the tapped region's id, 16.
        assertEquals("2", last(server, "regionlist").fields().get("layer_id"));
        assertEquals("16", last(server, "regionlist").fields().get("pid"));
        regions("1601", "宛城区", "0");
        list.performItemClick(null, 0, 0);
        TestSupport.waitFor(() -> "宛城区".equals(area(list)));
        // Tapping city 160 asks for its children, so `pid` is now 160.
        assertEquals("160", last(server, "regionlist").fields().get("pid"));

        // The district has child count "0", so this tap opens the map instead of sending another
        // `regionlist` request.
        list.performItemClick(null, 0, 0);
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(SecondBaseMapActivity.class.getName(), map.getComponent().getClassName());
        // Only the city name is passed here, unlike the first test, which passes city and district
        // together in `cityName`.
        assertEquals("南阳市", map.getStringExtra("cityName"));
        assertEquals("宛城区", map.getStringExtra("districtName"));
        // Feeds the map's result back with an address and coordinates, as the map page would on
        // confirm.
        shadowOf(page).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("addr", "南阳站(宛城区)")
                .putExtra("la", "32.99").putExtra("lo", "112.52"));
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        // The result combines ids and names gathered during the walk with the address returned by
        // the map.
        assertEquals("16", result.getStringExtra("provinceId"));
        assertEquals("南阳市", result.getStringExtra("cityName"));
        assertEquals("1601", result.getStringExtra("districtId"));
        assertEquals("南阳站(宛城区)", result.getStringExtra("addr"));
    }

    @Test
    public void keywordSearchTakesTheChosenRegionAndShowsAFailedSearch() {
        // The page is built before any `regions` answer is set, because nothing is requested until
        // the region view is tapped.
        SencondMapSearchActivity page = Robolectric.buildActivity(SencondMapSearchActivity.class).setup().get();
        regions("16", "河南省", "1");
        page.findViewById(R.id.regionView).performClick();
        // The picker is a popup window, so the test waits until the latest popup exists and is
        // showing.
        TestSupport.waitFor(() -> pickerShown());
        assertEquals("1", last(server, "regionlist").fields().get("layer_id"));
        regions("160", "南阳市", "1");
        pick();
        TestSupport.waitFor(() -> "南阳市".equals(pickerName()));
        regions("1601", "宛城区", "0");
        pick();
        TestSupport.waitFor(() -> "宛城区".equals(pickerName()));
        assertEquals("160", last(server, "regionlist").fields().get("pid"));
        // A third pick on the leaf closes the walk and fills the keyword box with the three names
        // joined with no separator.
        pick();
        EditText keyword = page.findViewById(R.id.keywordInput);
        assertEquals("河南省南阳市宛城区", keyword.getText().toString());
        // Typing searches at once; the search service's failure code is shown.
        TestSupport.waitFor(() -> "1804".equals(ShadowToast.getTextOfLatestToast()));

        keyword.setText("");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching an empty keyword leaves the result list with zero items.
        assertEquals(0, ((ListView) page.findViewById(R.id.resultList)).getAdapter().getCount());
    }

    /**
     * Each answer holds one region, so item 0 is the level that was just loaded.
     */
    private static String area(ListView list) {
        return ((UserAddressAreaModel) list.getAdapter().getItem(0)).getRegion_name();
    }

    private static String pickerName() {
        // Returns "" while no picker is showing, so a `waitFor` condition stays false instead of
        // dereferencing a missing popup.
        return pickerShown() ? ((GcChooseAddressModel) pickerGrid().getAdapter().getItem(0)).getRegion_name() : "";
    }

    private static PopupWindow picker() {
        // Reads the most recent popup for the whole application, not for one activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static boolean pickerShown() {
        return picker() != null && picker().isShowing();
    }

    private static GridView pickerGrid() {
        return picker().getContentView().findViewById(R.id.gv_chooseAddress);
    }

    private static void pick() {
        // Taps grid cell 0, the only region in the current answer.
        pickerGrid().performItemClick(null, 0, 0);
    }
}
