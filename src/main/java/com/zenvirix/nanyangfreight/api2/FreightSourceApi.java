/*
 * Queries and acts on freight sources: paged search, detail and QR lookups, vehicle lists,
 * reminders and the grab-order request. Each static method copies its arguments into a string map
 * under the server's field names, passes it to ApiClient.sendSignedRequestNoPrefix and returns the
 * response text. Only the grab request adds device data, reading the IP address through the
 * application context and the MAC address from DeviceInfo. It also logs every parameter before
 * sending.
 */
package com.zenvirix.nanyangfreight.api2;

import android.util.Log;

import com.zenvirix.nanyangfreight.api.ApiClient;
import com.zenvirix.nanyangfreight.base.AlbetiaApplication;
import com.zenvirix.nanyangfreight.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class FreightSourceApi {
	/**
	 * 货源列表
	 */
	public static String getFreightSourceList(
			String start_province_id,// 出发地-省ID
			String start_city_id,// 出发地-市ID
			String start_district_id,// 出发地-区ID
			String end_province_id,// 目的地-省ID
			String end_city_id,// 目的地-市ID
			String end_district_id,// 目的地-区ID
			String freight_type_id,// 货物类型ID
			String truck_len_id,// 车长ID
			String truck_type_id,// 车型ID
			String car_type, //车类型要求
			String bill_type,// 开票类型
			String lat, //纬度
			String lng,//经度
			int page,//页数
			String order_mark//排序规则
	) {

		// No filter is dropped here, even when it is null or empty; the map holds whatever the
		// caller passes.
		Map<String, String> params = new HashMap<>();
		params.put("start_province_id", start_province_id);
		params.put("start_city_id", start_city_id);
		params.put("start_district_id", start_district_id);
		params.put("end_province_id", end_province_id);
		params.put("end_city_id", end_city_id);
		params.put("end_district_id", end_district_id);
		params.put("freight_type_id", freight_type_id);
		params.put("truck_len_id", truck_len_id);
		params.put("truck_type_id", truck_type_id);
		params.put("bill_type", bill_type);
		params.put("car_type", car_type);
		params.put("lat", lat);
		params.put("lng", lng);
		// page becomes decimal text by string concatenation, so 3 becomes "3". page_size is fixed
		// at 15 for every call.
		params.put("page", page + "");
		params.put("page_size", "15");
		params.put("order_mark", order_mark);
		return ApiClient.sendSignedRequestNoPrefix("freightsourcelist", params);
	}


	/**
	 * 货运信息详情
	 *
	 * @param freight_source_id 货运ID
	 * @param userId            ID
	 * @return 货运信息详情
	 */
	public static String getFreightSourceInfo(String freight_source_id, String userId) {
		Map<String, String> params = new HashMap<>();
		params.put("freight_source_id", freight_source_id);
		params.put("user_id", userId);
		return ApiClient.sendSignedRequestNoPrefix("freightsourceinfo", params);
	}


	/**
	 * 货运信息详情 二维码
	 *
	 * @param freight_source_id 货运ID
	 * @param userId            ID
	 * @return 货运信息详情
	 */
	public static String getFreightSourceQrCode(String freight_source_id, String userId) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userId);
		params.put("freight_source_id", freight_source_id);
		return ApiClient.sendSignedRequestNoPrefix("freightsourceqrcode", params);
	}


	/**
	 * 可用车辆列表
	 *
	 * @return 状态
	 */
	public static String getUsableVehicleList(String user_id, String carType, String keyWords) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		params.put("car_type", carType);
		params.put("key_words", keyWords);
		return ApiClient.sendSignedRequestNoPrefix("usablevehiclelist", params);
	}

	/**
	 * 提醒抢单车辆列表
	 *
	 * @return 状态
	 */
	public static String warnGrabbingOrderVehicle(String userId, String vehicleIds) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userId);
		// vehicleIds is one string sent as vehicle_id_str; any joining of several ids happens
		// before this call.
		params.put("vehicle_id_str", vehicleIds);
		return ApiClient.sendSignedRequestNoPrefix("grabbingordervehiclewarn", params);
	}

	/**
	 * 立即抢单
	 *
	 * @param mark              标记
	 * @param user_id           用户ID
	 * @param freight_source_id 货源ID
	 * @param vehicle_id_str    车辆id
	 * @return 状态
	 */
	public static String robFreightSourceImmediately(String mark, String user_id, String freight_source_id, String vehicle_id_str, String lat, String lon, String location_address, String plan_total_time, String plan_path_len) {
		Map<String, String> params = new HashMap<>();
		params.put("mark", mark);
		params.put("user_id", user_id);
		params.put("freight_source_id", freight_source_id);
		params.put("vehicle_id_str", vehicle_id_str);
		params.put("lat", lat);
		// The lon argument is sent under the key lng, the same field name the list query uses.
		params.put("lng", lon);
		params.put("location_address", location_address);
		params.put("plan_total_time", plan_total_time);
		params.put("plan_path_len", plan_path_len);

		// Device IP and MAC are added after the caller's fields, so they are included in both the
		// logged map and the sent map.
		params.put("user_ip", DeviceInfo.getIpAddress(AlbetiaApplication.getAppContext()));
		params.put("user_mac", DeviceInfo.getMacAddress());
		// Writes each key and value at error level with the "HH抢单 " tag. The order follows HashMap
		// iteration, not the order of insertion.
		for ( Map.Entry<String, String > item : params.entrySet())
		{
			Log.e("HH抢单 ",item.getKey() + " : "+item.getValue());
		}
		return ApiClient.sendSignedRequestNoPrefix("immediatelyrobbing", params);
	}
}
