/*
 * Describes one fuel price at a filling station: the fuel type, its price in the named unit, and
 * separate enterprise and station discount factors.
 */
package com.zenvirix.nanyangfreight.model.fill

/**
 * Discounts are multipliers kept as strings, so "0.98" means 98% of the price; both default to
 * "1", meaning full price.
 */
data class FillingStationPriceModel(
        /**
         * 中文单位，例如：元/吨
         */
        val filling_unit: String = "",
        /**
         * 加油站油价id
         */
        val filling_station_price_id: String = "0",
        /**
         * 加油站油价
         */
        val filling_station_price: String = "0.00",
        /**
         * 详细油品名称
         */
        val filling_type_name: String = "",
        /**
         * 承运企业油品数值
         */
        val filling_type_id: String = "0",
        /**
         * 企业折扣，例如0.98为98折
         */
        val price_discount: String = "1",
        /**
         * 加油站折扣，例如0.98为98折
         */
        val station_discount: String = "1"
)
