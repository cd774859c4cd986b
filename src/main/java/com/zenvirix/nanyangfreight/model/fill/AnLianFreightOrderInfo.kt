/*
 * Holds one freight order's invoicing details: the issuing enterprise number, the transport
 * enterprise key and licence number, the driver ID, the invoice sync status, and the loaded and
 * unloaded cargo amounts with their unit.
 */
package com.zenvirix.nanyangfreight.model.fill

/**
 * Numeric fields default to "0" and the rest to empty, all as Strings; the sync status default "0"
 * is neither documented code.
 */
data class AnLianFreightOrderInfo(
        /**
         * 订单号
         */
        val order_no: String = "",
        /**
         * 开票企业编号(用企业编号去查企业名字）
         */
        val an_lian_enterprise_num: String = "0",
        /**
         * 运输企业标识KEY
         */
        val enterprise_key: String = "",
        /**
         * 运输企业营业执照注册号
         */
        val enterprise_identity: String = "",
        /**
         * 驾驶员身份证号
         */
        val id_card_num: String = "",
        /**
         * 同步发票状态，1:确认；2:重开；
         */
        val sync_invoice_status: String = "0",
        /**
         * 运货量
         */
        val cargo_weight: String = "0",
        /**
         * 卸货量
         */
        val actual_arrival_num: String = "0",
        /**
         * 货量单位
         */
        val freight_unit_name: String = "",
        /**
         * 订单id
         */
        val freight_order_id: String = "0"
)
