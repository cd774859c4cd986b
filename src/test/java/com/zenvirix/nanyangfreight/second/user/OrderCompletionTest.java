/*
 * Drives order completion and the unloading-contract upload against a stub backend. Each test logs
 * in with a fresh server whose `systemtips` answer is preset, opens the page through `open` or
 * directly, and simulates camera and gallery results. It then checks the toast, the activity
 * result and the fields and files of the request that was sent. Submitting always goes through a
 * confirmation dialog, and a missing proof photo stops the submission before any request is sent.
 */
package com.zenvirix.nanyangfreight.second.user;

import static com.zenvirix.nanyangfreight.TestSupport.*;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.login;
import static com.zenvirix.nanyangfreight.second.SecondTestSupport.pickPhotos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.BackendServer;

/** Completing an order with proof and payment photos, and uploading the unloading contract. */
@RunWith(RobolectricTestRunner.class)
public class OrderCompletionTest {
    /**
     * Started in setUp and stopped in tearDown, so each test sees only its own requests.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        login("7", "1");
        // The tips text "300" is what the contract page copies to the clipboard in the last test.
        server.answer("systemtips", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"tips\":\"300\"}}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The order id travels as the `truck_driver_id` extra; a non-null base view means the page has
     * finished loading.
     */
    private static SecondOrderCompleteActivity open(String orderId, String payType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondOrderCompleteActivity.class);
        intent.putExtra("truck_driver_id", orderId).putExtra("freight_pay_type", payType);
        SecondOrderCompleteActivity page = Robolectric.buildActivity(SecondOrderCompleteActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> page.getBaseView() != null);
        return page;
    }

    @Test
    public void driverCompletesAtTheCurrentPlaceWithProofAndPaymentPhotos() throws Exception {
        // Permissions are granted up front, so location and camera steps are not interrupted by
        // permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers nonzero block counts for external storage, so free-space queries on it report
        // room to write.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        SecondOrderCompleteActivity page = open("55", "1");
        ((EditText) page.findViewById(R.id.et_fuel_cost)).setText("300");
        ((EditText) page.findViewById(R.id.et_use_cost)).setText("80");

        // Relocating asks to submit; without photos the proof is asked for first.
        page.findViewById(R.id.tv_relocation).performClick();
        // The confirmation dialog appears asynchronously after the relocation tap.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        confirmDialog();
        // With no photos picked, confirming only raises the proof-photo hint.
        assertEquals(page.getString(R.string.source_car_prove_img_hint), ShadowToast.getTextOfLatestToast());

        // Proof: the camera writes to the path it was given.
        GridView proof = page.findViewById(R.id.id_noScrollGrid_proof);
        // Tapping the first proof cell starts image capture rather than offering the gallery.
        proof.performItemClick(null, 0, 0);
        Intent camera = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told where to write through `EXTRA_OUTPUT`; only the file name is taken
        // from that URI.
        String shot = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        // Puts the fixture picture under that name in the app's external files directory, where
        // the page expects the capture to be.
        assertTrue(picture("p.jpg").renameTo(new File(page.getExternalFilesDir(""), shot)));
        // The result carries no data, so the page must read the picture from the path it chose.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        // Payment photos: from the gallery.
        GridView photos = page.findViewById(R.id.id_noScrollGrid_photo);
        photos.performItemClick(null, 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
        // Simulates the gallery returning two payment photos after the second list entry is
        // chosen.
        pickPhotos(page, "pay1.jpg", "pay2.jpg");

        // Set before the submit tap, because the request goes out only after confirmation.
        server.answer("addfreightordermanifest", "{\"code\":100,\"msg\":\"订单已完成\"}");
        page.findViewById(R.id.tv_relocation).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirmDialog();
        // The page finishes on success, so finishing marks the end of the upload.
        TestSupport.waitFor(page::isFinishing);
        assertEquals("订单已完成", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        BackendServer.Request sent = last(server, "addfreightordermanifest");
        assertEquals("55", sent.fields().get("freight_order_id"));
        // The value typed into `et_use_cost` is sent as `recharge_card_num`.
        assertEquals("80", sent.fields().get("recharge_card_num"));
        // The latitude and address come from the current location, not from anything typed in this
        // test.
        assertEquals("32.9907", sent.fields().get("lat"));
        assertEquals("河南省南阳市宛城区", sent.fields().get("location_address"));
        // File keys join a prefix to an index: `goods0` is the single proof photo and `detailed1`
        // the second of the two payment photos.
        assertTrue(sent.files().containsKey("goods0"));
        assertTrue(sent.files().containsKey("detailed1"));
        // The provincial platform is told the order is complete.
        assertEquals("4", last(server, "provincialplatformorder").fields().get("mark"));
    }

    @Test
    public void collectFreightOrderShowsTheChoiceAndSendsNothingWithoutAProofPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Pay type "0" shows the choice block and hides the cost inputs.
        SecondOrderCompleteActivity page = open("56", "0");
        assertTrue(page.findViewById(R.id.ll_choose).isShown());
        assertFalse(page.findViewById(R.id.ll_input).isShown());
        ((GridView) page.findViewById(R.id.id_noScrollGrid_photo)).performItemClick(null, 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
        pickPhotos(page, "pay3.jpg");
        // Without a proof photo nothing is sent.
        page.findViewById(R.id.tv_relocation).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirmDialog();
        assertEquals(page.getString(R.string.source_car_prove_img_hint), ShadowToast.getTextOfLatestToast());
        // `last` returns null, so no completion request was recorded at all.
        assertNull(last(server, "addfreightordermanifest"));
    }

    @Test
    public void unloadingContractIsUploadedAndTheTipsCanBeCopied() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondOrderUnLoadContractActivity.class);
        intent.putExtra("truck_driver_id", "55");
        SecondOrderUnLoadContractActivity page = Robolectric.buildActivity(SecondOrderUnLoadContractActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> page.getBaseView() != null);
        // Opening the page requests the tips with mark 13; the setUp answer supplies "300".
        assertEquals("13", last(server, "systemtips").fields().get("mark"));

        page.findViewById(R.id.tv_activity_unload_contract).performClick();
        // Submitting before a contract is picked only raises a toast.
        assertEquals(page.getString(R.string.pls_select_contract), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.hh_ll_top_more).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The top-right button copies the tips text to the clipboard.
        assertEquals("300", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        page.findViewById(R.id.iv_activity_unload_contract).performClick();
        // The tap on the contract image starts a gallery pick, which this call answers.
        pickPhotos(page, "contract.jpg");
        server.answer("addcontract", "{\"code\":100,\"msg\":\"合同已上传\"}");
        page.findViewById(R.id.tv_activity_unload_contract).performClick();
        TestSupport.waitFor(page::isFinishing);
        assertEquals("合同已上传", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        BackendServer.Request sent = last(server, "addcontract");
        assertEquals("55", sent.fields().get("truck_driver_id"));
        // The contract picture is sent as the file `contract`, together with the order id.
        assertTrue(sent.files().containsKey("contract"));
    }
}
