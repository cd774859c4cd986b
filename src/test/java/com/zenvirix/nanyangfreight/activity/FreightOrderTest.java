/*
 * Covers a driver's order screens: delivery with location, optional insurance and goods photos,
 * pickup photo upload, order images grouped by kind, track playback with parking details, and
 * empty or failed loads. A @Before step grants location, storage and camera permissions so the
 * screens' permission checks pass. Most tests register backend answers, start a screen from an
 * intent carrying an order id, then check the request fields and files the screen sends and what
 * it shows or starts. The delivery tests share the ORDER detail answer, the deliver intent and
 * addAlbumPhoto, which goes through the photo grid's picker dialog and feeds back an album result.
 */
package com.zenvirix.nanyangfreight.activity;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.albetia.hhbaseutils.ui.HHSelectPhotoActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.util.SessionPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

import stubserver.BackendServer;

/** Deliver goods, upload pickup photos, order images and manifests, track playback and parking details. */
public class FreightOrderTest extends FreightTestBase {
    /**
     * Order detail answer whose count, total cargo and unit the delivery screen shows.
     */
    private static final String ORDER = "{\"code\":100,\"msg\":\"\",\"result\":{\"freight_num\":\"3\",\"un_total_cargo\":\"20\",\"freight_unit_name\":\"吨\"}}";
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Every delivery test starts from this intent with order id 401, which the detail and update
     * requests must carry.
     */
    private static Intent deliver() {
        return new Intent(RuntimeEnvironment.getApplication(), DeliverGoodsActivity.class).putExtra("freightOrderID", "401");
    }

    @Test
    public void deliveringShowsTheOrderLocatesAndNeedsAPhoto() {
        server.answer("freightnumdetail", ORDER);
        DeliverGoodsActivity page = start(DeliverGoodsActivity.class, deliver());
        View body = body(page);
        // The detail is requested with the order id as freight_order_id before its values are
        // shown.
        assertEquals("401", field(server, "freightnumdetail", "freight_order_id"));
        assertEquals("3", text(body, R.id.tv_freight_num));
        assertEquals("20", text(body, R.id.tv_total_weight));
        assertEquals("吨", text(body, R.id.tv_freight_unit_name2));
        // The address is filled asynchronously after locating; the city is saved in SessionPrefs
        // and lnglatcount is sent with mark 2.
        TestSupport.waitFor(() -> "河南省南阳市宛城区".equals(text(body, R.id.tv_address)));
        assertEquals("南阳市", SessionPrefs.getString(page, "city"));
        assertEquals("2", field(server, "lnglatcount", "mark"));

        // Submit without a goods photo is refused.
        click(body, R.id.tv_submit);
        waitForToast("货物图片不能为空");
    }

