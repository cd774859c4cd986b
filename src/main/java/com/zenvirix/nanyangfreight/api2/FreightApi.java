/*
 * Wraps the freight-order, vehicle and manifest endpoints by turning arguments into string
 * parameter maps for ApiClient and returning its response string. Most methods make one plain
 * request each. addFreightOrderManifest and addContract also build a files map of compressed image
 * paths for a multipart upload. addFreightOrderManifest is the only method that can answer without
 * contacting the server: it returns a locally built error string when a compressed file is
 * missing.
 */
package com.zenvirix.nanyangfreight.api2;

import com.zenvirix.nanyangfreight.api.ApiClient;
import com.zenvirix.nanyangfreight.second.model.OrderGalleryListModel;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreightApi {

	/**
	 * 正在运营车辆添加
	 *
	 * @return
	 */
	public static String addMaturingCarInfo(String vehicle_id, String userId) {
		Map<String, String> params = new HashMap<>();
		params.put("vehicle_id", vehicle_id);
		params.put("user_id", userId);
		return ApiClient.sendSignedRequestNoPrefix("addmaturingcarinfo", params);
	}

	/**
	 * 获取货源详情
	 *
	 * @param freight_source_id 货源id
	 * @return 信息
	 */
	public static String getFreightSourceDetail(String freight_source_id) {
		Map<String, String> params = new HashMap<>();
		params.put("freight_source_id", freight_source_id);
		return ApiClient.sendSignedRequestNoPrefix("freightsourcedetail", params);
	}

	/**
	 * 司机接单（正在运载）详情
	 *
	 * @param freight_order_id 货物订单id
	 * @param userId           ID
	 * @return 详情
	 */
	public static String getDriverFreightOrderDetail(String freight_order_id, String userId) {
		// This needs both the order id and the user id, so the detail is requested for a given
		// user.
		Map<String, String> params = new HashMap<>();
		params.put("freight_order_id", freight_order_id);
		params.put("user_id", userId);
		return ApiClient.sendSignedRequestNoPrefix("driverfreightorderdetail", params);
	}

	/**
	 * 装卸方式
	 *
	 * @return 信息
	 */
	public static String getStevedoringList() {
		// Like the other list lookups without filters, this sends an empty map.
		Map<String, String> params = new HashMap<>();
		return ApiClient.sendSignedRequestNoPrefix("stevedoringlist", params);
	}


	/**
	 * 获取道路货运舱单列表
	 *
	 * @param freight_order_id 货物订单id
	 * @return 舱单
	 */
	public static String getFreightOrderManifestList(String freight_order_id) {
		Map<String, String> params = new HashMap<>();
		params.put("freight_order_id", freight_order_id);
		return ApiClient.sendSignedRequestNoPrefix("freightordermanifestlist", params);
	}


	/**
	 * 车长列表
	 *
	 * @return 车长列表
	 */
	public static String getTruckLenList() {
		Map<String, String> params = new HashMap<>();
		return ApiClient.sendSignedRequestNoPrefix("trucklenlist", params);
	}



	/**
	 * 车源详情
	 */
	public static String getVehicleSourceDetail(String userId,String vehicle_id) {
		Map<String, String> params = new HashMap<>();
		params.put("vehicle_id", vehicle_id);
		params.put("user_id", userId);
		return ApiClient.sendSignedRequestNoPrefix("vehiclesourcedetail", params);
	}

	/**
	 * 车辆类型列表
	 *
	 * @return 车辆类型列表
	 */
	public static String getTruckTypeAndLenList() {
		Map<String, String> params = new HashMap<>();
		return ApiClient.sendSignedRequestNoPrefix("trucktypeandlenlist", params);
	}

	/**
	 * 添加舱单
	 *
	 * @param lat                 纬度
	 * @param lng                 经度
	 * @param location_address    位置
	 * @param filling_amount      未使用
	 * @param recharge_card_num   充值卡号
	 * @param filling_amount_type 充值类型
	 * @param freight_order_id    货物id
	 * @param detailedImgLists    舱单列表
	 * @param goodsImgLists       货物列表
	 * @return 状态
	 */
	public static String addFreightOrderManifest(String lat, String lng, String location_address, String filling_amount,
	                                             String recharge_card_num,
	                                             String filling_amount_type, String freight_order_id,
	                                             List<OrderGalleryListModel> detailedImgLists,
	                                             List<OrderGalleryListModel> goodsImgLists) {
		// Location, card number, order id and filling_amount_type go as plain parameters. The two
		// image lists become numbered file entries below.
		Map<String, String> params = new HashMap<>();
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("location_address", location_address);
		params.put("recharge_card_num", recharge_card_num);
		params.put("freight_order_id", freight_order_id);
		params.put("filling_amount_type", filling_amount_type);
		Map<String, String> files = new HashMap<>();
		// A null list adds no files. Entries whose big image is the literal "add" are dropped
		// before compression. For example, the list [a.jpg, add, b.jpg] uploads goods0 and goods1,
		// made from the two real paths.
		if (goodsImgLists != null) {
			List<String> goodsImglist = new ArrayList<>();
			for (int i = 0; i < goodsImgLists.size(); i++) {
				if (!goodsImgLists.get(i).getBig_img().equals("add")) {
					goodsImglist.add(goodsImgLists.get(i).getBig_img());
				}
			}
			List<String> goodsList = UiUtils.compressImages(goodsImglist);
			for (int i = 0; i < goodsList.size(); i++) {
				// Keys are numbered by position in the list that compressImages returns, so the
				// numbering runs goods0, goods1 and so on without gaps.
				files.put("goods" + i, goodsList.get(i));
			}
		}
		if (detailedImgLists != null) {
			List<String> detailedImglist = new ArrayList<>();
			for (int i = 0; i < detailedImgLists.size(); i++) {
				if (!detailedImgLists.get(i).getBig_img().equals("add")) {
					detailedImglist.add(detailedImgLists.get(i).getBig_img());
				}
			}
			List<String> detailedList = UiUtils.compressImages(detailedImglist);
			for (int i = 0; i < detailedList.size(); i++) {
				// The detailed prefix keeps manifest images apart from goods images within the
				// same files map.
				files.put("detailed" + i, detailedList.get(i));
			}
		}
		// Every compressed path is checked on disk before sending. The first missing one found in
		// HashMap iteration order stops the upload and returns a string shaped like a response,
		// with code 102, naming the key and path.
		for (Map.Entry<String, String> temp : files.entrySet()) {
			File f = new File(temp.getValue());
			if (!f.exists()) {
				return "{\"code\":\"102\",\"msg\":\"==key==" + temp.getKey() + "==value==" + temp.getValue() + "\"}";
			}
		}
		return ApiClient.sendSignedRequestWithFilesNoPrefix("addfreightordermanifest", params, files);
	}

	/**
	 * 用户税率
	 */
	public static String getUserTaxRate(String user_id) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		return ApiClient.sendSignedRequestNoPrefix("usertaxrate", map);
	}


	/**
	 * 签署电子运输合同
	 */
	public static String addContract(String driverId, String imgPath) {
		Map<String, String> map = new HashMap<>();
		map.put("truck_driver_id", driverId);
		Map<String, String> files = new HashMap<>();
		// The contract image is always compressed. Unlike the driver methods, there is no
		// empty-path check before compressImage is called.
		files.put("contract", UiUtils.compressImage(imgPath));
		return ApiClient.sendSignedRequestWithFilesNoPrefix("addcontract", map, files);
	}
}
