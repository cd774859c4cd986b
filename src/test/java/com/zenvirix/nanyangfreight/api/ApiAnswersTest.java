/*
 * Robolectric tests that call the API layer directly, as screens do, and read the raw JSON answers
 * with the parsing helpers screens use. A fresh BackendServer is started for each test and records
 * every request. Each test therefore checks both what the parser returns and which method and
 * fields were sent. Covered cases are a decoded fleet list page, no data, an empty body, non-JSON,
 * an empty code, and an image upload with mark and img parts.
 */
package com.zenvirix.nanyangfreight.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvirix.nanyangfreight.TestSupport;
import com.zenvirix.nanyangfreight.model.user.UserMyFleetListModel;
import com.zenvirix.nanyangfreight.util.ResultHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.BackendServer;

/** API answers as the screens read them: FleetApi/FreightApi2 over ApiClient against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiAnswersTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Uses the hhbaseutils JsonUtils. The unqualified JsonUtils that the tests call for codes and
     * decoded fields is a different class, the one in this api package.
     */
    private static List<UserMyFleetListModel> parse(String json) {
        return com.albetia.hhbaseutils.JsonUtils.getModelList("code", "result", UserMyFleetListModel.class, json, true);
    }

    @Test
    public void pageArrivesAsDecodedModelsAndTheRequestCarriesUserAndPage() {
        server.answer("fleetlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"fleet_id\":\"7\","
                + "\"fleet_name\":\"%E5%8D%97%E9%98%B3%E8%BD%A6%E9%98%9F\",\"tel\":\"13800000000\"}]}");
        // user_id "12" and page "2" are passed straight through; page_size is not an argument, yet
        // it is sent as "15".
        String json = FleetApi.getFleetList("12", "2");

        assertEquals(100, JsonUtils.getCode(json));
        List<UserMyFleetListModel> fleets = parse(json);
        assertEquals(1, fleets.size());
        assertEquals("7", fleets.get(0).getFleet_id());
        // The fleet_name arrives percent-encoded, and the parsed model holds it decoded.
        assertEquals("南阳车队", fleets.get(0).getFleet_name());
        BackendServer.Request request = server.requests().get(0);
        assertEquals("fleetlist", request.method());
        assertEquals("12", request.fields().get("user_id"));
        assertEquals("2", request.fields().get("page"));
        assertEquals("15", request.fields().get("page_size"));
    }

    @Test
    public void noDataEmptyAndMalformedAnswers() {
        // 没有数据文件时替身回 101：空列表（列表页显示无数据），msg 可读
        String noData = FleetApi.getFleetList("12", "1");
        assertEquals(101, JsonUtils.getCode(noData));
        assertTrue(parse(noData).isEmpty());
        assertEquals("fleetlist 无数据", ResultHandler.getMessage(noData));

        // An empty body gives code -1 and a null list rather than an empty one, unlike the 101
        // case above.
        server.answer("fleetlist", "");
        String empty = FleetApi.getFleetList("12", "1");
        assertEquals(-1, JsonUtils.getCode(empty));
        assertNull(parse(empty));

        // A non-JSON body is handled the same way as an empty one.
        server.answer("fleetlist", "<html>502</html>");
        String broken = FleetApi.getFleetList("12", "1");
        assertEquals(-1, JsonUtils.getCode(broken));
        assertNull(parse(broken));

        // Valid JSON whose code is an empty string still reads as -1.
        server.answer("fleetlist", "{\"code\":\"\",\"msg\":\"\"}");
        assertEquals(-1, JsonUtils.getCode(FleetApi.getFleetList("12", "1")));
    }

    @Test
    public void recognitionUploadsTheImageAndReadsDecodedResultFields() throws Exception {
        // AddBankCardActivity 的银行卡识别：mark 字段加图片 img，结果里的字段解码后读取
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes three hundred zero bytes, so the uploaded size can be checked exactly below.
            out.write(new byte[300]);
        }
        server.answer("imgrecognition", "{\"code\":100,\"msg\":\"识别成功\",\"result\":"
                + "{\"bank_name\":\"%E4%B8%AD%E5%9B%BD%E9%93%B6%E8%A1%8C\",\"card_num\":\"6222000011112222\"}}");
        String json = FreightApi2.buildImageRecognition("6", image.getPath());

        assertEquals(100, JsonUtils.getCode(json));
        assertEquals("中国银行", JsonUtils.getDecodedJsonString(json, "result", "bank_name"));
        assertEquals("6222000011112222", JsonUtils.getDecodedJsonString(json, "result", "card_num"));
        // A field missing from result reads as an empty string, not null.
        assertEquals("", JsonUtils.getDecodedJsonString(json, "result", "bank_id"));
        BackendServer.Request request = server.requests().get(0);
        assertEquals("6", request.fields().get("mark"));
        // The image arrives as the file part named img, with all 300 bytes.
        assertEquals(300, request.files().get("img").size());
    }
}
