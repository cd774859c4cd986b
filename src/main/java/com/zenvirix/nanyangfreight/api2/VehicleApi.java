/*
 * Sends vehicle-source queries, communication updates, advert and coordinate-count lookups,
 * invitation orders, and the user's own and in-operation vehicle lists to the server through
 * ApiClient. Each static method fills a new parameter map and returns the response string. The
 * three paged lists all fix page_size at 15 and send the page number as text.
 */
package com.zenvirix.nanyangfreight.api2;

import com.zenvirix.nanyangfreight.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class VehicleApi {


	/**
	 * 车源列表
	 * @param page   页码
	 * @return
	 */

	public static String getVehicleSourceList(
			String trucklenId,// 车长ID
			String truckTypeId,// 车型ID
			String provinceId,// 省ID
			String cityId,// 市ID
			String districtId,// 地区ID
			String vehicleLoadId,// 装车要求ID
			String lat, //纬度
			String lng,//经度
			int page) {
		Map<String, String> params = new HashMap<>();
		// The car-length id goes under trucklen_id, without the underscore that FreightSourceApi
		// uses in truck_len_id.
		params.put("trucklen_id",trucklenId);
		params.put("truck_type_id",truckTypeId);
		params.put("province_id",provinceId);
		params.put("city_id",cityId);
		params.put("district_id",districtId);
		params.put("vehicle_load_id",vehicleLoadId);
		params.put("lat",lat);
		params.put("lng",lng);
		params.put("page",page+"");
		params.put("page_size","15");
		return ApiClient.sendSignedRequestNoPrefix("vehiclesourcelist",params);
	}


	/**
	 * 更新通讯信息
	 * @return
	 */
	public static String updateCommunicationInfo(
			String userId,
			String vehicleId,
			String mark){
		Map<String,String> params = new HashMap<>();
		params.put("user_id",userId);
		params.put("vehicle_id",vehicleId);
		params.put("mark",mark);
		return ApiClient.sendSignedRequestNoPrefix("updatecommunicationinfo",params);
	}



	public static String getLngLatCount(
			String mark){
		// getLngLatCount and getAdvertList send only mark, so that one value is the whole request.
		Map<String,String> params = new HashMap<>();
		params.put("mark",mark);
		return ApiClient.sendSignedRequestNoPrefix("lnglatcount",params);
	}

	public static String getAdvertList(
			String mark){
		Map<String,String> params = new HashMap<>();
		params.put("mark",mark);
		return ApiClient.sendSignedRequestNoPrefix("advertlist",params);
	}

	public static String submitInvitationOrder(
			String userId,
			String freightSourceId,
			String vehicleId){
		Map<String,String> params = new HashMap<>();
		// The three ids together name the user, the freight source and the vehicle that the
		// invitation links.
		params.put("user_id",userId);
		params.put("freight_source_id",freightSourceId);
		params.put("vehicle_id",vehicleId);
		return ApiClient.sendSignedRequestNoPrefix("invitationorder",params);
	}


	/**
	 * 用户车辆列表
	 * @param userId 用户Id
	 * @param page   页码
	 * @return
	 */
	public static String getUserVehicleList(String userId, int page, String mark) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id",userId);
		params.put("page",page+"");
		params.put("page_size","15");
		// The mark argument is sent as key_words, not under a mark key as in getMaturingCarList.
		params.put("key_words",mark);
		return ApiClient.sendSignedRequestNoPrefix("uservehiclelist",params);
	}

	/**
	 * 删除正在运营车辆
	 * @param maturingCarId 正在运营车辆ID
	 * @return
	 */
	public static String deleteMaturingCar(String userId, String maturingCarId){
		Map<String,String> params = new HashMap<>();
		params.put("user_id",userId);
		params.put("maturing_car_id",maturingCarId);
		return ApiClient.sendSignedRequestNoPrefix("delmaturingcarinfo",params);
	}


	/**
	 * 正在运营车辆列表
	 * @param mark
	 * @return
	 */
	public static String getMaturingCarList(String userId,String mark, int page){
		Map<String,String> params = new HashMap<>();
		params.put("user_id",userId);
		// Unlike getUserVehicleList, here mark goes under its own key, alongside the page and the
		// fixed page size.
		params.put("mark",mark);
		params.put("page",page+"");
		params.put("page_size","15");
		return ApiClient.sendSignedRequestNoPrefix("maturingcarlist",params);
	}

}
