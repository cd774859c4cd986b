/*
 * Static helpers that turn used-car listing, demand and filter values into String parameter maps
 * and submit them through ApiClient under a fixed endpoint name, returning the response as a
 * String for the caller to parse. Nothing is cached between calls, so each method can be called on
 * its own and in any order. Only addOrEditUsedCar can send files: it compresses the local images
 * it is given and then chooses between the file-carrying request and the plain one.
 * UsedCarDemandFragment runs these calls on worker threads and parses the results into models.
 */
package com.zenvirix.nanyangfreight.api.usedcar;

import android.text.TextUtils;

import com.zenvirix.nanyangfreight.api.ApiClient;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class UsedCarApi {

    /**
     * 添加二手车源和编辑二手车源接口
     *
     */
    public static String addOrEditUsedCar(String user_id, String car_brand, String boarding_time, String horse_power, String mileage, String contact, String contact_tel, String trucklen_id, String province_id, String city_id, String max_type, String car_price, String emission_standard_id, String used_car_model_id, String is_insurance, String used_car_id, String mark_type, String car_sead_ahead_img, String car_central_ontrol_img, String car_left_front_img, String car_sead_astern, String car_right_front_img, String car_side_img, String car_back_side_img, String car_dash_board_img) {
        // Arguments go into the map as given; HashMap accepts null values, so a null argument is
        // still handed on to ApiClient as a null entry.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("car_brand", car_brand);
        params.put("boarding_time", boarding_time);
        params.put("horse_power", horse_power);
        params.put("mileage", mileage);
        params.put("contact", contact);
        params.put("contact_tel", contact_tel);
        params.put("trucklen_id", trucklen_id);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("", max_type);
        params.put("car_price", car_price);
        params.put("emission_standard_id", emission_standard_id);
        params.put("used_car_model_id", used_car_model_id);
        params.put("is_insurance", is_insurance);
        params.put("", used_car_id);
        params.put("mark_type", mark_type);
        // 上传图片集合
        Map<String, String> picMap = new HashMap<>();
        // An image is attached only when its value is non-empty and does not begin with http. For
        // example, a local file path is compressed and sent, while a value beginning with http is
        // left out, so images that are already remote are not uploaded again.
        if (!TextUtils.isEmpty(car_sead_ahead_img)&&!car_sead_ahead_img.startsWith("http")) {
            // The map key is the server field name, and the value is whatever
            // UiUtils.compressImage returns for the given path, not the path itself.
            picMap.put("car_dead_ahead_img", UiUtils.compressImage(car_sead_ahead_img));
        }
        if (!TextUtils.isEmpty(car_central_ontrol_img)&&!car_central_ontrol_img.startsWith("http")) {
            picMap.put("car_central_control_img", UiUtils.compressImage(car_central_ontrol_img));
        }
        if (!TextUtils.isEmpty(car_left_front_img)&&!car_left_front_img.startsWith("http")) {
            picMap.put("car_left_front_img", UiUtils.compressImage(car_left_front_img));
        }
        if (!TextUtils.isEmpty(car_sead_astern)&&!car_sead_astern.startsWith("http")) {
            picMap.put("car_dead_astern_img", UiUtils.compressImage(car_sead_astern));
        }
        if (!TextUtils.isEmpty(car_right_front_img)&&!car_right_front_img.startsWith("http")) {
            picMap.put("car_right_front_img", UiUtils.compressImage(car_right_front_img));
        }
        if (!TextUtils.isEmpty(car_side_img)&&!car_side_img.startsWith("http")) {
            picMap.put("car_side_img", UiUtils.compressImage(car_side_img));
        }
        if (!TextUtils.isEmpty(car_back_side_img)&&!car_back_side_img.startsWith("http")) {
            picMap.put("car_back_side_img", UiUtils.compressImage(car_back_side_img));
        }
        if (!TextUtils.isEmpty(car_dash_board_img)&&!car_dash_board_img.startsWith("http")) {
            picMap.put("car_dash_board_img", UiUtils.compressImage(car_dash_board_img));
        }
        // The request type depends on whether any of the eight image checks passed. For example,
        // an edit where every image value begins with http leaves picMap empty and sends params
        // alone through the plain request.
        if (picMap.size() > 0) {
            return ApiClient.sendSignedRequestWithFilesNoPrefix("addoreditusedcar", params, picMap);
        } else {
            return ApiClient.sendSignedRequestNoPrefix("addoreditusedcar", params);
        }
    }

    /**
     * 二手车源列表接口
     * @param used_car_model_id 采车对象ID
     * @param city_id 城市id
     * @param province_id 省份id
     * @param page 页数
     */
    public static String buildUsedCarList(String used_car_model_id, String city_id, String province_id, String high_mileage, String low_mileage, String high_car_load, String mileage, String high_price, String low_price, String is_card, String car_brand, int page) {
        // Every filter is put into the map as passed, including null or empty ones, and page is
        // turned into text by string concatenation.
        Map<String, String> params = new HashMap<>();
        params.put("used_car_model_id", used_car_model_id);
        params.put("city_id", city_id);
        params.put("province_id", province_id);
        params.put("high_mileage", high_mileage);
        params.put("low_mileage", low_mileage);
        params.put("high_car_load", high_car_load);
        params.put("", mileage);
        params.put("high_price", high_price);
        params.put("low_price", low_price);
        params.put("", is_card);
        params.put("car_brand", car_brand);
        params.put("page", page + "");
        // The page size is fixed at 15, the same size used by the demand list requests.
        params.put("page_size", 15 + "");
        return ApiClient.sendSignedRequestNoPrefix("usedcarlist", params);
    }

    /**
     * 二手车源详情接口
     */
    public static String buildUsedCarModel(String uid) {
        // The detail request carries only the id passed in uid.
        Map<String, String> params = new HashMap<>();
        params.put("", uid);
        return ApiClient.sendSignedRequestNoPrefix("usedcarmodel", params);
    }

    /**
     * 二手车源车型列表接口
     */
    public static String buildUsedCarModelList() {
        // Sends an empty parameter map; the endpoint takes no filters, and the fragment reads the
        // full model list from the result.
        Map<String, String> params = new HashMap<>();
        return ApiClient.sendSignedRequestNoPrefix("usedcarmodellist", params);
    }

    /**
     * 我的采购车需求列表
     */
    public static String buildUsedCarDemandList(String uid, int page) {
        // Requests the given user's demand entries one page at a time, 15 per page, with page
        // turned into text by concatenation.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", uid);
        params.put("page", page + "");
        params.put("page_size", 15 + "");
        return ApiClient.sendSignedRequestNoPrefix("usedcardemandinfolist", params);
    }


    /**
     * 我的车型详情
     * user_id 用户id
     */
    public static String buildUserUsedCarModel(String user_id, String uid) {
        // Sends the user id together with the id passed in uid for the detail lookup.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("", uid);
        return ApiClient.sendSignedRequestNoPrefix("userusedcarmodel", params);
    }

    /**
     * 排放标准列表接口
     */
    public static String buildMyEmissionStandardList() {
        // Sends an empty parameter map, because the endpoint needs no arguments.
        Map<String, String> params = new HashMap<>();
        return ApiClient.sendSignedRequestNoPrefix("myemissionstandardlist", params);
    }

    /**
     * 修改二手车源接口
     *
     * @param uid     ID
     * @param user_id 用户id
     * @param mark    状态
     */
    public static String updateUsedCarState(String uid, String user_id, String mark) {
        // The new state value travels under mark_type, the same key addOrEditUsedCar uses for its
        // mark_type argument.
        Map<String, String> params = new HashMap<>();
        params.put("", uid);
        params.put("user_id", user_id);
        params.put("mark_type", mark);
        return ApiClient.sendSignedRequestNoPrefix("updeteusedcarstate", params);
    }


    /**
     * 修改采购车信息状态接口
     *
     * @param user_id 用户id
     * @param maxType 采购状态
     * @param id      ID
     */
    public static String updateUsedCarDemandState(String user_id, String maxType, String id) {
        // The demand is identified by used_car_demand_id, and max_type carries the new purchase
        // state; all three values are sent as given.
        Map<String, String> params = new HashMap<>();
        params.put("max_type", maxType);
        params.put("used_car_demand_id", id);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("updeteusedcardemandstate", params);
    }

    /**
     * 添加采购车信息
     * @param user_id 用户id
     * @param district_id 区域ID
     * @param city_id 城市id
     * @param province_id   省份id
     * @param look_car_address 看车地址
     * @param intentiona_price 意向价格
     * @param contact_tel 手机号
     * @param used_car_model_id 采车对象类型
     * @param truck_len_id 车长id
     */
    public static String buildUsedCarDemandAdd(String user_id, String district_id, String city_id, String province_id, String look_car_address, String intentiona_price, String contact_tel, String used_car_model_id, String truck_len_id) {
        // All nine arguments are sent under keys spelled the same as the parameter names, so
        // renaming a key here changes what the server receives.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("district_id", district_id);
        params.put("city_id", city_id);
        params.put("province_id", province_id);
        params.put("look_car_address", look_car_address);
        params.put("intentiona_price", intentiona_price);
        params.put("contact_tel", contact_tel);
        params.put("used_car_model_id", used_car_model_id);
        params.put("truck_len_id", truck_len_id);
        return ApiClient.sendSignedRequestNoPrefix("usedcardemandinfoadd", params);
    }


}
