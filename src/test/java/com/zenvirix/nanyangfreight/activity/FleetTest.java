/*
 * Exercises the fleet screens against a stub backend: canned JSON for a fleet owner's vehicles, a
 * shipper's resident fleets and searchable fleets is installed with server.answer, each test
 * starts a screen, waits for its list to load and then acts on rows or dialogs. Assertions read
 * the form fields of the requests the screens send, the views the rows show, and the result code
 * or result intent a screen sets for the one that opened it. Where a test needs only the requests
 * caused by one action, it clears the request log first and then expects that action, and often a
 * list reload after it, to appear.
 */
package com.zenvirix.nanyangfreight.activity;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.fleeter.FleeterAddActivity;
import com.zenvirix.nanyangfreight.activity.fleeter.FleeterListActivity;
import com.zenvirix.nanyangfreight.activity.fleeter.FleeterListChooseActivity;
import com.zenvirix.nanyangfreight.activity.fleeter.FreightSourceFleetListActivity;
import com.zenvirix.nanyangfreight.model.fleeter.SourceFleeterInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/** A fleet owner's vehicles (audit, invite), the shipper's resident fleets (list, add, choose) and a source's fleets. */
public class FleetTest extends FreightTestBase {
    /**
     * Two vehicles with different transport_status and audit_state, so the rows show the two
     * button layouts; record ids 61 and 62 are what the audit requests must carry.
     */
    private static final String VEHICLES = "{\"code\":100,\"msg\":\"\",\"result\":["
            + "{\"record_id\":\"61\",\"vehicle_id\":\"9\",\"license_plate_num\":\"豫R12345\",\"transport_status\":\"0\","
            + "\"real_name\":\"张三\",\"driver_tel\":\"13700000001\",\"audit_state\":\"1\"},"
            + "{\"record_id\":\"62\",\"vehicle_id\":\"10\",\"license_plate_num\":\"豫R67890\",\"transport_status\":\"1\","
            + "\"real_name\":\"李四\",\"driver_tel\":\"13700000002\",\"audit_state\":\"2\"}]}";
    /**
     * Two resident fleets: record 71 is what unbinding sends, and fleet user 502 is the one marked
     * as chosen before in the choosing test.
     */
    private static final String MY_FLEETS = "{\"code\":100,\"msg\":\"\",\"result\":["
            + "{\"record_id\":\"71\",\"fleet_user_id\":\"501\",\"fleet_user_name\":\"南阳车队\",\"fleet_user_tel\":\"13600000001\",\"fleet_head_img\":\"\"},"
            + "{\"record_id\":\"72\",\"fleet_user_id\":\"502\",\"fleet_user_name\":\"宛城车队\",\"fleet_user_tel\":\"13600000002\",\"fleet_head_img\":\"\"}]}";
    /**
     * One fleet whose user id 501 and phone are what the add, join and copy tests expect to see
     * sent or copied.
     */
    private static final String FLEETS = "{\"code\":100,\"msg\":\"\",\"result\":["
            + "{\"user_id\":\"501\",\"real_name\":\"南阳车队\",\"mobile_tel\":\"13600000001\",\"head_img\":\"\"}]}";
    @Test
    public void fleetOwnerAuditsTheVehiclesOfTheFleet() {
        // The first load asks for page 1 with page size 15, as the checks on the sent request
        // show.
        server.answer("fleetrecordlist", VEHICLES);
        FleetManagementActivity page = start(FleetManagementActivity.class);
        TestSupport.waitFor(() -> page.getPageDataList().size() == 2);
        BackendServer.Request list = sent(server, "fleetrecordlist");
        assertEquals("1", list.fields().get("page"));
        assertEquals("15", list.fields().get("page_size"));
        ListView rows = page.getPageListView();
        View first = row(rows, rows.getHeaderViewsCount());
        assertEquals("豫R12345", text(first, R.id.tv_plate));
        // Transport status 0 is shown as 空闲, and the name gets its label in front.
        assertEquals("空闲", text(first, R.id.tv_status));
        assertEquals("姓名：张三", text(first, R.id.tv_name));
        // Audit state 1 offers pass and audit, state 2 only reject.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_pass).getVisibility());
        // The second vehicle, audit state 2, hides pass and shows reject.
        View second = row(rows, rows.getHeaderViewsCount() + 1);
        assertEquals(View.GONE, second.findViewById(R.id.tv_pass).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_reject).getVisibility());

        // The log is cleared before the pass so that the fleetrecordlist found afterwards proves
        // the list reloads after an audit.
        reply(server, "updatefleetstate", 100, "审核通过");
        server.clearRequests();
        click(first, R.id.tv_pass);
        BackendServer.Request audit = sent(server, "updatefleetstate");
        assertEquals("61", audit.fields().get("record_id"));
        // Pass sends mark 1 with the row's record id 61.
        assertEquals("1", audit.fields().get("mark"));
        waitForToast("审核通过");
        sent(server, "fleetrecordlist");

