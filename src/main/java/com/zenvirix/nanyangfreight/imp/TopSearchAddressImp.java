package com.zenvirix.nanyangfreight.imp;

import com.zenvirix.nanyangfreight.model.gc.GcChooseAddressModel;

import java.util.HashMap;
import java.util.List;

/**
 * Delivers the filter conditions and the chosen addresses when filtering finishes.
 */
public interface TopSearchAddressImp {
    /**
     * @param filterMap 筛选条件列表
     * @param addressMap 地址列表
     * @function 筛选完成
     */
    void chooseFilterFinish(HashMap<String, String> filterMap, HashMap<String, List<GcChooseAddressModel>> addressMap);
}
