/*
 * Tests the goods-source browse list against a stub backend, with login and stored coordinates
 * under la and lo set before every test. open() waits until the list request has been recorded and
 * the page has either built its content or left the loading state, so it serves both the success
 * and the failure test. The first test checks the first-page request fields, row rendering, and
 * that tapping a row opens the detail page with that row's id; the second checks that a non-100
 * answer shows the failed state.
 */
package com.zenvirix.nanyangfreight.second.activity.source;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.loadStateText;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Browsing goods sources (SourceInfoListActivity). */
@RunWith(RobolectricTestRunner.class)
public class SourceInfoListActivityTest {
    /** The filter lists that come with every page. */
    private static final String FILTERS = "\"bill_type_list\":[],\"car_type_list\":[],\"truck_type_list\":[],"
            + "\"truck_len_list\":[],\"freight_type_list\":[{\"freight_type_id\":\"3\",\"freight_type_name\":\"钢材\"}],";

    /**
     * Stub backend for the current test, started in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        login("7", "1");
        // The stored latitude is expected to come back as the lat field of the list request.
        SessionPrefs.putString(RuntimeEnvironment.getApplication(), "la", "34.75");
        SessionPrefs.putString(RuntimeEnvironment.getApplication(), "lo", "113.62");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SourceInfoListActivity open() {
        SourceInfoListActivity activity = Robolectric.buildActivity(SourceInfoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SourceInfoListActivity.class)).setup().get();
        // The second condition holds once content is built or the load-state text differs from the
        // loading string, which covers both a filled list and a failed answer.
        TestSupport.waitFor(() -> last(server, "freightsourcelist") != null
                && (activity.getBaseView() != null || !loadStateText(activity).equals(activity.getString(R.string.hh_loading))));
        return activity;
    }

    @Test
    public void listShowsTheSourcesAndARowOpensItsDetail() {
        server.answer("freightsourcelist", "{\"code\":100,\"msg\":\"ok\",\"result\":{" + FILTERS + "\"freight_source_list\":["
                + "{\"freight_source_id\":\"66\",\"start_city_name\":\"郑州\",\"end_city_name\":\"南阳\",\"distance\":\"12\"},"
                + "{\"freight_source_id\":\"67\",\"start_city_name\":\"洛阳\",\"end_city_name\":\"信阳\",\"distance\":\"40\"}]}}");
        SourceInfoListActivity activity = open();
        BackendServer.Request request = last(server, "freightsourcelist");
        // The first load asks for page 1 with start_province_id 0.
        assertEquals("1", request.fields().get("page"));
        assertEquals("0", request.fields().get("start_province_id"));
        assertEquals("34.75", request.fields().get("lat"));

        ListView list = activity.getPageListView();
        int header = list.getHeaderViewsCount();
        assertEquals(2, activity.getPageDataList().size());
        // Position header plus one is the second row, source 67, whose end city is rendered into
        // the row view.
        TextView end = list.getAdapter().getView(header + 1, null, list).findViewById(R.id.tv_adapter_source_info_end_city);
        assertEquals("信阳", end.getText().toString());

        list.performItemClick(null, header + 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SourceInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The row's freight_source_id is passed as source_id, the extra the detail page reads.
        assertEquals("67", detail.getStringExtra("source_id"));
    }

    @Test
    public void aFailedAnswerShowsTheFailedState() {
        server.answer("freightsourcelist", "{\"code\":101,\"msg\":\"服务繁忙\"}");
        SourceInfoListActivity activity = open();
        // A code 101 answer leaves the load-state view showing the failed string.
        assertEquals(activity.getString(R.string.hh_load_failed), loadStateText(activity));
    }
}