        server.clearRequests();
        click(second, R.id.tv_reject);
        // Reject on the second row sends mark 2 for the same request type.
        assertEquals("2", field(server, "updatefleetstate", "mark"));
    }

    @Test
    public void fleetOwnerSearchesByKeywordAndOpensTheInvitation() {
        server.answer("fleetrecordlist", VEHICLES);
        FleetManagementActivity page = start(FleetManagementActivity.class);
        TestSupport.waitFor(() -> page.getPageDataList().size() == 2);
        // The keyword box and search button live in the top layout, not in the base view.
        View header = page.getBaseTopLayout();
        type(header, R.id.et_input_keyword, "豫R1");
        server.clearRequests();
        click(header, R.id.tv_search);
        // Each round advances the main looper 300 ms of virtual time before checking, so a search
        // posted with a delay is let through.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return last(server, "fleetrecordlist") != null;
        });
        assertEquals("豫R1", last(server, "fleetrecordlist").fields().get("key_words"));

        // Edit opens the invitation screen; a RESULT_OK back from it must reload the vehicle list.
        click(header, R.id.tv_edit);
        Intent invite = opens(page, FleetInvitationAddActivity.class);
        server.clearRequests();
        shadowOf(page).receiveResult(invite, Activity.RESULT_OK, null);
        sent(server, "fleetrecordlist");
    }

    @Test
    public void invitingVehiclesSendsTheTickedOnes() {
        // Searching with an empty box is refused with a toast before any answer is registered.
        FleetInvitationAddActivity page = start(FleetInvitationAddActivity.class);
        View body = page.getBaseView();
        click(body, R.id.tv_invitation_search);
        waitForToast("请输入车牌号搜索");

        server.answer("vehiclelist", VEHICLES);
        type(body, R.id.et_search, "豫R");
        click(body, R.id.tv_invitation_search);
        // The typed text is sent as key_words and the answer fills the vehicle list once its
        // adapter is set.
        assertEquals("豫R", field(server, "vehiclelist", "key_words"));
        ListView vehicles = body.findViewById(R.id.lv_vehicle);
        TestSupport.waitFor(() -> vehicles.getAdapter() != null);
        // Confirm with nothing ticked is refused.
        click(body, R.id.tv_confirm);
        waitForToast("请至少选择一辆车");

        reply(server, "invitejoinfleet", 100, "邀请已发送");
        // Row 1 is the second vehicle, id 10; ticking it and then rebinding the same view to row 0
        // checks that the tick belongs to the vehicle, not to the view.
        View reused = row(vehicles, 1);
        click(reused, R.id.cb_select);
        // A row view reused for another vehicle shows that vehicle's tick.
        View other = vehicles.getAdapter().getView(0, reused, vehicles);
        assertFalse(((android.widget.CheckBox) other.findViewById(R.id.cb_select)).isChecked());
        // Only the ticked vehicle goes out, so vehicle_id_str is just 10 even though the view now
        // shows row 0.
        click(body, R.id.tv_confirm);
        assertEquals("10", field(server, "invitejoinfleet", "vehicle_id_str"));
        waitForToast("邀请已发送");
        // RESULT_OK is what makes the fleet owner's list reload, as the invitation test above
        // shows.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void residentFleetsAreListedAndOneIsUnbound() {
        server.answer("userfleetlist", MY_FLEETS);
        FleeterListActivity page = start(FleeterListActivity.class);
        TestSupport.waitFor(() -> page.getPageDataList().size() == 2);
        ListView rows = page.getPageListView();
        View first = row(rows, rows.getHeaderViewsCount());
        assertEquals("南阳车队", text(first, R.id.tv_my_fleeter_name));

        reply(server, "deluserfleetinfo", 100, "");
        server.clearRequests();
        // Unbinding needs the dialog's confirmation; it sends record id 71 and then reloads the
        // resident fleets.
        click(first, R.id.iv_my_fleeter_delete);
        confirmDialog();
        assertEquals("71", field(server, "deluserfleetinfo", "record_id"));
        sent(server, "userfleetlist");

        // The add section opens the add screen.
        page.findViewById(R.id.ll_section_add).performClick();
        opens(page, FleeterAddActivity.class);
    }

    @Test
    public void addingAResidentFleetSearchesAfterFourCharactersAndBinds() {
        server.answer("fleetsearchlist", FLEETS);
        FleeterAddActivity page = start(FleeterAddActivity.class);
        View body = page.getBaseView();
        // Three characters send no search; the fourth does, and the count proves exactly one
        // fleetsearchlist request went out.
        type(body, R.id.et_search_input, "136");
        type(body, R.id.et_search_input, "1360");
        BackendServer.Request search = sent(server, "fleetsearchlist");
        assertEquals("1360", search.fields().get("key_words"));
        assertEquals(1, server.requests().stream().filter(r -> r.method().equals("fleetsearchlist")).count());
        ListView results = body.findViewById(R.id.lv_search_result);
        TestSupport.waitFor(() -> results.getAdapter() != null);
        View first = row(results, 0);
        // A fleet that is not yet resident offers the set-as-resident button.
        assertEquals("设为常驻", text(first, R.id.tv_fleeter_add));

        reply(server, "adduserfleetinfo", 100, "已设为常驻车队");
        // Binding needs the dialog's confirmation, sends the fleet's user id 501, shows the server
        // message and sets RESULT_OK.
        click(first, R.id.tv_fleeter_add);
        confirmDialog();
        assertEquals("501", field(server, "adduserfleetinfo", "fleet_user_id"));
        waitForToast("已设为常驻车队");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void choosingFleetsForASourceKeepsThePreviousChoiceAndReturnsTheTicked() {
        server.answer("userfleetlist", MY_FLEETS);
        // The earlier choice arrives in the list extra as fleet user 502, which matches the second
        // loaded fleet, so that row must come up ticked.
        ArrayList<SourceFleeterInfo> chosen = new ArrayList<>();
        SourceFleeterInfo before = new SourceFleeterInfo();
        before.setFleet_user_id("502");
        chosen.add(before);
        FleeterListChooseActivity page = Robolectric.buildActivity(FleeterListChooseActivity.class,
                intent(FleeterListChooseActivity.class).putExtra("list", chosen)).setup().get();
        TestSupport.waitFor(() -> page.getPageDataList().size() == 2);
        assertTrue(page.getPageDataList().get(1).isChecked());

        ListView rows = page.getPageListView();
        // The first click ticks fleet 501 and the second unticks the preselected 502, so the
        // returned list holds only 501, with real_name filled from fleet_user_name.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 0);
        page.findViewById(R.id.ll_chooser_bottom_confirm).performClick();
        List<SourceFleeterInfo> result = (List<SourceFleeterInfo>) shadowOf(page).getResultIntent().getSerializableExtra("list");
        assertEquals(1, result.size());
        assertEquals("501", result.get(0).getFleet_user_id());
        assertEquals("南阳车队", result.get(0).getReal_name());

        // Unticking the last ticked fleet and confirming is refused with a toast.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        page.findViewById(R.id.ll_chooser_bottom_confirm).performClick();
        waitForToast("请至少选择一个车队");
    }

    @Test
    public void driverAsksToJoinAFleetOfTheSourceAfterAgreeing() {
        server.answer("freightsourcefleetlist", FLEETS);
        reply(server, "autojoinfleet", 100, "已申请加入");
        // is_driver true turns the row button into a join request for the given vehicle.
        Intent intent = intent(FreightSourceFleetListActivity.class).putExtra("freight_source_id", "33")
                .putExtra("vehicle_id", "9").putExtra("is_driver", true);
        FreightSourceFleetListActivity page = start(FreightSourceFleetListActivity.class, intent);
        TestSupport.waitFor(() -> page.getPageDataList().size() == 1);
        assertEquals("33", field(server, "freightsourcefleetlist", "freight_source_id"));
        ListView rows = page.getPageListView();
        // The join dialog refuses to contact until its agreement box is ticked; after that it
        // sends vehicle id 9 and the fleet's phone as user_account.
        click(row(rows, rows.getHeaderViewsCount()), R.id.tv_fleeter_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_contact).performClick();
        waitForToast("请先勾选同意说明");
        dialog.findViewById(R.id.cb_read_help_select).performClick();
        dialog.findViewById(R.id.tv_dialog_contact).performClick();
        BackendServer.Request join = sent(server, "autojoinfleet");
        assertEquals("9", join.fields().get("vehicle_id"));
        assertEquals("13600000001", join.fields().get("user_account"));
        // RESULT_OK is set after the join answer arrives, hence the wait instead of a direct
        // check.
        TestSupport.waitFor(() -> shadowOf(page).getResultCode() == Activity.RESULT_OK);
    }

    @Test
    public void othersCopyTheFleetPhone() {
        // Without is_driver the same row button copies the fleet's phone to the clipboard and
        // confirms with a toast.
        server.answer("freightsourcefleetlist", FLEETS);
        FreightSourceFleetListActivity page = Robolectric.buildActivity(FreightSourceFleetListActivity.class,
                intent(FreightSourceFleetListActivity.class).putExtra("freight_source_id", "33")).setup().get();
        TestSupport.waitFor(() -> page.getPageDataList().size() == 1);
        click(row(page.getPageListView(), page.getPageListView().getHeaderViewsCount()), R.id.tv_fleeter_add);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13600000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        waitForToast("已复制到剪贴板");
    }
}
