/*
 * Walks the vehicle forms through their validation toasts and submissions, checking both the form
 * fields and the uploaded files of each request. The forms covered are adding a vehicle read from
 * a licence photo, editing a stored vehicle, binding a trailer plate and the vehicle-photo step.
 * setUp starts a fresh backend, logs in and answers the province-abbreviation list with two
 * entries, which the plate pickers use. Photos are supplied through pickPhotos after clicking an
 * image view, and each submission is confirmed by waiting for the page to finish.
 */
package com.zenvirix.nanyangfreight.second.activity;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.login;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.pickPhotos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.common.CommonChooseListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Adding or editing a vehicle from a driving-licence photo, binding a trailer plate, the vehicle-photo step. */
@RunWith(RobolectricTestRunner.class)
public class VehicleEditTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        login("9", "4");
        server.answer("myprovinceabbreviationlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"province_abbreviation_id\":\"1\","
                + "\"province_abbreviation_name\":\"豫\"},{\"province_abbreviation_id\":\"2\",\"province_abbreviation_name\":\"鄂\"}]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The caller supplies only the extras, and the class is set here. The cast means only
     * HHActivity subclasses can be opened; the wait on the base view lets any initial request,
     * such as vehicledetail, complete first.
     */
    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), page);
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        TestSupport.waitFor(() -> ((com.albetia.hhbaseutils.ui.HHActivity) activity).getBaseView() != null);
        return activity;
    }

    private static void click(Activity page, int id) {
        page.findViewById(id).performClick();
    }

    @Test
    public void newVehicleIsReadFromTheLicencePhotoAndSent() throws Exception {
        AddCarUploadDrivingInfoActivity page = open(AddCarUploadDrivingInfoActivity.class, new Intent().putExtra("user_id", "9"));
        // The first abbreviation from the setUp answer is shown as the default plate province.
        assertEquals("豫", ((TextView) page.findViewById(R.id.tv_add_car_plate_number_province)).getText().toString());
        // The checks run in order: an empty plate fails first with please_enter_number, and only
        // after a plate is typed does a missing licence photo fail with
        // please_upload_driving_license.
        click(page, R.id.tv_add_car_submit);
        assertEquals(page.getString(R.string.please_enter_number), ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_add_car_plate_number)).setText("a12345");
        click(page, R.id.tv_add_car_submit);
        assertEquals(page.getString(R.string.please_upload_driving_license), ShadowToast.getTextOfLatestToast());

        server.answer("imgrecognition", "{\"code\":100,\"msg\":\"识别成功\",\"result\":{\"vin\":\"LVIN0001\",\"engine_num\":\"E77\","
                + "\"owner\":\"张三\",\"plate_num\":\"豫A12345\",\"vehicle_type\":\"0\",\"car_load\":\"30\",\"truck_len_name\":\"9.6\"}}");
        // Clicking the licence front image and picking a photo uploads it to imgrecognition with
        // mark "9". The recognised vin then fills tv_add_car_vin.
        click(page, R.id.iv_add_car_driving_front);
        pickPhotos(page, "licence.jpg");
        TestSupport.waitFor(() -> "识别成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9", last(server, "imgrecognition").fields().get("mark"));
        assertEquals("LVIN0001", ((TextView) page.findViewById(R.id.tv_add_car_vin)).getText().toString());
        click(page, R.id.iv_add_car_transport_certificate);
        pickPhotos(page, "certificate.jpg");
        click(page, R.id.iv_add_car_image);
        pickPhotos(page, "truck.jpg");

        server.answer("addvehicle", "{\"code\":100,\"msg\":\"车辆已提交\"}");
        // Submitting sends addvehicle with mark "1", the recognised plate and vin and the user_id
        // extra, then finishes with RESULT_OK and the server's msg as a toast.
        click(page, R.id.tv_add_car_submit);
        TestSupport.waitFor(page::isFinishing);
        assertEquals("车辆已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        BackendServer.Request sent = last(server, "addvehicle");
        assertEquals("1", sent.fields().get("mark"));
        assertEquals("豫A12345", sent.fields().get("license_plate_num"));
        assertEquals("LVIN0001", sent.fields().get("vin"));
        assertEquals("9", sent.fields().get("user_id"));
        // Each photo travels as a file part: the licence as driving_license_front_img, the
        // certificate as transport_certificate_img and the truck photo as img_0.
        assertTrue(sent.files().containsKey("driving_license_front_img"));
        assertTrue(sent.files().containsKey("transport_certificate_img"));
        assertTrue(sent.files().containsKey("img_0"));
    }

    @Test
    public void draftNeedsTheTypedPlateToMatchTheLicenceAndEditingSendsTheStoredVehicle() throws Exception {
        // The typed B99999 differs from the recognised 豫A12345, so saving a draft is refused with
        // plate_number_not_consistent.
        AddCarUploadDrivingInfoActivity add = open(AddCarUploadDrivingInfoActivity.class, new Intent().putExtra("user_id", "9"));
        ((EditText) add.findViewById(R.id.et_add_car_plate_number)).setText("B99999");
        server.answer("imgrecognition", "{\"code\":100,\"msg\":\"识别成功\",\"result\":{\"plate_num\":\"豫A12345\",\"vehicle_type\":\"0\"}}");
        click(add, R.id.iv_add_car_driving_front);
        pickPhotos(add, "licence2.jpg");
        TestSupport.waitFor(() -> "识别成功".equals(ShadowToast.getTextOfLatestToast()));
        click(add, R.id.tv_add_car_save_draft);
        assertEquals(add.getString(R.string.plate_number_not_consistent), ShadowToast.getTextOfLatestToast());

        server.answer("vehicledetail", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"license_plate_num\":\"豫A55555\",\"vin\":\"LVIN0005\","
                + "\"engine_num\":\"E55\",\"transport_status\":\"1\",\"no_pass_reason\":\"照片模糊\",\"vehicle_type\":\"0\",\"gallery_list\":[]}}");
        // With isEdit set, the vehicleID extra is sent as vehicle_id to vehicledetail. The edit
        // container stays hidden, and the no_pass_reason text is shown.
        AddCarUploadDrivingInfoActivity edit = open(AddCarUploadDrivingInfoActivity.class,
                new Intent().putExtra("isEdit", true).putExtra("vehicleID", "21").putExtra("user_id", "9"));
        assertEquals("21", last(server, "vehicledetail").fields().get("vehicle_id"));
        assertFalse(edit.findViewById(R.id.ll_edit_container).isShown());
        assertTrue(((TextView) edit.findViewById(R.id.tv_add_car_no_pass_reason)).getText().toString().contains("照片模糊"));
        server.answer("editvehicleinfo", "{\"code\":100,\"msg\":\"已修改\"}");
        // In edit mode, submitting sends editvehicleinfo, not addvehicle, with the plate and vin
        // taken from the stored detail.
        click(edit, R.id.tv_add_car_submit);
        TestSupport.waitFor(edit::isFinishing);
        BackendServer.Request sent = last(server, "editvehicleinfo");
        assertEquals("21", sent.fields().get("vehicle_id"));
        assertEquals("豫A55555", sent.fields().get("license_plate_num"));
        assertEquals("LVIN0005", sent.fields().get("vin"));
    }

    @Test
    public void trailerPlateIsBoundWithItsPhoto() throws Exception {
        AddCarSelectRegionActivity page = open(AddCarSelectRegionActivity.class,
                new Intent().putExtra("is_bind_trailer_vehicle", true).putExtra("vehicleID", "21"));
        // The is_bind_trailer_vehicle extra shows the trailer registration section.
        assertTrue(page.findViewById(R.id.ll_add_car_trailer_registration).isShown());
        click(page, R.id.tv_add_car_province);
        GridView provinces = page.findViewById(R.id.gv_add_car_province);
        // Position 1 picks the second abbreviation, 鄂.
        provinces.performItemClick(null, 1, 1);
        ((EditText) page.findViewById(R.id.et_add_car_isbn)).setText("b1234挂");
        // Confirming without a photo fails with license_plate_img_wrong.
        click(page, R.id.tv_add_car_confirm);
        assertEquals(page.getString(R.string.license_plate_img_wrong), ShadowToast.getTextOfLatestToast());

        click(page, R.id.iv_add_car_image);
        pickPhotos(page, "trailer.jpg");
        server.answer("edittrailervehicleplatenum", "{\"code\":100,\"msg\":\"绑定成功\"}");
        click(page, R.id.tv_add_car_confirm);
        TestSupport.waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        BackendServer.Request sent = last(server, "edittrailervehicleplatenum");
        assertEquals("21", sent.fields().get("vehicle_id"));
        // The sent plate is the chosen province plus the typed text upper-cased: 鄂 + "b1234挂"
        // gives "鄂B1234挂".
        assertEquals("鄂B1234挂", sent.fields().get("trailer_vehicle_platenum"));
        // The trailer photo is sent as the file part trailer_driving_license.
        assertTrue(sent.files().containsKey("trailer_driving_license"));
    }

    @Test
    public void photoStepChoosesAStarLevelAndSendsTheVehicleWithItsPhotos() throws Exception {
        // The plate and vin arrive as extras from the earlier step and are sent unchanged with
        // addvehicle.
        Intent intent = new Intent().putExtra("user_id", "9").putExtra("mark", "1").putExtra("vin", "LVIN0009")
                .putExtra("license_plate_num", "豫A99999");
        AddCarUploadCarInfoActivity page = open(AddCarUploadCarInfoActivity.class, intent);
        click(page, R.id.ll_upload_info_choose);
        Intent choose = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonChooseListActivity.class.getName(), choose.getComponent().getClassName());
        // Choosing the star level opens CommonChooseListActivity with type 2.
        assertEquals(2, choose.getIntExtra("type", 0));

        ((GridView) page.findViewById(R.id.gv_upload_info_images)).performItemClick(null, 0, 0);
        // Two photos picked from the first grid cell are both uploaded. The second goes out as
        // img_1.
        pickPhotos(page, "side.jpg", "back.jpg");
        server.answer("addvehicle", "{\"code\":100,\"msg\":\"车辆已提交\"}");
        click(page, R.id.tv_upload_info_submit);
        TestSupport.waitFor(page::isFinishing);
        BackendServer.Request sent = last(server, "addvehicle");
        assertEquals("豫A99999", sent.fields().get("license_plate_num"));
        assertEquals("LVIN0009", sent.fields().get("vin"));
        assertTrue(sent.files().containsKey("img_1"));
    }
}
