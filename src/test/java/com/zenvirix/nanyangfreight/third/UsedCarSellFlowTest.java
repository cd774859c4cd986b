/*
 * Walks a signed-in seller through listing or editing a used truck under Robolectric. It covers
 * the model grid screen, the details form with its date dialog and three pickers, the photo step
 * that uploads to addoreditusedcar, and the emission standard picker. Each screen passes a
 * UserUsedCarDetailModel forward under usedCarModel together with markType, which is 1 for a new
 * car and 2 for an edit in these tests. Each screen finishes with RESULT_OK once the next one
 * returns RESULT_OK. Tests feed picker results through answerPicker and photo, then check the
 * passed model, the request fields and files, and the toasts.
 */
package com.zenvirix.nanyangfreight.third;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.third.UsedCarTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.albetia.hhbaseutils.ui.HHSelectPhotoActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.common.CommonChooseListActivity;
import com.zenvirix.nanyangfreight.activity.user.UserAddressChooseAreaActivity;
import com.zenvirix.nanyangfreight.model.common.CommonChooseLevelModel;
import com.zenvirix.nanyangfreight.third.activity.usedCar.AddUsedCarActivity;
import com.zenvirix.nanyangfreight.third.activity.usedCar.AddUsedCarImgActivity;
import com.zenvirix.nanyangfreight.third.activity.usedCar.AddUsedCarModelActivity;
import com.zenvirix.nanyangfreight.third.activity.usedCar.UsedCarEmissionListActivity;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarDetailModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import stubserver.BackendServer;

/** Selling or editing a car: the model, the details form, the photos and the emission standard picker. */
@RunWith(RobolectricTestRunner.class)
public class UsedCarSellFlowTest {
    /**
     * A fresh backend for each test, started in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        // User 7 is the id sent with the stored-car lookup and with the upload.
        signIn("7");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds, creates, starts and resumes the given activity with its launch intent.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a picker's result back to the screen that started it. */
    private static void answerPicker(Activity activity, Class<?> picker, Intent data) {
        // The class check makes a test fail at once when a click opened some screen other than the
        // expected picker.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void newCarNeedsAModelThenGoesToTheDetailsForm() {
        AddUsedCarModelActivity activity = open(AddUsedCarModelActivity.class, new Intent().putExtra("markType", "1"));
        View body = body(activity);
        // The model grid fills from the backend, three models here; position 1 is id 2.
        GridView grid = body.findViewById(R.id.rgv_add_used_car_model_model);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());

        // Confirming with no model selected only toasts and starts nothing.
        click(body, R.id.tv_add_used_car_model_confirm);
        waitForToast("请选择车型");
        grid.performItemClick(null, 1, 1);
        click(body, R.id.tv_add_used_car_model_confirm);
        // The details form is started for a result with the same markType and a model holding the
        // chosen id.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddUsedCarActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("1", next.intent.getStringExtra("markType"));
        assertEquals("2", ((UserUsedCarDetailModel) next.intent.getSerializableExtra("usedCarModel")).getUsedCarModelId());

