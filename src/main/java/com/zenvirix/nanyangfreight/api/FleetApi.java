package com.zenvirix.nanyangfreight.api;

import java.util.HashMap;
import java.util.Map;

public class FleetApi {


    /**
     * 添加车队
     *
     * @param userId        用户id
     * @param fleetName     车队名字
     * @param fleetAttr     车队性质
     * @param realName      车队负责人名字
     * @param telphone      车队负责人电话号码
     * @param provinceId    车队地址省id
     * @param cityId        车队地址市id
     * @param districtId    车队地址区县id
     * @param addressDetail 车队详细地址
     * @return 接口返回的json
     */
    public static String addFleet(String userId, String fleetName, String fleetAttr, String realName, String telphone,
                                  String provinceId, String cityId, String districtId, String addressDetail) {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("fleet_name", fleetName);
        params.put("fleet_attribute", fleetAttr);
        params.put("contacts", realName);
        params.put("", telphone);
        params.put("province_id", provinceId);
        params.put("city_id", cityId);
        params.put("district_id", districtId);
        params.put("address_detail", addressDetail);

        return ApiClient.sendSignedRequestNoPrefix("addfleetinfo", params);
    }

    /**
     * 新增车辆
     *
     * @param userId  用户id
     * @param fleetId 车队id
     * @param carNum  车牌号
     * @return 接口返回的json
     */
    public static String addTruckDriver(String userId, String fleetId, String carNum) {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("deliver_id", fleetId);
        params.put("", carNum);

        return ApiClient.sendSignedRequestNoPrefix("addtruckdriverinfo", params);
    }

    /**
     * 删除车辆
     *
     * @param userId    用户id
     * @param vehicleId 车辆id
     * @return 接口返回的json
     */
    public static String deleteVehicle(String userId, String vehicleId) {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("vehicle_id", vehicleId);

        return ApiClient.sendSignedRequestNoPrefix("deletevehicleinfo", params);
    }

    /**
     * 删除司机
     *
     * @param userId   用户id
     * @param driverId 司机id
     * @return 接口返回的json
     */
    public static String deleteDriver(String userId, String driverId) {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("driver_id", driverId);

        return ApiClient.sendSignedRequestNoPrefix("deletedriverinfo", params);
    }

    /**
     * 删除车队
     *
     * @param userId  用户id
     * @param fleetId 车队id
     * @return 接口返回的json
     */
    public static String deleteFleet(String userId, String fleetId) {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("fleet_id", fleetId);

        return ApiClient.sendSignedRequestNoPrefix("deletefleetinfo", params);
    }

    /**
     * 删除车辆(车队司机)
     *
     * @param userId     用户id
     * @param truckDrvId 车辆id
     * @return 接口返回的json
     */
    public static String deleteTruckDriver(String userId, String truckDrvId) {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("deliver_id", truckDrvId);

        return ApiClient.sendSignedRequestNoPrefix("deletetruckdriverinfo", params);

    }

    /**
     * 编辑车队
     *
     * @param userId        用户id
     * @param fleetName     车队名字
     * @param fleetAttr     车队性质
     * @param realName      车队负责人名字
     * @param telphone      车队负责人电话号码
     * @param provinceId    车队地址省id
     * @param cityId        车队地址市id
     * @param districtId    车队地址区县id
     * @param addressDetail 车队详细地址
     * @param fleet_id      车队id
     * @return 接口返回的json
     */
    public static String editFleet(String userId, String fleetName, String fleetAttr, String realName, String telphone,
                                   String provinceId, String cityId, String districtId, String addressDetail, String fleet_id) {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("fleet_name", fleetName);
        params.put("fleet_attribute", fleetAttr);
        params.put("contacts", realName);
        params.put("", telphone);
        params.put("province_id", provinceId);
        params.put("city_id", cityId);
        params.put("district_id", districtId);
        params.put("address_detail", addressDetail);
        params.put("fleet_id", fleet_id);

        return ApiClient.sendSignedRequestNoPrefix("editfleetinfo", params);
    }

    /**
     * 完成车辆
     *
     * @param userId       用户id
     * @param truckDriver  车辆id
     * @return 接口返回的json
     */
    public static String finishDriver(String userId, String truckDriver) {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("deliver_id", truckDriver);

        return ApiClient.sendSignedRequestNoPrefix("finishdriverinfo", params);
    }

    /**
     * 车长类型列表
     */
    public static String getTruckLenList() {

        return ApiClient.sendSignedRequestNoPrefix("trucklenlist", new HashMap<>());
    }

    /**
     * 获取车队列表数据(不带分页)
     *
     * @param userId 用户id
     * @return 接口返回的json
     */
    public static String getFleetAllList(String userId) {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);

        return ApiClient.sendSignedRequestNoPrefix("fleetalllist", params);
    }

    /**
     * 获取车辆信息
     *
     * @param truckDriver 车辆id
     * @return 接口返回的json
     */
    public static String getDeliverInfo(String truckDriver) {

        Map<String, String> params = new HashMap<>();
        params.put("deliver_id", truckDriver);

        return ApiClient.sendSignedRequestNoPrefix("deliverinfo", params);
    }

    /**
     * 车辆记录列表
     *
     * @param userId         用户id
     * @param page           分页数
     * @param warehouse_mark 标识
     * @return 接口返回的json
     */
    public static String getDeliverRecordList(String userId, String page, String warehouse_mark) {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", page);
        params.put("page_size", "15");
        params.put("mark", warehouse_mark);

        return ApiClient.sendSignedRequestNoPrefix("deliverrecordlist", params);

    }

    /**
     * 获取司机列表
     *
     * @param userId 用户id
     * @param page   分页
     * @return 接口返回的json
     */
    public static String getDriverList(String userId, String page) {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", page);
        params.put("page_size", "15");

        return ApiClient.sendSignedRequestNoPrefix("driverlist", params);
    }

    /**
     * 通过车队ID获取车队信息
     *
     * @param fleetId 车队id
     * @return 接口返回的json
     */
    public static String getFleetInfo(String fleetId) {

        Map<String, String> params = new HashMap<>();
        params.put("fleet_id", fleetId);

        return ApiClient.sendSignedRequestNoPrefix("fleetinfo", params);
    }

    /**
     * 获取车队列表
     *
     * @param userId 用户id
     * @param page   分页
     * @return 接口返回的json
     */
    public static String getFleetList(String userId, String page) {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", page);
        params.put("page_size", "15");

        return ApiClient.sendSignedRequestNoPrefix("fleetlist", params);
    }

    /**
     * 获取货运类型列表
     */
    public static String getFreightTypeList() {

        return ApiClient.sendSignedRequestNoPrefix("freighttypelist", new HashMap<>());

    }

    /**
     * 车辆检索
     *
     * @param deliver_id   车队ID
     * @param page         分页数
     * @param search_class 检索内容
     * @return 接口返回的json
     */
    public static String searchTruckDriverList(String deliver_id, String page, String search_class) {

        Map<String, String> params = new HashMap<>();
        params.put("deliver_id", deliver_id);
        params.put("page", page);
        params.put("page_size", "15");
        params.put("key_words", search_class);

        return ApiClient.sendSignedRequestNoPrefix("searchtruckdriverlist", params);
    }

    /**
     * 车型类型列表
     *
     * @return 接口返回的json
     */
    public static String getTruckTypeList() {

        return ApiClient.sendSignedRequestNoPrefix("trucktypelist", new HashMap<>());
    }
}
