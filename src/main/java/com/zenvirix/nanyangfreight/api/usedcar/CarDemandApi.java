/*
 * Builds the parameter maps for two used-car demand endpoints and passes each, with its endpoint
 * name, to ApiClient.sendSignedRequestNoPrefix, returning the raw String response for the caller
 * to parse. It keeps no state, so calls may come in any order; UsedCarDemandFragment calls it from
 * worker threads.
 */
package com.zenvirix.nanyangfreight.api.usedcar;

import com.zenvirix.nanyangfreight.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class CarDemandApi {

    /**
     * 采购车需求信息接口
     * @param page 页数
     * @param mark 标记
     * @param placeId 地区id
     * @param truckLenId 车长id
     * @param usedCarModelId 车型id
     */
    public static String buildDemandInfoList(int page, String mark, String placeId, String truckLenId, String usedCarModelId) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // The page size is fixed at 15, the same value UsedCarDemandFragment returns from
        // getPageSize, so server pages and list pages line up.
        params.put("page_size", 15 + "");
        params.put("mark", mark);
        params.put("place_id", placeId);
        params.put("truck_len_id", truckLenId);
        params.put("used_car_model_id", usedCarModelId);
        return ApiClient.sendSignedRequestNoPrefix("cardemandinfolist", params);
    }

    /**
     * 车长列表
     */
    public static String buildTruckLenList() {
        Map<String, String> params = new HashMap<>();
        return ApiClient.sendSignedRequestNoPrefix("trucklenlist", params);
    }
}
