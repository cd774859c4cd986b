/*
 * Carries the data shown for a shipper's QR code as plain strings with matching getters and
 * setters: order number, goods type and unit names, load and unload addresses, distance, platform
 * and shipper names, a phone number and the code string itself.
 */
package com.zenvirix.nanyangfreight.model.second;

/**
 * 用户端
 * 货主二维码信息
 */
public class SenderGoodsCodeInfo {
		/**
		 * No format check is made on the phone number, so any string, including null or empty, is
		 * stored and returned unchanged.
		 */
		private String customer_tel;
		private String freight_order_sn;//货源单号
		private String freight_type_name;//货物类型名称
		private String freight_unit_name;//货物单位名称
		private String load_address;	//装货地址
		private String platform_name;//平台名称
		/**
		 * Only the code's string is kept here; this class neither builds nor renders an image from
		 * it.
		 */
		private String qr_code;//二维码
		private String shipper_name;//货主昵称
		/**
		 * Kept as text, so any parsing of the number or its unit is left to whoever reads the
		 * value.
		 */
		private String transport_distance;//运输距离
		private String unload_address;//卸货地址

		public String getCustomer_tel() {
			return customer_tel;
		}

		public String getFreight_order_sn() {
			return freight_order_sn;
		}

		public String getFreight_type_name() {
			return freight_type_name;
		}

		public String getFreight_unit_name() {
			return freight_unit_name;
		}

		public String getLoad_address() {
			return load_address;
		}

		public String getPlatform_name() {
			return platform_name;
		}

		public String getQr_code() {
			return qr_code;
		}

		public String getShipper_name() {
			return shipper_name;
		}

		public String getTransport_distance() {
			return transport_distance;
		}

		public String getUnload_address() {
			return unload_address;
		}

		/**
		 * Like every setter in this class, it assigns without validation, so each getter returns
		 * exactly what was last set, or null if it was never set.
		 */
		public void setCustomer_tel(String customer_tel) {
			this.customer_tel = customer_tel;
		}

		public void setFreight_order_sn(String freight_order_sn) {
			this.freight_order_sn = freight_order_sn;
		}

		public void setFreight_type_name(String freight_type_name) {
			this.freight_type_name = freight_type_name;
		}

		public void setFreight_unit_name(String freight_unit_name) {
			this.freight_unit_name = freight_unit_name;
		}

		public void setLoad_address(String load_address) {
			this.load_address = load_address;
		}

		public void setPlatform_name(String platform_name) {
			this.platform_name = platform_name;
		}

		public void setQr_code(String qr_code) {
			this.qr_code = qr_code;
		}

		public void setShipper_name(String shipper_name) {
			this.shipper_name = shipper_name;
		}

		public void setTransport_distance(String transport_distance) {
			this.transport_distance = transport_distance;
		}

		public void setUnload_address(String unload_address) {
			this.unload_address = unload_address;
		}
}
