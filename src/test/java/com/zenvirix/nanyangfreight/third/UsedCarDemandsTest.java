/*
 * Drives the signed-in user's used-car purchase demand screens under Robolectric against a local
 * backend server: the demand list tab with its state buttons, the post form with its three pickers
 * and field checks, the car model picker, and the goods type picker. Each test builds one activity
 * and steers it through clicks and typed text. It then checks the request fields the server
 * recorded, and the toasts, results and views that follow. answerPicker completes each picker
 * round trip. setUp starts a server and signs in as user 7 before every test, and tearDown stops
 * it.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.activity.common.CommonChooseListActivity;
import com.zenvirix.nanyangfreight.activity.user.UserAddressChooseAreaActivity;
import com.zenvirix.nanyangfreight.model.common.CommonChooseLevelModel;
import com.zenvirix.nanyangfreight.third.activity.UserChooseGoodsTypeActivity;
import com.zenvirix.nanyangfreight.third.activity.UserUsedCarAndCarDemandActivity;
import com.zenvirix.nanyangfreight.third.activity.usedcardemand.UserUsedCarDemandAddActivity;
import com.zenvirix.nanyangfreight.third.activity.usedcardemand.UserUsedCarListActivity;
import com.zenvirix.nanyangfreight.third.model.UserUsedCarModel;
import com.zenvirix.nanyangfreight.ui.usedcar.UsedCarDemandListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import stubserver.BackendServer;

/** My purchase demands, posting one with its pickers, and the goods type picker of the delivery form. */
@RunWith(RobolectricTestRunner.class)
public class UsedCarDemandsTest {
    /**
     * Started in setUp and stopped in tearDown; tests queue replies on it with answer before
     * building or clicking the screen that calls that action.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        // User id 7 is what the list and post requests are expected to carry as user_id.
        signIn("7");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fails the test if the next activity started for a result is not the expected picker. It then
     * delivers RESULT_OK with data to the screen's result handling. The data may be null, as the
     * add button test shows, and the list still reloads then.
     */
    private static void answerPicker(Activity activity, Class<?> picker, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    private UsedCarDemandListFragment demandsTab(UserUsedCarAndCarDemandActivity activity) {
        // Page 1 of the pager is the demand list, so the fragment is looked up only after
        // switching to it.
        activity.<androidx.viewpager.widget.ViewPager>findViewById(R.id.vp_used_car_list).setCurrentItem(1);
        return fragment(activity, UsedCarDemandListFragment.class);
    }

    @Test
    public void myDemandsShowTheButtonsOfTheirStateAndChangeIt() {
        UserUsedCarAndCarDemandActivity activity = Robolectric.buildActivity(UserUsedCarAndCarDemandActivity.class).setup().get();
        // Waiting for two rows means the first list reply has arrived; that request is checked for
        // the signed-in user and page 1.
        ListView list = list(demandsTab(activity), 2);
        Map<String, String> fields = sent(server, "usedcardemandinfolist", 1).fields();
        assertEquals("7", fields.get("user_id"));
        assertEquals("1", fields.get("page"));

        // Row 0 is an open demand, whose not button shows and whose complete button is hidden; row
        // 1 is closed, with complete shown and again hidden.
        View open = row(list, 0);
        assertEquals("牵引车", text(open, R.id.tv_user_used_car_model_name));
        assertEquals("意向价格：15万", text(open, R.id.tv_intentional_price));
        assertEquals(View.VISIBLE, open.findViewById(R.id.tv_action_not).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.tv_action_complete).getVisibility());
        View closed = row(list, 1);
        assertEquals(View.GONE, closed.findViewById(R.id.tv_action_again).getVisibility());
        assertEquals(View.VISIBLE, closed.findViewById(R.id.tv_action_complete).getVisibility());

        // The not button sends max_type 3 for demand 301, toasts the success message, and then
        // reloads the list, which makes the second list request.
        click(open, R.id.tv_action_not);
        BackendServer.Request hide = sent(server, "updeteusedcardemandstate", 1);
        assertEquals("3", hide.fields().get("max_type"));
        assertEquals("301", hide.fields().get("used_car_demand_id"));
        waitForToast("操作成功");
        sent(server, "usedcardemandinfolist", 2);

        // After that reload, the again button sends max_type 2 and brings a third list request.
        click(open, R.id.tv_action_again);
        assertEquals("2", sent(server, "updeteusedcardemandstate", 2).fields().get("max_type"));
        sent(server, "usedcardemandinfolist", 3);

        // The next state reply is a code 101 failure; the test expects its msg to be toasted in
        // place of a success message.
        server.answer("updeteusedcardemandstate", "{\"code\":101,\"msg\":\"需求已关闭\",\"result\":\"\"}");
        // Complete asks for confirmation first; the third state request, max_type 1 for demand
        // 302, is sent only after confirmDialog.
        click(closed, R.id.tv_action_complete);
        confirmDialog();
        BackendServer.Request delete = sent(server, "updeteusedcardemandstate", 3);
        assertEquals("1", delete.fields().get("max_type"));
        assertEquals("302", delete.fields().get("used_car_demand_id"));
        waitForToast("需求已关闭");
    }

