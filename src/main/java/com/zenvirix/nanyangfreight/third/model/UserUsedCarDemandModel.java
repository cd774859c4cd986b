/*
 * Represents one of the user's own used-car demand entries and parses a response's result array
 * into a list of them. Each entry holds a state value, contact, price, truck length, viewing
 * address, model name and demand id. The caller builds a response instance with the JSON
 * constructor and then calls obtainList. Each item is a fresh no-arg instance filled through its
 * setters with decoded values. Unlike CarDemandInfoModel, it reads state_value, uses camelCase
 * field names and parses only for code 100.
 */
package com.zenvirix.nanyangfreight.third.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserUsedCarDemandModel extends BaseModel {

    private String stateValue;
    private String contactTel;
    private String intentionaPrice;
    private String truckLenName;
    private String lookCarAddress;
    private String usedCarModelName;
    private String usedCarDemandId;

    public String getContactTel() {
        return contactTel;
    }

    public String getIntentionaPrice() {
        return intentionaPrice;
    }

    public String getLookCarAddress() {
        return lookCarAddress;
    }

    public String getStateValue() {
        return stateValue;
    }

    public String getTruckLenName() {
        return truckLenName;
    }

    public String getUsedCarDemandId() {
        return usedCarDemandId;
    }

    public String getUsedCarModelName() {
        return usedCarModelName;
    }

    /**
     * Returns null for code -1 or 100001, discarding the list made first. Code 100 parses result,
     * and every other code returns an empty list. For example, code 100 with a two-object array
     * gives two items, code 101 gives an empty list, and code -1 gives null.
     */
    public List<UserUsedCarDemandModel> obtainList() {
        List<UserUsedCarDemandModel> list = new ArrayList<>();
        if (-1 != getCode() && 100001 != getCode()) {
            if (100 == getCode()) {
                JSONArray array;
                JSONObject object;
                try {
                    array = new JSONArray(result);
                    // An empty array skips the loop and leaves the list empty.
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            object = array.optJSONObject(i);
                            UserUsedCarDemandModel model = new UserUsedCarDemandModel();
                            model.setStateValue(decodeField(object.optString("state_value")));
                            model.setContactTel(decodeField(object.optString("contact_tel")));
                            model.setIntentionaPrice(decodeField(object.optString("intentiona_price")));
                            model.setTruckLenName(decodeField(object.optString("truck_len_name")));
                            model.setLookCarAddress(decodeField(object.optString("look_car_address")));
                            model.setUsedCarModelName(decodeField(object.optString("used_car_model_name")));
                            // The JSON keys are snake_case while the fields are camelCase, so a
                            // renamed key must be changed in the matching line above.
                            model.setUsedCarDemandId(decodeField(object.optString("used_car_demand_id")));
                            list.add(model);
                        }
                    }
                } catch (JSONException e) {
                    // A result that is not a JSON array is printed, and the list is still
                    // returned, not null.
                    e.printStackTrace();
                }
            }
            return list;
        }
        return null;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setIntentionaPrice(String intentionaPrice) {
        this.intentionaPrice = intentionaPrice;
    }

    public void setLookCarAddress(String lookCarAddress) {
        this.lookCarAddress = lookCarAddress;
    }

    public void setStateValue(String stateValue) {
        this.stateValue = stateValue;
    }

    public void setTruckLenName(String truckLenName) {
        this.truckLenName = truckLenName;
    }

    public void setUsedCarDemandId(String usedCarDemandId) {
        this.usedCarDemandId = usedCarDemandId;
    }

    public void setUsedCarModelName(String usedCarModelName) {
        this.usedCarModelName = usedCarModelName;
    }

    /**
     * Used for the response instance whose code and result obtainList reads; the no-arg
     * constructor below is used for the list items.
     */
    public UserUsedCarDemandModel(String json) {
        super(json);
    }

    public UserUsedCarDemandModel() {
        super();
    }
}
