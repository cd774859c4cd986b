/*
 * Drives the fuel-station tab of MainActivity, opened with posi 1, against the backend that
 * TestSupport starts. With location permission granted, the first test follows the location fix
 * into the advertlist request and then into the fillingstationlist query. It ends at a station
 * card whose navigation runs from the fix to that station. The second test grants nothing and
 * declines the permission prompt. It checks that adverts are still requested and that no station
 * query is sent.
 */
package com.zenvirix.nanyangfreight.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.MainActivity;
import com.zenvirix.nanyangfreight.base.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** The fuel-station tab (posi 1) over the AMap map and location stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FillStationMapFragmentTest {
    private BackendServer server;
    /**
     * Permissions are granted and popup windows are looked up through this application's shadow.
     */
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
     * Builds and sets up MainActivity with posi 1, the extra that selects this tab in these tests.
     */
    private MainActivity openMapTab() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("posi", 1)).setup().get();
    }

    @Test
    public void theMapOpensAtTheLocationFixAndShowsStationsAround() {
        // Granted before the activity is built, so its first start already has location access.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only the first station carries an address, a distance and the coordinates 32.99, 112.52
        // that the marker below reuses. The second station has is_authentication "0".
        server.answer("fillingstationlist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"filling_station_id\":\"11\",\"filling_station_name\":\"宛城加气站\",\"address\":\"南阳市宛城区\",\"distance\":\"1.2km\","
                + "\"lat\":\"32.99\",\"lng\":\"112.52\",\"is_authentication\":\"1\"},"
                + "{\"filling_station_id\":\"12\",\"filling_station_name\":\"卧龙加气站\",\"lat\":\"33.01\",\"lng\":\"112.50\",\"is_authentication\":\"0\"}]}");
        MainActivity main = openMapTab();
        // each location fix fetches the advert list
        assertEquals("6", TestSupport.sent(server, "advertlist").fields().get("mark"));

        main.findViewById(R.id.tv_fill_gas).performClick();
        // The condition needs exactly one station query and the latest dialog hidden again, so the
        // request fields are read only once that state is reached.
        TestSupport.waitFor(() -> TestSupport.count(server, "fillingstationlist") == 1 && !ShadowDialog.getLatestDialog().isShowing());
        BackendServer.Request request = server.requests().stream().filter(r -> r.method().equals("fillingstationlist")).findFirst().get();
        assertEquals("2", request.fields().get("type"));
        // The user position sent is the fix 32.9907, 112.5283, the same values MainActivityTest
        // expects to find stored in SessionPrefs.
        assertEquals("32.9907", request.fields().get("user_lat"));
        assertEquals("112.5283", request.fields().get("user_lng"));

        // the marker at a station opens its card; its navigation starts at the location fix
        AMap map = ((MapView) main.findViewById(R.id.mv_fill_map)).getMap();
        // The marker's title is "station", yet the card must show 宛城加气站. That name therefore comes
        // from the station list and not from the marker title.
        Marker marker = map.addMarker(new MarkerOptions().title("station").position(new LatLng(32.99, 112.52)));
        TestSupport.find(main, FillStationMapFragment.class).onMarkerClick(marker);
        PopupWindow card = shadowOf(context).getLatestPopupWindow();
        assertEquals("宛城加气站", ((TextView) card.getContentView().findViewById(R.id.tv_station_info_name)).getText().toString());
        card.getContentView().findViewById(R.id.tv_station_info_navigate).performClick();
        Intent navigation = shadowOf(main).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), navigation.getComponent().getClassName());
        // A delta of 0 demands exact doubles: s_la is the fix latitude 32.9907 and e_la is the
        // station latitude 32.99.
        assertEquals(32.9907, navigation.getDoubleExtra("s_la", 0), 0);
        assertEquals(32.99, navigation.getDoubleExtra("e_la", 0), 0);
    }

    @Test
    public void withoutLocationPermissionItAsksFirstAndSkippingStillShowsTheMap() {
        MainActivity main = openMapTab();
        // With no grant, the latest dialog is the prompt, and its message must mention 定位权限.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        String tip = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_message)).getText().toString();
        assertTrue(tip, tip.contains("定位权限"));
        // The second dialog button declines the prompt; the advertlist request is still looked up
        // afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_second).performClick();
        TestSupport.sent(server, "advertlist");
        main.findViewById(R.id.iv_fill_station).performClick();
        // After declining, tapping iv_fill_station must send no fillingstationlist request at all.
        assertTrue(server.requests().stream().noneMatch(r -> r.method().equals("fillingstationlist")));
    }
}
