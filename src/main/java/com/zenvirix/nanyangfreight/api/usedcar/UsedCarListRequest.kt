package com.zenvirix.nanyangfreight.api.usedcar

import com.zenvirix.nanyangfreight.api.ApiClient
import java.util.HashMap

class UsedCarListRequest {
    companion object {
        fun requestUserUsedCars(page: Int, userId: String): String {
            val params = HashMap<String, String>()
            params["page"] = page.toString()
            // The page size is fixed at 15 and must match getPageSize in UsedCarListFragment2.
            params["page_size"] = 15.toString()
            params["user_id"] = userId
            return ApiClient.sendSignedRequestNoPrefix("userusedcarlist", params)
        }
    }
}
