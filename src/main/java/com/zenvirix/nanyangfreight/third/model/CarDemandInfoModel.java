/*
 * Holds one used-car demand entry and turns the result array of a parsed response into a list of
 * such entries. The caller builds a response instance with the JSON constructor and then calls
 * obtainList. For each array element, obtainList makes a fresh instance through the no-arg
 * constructor and fills it with decoded values through the setters. The list items carry only
 * these fields; their inherited code, msg and result stay unset.
 */
package com.zenvirix.nanyangfreight.third.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarDemandInfoModel extends BaseModel {
    private String contact_tel;
    private String intentiona_price;
    private String truck_len_name;
    private String look_car_address;
    private String used_car_model_name;
    private String demandId;

    public String getContact_tel() {
        return contact_tel;
    }

    public String getDemandId() {
        return demandId;
    }

    public String getIntentiona_price() {
        return intentiona_price;
    }

    public String getLook_car_address() {
        return look_car_address;
    }

    public String getTruck_len_name() {
        return truck_len_name;
    }

    public String getUsed_car_model_name() {
        return used_car_model_name;
    }

    /**
     * Returns null when code is -1 or 100001 and a list for every other code, not only 100. For
     * example, code 100001 gives null, code 100 with a two-object array gives two items, and code
     * 0 with an empty result gives an empty list. The empty list comes from the JSONArray
     * constructor throwing, and that exception is caught below.
     */
    public List<CarDemandInfoModel> obtainList() {
        if (-1 != getCode() && 100001 != getCode()) {
            JSONArray array;
            List<CarDemandInfoModel> list = new ArrayList<>();
            try {
                array = new JSONArray(result);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        CarDemandInfoModel demandInfoModel = new CarDemandInfoModel();
                        demandInfoModel.setContact_tel(decodeField(jsonObject.optString("contact_tel")));
                        demandInfoModel.setIntentiona_price(decodeField(jsonObject.optString("intentiona_price")));
                        demandInfoModel.setTruck_len_name(decodeField(jsonObject.optString("truck_len_name")));
                        demandInfoModel.setLook_car_address(decodeField(jsonObject.optString("look_car_address")));
                        demandInfoModel.setUsed_car_model_name(decodeField(jsonObject.optString("used_car_model_name")));
                        // The demand id is read from the used_car_demand_id key, not from a key
                        // named demandId.
                        demandInfoModel.setDemandId(decodeField(jsonObject.optString("used_car_demand_id")));
                        list.add(demandInfoModel);
                    }
                }
            } catch (JSONException e) {
                // A result that is not a JSON array is only printed here; the method still returns
                // the list rather than null.
                e.printStackTrace();
            }
            return list;
        }
        return null;
    }

    public void setContact_tel(String contact_tel) {
        this.contact_tel = contact_tel;
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    public void setIntentiona_price(String intentiona_price) {
        this.intentiona_price = intentiona_price;
    }

    public void setLook_car_address(String look_car_address) {
        this.look_car_address = look_car_address;
    }

    public void setTruck_len_name(String truck_len_name) {
        this.truck_len_name = truck_len_name;
    }

    public void setUsed_car_model_name(String used_car_model_name) {
        this.used_car_model_name = used_car_model_name;
    }

    public CarDemandInfoModel(String json) {
        super(json);
    }

    public CarDemandInfoModel() {
        super();
    }
}
