/*
 * Turns a used-car list response into row models. obtainList checks the code from BaseModel and,
 * only when it is 100, parses result as a JSON array. It builds one instance per element, with
 * every car field filled through decodeField under its snake_case key. The response instance and
 * the row instances are the same class, but only the rows carry car fields.
 */
package com.zenvirix.nanyangfreight.third.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手车列表的一行（usedcarlist、userusedcarlist）
 */
public class UserUsedCarListModel extends BaseModel {
    /**
     * Each field holds what decodeField returns for the matching snake_case key, e.g. usedCarId
     * from "used_car_id"; this class sets them only inside obtainList, on the row instances.
     */
    private String usedCarId;
    private String thumbImg;
    private String usedCarModelName;
    private String carBrand;
    private String truckLenName;
    private String carLoad;
    private String horsePower;
    private String boardingTime;
    private String carPrice;
    private String originRegionAddress;
    /**
     * 0 审核中，1 展示中，2 已下架，3 已删除
     */
    private String usedCarState;

    public UserUsedCarListModel() {
        super();
    }

    /**
     * Used for the whole response; obtainList reads getCode() and result, both from BaseModel, on
     * an instance made this way.
     */
    public UserUsedCarListModel(String json) {
        super(json);
    }

    /**
     * Null for codes -1 and 100001, so the list page shows the failed state. Otherwise a list
     * that is filled only when the code is 100.
     */
    public List<UserUsedCarListModel> obtainList() {
        if (-1 == getCode() || 100001 == getCode()) {
            return null;
        }
        List<UserUsedCarListModel> list = new ArrayList<>();
        // Any code other than -1, 100001 and 100 yields an empty, non-null list.
        if (100 == getCode()) {
            // If result is not a JSON array, the JSONArray constructor throws, the trace is
            // printed and the list stays empty; rows added before a later JSONException stay in
            // the returned list.
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    // Each row is a fresh instance from the no-arg constructor; only its eleven
                    // car fields are set.
                    UserUsedCarListModel model = new UserUsedCarListModel();
                    model.usedCarId = decodeField(object, "used_car_id");
                    model.thumbImg = decodeField(object, "thumb_img");
                    model.usedCarModelName = decodeField(object, "used_car_model_name");
                    model.carBrand = decodeField(object, "car_brand");
                    model.truckLenName = decodeField(object, "truck_len_name");
                    model.carLoad = decodeField(object, "car_load");
                    model.horsePower = decodeField(object, "horse_power");
                    model.boardingTime = decodeField(object, "boarding_time");
                    model.carPrice = decodeField(object, "car_price");
                    model.originRegionAddress = decodeField(object, "origin_region_address");
                    model.usedCarState = decodeField(object, "used_car_state");
                    list.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public String getUsedCarId() {
        return usedCarId;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public String getUsedCarModelName() {
        return usedCarModelName;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getTruckLenName() {
        return truckLenName;
    }

    public String getCarLoad() {
        return carLoad;
    }

    public String getHorsePower() {
        return horsePower;
    }

    public String getBoardingTime() {
        return boardingTime;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public String getOriginRegionAddress() {
        return originRegionAddress;
    }

    /**
     * Raw string from "used_car_state", so callers compare it against "0" to "3" as text, not as a
     * number.
     */
    public String getUsedCarState() {
        return usedCarState;
    }
}