    @Test
    public void insuranceAmountMustBeOneToThreeHundredAndShowsThePremium() {
        server.answer("freightnumdetail", ORDER);
        ok(server, "obtaininsurance", "{'insurance':'3.00'}");
        DeliverGoodsActivity page = start(DeliverGoodsActivity.class, deliver());
        View body = body(page);
        // Choosing to buy insurance shows the insurance section; its amount is entered in a
        // dialog.
        click(body, R.id.rb_buy_yes);
        assertEquals(View.VISIBLE, body.findViewById(R.id.ll_insurance).getVisibility());
        click(body, R.id.tv_input_insurance_amo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 500 lies outside 1 to 300, so it is refused with a toast and the dialog stays usable for
        // the next value.
        type(dialog.getWindow().getDecorView(), R.id.et_input_insurance, "500");
        dialog.findViewById(R.id.tv_ok).performClick();
        waitForToast("投保金额需要在1到300之间");
        // 100 is accepted: it is sent as insured_amount and the answered premium is shown as
        // 保费：3.00元.
        type(dialog.getWindow().getDecorView(), R.id.et_input_insurance, "100");
        dialog.findViewById(R.id.tv_ok).performClick();
        BackendServer.Request request = sent(server, "obtaininsurance");
        assertEquals("100", request.fields().get("insured_amount"));
        TestSupport.waitFor(() -> "保费：3.00元".equals(text(body, R.id.tv_insurance_amount)));
        assertEquals("100", text(body, R.id.tv_input_insurance_amo));
    }

    @Test
    public void deliveringWithAnAlbumPhotoSendsThePlaceAndThePhotoThenReportsToTheProvince() throws Exception {
        server.answer("freightnumdetail", ORDER);
        reply(server, "updatetransportorder", 100, "发货成功");
        ok(server, "provincialplatformorder", "{'driver_name':'张三','license_plate_num':'豫R12345','remark':'',"
                + "'freight_order_list':[{'order_sn':'SN1','serial_order_sn':'0000','start_code':'411302',"
                + "'end_code':'410105','start_lat':'33','start_lng':'112','end_lat':'34.7','end_lng':'113.6',"
                + "'start_city_name':'南阳','end_city_name':'郑州'}]}");
        ok(server, "obtaininsurance", "{'insurance':'3.00'}");
        DeliverGoodsActivity page = start(DeliverGoodsActivity.class, deliver());
        View body = body(page);
        // The photo is added first so that submit is not refused for a missing image.
        addAlbumPhoto(page, body);
        click(body, R.id.rb_buy_yes);
        click(body, R.id.tv_input_insurance_amo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.et_input_insurance, "100");
        dialog.findViewById(R.id.tv_ok).performClick();
        TestSupport.waitFor(() -> "100".equals(text(body, R.id.tv_input_insurance_amo)));

        // Submit sends the insured amount and premium, mark 5, the order id, the located
        // coordinates and address, and exactly one file, the album photo.
        click(body, R.id.tv_submit);
        BackendServer.Request request = sent(server, "updatetransportorder");
        Map<String, String> fields = request.fields();
        assertEquals("100", fields.get("insured_amount"));
        assertEquals("3.00", fields.get("insurance"));
        assertEquals("5", fields.get("mark"));
        assertEquals("401", fields.get("freight_order_id"));
        assertEquals("32.9907", fields.get("lat"));
        assertEquals("112.5283", fields.get("lng"));
        assertEquals("河南省南阳市宛城区", fields.get("location_address"));
        assertEquals(1, request.files().size());
        waitForToast("发货成功");
        // After success the screen sets RESULT_OK and then requests the provincial order data with
        // mark 2.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("2", field(server, "provincialplatformorder", "mark"));
        // The provincial platform stand-in refuses; the refusal is logged with the order.
        BackendServer.Request log = sent(server, "addprovincesyncerr");
        assertEquals("401", log.fields().get("freight_order_id"));
        assertEquals("1", log.fields().get("mark"));
    }

    /** Adds a goods photo through the album, as the photo grid's first cell offers. */
    private static void addAlbumPhoto(Activity page, View body) throws Exception {
        // The first grid cell opens a dialog of options; option 1 picks from the album, which
        // starts ACTION_PICK.
        GridView photos = body.findViewById(R.id.gv_image);
        photos.performItemClick(row(photos, 0), 0, 0);
        ListView options = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        options.performItemClick(row(options, 1), 1, 1);
        Intent album = nextStarted(page);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The picked file comes back as the result's data URI, and the grid grows from one cell to
        // two once the photo is added.
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("album.jpg"))));
        TestSupport.waitFor(() -> ((GridView) body.findViewById(R.id.gv_image)).getAdapter().getCount() == 2);
    }

    @Test
    public void deliveringWithoutInsuranceSendsNoneAndARefusalKeepsTheOrderOpen() throws Exception {
        server.answer("freightnumdetail", ORDER);
        ok(server, "obtaininsurance", "{'insurance':'3.00'}");
        reply(server, "updatetransportorder", 101, "订单状态已变更");
        DeliverGoodsActivity page = start(DeliverGoodsActivity.class, deliver());
        View body = body(page);
        addAlbumPhoto(page, body);
        // A premium worked out and then "不购买" chosen again is not sent.
        click(body, R.id.rb_buy_yes);
        click(body, R.id.tv_input_insurance_amo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.et_input_insurance, "50");
        dialog.findViewById(R.id.tv_ok).performClick();
        TestSupport.waitFor(() -> "50".equals(text(body, R.id.tv_input_insurance_amo)));
        ((android.widget.RadioGroup) body.findViewById(R.id.rg_insurance)).clearCheck();

        // With no insurance chosen both insured_amount and insurance are sent as 0.
        click(body, R.id.tv_submit);
        Map<String, String> fields = sent(server, "updatetransportorder").fields();
        assertEquals("0", fields.get("insured_amount"));
        assertEquals("0", fields.get("insurance"));
        // Code 101 shows the server's message, keeps the screen open and sends no provincial
        // report.
        waitForToast("订单状态已变更");
        assertFalse(page.isFinishing());
        assertNull(last(server, "provincialplatformorder"));
    }

    @Test
    public void pickupPhotosAreUploadedForTheOrder() throws Exception {
        // Upload needs at least one photo; the first grid cell opens HHSelectPhotoActivity.
        reply(server, "uploadpickupgoodsimgs", 100, "上传成功");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadTakeGoodsImageActivity.class)
                .putExtra("freightOrderID", "402").putExtra("orderSn", "SN2");
        UploadTakeGoodsImageActivity page = start(UploadTakeGoodsImageActivity.class, intent);
        View body = page.getBaseView();
        click(body, R.id.tv_utgi_submit);
        waitForToast("请至少上传一张提货照片");

        GridView photos = body.findViewById(R.id.agv_utgi_images);
        photos.performItemClick(row(photos, 0), 0, 0);
        Intent picker = opens(page, HHSelectPhotoActivity.class);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture("p1.jpg").getPath());
        chosen.add(picture("p2.jpg").getPath());
        // The picker's result lists two paths under flag_result, and both are uploaded as files
        // with the order id.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("flag_result", chosen));
        click(body, R.id.tv_utgi_submit);
        BackendServer.Request request = sent(server, "uploadpickupgoodsimgs");
        assertEquals("402", request.fields().get("freight_order_id"));
        assertEquals(2, request.files().size());
        // The screen finishes with RESULT_OK after the upload answer arrives, hence the wait.
        TestSupport.waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void orderImagesAreGroupedByKind() {
        // Two images, one with freight_mark 0 and one with 2, so the screen's grouping by mark
        // decides which sections show.
        ok(server, "freightordermanifestlist", "[{'big_img':'https://img.example/1.jpg','thumb_img':'https://img.example/1s.jpg',"
                + "'freight_mark':'0'},{'big_img':'https://img.example/2.jpg','thumb_img':'https://img.example/2s.jpg',"
                + "'freight_mark':'2'}]");
        // A plain Activity serves as the caller so the intent launchForTruckDriver starts can be
        // captured and used to start the list.
        Activity orders = start(Activity.class);
        LookListActivity.launchForTruckDriver(orders, "403");
        Intent intent = shadowOf(orders).getNextStartedActivity();
        LookListActivity page = start(LookListActivity.class, intent);
        View body = body(page);
        assertEquals("403", field(server, "freightordermanifestlist", "freight_order_id"));
        assertEquals(1, ((GridView) body.findViewById(R.id.gv_look_list)).getAdapter().getCount());
        assertEquals(View.GONE, body.findViewById(R.id.ll_look_list_one).getVisibility());
        assertEquals(View.VISIBLE, body.findViewById(R.id.ll_look_list_two).getVisibility());
    }

    @Test
    public void trackPlaybackShowsTheRouteAndOpensTheParkingDetails() {
        // Track from 33.0, 112.5 to 34.7, 113.6; mileage 182 shows as 182公里, park_size 1 as 停车1次,
        // and a park end time of 0 shows as still parked.
        ok(server, "freightrouterpath", "{'license_plate_num':'豫R12345','mileage':'182','park_size':'1','track_list':[{'track_lat':'33.0',"
                + "'track_lon':'112.5','track_time':'1714528800'},{'track_lat':'34.7','track_lon':'113.6',"
                + "'track_time':'1714543200'}],'park_list':[{'park_addr':'许昌服务区','park_start_time':'1714532400',"
                + "'park_end_time':'0','park_lat':'34.0','park_lon':'113.8'}]}");
        // The start address is looked up with trackpointaddress and shown asynchronously.
        ok(server, "trackpointaddress", "{'address':'南阳市宛城区'}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarMoveTrackActivity.class)
                .putExtra("order_id", "404").putExtra("car_no", "豫R12345");
        CarMoveTrackActivity page = start(CarMoveTrackActivity.class, intent);
        View body = body(page);
        assertEquals("404", field(server, "freightrouterpath", "freight_order_id"));
        assertEquals("182公里", text(body, R.id.tv_carMoveTrack_total));
        assertEquals("停车1次", text(body, R.id.tv_carMoveTrack_park_count));
        TestSupport.waitFor(() -> "南阳市宛城区".equals(text(body, R.id.tv_carMoveTrack_start_add)));
        // The map frames the whole route, from the first to the last point: a zoom reports the centre it keeps.
        com.amap.api.maps.AMap map = ((com.amap.api.maps.MapView) body.findViewById(R.id.mv_carMoveTrack_map)).getMap();
        // A one-element array lets the anonymous listener store the centre it receives.
        com.amap.api.maps.model.LatLng[] centre = new com.amap.api.maps.model.LatLng[1];
        map.setOnCameraChangeListener(new com.amap.api.maps.AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(com.amap.api.maps.model.CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(com.amap.api.maps.model.CameraPosition position) {
                centre[0] = position.target;
            }
        });
        // Zooming keeps the centre, which is the midpoint of the route's ends: (33.0 + 34.7) / 2 =
        // 33.85 and (112.5 + 113.6) / 2 = 113.05.
        map.moveCamera(com.amap.api.maps.CameraUpdateFactory.zoomTo(10));
        TestSupport.waitFor(() -> centre[0] != null);
        assertEquals(33.85, centre[0].latitude, 1e-6);
        assertEquals(113.05, centre[0].longitude, 1e-6);

        // The parking list opens with the plate followed by 停车明细 as its title.
        click(body, R.id.tv_carMoveTrack_park_list);
        Intent parks = nextStarted(page);
        assertEquals("豫R12345停车明细", parks.getStringExtra("title"));
        CarMoveParkListActivity list = start(CarMoveParkListActivity.class, parks);
        TestSupport.waitFor(() -> list.getPageDataList().size() == 1);
        ListView rows = list.getPageListView();
        // The only stop shows its place with a label and, with end time 0, 停车中 as its duration.
        assertEquals("停车地点：许昌服务区", text(row(rows, rows.getHeaderViewsCount()), R.id.tv_park_point_stop_add));
        assertEquals("停车时长：停车中", text(row(rows, rows.getHeaderViewsCount()), R.id.tv_park_point_stop_time));
    }

    @Test
    public void orderScreensWithoutDataShowTheEmptyOrFailedPage() {
        // Code 101 shows the empty state; code 500 shows the failed state that offers a retry.
        reply(server, "freightrouterpath", 101, "暂无轨迹");
        CarMoveTrackActivity track = start(CarMoveTrackActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CarMoveTrackActivity.class).putExtra("order_id", "405").putExtra("car_no", "豫R12345"));
        TestSupport.waitFor(() -> "暂无数据".equals(stateText(track)));

        reply(server, "freightrouterpath", 500, "服务异常");
        // This intent has no car_no, and the failed state is still shown.
        CarMoveTrackActivity failed = start(CarMoveTrackActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CarMoveTrackActivity.class).putExtra("order_id", "405"));
        TestSupport.waitFor(() -> "加载失败，点击重试".equals(stateText(failed)));

        // Code 100 without a track list: the page shows the trip's figures and says there is no track, no crash.
        ok(server, "freightrouterpath", "{'license_plate_num':'豫R12345','mileage':'0','park_size':'0'}");
        CarMoveTrackActivity empty = start(CarMoveTrackActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CarMoveTrackActivity.class).putExtra("order_id", "405").putExtra("car_no", "豫R12345"));
        View emptyBody = body(empty);
        waitForToast("暂无数据");
        assertEquals("0公里", text(emptyBody, R.id.tv_carMoveTrack_total));

        // The image list shows the empty state when the manifest request answers 101.
        reply(server, "freightordermanifestlist", 101, "");
        LookListActivity images = start(LookListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LookListActivity.class).putExtra("truck_driver_id", "405"));
        TestSupport.waitFor(() -> "暂无数据".equals(stateText(images)));
    }
}
