/*
 * Parses a used-car model-type list response into rows, each with an id, name and image read from
 * the used_car_model_* keys. Each row also has a selection flag the UI can toggle. It uses the
 * same code checks as the other list models: null for -1 or 100001, rows only for 100.
 */
package com.zenvirix.nanyangfreight.third.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手车车型（usedcarmodellist）
 */
public class UserUsedCarModel extends BaseModel implements Serializable {
    private String id;
    private String name;
    private String img;
    /**
     * Never read from JSON; it is false on every new row until setSelect changes it, so a fresh
     * obtainList result has nothing selected.
     */
    private boolean isSelect;

    public UserUsedCarModel() {
        super();
    }

    public UserUsedCarModel(String json) {
        super(json);
    }

    /**
     * Null for codes -1 and 100001, like the sibling models. Otherwise a list that is filled only
     * when the code is 100.
     */
    public List<UserUsedCarModel> obtainList() {
        if (-1 == getCode() || 100001 == getCode()) {
            return null;
        }
        List<UserUsedCarModel> list = new ArrayList<>();
        // Any other code returns an empty list; a result that is not a JSON array is printed and
        // also leaves the list empty.
        if (100 == getCode()) {
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    UserUsedCarModel model = new UserUsedCarModel();
                    model.id = decodeField(object, "used_car_model_id");
                    model.name = decodeField(object, "used_car_model_name");
                    model.img = decodeField(object, "used_car_model_img");
                    list.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
