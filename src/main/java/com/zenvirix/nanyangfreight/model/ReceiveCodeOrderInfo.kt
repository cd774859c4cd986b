/*
 * Carries an order awaiting contract signing: its ids, the contract pay type, and flags for
 * showing a choice dialog and requiring a manifest upload.
 */
package com.zenvirix.nanyangfreight.model

/**
 * Every field, codes included, is a String defaulting to empty, so checks against the documented
 * codes are text comparisons.
 */
data class ReceiveCodeOrderInfo(
        /**
         * 合同支付方式，1：待审核；2：后台审核；3：法大大
         */
        val freight_pay_type: String = "",
        /**
         * 待签约合同的订单ID
         */
        val freight_order_id: String = "",
        /**
         * 订单号
         */
        val order_no: String = "",
        /**
         * 是否显示选择的弹窗，1:显示;2:不显示
         */
        val is_show_choose: String = "",
        /**
         * 是否需要上传舱单，0:不需要;1：需要
         */
        val is_need_manifest: String = ""
)
