/*
 * Represents a truck length option with an id, a display length and a selection flag, and builds a
 * list of these options from a response's result array. obtainList fills each new item from
 * truck_len_id and truck_len_name. Parsing never sets isSelect, so it starts false and callers
 * must set it themselves.
 */
package com.zenvirix.nanyangfreight.third.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarLenModel extends BaseModel {
    private String id;
    private String len;
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public String getLen() {
        return len;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Returns null for code -1 or 100001. Any other code gives a list, but the list is filled only
     * when code is 100, so code 101, for example, yields an empty list.
     */
    public List<CarLenModel> obtainList() {
        if (-1 != getCode() && 100001 != getCode()) {
            JSONArray array;
            JSONObject jsonObject;
            List<CarLenModel> list = new ArrayList<>();
            if (100 == getCode()) {
                try {
                    array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        jsonObject = array.optJSONObject(i);
                        CarLenModel carLenModel = new CarLenModel();
                        carLenModel.setId(decodeField(jsonObject.optString("truck_len_id")));
                        carLenModel.setLen(decodeField(jsonObject.optString("truck_len_name")));
                        list.add(carLenModel);
                    }
                } catch (JSONException e) {
                    // An unparsable result is printed and the list returned as it stands.
                    e.printStackTrace();
                }
            }
            return list;
        }
        return null;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLen(String len) {
        this.len = len;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public CarLenModel(String json) {
        super(json);
    }

    public CarLenModel() {
        super();
    }
}