    @Test
    public void addButtonOpensThePostFormAndItsResultReloads() {
        UserUsedCarAndCarDemandActivity activity = Robolectric.buildActivity(UserUsedCarAndCarDemandActivity.class).setup().get();
        UsedCarDemandListFragment fragment = demandsTab(activity);
        list(fragment, 2);
        ((LinearLayout) fragment.getView().findViewById(R.id.hh_ll_base_bottom)).getChildAt(0).performClick();
        // Returning RESULT_OK from the form, even with null data, makes the fragment load the list
        // again.
        answerPicker(activity, UserUsedCarDemandAddActivity.class, null);
        sent(server, "usedcardemandinfolist", 2);
    }

    @Test
    public void postingADemandChecksTheFormAndSendsIt() {
        UserUsedCarDemandAddActivity activity = Robolectric.buildActivity(UserUsedCarDemandAddActivity.class).setup().get();
        View body = body(activity);

        // Submit checks the fields in order: car model, length, viewing address, then phone. Each
        // submit here stops at the first empty one and toasts it.
        click(body, R.id.tv_edit_demand_add_submit);
        waitForToast("请选择求购车型");
        click(body, R.id.tv_edit_demand_add_car);
        UserUsedCarModel car = new UserUsedCarModel();
        car.setId("2");
        car.setName("载货车");
        // The car picker returns a UserUsedCarModel under the model extra; its id 2 later becomes
        // used_car_model_id.
        answerPicker(activity, UserUsedCarListActivity.class, new Intent().putExtra("model", car));
        click(body, R.id.tv_edit_demand_add_submit);
        waitForToast("请选择车长");
        click(body, R.id.tv_edit_demand_add_level);
        CommonChooseLevelModel length = new CommonChooseLevelModel();
        length.setFirst_level_id("5");
        length.setFirst_level_name("9.6米");
        // The length picker returns a CommonChooseLevelModel whose first level id 5 later becomes
        // truck_len_id.
        answerPicker(activity, CommonChooseListActivity.class, new Intent().putExtra("model", length));
        click(body, R.id.tv_edit_demand_add_submit);
        waitForToast("请选择看车地址");
        click(body, R.id.tv_edit_demand_add_address);
        // The area picker returns ids and names for province, city and district as separate
        // extras. The label joins the three names, and each id is sent as its own field.
        answerPicker(activity, UserAddressChooseAreaActivity.class, new Intent().putExtra("provinceId", "17").putExtra("provinceName", "河南省")
                .putExtra("cityId", "230").putExtra("cityName", "南阳市").putExtra("districtId", "2301").putExtra("districtName", "卧龙区"));
        assertEquals("河南省南阳市卧龙区", text(body, R.id.tv_edit_demand_add_address));
        click(body, R.id.tv_edit_demand_add_submit);
        waitForToast("请输入联系电话");
        type(body, R.id.et_edit_demand_add_phone, "13912345678");
        // Typing 012 into the budget leaves 12, so a leading zero is dropped. Once a budget is
        // entered, the hint above it is hidden.
        type(body, R.id.et_edit_demand_add_budget, "012");
        assertEquals("12", text(body, R.id.et_edit_demand_add_budget));
        assertEquals(View.GONE, body.findViewById(R.id.tv_edit_demand_add_budget_hint_top).getVisibility());
        click(body, R.id.tv_edit_demand_add_submit);

        // Every picked id, the joined address text, the phone and the trimmed budget all reach the
        // first post request.
        Map<String, String> fields = sent(server, "usedcardemandinfoadd", 1).fields();
        assertEquals("7", fields.get("user_id"));
        assertEquals("2", fields.get("used_car_model_id"));
        assertEquals("5", fields.get("truck_len_id"));
        assertEquals("2301", fields.get("district_id"));
        assertEquals("230", fields.get("city_id"));
        assertEquals("17", fields.get("province_id"));
        assertEquals("河南省南阳市卧龙区", fields.get("look_car_address"));
        assertEquals("13912345678", fields.get("contact_tel"));
        assertEquals("12", fields.get("intentiona_price"));
        // On success the form toasts, finishes and sets RESULT_OK, which is what makes the demand
        // list reload in the add button test.
        waitForToast("发布成功");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEmptyBudgetIsSentAsZeroAndAShortPhoneIsRefused() {
        // The post reply is queued as a code 101 failure before the form is built.
        server.answer("usedcardemandinfoadd", "{\"code\":101,\"msg\":\"发布失败\",\"result\":\"\"}");
        UserUsedCarDemandAddActivity activity = Robolectric.buildActivity(UserUsedCarDemandAddActivity.class).setup().get();
        View body = body(activity);
        // Text typed straight into the picker labels fills them without any picker result, so no
        // model id is set and 0 is sent for it.
        type(body, R.id.tv_edit_demand_add_car, "载货车");
        type(body, R.id.tv_edit_demand_add_level, "9.6米");
        type(body, R.id.tv_edit_demand_add_address, "河南省");
        // A six digit phone is refused with the phone_error string; the later post request is
        // still the first one.
        type(body, R.id.et_edit_demand_add_phone, "139123");
        click(body, R.id.tv_edit_demand_add_submit);
        waitForToast(string(R.string.phone_error));
        type(body, R.id.et_edit_demand_add_phone, "13912345678");
        click(body, R.id.tv_edit_demand_add_submit);
        Map<String, String> fields = sent(server, "usedcardemandinfoadd", 1).fields();
        // The budget was left empty and is sent as 0.
        assertEquals("0", fields.get("intentiona_price"));
        assertEquals("0", fields.get("used_car_model_id"));
        waitForToast("发布失败");
        // A failed post toasts the server msg and keeps the form open.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void carModelPickerReturnsTheTappedModel() {
        UserUsedCarListActivity activity = Robolectric.buildActivity(UserUsedCarListActivity.class).setup().get();
        ListView list = body(activity).findViewById(R.id.lv_user_used_car_list);
        // The list is filled once its reply arrives, so the test waits for an adapter before
        // reading rows.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals("自卸车", text(list.getAdapter().getView(2, null, list), R.id.tv_user_car_name));
        // Tapping position 2 puts that row's model, id 3, into the result intent under the model
        // extra.
        list.performItemClick(null, 2, 2);
        UserUsedCarModel model = (UserUsedCarModel) shadowOf(activity).getResultIntent().getSerializableExtra("model");
        assertEquals("3", model.getId());
        assertEquals("自卸车", model.getName());
    }

    @Test
    public void goodsTypePickerReturnsTheNameAndId() {
        // Two goods types are queued; position 1 is the second one, id 4, returned as the id and
        // name extras.
        server.answer("freighttypelist", "{\"code\":100,\"msg\":\"\",\"result\":[{\"freight_type_id\":\"1\",\"freight_type_name\":\"钢材\"},"
                + "{\"freight_type_id\":\"4\",\"freight_type_name\":\"粮食\"}]}");
        UserChooseGoodsTypeActivity activity = Robolectric.buildActivity(UserChooseGoodsTypeActivity.class).setup().get();
        GridView grid = body(activity).findViewById(R.id.gri_goods_type);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        assertEquals("粮食", text(grid.getAdapter().getView(1, null, grid), R.id.tv_goods_type_name));
        grid.performItemClick(null, 1, 1);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("4", result.getStringExtra("id"));
        assertEquals("粮食", result.getStringExtra("name"));

        // A code 100001 reply makes a new picker show the base layout's load-failed text in place
        // of a grid.
        server.answer("freighttypelist", "{\"code\":100001,\"msg\":\"\",\"result\":\"\"}");
        UserChooseGoodsTypeActivity failed = Robolectric.buildActivity(UserChooseGoodsTypeActivity.class).setup().get();
        TestSupport.waitFor(() -> viewWithText(failed.getBaseContainerLayout(), string(com.albetia.hhbaseutils.R.string.hh_load_failed)) != null);
    }
}
