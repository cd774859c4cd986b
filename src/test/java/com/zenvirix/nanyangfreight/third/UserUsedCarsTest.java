/*
 * Drives the user's own used-car list inside the used-car-and-demand hub against a local backend:
 * each row's status label and the action buttons its state allows, the confirm-then-send flow of
 * state changes, where a row tap or the add button leads, and paging plus the failed-first-page
 * view. setUp starts the backend and signs in as user "7" before any hub is built, so the first
 * list request already carries that id. Each test builds a fresh hub, waits until the list
 * fragment holds the rows it needs, then inspects rows bound on demand by the adapter.
 * server.answer replaces the canned reply before the call it should affect.
 */
package com.zenvirix.nanyangfreight.third;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.third.UsedCarTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.user.UserLoginActivity;
import com.zenvirix.nanyangfreight.third.activity.UserUsedCarAndCarDemandActivity;
import com.zenvirix.nanyangfreight.third.activity.usedCar.AddUsedCarModelActivity;
import com.zenvirix.nanyangfreight.third.activity.usedCar.UsedCarDetailActivity;
import com.zenvirix.nanyangfreight.ui.usedcar.UsedCarListFragment2;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** My used cars: the list with its state-dependent buttons, state changes, paging and where rows lead. */
@RunWith(RobolectricTestRunner.class)
public class UserUsedCarsTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own answers and recorded
     * requests.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        signIn("7");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() runs the activity through create, start and resume so its fragments attach; each
     * call gives a new hub, and the paging test relies on that for a second first-page load.
     */
    private UserUsedCarAndCarDemandActivity hub() {
        return Robolectric.buildActivity(UserUsedCarAndCarDemandActivity.class).setup().get();
    }

    /**
     * Throws NullPointerException if the row has no view with that id, so every asserted id must
     * be in the row layout.
     */
    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void myCarsShowTheirStateAndTheButtonsItAllows() {
        UsedCarListFragment2 fragment = fragment(hub(), UsedCarListFragment2.class);
        // Four rows come from the server's default list data; the test reads them by position, so
        // their order matters.
        ListView list = list(fragment, 4);
        assertEquals("7", sent(server, "userusedcarlist", 1).fields().get("user_id"));
        assertEquals("1", sent(server, "userusedcarlist", 1).fields().get("page"));

        // A row under review hides the whole button bar, a showing row exposes only cancel, and a
        // deleted row offers publish but not cancel.
        View review = row(list, 0);
        assertEquals("审核中", text(review, R.id.tv_hh_car_status));
        assertEquals(View.GONE, visibility(review, R.id.ll_hh_car_state));
        View showing = row(list, 1);
        assertEquals("展示中", text(showing, R.id.tv_hh_car_status));
        assertEquals(View.VISIBLE, visibility(showing, R.id.tv_hh_car_cancel));
        assertEquals(View.GONE, visibility(showing, R.id.tv_hh_car_delete));
        assertEquals(View.GONE, visibility(showing, R.id.tv_hh_car_publish));
        assertEquals("已下架", text(row(list, 2), R.id.tv_hh_car_status));
        assertEquals(View.GONE, visibility(row(list, 2), R.id.ll_hh_car_state));
        View deleted = row(list, 3);
        assertEquals("已删除", text(deleted, R.id.tv_hh_car_status));
        assertEquals(View.GONE, visibility(deleted, R.id.tv_hh_car_cancel));
        assertEquals(View.VISIBLE, visibility(deleted, R.id.tv_hh_car_publish));
        // The spec line joins three fields of the car with " | ".
        assertEquals("9.6米 | 25吨 | 420马力", text(showing, R.id.tv_hh_car_specs));
    }

    @Test
    public void stateButtonsAskFirstThenSendTheNewStateAndReload() {
        UsedCarListFragment2 fragment = fragment(hub(), UsedCarListFragment2.class);
        ListView list = list(fragment, 4);

        // Cancel on the showing row opens a confirm dialog first; the state request goes out only
        // after confirmDialog accepts it.
        click(row(list, 1), R.id.tv_hh_car_cancel);
        confirmDialog();
        BackendServer.Request request = sent(server, "updeteusedcarstate", 1);
        assertEquals("1", request.fields().get("mark_type"));
        assertEquals("7", request.fields().get("user_id"));
        waitForToast("操作成功");
        // A second list request is how the test sees that a successful change reloads the list.
        sent(server, "userusedcarlist", 2);

        // Code 101 refuses the change; the toast must show the server's msg, so the failure path
        // passes it through unchanged.
        server.answer("updeteusedcarstate", "{\"code\":101,\"msg\":\"车辆状态已变化\",\"result\":\"\"}");
        click(row(list, 3), R.id.tv_hh_car_publish);
        confirmDialog();
        assertEquals("2", sent(server, "updeteusedcarstate", 2).fields().get("mark_type"));
        waitForToast("车辆状态已变化");

        // Delete only asks here: the test checks the dialog's message in the base-utils dialog
        // layout and never confirms it.
        click(row(list, 3), R.id.tv_hh_car_delete);
        assertEquals(string(R.string.sure_delete), text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                com.albetia.hhbaseutils.R.id.hh_tv_dialog_message));
    }

    @Test
    public void rowsOpenTheEditFormOrTheDetailAndTheAddButtonNeedsALogin() {
        UserUsedCarAndCarDemandActivity activity = hub();
        UsedCarListFragment2 fragment = fragment(activity, UsedCarListFragment2.class);
        ListView list = list(fragment, 4);

        // Tapping the taken-down row opens the edit form with markType "2" and that car's id,
        // while the showing row opens the read-only detail.
        tapRow(list, 2);
        Intent edit = started(activity, AddUsedCarModelActivity.class);
        assertEquals("2", edit.getStringExtra("markType"));
        assertEquals("103", edit.getStringExtra("usedCarId"));
        tapRow(list, 1);
        assertEquals("102", started(activity, UsedCarDetailActivity.class).getStringExtra("usedCarId"));

        // The add button is the first child of the fragment's bottom bar; its label is checked so
        // the right child is clicked.
        View add = ((LinearLayout) fragment.getView().findViewById(R.id.hh_ll_base_bottom)).getChildAt(0);
        assertEquals(string(R.string.hh_add_car), ((android.widget.TextView) add).getText().toString());
        add.performClick();
        assertEquals("1", started(activity, AddUsedCarModelActivity.class).getStringExtra("markType"));

        // Clearing the session after the first click shows that the button checks the login at
        // click time, not when the fragment loads.
        SessionPrefs.clearUserInfo(RuntimeEnvironment.getApplication());
        add.performClick();
        started(activity, UserLoginActivity.class);
    }

    @Test
    public void aFullPageLoadsTheNextOneAndAFailedFirstPageShowsTheFailure() {
        // Fifteen rows fill a page here, with ids 0 to 14, all in state "1"; fewer would not count
        // as a full page and no second page would be asked for.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"used_car_id\":\"").append(i).append("\",\"used_car_state\":\"1\"}");
        }
        server.answer("userusedcarlist", "{\"code\":100,\"msg\":\"\",\"result\":[" + rows + "]}");
        UsedCarListFragment2 fragment = fragment(hub(), UsedCarListFragment2.class);
        ListView list = list(fragment, 15);

        server.answer("userusedcarlist", "{\"code\":101,\"msg\":\"没有更多了\",\"result\":\"\"}");
        // Scrolling so the last visible item is the last of headers, 15 rows and footers, then
        // going idle, is what triggers the next page.
        int shown = list.getHeaderViewsCount() + 15 + list.getFooterViewsCount();
        fragment.onScroll(list, 0, shown, shown);
        fragment.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("2", sent(server, "userusedcarlist", 2).fields().get("page"));
        waitForToast(string(com.albetia.hhbaseutils.R.string.hh_no_data));
        // A "no more" reply for page 2 leaves the 15 rows in place and only shows a toast.
        assertEquals(15, dataRows(list));

        // A non-100 code on the first page of a new hub shows the load-failed text inside the
        // fragment instead of rows.
        server.answer("userusedcarlist", "{\"code\":100001,\"msg\":\"\",\"result\":\"\"}");
        UsedCarListFragment2 failed = fragment(hub(), UsedCarListFragment2.class);
        TestSupport.waitFor(() -> failed.getView() != null && viewWithText(failed.getView(),
                string(com.albetia.hhbaseutils.R.string.hh_load_failed)) != null);
        // Two list requests of the first hub plus the failed one of the second make at least
        // three.
        assertTrue(server.requests().size() >= 3);
    }
}