        // When the form returns RESULT_OK, this screen also finishes with RESULT_OK, so the result
        // travels back to whatever started it.
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void editingShowsTheFailureReasonAndTheStoredModel() {
        // markType 2 with usedCarId 103 loads the user's stored car, sending user_id 7.
        Intent intent = new Intent().putExtra("markType", "2").putExtra("usedCarId", "103");
        AddUsedCarModelActivity activity = open(AddUsedCarModelActivity.class, intent);
        View body = body(activity);
        assertEquals("7", sent(server, "userusedcarmodel", 1).fields().get("user_id"));
        // The failure reason appears only after the stored car arrives, so the test waits on its
        // visibility.
        TestSupport.waitFor(() -> body.findViewById(R.id.tv_add_used_car_model_fail_reason).getVisibility() == View.VISIBLE);
        assertEquals("审核失败原因：照片不清晰", text(body, R.id.tv_add_used_car_model_fail_reason));
        GridView grid = body.findViewById(R.id.rgv_add_used_car_model_model);
        // The stored model at position 2 is marked selected, and position 0 is not.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.civ_select).getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.civ_select).getVisibility());

        // Confirming without a tap passes the stored brand and model id 3 forward.
        click(body, R.id.tv_add_used_car_model_confirm);
        UserUsedCarDetailModel model = (UserUsedCarDetailModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("usedCarModel");
        assertEquals("重汽豪沃", model.getCarBrand());
        assertEquals("3", model.getUsedCarModelId());
    }

    @Test
    public void detailsFormChecksEachFieldThenPassesTheCarToThePhotos() {
        UserUsedCarDetailModel model = new UserUsedCarDetailModel();
        model.setUsedCarModelId("2");
        Intent intent = new Intent().putExtra("markType", "1").putExtra("usedCarModel", model);
        AddUsedCarActivity activity = open(AddUsedCarActivity.class, intent);
        View body = body(activity);

        // Submit checks brand, then boarding time, then phone, then length, region and load,
        // toasting the first that fails. Horse power and mileage are filled before the phone check
        // is reached.
        click(body, R.id.tv_add_used_car_submit);
        waitForToast("请输入品牌");
        type(body, R.id.et_add_used_car_brand, "解放J6P");
        click(body, R.id.tv_add_used_car_submit);
        waitForToast("上牌时间");
        click(body, R.id.tv_add_used_car_boarding_time);
        // Confirming the date dialog unchanged picks the current month, so the expected yyyy-MM
        // text is computed when the test runs.
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
        assertEquals(month, text(body, R.id.tv_add_used_car_boarding_time));
        type(body, R.id.et_add_used_car_horse_power, "460");
        type(body, R.id.et_add_used_car_mileage, "35");
        // A seven digit number is refused, and the eleven digit one typed next passes.
        type(body, R.id.et_add_used_car_contact_tel, "1380013");
        click(body, R.id.tv_add_used_car_submit);
        waitForToast("请输入正确的联系电话");
        type(body, R.id.et_add_used_car_contact_tel, "13800138000");
        click(body, R.id.tv_add_used_car_submit);
        waitForToast("请选择车长");

        click(body, R.id.tv_add_used_car_truck_length);
        CommonChooseLevelModel length = new CommonChooseLevelModel();
        length.setFirst_level_id("3");
        length.setFirst_level_name("6.8米");
        // Length id 3 from the picker becomes the car's truck length id.
        answerPicker(activity, CommonChooseListActivity.class, new Intent().putExtra("model", length));
        click(body, R.id.tv_add_used_car_submit);
        waitForToast("请选择车源地");
        click(body, R.id.tv_add_used_car_region);
        // Without a district, the region label joins only the province and city names.
        answerPicker(activity, UserAddressChooseAreaActivity.class, new Intent().putExtra("provinceId", "17")
                .putExtra("provinceName", "河南省").putExtra("cityId", "230").putExtra("cityName", "南阳市"));
        assertEquals("河南省南阳市", text(body, R.id.tv_add_used_car_region));
        click(body, R.id.tv_add_used_car_submit);
        waitForToast("请输入载重");
        type(body, R.id.et_add_used_car_load, "18");
        click(body, R.id.tv_add_used_car_emission);
        // The emission picker's id 2 and name arrive as plain extras; tapping uninsured then
        // stores isInsure 0.
        answerPicker(activity, UsedCarEmissionListActivity.class, new Intent().putExtra("emissionId", "2").putExtra("emissionName", "国五"));
        click(body, R.id.tv_add_used_car_uninsured);
        type(body, R.id.et_add_used_car_price, "18.5");
        click(body, R.id.tv_add_used_car_submit);

        // The next step is the photo screen, started for a result with the filled model; a new car
        // carries usedCarId 0.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddUsedCarImgActivity.class.getName(), next.intent.getComponent().getClassName());
        UserUsedCarDetailModel car = (UserUsedCarDetailModel) next.intent.getSerializableExtra("usedCarModel");
        assertEquals("解放J6P", car.getCarBrand());
        assertEquals(month, car.getBoardingTime());
        assertEquals("13800138000", car.getContactTel());
        assertEquals("3", car.getTruckLenId());
        assertEquals("230", car.getCityId());
        assertEquals("2", car.getEmissionStandardId());
        assertEquals("0", car.getIsInsure());
        assertEquals("18.5", car.getCarPrice());
        assertEquals("0", car.getUsedCarId());

        // As on the model screen, an OK result from the photo step closes this form with OK.
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void leavingTheDetailsFormAsksFirst() {
        // The model is rebuilt from the stored userusedcarmodel data, so the form opens prefilled
        // with brand, price and emission name.
        UserUsedCarDetailModel model = new UserUsedCarDetailModel(readData("userusedcarmodel")).obtainUserUsedCarModel();
        AddUsedCarActivity activity = open(AddUsedCarActivity.class, new Intent().putExtra("markType", "2").putExtra("usedCarModel", model));
        View body = body(activity);
        assertEquals("重汽豪沃", text(body, R.id.et_add_used_car_brand));
        assertEquals("18.5", text(body, R.id.et_add_used_car_price));
        assertEquals("国五", text(body, R.id.tv_add_used_car_emission));

        // Back does not close the form at once. It asks first, and the form finishes only after
        // the dialog is confirmed.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!activity.isFinishing());
        confirmDialog();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photosStepNeedsThreePhotosAndUploadsThem() throws Exception {
        // Only the fields the upload is checked for are set; usedCarId 0 and markType 1 go with a
        // new car.
        UserUsedCarDetailModel model = new UserUsedCarDetailModel();
        model.setUsedCarId("0");
        model.setUsedCarModelId("2");
        model.setCarBrand("解放J6P");
        model.setTruckLenId("3");
        model.setMarkType("1");
        AddUsedCarImgActivity activity = open(AddUsedCarImgActivity.class, new Intent().putExtra("markType", "1").putExtra("usedCarModel", model));
        View body = body(activity);

        // With no photo, the front one is asked for first. After front and central control are
        // picked, the left front 45° one is still asked for.
        click(body, R.id.tv_add_used_car_img_submit);
        waitForToast("请上传正前方照片");
        int[] slots = {R.id.iv_add_used_car_img_dead_ahead, R.id.iv_add_used_car_img_central_control};
        for (int slot : slots) {
            click(body, slot);
            answerPicker(activity, HHSelectPhotoActivity.class, photo());
        }
        click(body, R.id.tv_add_used_car_img_submit);
        waitForToast("请上传左前45°照片");
        click(body, R.id.iv_add_used_car_img_left_front);
        answerPicker(activity, HHSelectPhotoActivity.class, photo());
        click(body, R.id.tv_add_used_car_img_submit);

        // Three photos go up as files, left front among them, with the car's fields beside them.
        // The length field is named trucklen_id here, unlike truck_len_id in the demand requests.
        BackendServer.Request request = sent(server, "addoreditusedcar", 1);
        assertEquals(3, request.files().size());
        assertTrue(request.files().containsKey("car_left_front_img"));
        Map<String, String> fields = request.fields();
        assertEquals("解放J6P", fields.get("car_brand"));
        assertEquals("2", fields.get("used_car_model_id"));
        assertEquals("3", fields.get("trucklen_id"));
        assertEquals("1", fields.get("mark_type"));
        assertEquals("7", fields.get("user_id"));
        // A successful upload toasts the review notice, finishes and sets RESULT_OK.
        waitForToast("提交成功，请等待审核");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void editedCarKeepsItsPhotosAndAFailedSubmitStays() {
        // The upload reply is queued as a code 101 failure.
        server.answer("addoreditusedcar", "{\"code\":101,\"msg\":\"车辆信息不完整\",\"result\":\"\"}");
        UserUsedCarDetailModel model = new UserUsedCarDetailModel(readData("userusedcarmodel")).obtainUserUsedCarModel();
        model.setMarkType("2");
        AddUsedCarImgActivity activity = open(AddUsedCarImgActivity.class, new Intent().putExtra("markType", "2").putExtra("usedCarModel", model));
        click(body(activity), R.id.tv_add_used_car_img_submit);

        BackendServer.Request request = sent(server, "addoreditusedcar", 1);
        // The stored car already has its photos, so submitting without picking any still sends the
        // request, with no files.
        assertTrue(request.files().isEmpty());
        assertEquals("2", request.fields().get("mark_type"));
        waitForToast("车辆信息不完整");
        // A failed submit toasts the server msg and keeps the screen open.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void emissionPickerReturnsTheChosenStandard() {
        UsedCarEmissionListActivity activity = open(UsedCarEmissionListActivity.class, new Intent());
        // The standards list fills once its reply arrives. Position 1 of the three is id 2, which
        // is returned under emissionId and emissionName before the picker finishes.
        ListView list = body(activity).findViewById(R.id.lv_net_list);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("2", result.getStringExtra("emissionId"));
        assertEquals("国五", result.getStringExtra("emissionName"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds the result a photo picker hands back: a one-path list under flag_result. The path
     * points to a small temporary file, so the upload has real bytes to send.
     */
    private static Intent photo() {
        try {
            File file = File.createTempFile("car", ".jpg");
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            ArrayList<String> paths = new ArrayList<>();
            paths.add(file.getPath());
            return new Intent().putStringArrayListExtra("flag_result", paths);
        } catch (java.io.IOException e) {
            // An I/O failure is rethrown as an AssertionError, so the test fails with its cause
            // instead of going on without a photo.
            throw new AssertionError(e);
        }
    }
}
