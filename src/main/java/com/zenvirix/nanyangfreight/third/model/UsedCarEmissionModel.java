/*
 * Represents an emission standard option, parses a response's result array into a list of them,
 * and exposes each item through CommonChooseImp. The list parser reads the inherited code and
 * result, so the instance must be built with the JSON constructor first. Choice state is not
 * stored: getIsChoosed returns null and setIsChoosed discards its argument.
 */
package com.zenvirix.nanyangfreight.third.model;

import com.zenvirix.nanyangfreight.imp.CommonChooseImp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsedCarEmissionModel extends BaseModel implements CommonChooseImp {
    private String emissionStandardId;
    private String emissionStandardName;

    public UsedCarEmissionModel() {
    }

    public UsedCarEmissionModel(String json) {
        super(json);
    }

    /**
     * Code 100 parses result into items, and code 101 returns an empty list. Any other code, or a
     * result that is not a JSON array, returns null. For example, code -1 from an empty response
     * gives null, and code 101 gives an empty list.
     */
    public List<UsedCarEmissionModel> obtainUsedCarEmissionList() {
        try {
            if (100 == getCode()) {
                JSONArray array = new JSONArray(result);
                List<UsedCarEmissionModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    UsedCarEmissionModel usedCarEmissionModel = new UsedCarEmissionModel();
                    JSONObject obj = array.optJSONObject(i);
                    // Fields are assigned directly rather than through setters, since this class
                    // has none for them.
                    usedCarEmissionModel.emissionStandardId = decodeField(obj.optString("emission_standard_id"));
                    usedCarEmissionModel.emissionStandardName = decodeField(obj.optString("emission_standard_name"));
                    list.add(usedCarEmissionModel);
                }
                return list;
            } else if (101 == getCode()) {
                return new ArrayList<>();
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }

    public String getEmissionStandardId() {
        return emissionStandardId;
    }

    public String getEmissionStandardName() {
        return emissionStandardName;
    }

    public String getChooseId() {
        return emissionStandardId;
    }

    public String getChooseName() {
        return emissionStandardName;
    }

    /**
     * Returns null where the province model returns "0", so callers of CommonChooseImp must handle
     * both.
     */
    public String getChildCount() {
        return null;
    }

    public String getIsChoosed() {
        return null;
    }

    public void setIsChoosed(String is_choosed) {

    }


}
