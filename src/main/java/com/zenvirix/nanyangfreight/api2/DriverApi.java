/*
 * Submits, updates and reads driver records through ApiClient. Add and update take the same six
 * optional document images. Each non-empty path is compressed by UiUtils.compressImage and stored
 * under a key that matches its parameter name, while name and phone go as plain parameters. Update
 * also falls back to a request without files when no image is given. Every method is static and
 * returns the raw response string.
 */
package com.zenvirix.nanyangfreight.api2;

import android.text.TextUtils;

import com.zenvirix.nanyangfreight.api.ApiClient;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class DriverApi {


    public static String addDriverInfo(String user_id, String full_name, String tel,
                               String id_img, String id_back_img, String driving_img,
                               String driving_back_img, String road_card_img, String qualification_card_img) {
        // This call identifies the driver by user_id, whereas updateDriverInfo uses driver_id. The
        // multipart call below is made even when the files map ends up empty.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("full_name", full_name);
        params.put("tel", tel);
        Map<String, String> files = new HashMap<>();
        // Empty or null paths are skipped, so only the documents actually given are compressed and
        // uploaded. For example, passing only id_img and road_card_img gives a files map with two
        // entries.
        if (!TextUtils.isEmpty(id_img)) {
            files.put("id_img", UiUtils.compressImage(id_img));
        }
        if (!TextUtils.isEmpty(id_back_img)) {
            files.put("id_back_img", UiUtils.compressImage(id_back_img));
        }
        if (!TextUtils.isEmpty(driving_img)) {
            files.put("driving_img", UiUtils.compressImage(driving_img));
        }
        if (!TextUtils.isEmpty(driving_back_img)) {
            files.put("driving_back_img", UiUtils.compressImage(driving_back_img));
        }
        if (!TextUtils.isEmpty(road_card_img)) {
            files.put("road_card_img", UiUtils.compressImage(road_card_img));
        }
        if (!TextUtils.isEmpty(qualification_card_img)) {
            files.put("qualification_card_img", UiUtils.compressImage(qualification_card_img));
        }
        return ApiClient.sendSignedRequestWithFilesNoPrefix("adddriverinfo", params, files);
    }

    public static String updateDriverInfo(String driver_id, String full_name, String tel,
                                          String id_img, String id_back_img, String driving_img,
                                          String driving_back_img, String road_card_img, String qualification_card_img) {
        Map<String, String> params = new HashMap<>();
        params.put("driver_id", driver_id);
        params.put("full_name", full_name);
        params.put("tel", tel);
        Map<String, String> files = new HashMap<>();
        if (!TextUtils.isEmpty(id_img)) {
            files.put("id_img", UiUtils.compressImage(id_img));
        }
        if (!TextUtils.isEmpty(id_back_img)) {
            files.put("id_back_img", UiUtils.compressImage(id_back_img));
        }
        if (!TextUtils.isEmpty(driving_img)) {
            files.put("driving_img", UiUtils.compressImage(driving_img));
        }
        if (!TextUtils.isEmpty(driving_back_img)) {
            files.put("driving_back_img", UiUtils.compressImage(driving_back_img));
        }
        if (!TextUtils.isEmpty(road_card_img)) {
            files.put("road_card_img", UiUtils.compressImage(road_card_img));
        }
        if (!TextUtils.isEmpty(qualification_card_img)) {
            files.put("qualification_card_img", UiUtils.compressImage(qualification_card_img));
        }
        // When all six image paths are empty the files map is empty, so the update goes as a plain
        // request that carries only driver_id, name and phone. Any single image switches to the
        // multipart call below.
        if (TextUtils.isEmpty(id_img) && TextUtils.isEmpty(id_back_img) && TextUtils.isEmpty(driving_back_img)
                && TextUtils.isEmpty(driving_img) && TextUtils.isEmpty(qualification_card_img) && TextUtils.isEmpty(road_card_img)) {
            return ApiClient.sendSignedRequestNoPrefix("updatedriverinfo", params);
        }
        return ApiClient.sendSignedRequestWithFilesNoPrefix("updatedriverinfo", params, files);
    }

    public static String getDriverInfo(String driver_id) {
        // This looks up a single driver record by driver_id and returns the raw response.
        Map<String, String> params = new HashMap<>();
        params.put("driver_id", driver_id);
        return ApiClient.sendSignedRequestNoPrefix("driverinfo", params);
    }

    public static String getLogisticsCompanyList() {
        // The list endpoints without filters send an empty map, not null.
        Map<String, String> params = new HashMap<>();
        return ApiClient.sendSignedRequestNoPrefix("logisticscompanylist", params);
    }
}
