/*
 * Pairs the user's account data with the station's data for a scan. Both nested objects carry the
 * library's @InstanceModel annotation.
 */
package com.zenvirix.nanyangfreight.model.fill;

import com.albetia.hhbaseutils.imp.InstanceModel;

/**
 * 扫码加注（fillingstationrichscan）的返回：用户账户和加注站信息
 */
public class FillStationScanInfoModel {
    @InstanceModel
    private FillStationScanInfoUserModel user_info;//	Obj	用户信息
    @InstanceModel
    private FillStationInfoModel fillingstation_info;//	Obj	加注站信息

    public FillStationScanInfoUserModel getUser_info() {
        return user_info;
    }

    public FillStationInfoModel getFillingstation_info() {
        return fillingstation_info;
    }
}
