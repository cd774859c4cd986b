/*
 * Builds request field maps for freight orders, freight sources, fleets, vehicles, payments,
 * verification codes and system messages, and hands each map to ApiClient with a fixed endpoint
 * name, returning whatever String ApiClient gives back. Arguments arrive mostly as strings and are
 * put under the server's snake_case field names, while int paging values are turned into decimal
 * text and a few fields are filled with fixed values. Builders that upload images also fill a
 * second map from form field name to local file path. They shrink the images first through
 * UiUtils.compressImage or the Luban library, skip list entries marked "add", and then call the
 * WithFiles variant of ApiClient. The class has no fields, so no state carries from one call to
 * the next and the methods can be called in any order. The shared dependencies are the application
 * context from AlbetiaApplication, the image helpers and EncryptUtils.
 */
package com.zenvirix.nanyangfreight.api;

import android.text.TextUtils;
import android.util.Log;

import com.albetia.hhbaseutils.EncryptUtils;
import com.zenvirix.nanyangfreight.base.AlbetiaApplication;
import com.zenvirix.nanyangfreight.model.shops.GoodsGalleryModel;
import com.zenvirix.nanyangfreight.model.shops.ShopsCommentImgListModel;
import com.zenvirix.nanyangfreight.util.DeviceInfo;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;

/**
 * 货运类的接口
 */
public class FreightApi2 {

    /**
     * 获取货运订单中图片地址和地理位置集合
     *
     * @param freight_order_id 货运订单ID
     * @param user_id          用户ID
     * @return
     */
    public static String buildFreightRouterPath(String freight_order_id, String user_id) {
        // Most builders without files follow this shape: a fresh HashMap gets each argument under
        // its server field name, then the map and a lowercase endpoint name go to
        // ApiClient.sendSignedRequestNoPrefix and its String is returned. A null argument is
        // stored as a null value, because HashMap accepts nulls and nothing here checks for them.
        Map<String, String> params = new HashMap<>();
        params.put("freight_order_id", freight_order_id);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("freightrouterpath", params);
    }

    /**
     * 上传图片返回识别数据
     *
     * @param mark     标记
     * @param img_path 图片地址
     * @return
     */
    public static String buildImageRecognition(String mark, String img_path) {
        // mark goes into the plain field map and the image goes into a separate files map. That
        // split is why this builder calls the WithFiles variant of ApiClient and not the plain
        // one.
        Map<String, String> params = new HashMap<>();
        params.put("mark", mark);
        Map<String, String> files = new HashMap<>();
        // The caller's path is not uploaded as given. UiUtils.compressImage runs first and the
        // String it returns becomes the value for the img key, so the image at img_path must be
        // readable when this method runs.
        files.put("img", UiUtils.compressImage(img_path));
        return ApiClient.sendSignedRequestWithFilesNoPrefix("imgrecognition", params, files);

    }


    /**
     * 获取退出登录请求
     *
     * @param user_id 用户ID
     * @return
     */
    public static String buildEmptySystemUserInfo(String user_id) {
        // Only user_id is sent; the endpoint name emptysystemuserinfo is the only thing that picks
        // the operation.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("emptysystemuserinfo", params);
    }

    /**
     * 获取判断登录的请求地址
     *
     * @param device_token 用户设备标识
     * @param user_id      用户ID
     * @return
     */
    public static String buildIsLogin(String device_token, String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("device_token", device_token);
        // device_type is fixed to "0" here, as it is in buildUpdateDeviceState, while
        // buildStartPageInfo sends "1". Callers have no argument for changing it.
        params.put("device_type", "0");
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("islogin", params);
    }

    /**
     * 获取评价司机的请求
     *
     * @return
     */
    public static String buildCommentDriver(String comment_score, String operation_score,
                                            String efficiency_score, String security_score,
                                            String comment_content, String freight_order_id,
                                            String user_id, List<GoodsGalleryModel> commentImageList) {
        // The four scores and the comment text are passed through exactly as given. Any
        // formatting, such as "5" versus "5.0", and any range check are left to the caller.
        Map<String, String> params = new HashMap<>();
        params.put("comment_score", comment_score);
        params.put("operation_score", operation_score);
        params.put("efficiency_score", efficiency_score);
        params.put("security_score", security_score);
        params.put("comment_content", comment_content);
        params.put("freight_order_id", freight_order_id);
        params.put("user_id", user_id);
        // The files map is always passed, even when it ends up empty because no images qualify.
        // The plain fields are sent either way.
        Map<String, String> files = new HashMap<>();
        // A null list and an empty list both give an empty files map, so a comment with no
        // pictures is still submitted.
        if (commentImageList != null) {
            for (int i = 0; i < commentImageList.size(); i++) {
                // Entries whose big image string is exactly "add" are left out. Each element must
                // return a non-null big image, because equals is called on that value.
                if (!commentImageList.get(i).getBig_img().equals("add")) {
                    // Keys use the list position plus one, not a count of images kept, so skipped
                    // entries leave gaps. For the list [a, add, b] the files are img_1 for a and
                    // img_3 for b, each compressed before it is stored.
                    files.put("img_" + (i + 1), UiUtils.compressImage(commentImageList.get(i).getBig_img()));
                }
            }
        }
        return ApiClient.sendSignedRequestWithFilesNoPrefix("commentdriver", params, files);
    }

    /**
     * 获取修改保险信息的请求地址
     *
     * @param freight_order_id 货运订单ID
     * @param insured_amount   保险投保
     * @return
     */
    public static String buildObtainInsurance(String freight_order_id, String insured_amount) {
        // insured_amount is sent as text exactly as given. No parsing, rounding or range check
        // happens in this method.
        Map<String, String> params = new HashMap<>();
        params.put("freight_order_id", freight_order_id);
        params.put("insured_amount", insured_amount);
        return ApiClient.sendSignedRequestNoPrefix("obtaininsurance", params);
    }

    /**
     * 获取添加订单评价的请求
     *
     * @return
     */
    public static String buildCommentFreight(String comment_score, String comment_content,
                                             String freight_order_id, String user_id,
                                             List<GoodsGalleryModel> commentImageList) {
        // The field and image handling is the same as in buildCommentDriver, but without the
        // operation, efficiency and security scores, and the request goes to commentfreight.
        Map<String, String> params = new HashMap<>();
        params.put("comment_score", comment_score);
        params.put("comment_content", comment_content);
        params.put("freight_order_id", freight_order_id);
        params.put("user_id", user_id);
        Map<String, String> files = new HashMap<>();
        if (commentImageList != null) {
            for (int i = 0; i < commentImageList.size(); i++) {
                // As in buildCommentDriver, "add" entries are skipped and the remaining keys keep
                // their position plus one. For [add, x] the only file is img_2, holding x's
                // compressed path.
                if (!commentImageList.get(i).getBig_img().equals("add")) {
                    files.put("img_" + (i + 1), UiUtils.compressImage(commentImageList.get(i).getBig_img()));
                }
            }
        }
        return ApiClient.sendSignedRequestWithFilesNoPrefix("commentfreight", params, files);
    }

    /**
     * 获取修改运单状态的请求地址
     *
     * @param mark             标识
     * @param user_id          用户id
     * @param freight_order_id 货运订单ID
     * @return
     */
    public static String buildUpdateTransportOrderSimple(int mark, String user_id, String freight_order_id) {
        // Delegates to the full builder with "0" for insured amount, group-insurance flag,
        // insurance, latitude and longitude, an empty location address and an empty image list.
        // The request therefore has the full field set but no files. With mark 5 the delegate
        // still adds the device IP and MAC.
        return buildUpdateTransportOrder(mark, user_id, freight_order_id, "0",
                "0", "0", "0", "0", "", new ArrayList<String>());
    }

    /**
     * Only the order number is sent; unlike most builders in this class there is no user_id field.
     */
    public static String buildAnlianOrderInvoice(String order_no) {
        Map<String, String> params = new HashMap<>();
        params.put("order_no", order_no);
        return ApiClient.sendSignedRequestNoPrefix("anlianorderinvoice", params);
    }

    /**
     * 获取修改运单状态的请求地址
     *
     * @param mark                标识，为5时附带用户IP和MAC地址
     * @param user_id             用户id
     * @param freight_order_id    货运订单ID
     * @param is_group_insurance_ 是否开启团体保险
     * @return
     */
    public static String buildUpdateTransportOrder(int mark, String user_id,
                                                   String freight_order_id, String insured_amount,
                                                   String is_group_insurance_, String insurance_, String add_Lat,
                                                   String add_Lng, String add_address,
                                                   List<String> commentImageList) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        // mark is an int and is turned into text by string concatenation, so 5 becomes "5".
        params.put("mark", mark + "");
        params.put("freight_order_id", freight_order_id);
        params.put("insured_amount", insured_amount);
        params.put("is_group_insurance", is_group_insurance_);
        params.put("insurance", insurance_);
        params.put("lat", add_Lat);
        params.put("lng", add_Lng);
        params.put("location_address", add_address);
        // Only mark 5 reads the device's IP address, through the application context, and its MAC
        // address. For any other mark both keys are still put, with empty strings, so the set of
        // field names is the same for every mark.
        if (mark == 5) {
            params.put("user_ip", DeviceInfo.getIpAddress(AlbetiaApplication.getAppContext()));
            params.put("user_mac", DeviceInfo.getMacAddress());
        } else {
            params.put("user_ip", "");
            params.put("user_mac", "");
        }
        Map<String, String> files = new HashMap<>();
        // These paths are stored as given, with no compression and no "add" filter, so the caller
        // must pass only real file paths. Keys start at img_0 and have no gaps: a list of two
        // paths yields img_0 and img_1.
        if (commentImageList != null && commentImageList.size() > 0) {
            for (int i = 0; i < commentImageList.size(); i++) {
                files.put("img_" + i, commentImageList.get(i));
                // Each index and path is written to the info log under tag "wu" as the files map
                // is filled.
                Log.i("wu", "fileMap==i==" + i + "==" + commentImageList.get(i));
            }

        }
        return ApiClient.sendSignedRequestWithFilesNoPrefix("updatetransportorder", params, files);
    }

    /**
     * 获取邀请加入车队的请求
     *
     * @param user_id         用户ID
     * @param vehicle_id_str  车辆ID
     * @return
     */
    public static String buildInviteJoinFleet(String user_id, String vehicle_id_str) {
        // vehicle_id_str is a single string. If several vehicle IDs are meant, the caller has to
        // join them into it before calling.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("vehicle_id_str", vehicle_id_str);
        return ApiClient.sendSignedRequestNoPrefix("invitejoinfleet", params);
    }

    /**
     * 获取暂停运输订单的请求地址
     *
     * @param user_id          用户ID
     * @param freight_order_id 货运订单ID
     * @return
     */
    public static String buildPauseFreightOrderSend(String user_id, String freight_order_id) {
        // Sends the same two fields as buildRestartFreightOrderSend and
        // buildHalfwayCancelFreightOrder; only the endpoint name differs between them.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("freight_order_id", freight_order_id);
        return ApiClient.sendSignedRequestNoPrefix("pausefreightordersend", params);
    }

    /**
     * 获取删除发货人或收货人的请求地址
     *
     * @param user_id   用户ID
     * @param record_id 记录ID
     * @return
     */
    public static String buildDelUserConsigneeInfo(String user_id, String record_id) {
        // Uses the same field pair as buildDelUserFleetInfo and buildDelUserRunRegionInfo. Only
        // the endpoint name tells which kind of record record_id refers to.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("record_id", record_id);
        return ApiClient.sendSignedRequestNoPrefix("deluserconsigneeinfo", params);
    }

    /**
     * 获取平台协议详情的请求地址
     *
     * @param mark    协议标识
     * @param user_id 用户ID
     * @return
     */
    public static String buildPlatformProtocolList(String mark, String user_id) {
        // The same mark and user_id pair is also sent to updateplatformprotocolstate by
        // buildUpdatePlatformProtocolState.
        Map<String, String> params = new HashMap<>();
        params.put("mark", mark);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("platformprotocollist", params);
    }

    /**
     * 获取删除车队记录的请求地址
     *
     * @param user_id   用户ID
     * @param record_id 记录ID
     * @return
     */
    public static String buildDelUserFleetInfo(String user_id, String record_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("record_id", record_id);
        return ApiClient.sendSignedRequestNoPrefix("deluserfleetinfo", params);
    }

    /**
     * 获取货运订单办理省平台运单的请求地址
     *
     * @param freight_order_id 货运订单ID
     * @param user_id          用户ID
     * @param mark             办理类型
     * @return
     */
    public static String buildProvincialPlatformOrder(String freight_order_id, String user_id, String mark) {
        // mark is passed through as the handling type without any check. The order and user IDs go
        // out alongside it unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("freight_order_id", freight_order_id);
        params.put("user_id", user_id);
        params.put("mark", mark);
        return ApiClient.sendSignedRequestNoPrefix("provincialplatformorder", params);
    }

    /**
     * 获取删除区域信息的请求地址
     *
     * @param user_id   用户ID
     * @param record_id 记录ID
     * @return
     */
    public static String buildDelUserRunRegionInfo(String user_id, String record_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("record_id", record_id);
        return ApiClient.sendSignedRequestNoPrefix("deluserrunregioninfo", params);
    }

    /**
     * 获取收货码订单的请求
     *
     * @param user_id        用户ID
     * @param sourceUserId   来源用户ID
     * @return
     */
    public static String buildReceivingCodeOrder(String user_id, String sourceUserId) {
        // The camel-cased sourceUserId argument is sent under the snake_case key source_user_id.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("source_user_id", sourceUserId);
        return ApiClient.sendSignedRequestNoPrefix("receivingcodeorder", params);
    }

    /**
     * 获取多运单货运源管理的请求地址
     *
     * @param mark            标志类型
     * @param user_id         用户ID
     * @param freight_source_id 货运源ID
     * @return
     */
    public static String buildFreightSourceManage(String mark, String user_id, String freight_source_id) {
        // mark, user_id and freight_source_id are the only fields. buildFreightSourceComplete
        // sends the same IDs without a mark.
        Map<String, String> params = new HashMap<>();
        params.put("freight_source_id", freight_source_id);
        params.put("mark", mark);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("freightsourcemanage", params);
    }

    /**
     * 获取举报货运订单的请求地址
     *
     * @param mark             举报标签，为2时举报货运，否则举报司机
     * @param driver_id         司机ID
     * @param vehicle_id        车辆ID
     * @param report_content    举报内容
     * @param mobile_phone_num    手机号码
     * @param user_id          用户ID
     * @param freight_source_id  货运源ID

     * @return
     */
    public static String buildReportFreightOrDriver(String mark, String driver_id, String vehicle_id, String report_content, String mobile_phone_num, String user_id, String freight_source_id) {
        // report_content, user_id and mobile_phone_num go into both kinds of report. The branch
        // below adds only the fields that kind needs and picks the endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("report_content", report_content);
        params.put("user_id", user_id);
        params.put("mobile_phone_num", mobile_phone_num);
        // Because the test is "2".equals(mark), a null mark raises no error and goes to the driver
        // branch, as does any other value such as "1". The freight branch never sends driver_id or
        // vehicle_id, and the driver branch never sends freight_source_id.
        if ("2".equals(mark)){
            //举报货运
            params.put("freight_source_id", freight_source_id);
            return ApiClient.sendSignedRequestNoPrefix("reportfreight", params);
        }else {
            //司机举报
            params.put("driver_id", driver_id);
            params.put("vehicle_id", vehicle_id);
            return ApiClient.sendSignedRequestNoPrefix("reportdriver", params);
        }

    }
    /**
     * 获取删除用户信息的请求地址
     *
     * @param info_id     信息ID
     * @param user_id     用户ID
     * @return
     */
    public static String buildDelSingleSystemUser(String info_id, String user_id) {
        // info_id names the entry to remove and user_id the owner. Both are sent as given.
        Map<String, String> params = new HashMap<>();
        params.put("info_id", info_id);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("delsinglesystemuser", params);
    }

    /**
     * 获取再次发送运单的请求地址
     *
     * @param user_id          用户ID
     * @param freight_order_id 货运订单ID
     * @return
     */
    public static String buildRestartFreightOrderSend(String user_id, String freight_order_id) {
        // This is the counterpart to buildPauseFreightOrderSend, with the same two fields and only
        // the endpoint changed.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("freight_order_id", freight_order_id);
        return ApiClient.sendSignedRequestNoPrefix("restartfreightordersend", params);
    }

    /**
     * 完成多运单货运源的请求地址
     *
     * @param user_id         用户ID
     * @param freight_source_id 货运源ID
     * @return
     */
    public static String buildFreightSourceComplete(String user_id, String freight_source_id) {
        // No mark is sent here, unlike buildFreightSourceManage, so the endpoint name alone
        // selects completion.
        Map<String, String> params = new HashMap<>();
        params.put("freight_source_id", freight_source_id);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("freightsourcecomplete", params);
    }

    /**
     * 到货损的请求地址
     *
     * @param user_id           用户ID
     * @param freight_order_id  货运ID
     * @param actual_arrival_num 实际到货数量
     * @param cargo_damage      货损费用
     * @param total_freight_fees 总运费
     * @return
     */
    public static String buildOrderCargoDamage(String user_id, String freight_order_id,
                                               String actual_arrival_num, String cargo_damage,
                                               String total_freight_fees) {
        // The quantity, damage and total fee are plain strings. No arithmetic links them in this
        // method, so keeping them consistent is up to the caller.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("cargo_damage", cargo_damage);
        params.put("freight_order_id", freight_order_id);
        params.put("actual_arrival_num", actual_arrival_num);
        params.put("total_freight_fees", total_freight_fees);
        return ApiClient.sendSignedRequestNoPrefix("ordercargodamage", params);
    }

    /**
     * 获取司机余额和基本信息的请求地址
     *
     * @param user_id         用户ID
     * @return
     */
    public static String buildAntBankDriverFees(String user_id) {
        // Only user_id is sent, and the balance and details come back in the String ApiClient
        // returns.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("antbankdriverfees", params);
    }

    /**
     * 发起签署合同的请求
     *
     * @param user_id         用户ID
     * @param freight_order_id  货运订单ID
     * @return
     */
    public static String buildSignContract(String user_id, String freight_order_id) {
        // Pairs with buildSignEntrustContract, which names its contract by record_id instead of
        // freight_order_id.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("freight_order_id", freight_order_id);
        return ApiClient.sendSignedRequestNoPrefix("signcontract", params);
    }

    /**
     * 获取订单的评价详情的请求地址
     *
     * @param user_id          用户ID
     * @param freight_order_id  货运订单ID
     * @return
     */
    public static String buildDriverCommentDetail(String user_id, String freight_order_id) {
        // Sends the same two fields as buildFreightCommentDetail; only the endpoint name differs.
        Map<String, String> params = new HashMap<>();
        params.put("freight_order_id", freight_order_id);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("drivercommentdetail", params);
    }

    /**
     * 再次签署合同的请求
     *
     * @param user_id          用户ID
     * @param record_id   记录ID
     * @return
     */
    public static String buildSignEntrustContract(String user_id, String record_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("record_id", record_id);
        return ApiClient.sendSignedRequestNoPrefix("signentrustcontract", params);
    }

    /**
     * 获取司机是否检测签署合同的请求地址
     *
     * @param freight_order_id    货运订单ID
     * @return
     */
    public static String buildDriverIsNeedContract(String freight_order_id) {
        // This is one of the few builders that sends no user_id; the freight order ID is the only
        // field.
        Map<String, String> params = new HashMap<>();
        params.put("freight_order_id", freight_order_id);
        return ApiClient.sendSignedRequestNoPrefix("driverisneedcontract", params);
    }

    /**
     * 同步位置的请求地址
     *
     * @param user_id          用户ID
     * @param address_detail   地址详情
     * @param lng              经度
     * @param lat              纬度
     * @return
     */
    public static String buildSyncPosition(String user_id, String address_detail, String lng, String lat) {
        // Longitude and latitude are strings passed as given, so their precision and number format
        // come from the caller.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("address_detail", address_detail);
        params.put("lng", lng);
        params.put("lat", lat);
        return ApiClient.sendSignedRequestNoPrefix("syncposition", params);
    }


    /**
     * 登录蚂蚁金服的请求地址
     *
     * @param mobile_code      手机验证码
     * @param user_id          用户ID
     * @return
     */
    public static String buildDriverRegistAntBank(String mobile_code, String user_id) {
        // The verification code and user ID are sent together; the code is not checked or changed
        // here.
        Map<String, String> params = new HashMap<>();
        params.put("mobile_code", mobile_code);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("driverregistantbank", params);
    }

    /**
     * 解除车队合作关系的请求地址
     *
     * @param user_id          用户ID
     * @param record_id         记录ID
     * @param verification_code    验证码
     * @return
     */
    public static String buildUnbindFleet(String user_id, String record_id, String verification_code) {
        // record_id and verification_code travel together in one request, so the caller needs the
        // code before calling.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("record_id", record_id);
        params.put("verification_code", verification_code);
        return ApiClient.sendSignedRequestNoPrefix("unbindfleet", params);
    }


    /**
     * 编辑货运源的请求地址
     *
     * @param freight_source_id 货运源ID
     * @param user_id           用户ID
     * @param origin_address    起始地址
     * @param termini_address   目的地址
     * @param freight_type_id   货运类别
     * @param memo              备注
     * @param freight_fees      运费
     * @param car_type          车辆类型
     * @param bill_type         运单类型
     * @param freight_filling_per  装载百分比
     * @param truck_type_id        车类ID
     * @param truck_len_id         车辆长度ID
     * @param start_city_name      起始城市名称
     * @param end_city_name        目的城市名称
     * @param mark              类型
     * @param freight_unit_id      货运单位ID
     * @param consignee_name       收货人姓名
     * @param consignee_tel        收货人电话
     * @param start_time           发货时间
     * @param end_time             最迟签单时间
     * @param estimate_pay_days    预计结算日期
     * @param start_province_id    起始省ID
     * @param start_city_id        起始城市ID
     * @param start_district_id    起始区县ID
     * @param start_city_lat       起始纬度
     * @param start_city_lng       起始经度
     * @param end_province_id      目的省ID
     * @param end_city_id          目的城市ID
     * @param end_district_id      目的区县ID
     * @param end_city_lat         目的纬度
     * @param end_city_lng         目的经度
     * @param is_fleet             是否指派
     * @param fleet_userids        车队用户ID
     * @param consignor_name       发货人姓名
     * @param consignor_tel        发货人电话
     * @return
     */
    public static String buildEditFreightSource(String freight_source_id, String user_id,
                                                String origin_address, String termini_address,
                                                String freight_type_id, String memo, String freight_fees,
                                                String car_type, String bill_type, String freight_filling_per, String truck_type_id,
                                                String truck_len_id, String start_city_name, String end_city_name,
                                                String mark, String freight_unit_id, String consignee_name,
                                                String consignee_tel, String start_time, String end_time,
                                                String estimate_pay_days, String start_province_id,
                                                String start_city_id, String start_district_id,
                                                String start_city_lat, String start_city_lng,
                                                String end_province_id, String end_city_id,
                                                String end_district_id, String end_city_lat,
                                                String end_city_lng, String is_fleet, String fleet_userids,
                                                String consignor_name, String consignor_tel) {
        // Builds the same field set as buildAddFreightSource plus freight_source_id, which names
        // the source being edited.
        Map<String, String> params = new HashMap<>();
        params.put("mark", mark);
        params.put("freight_unit_id", freight_unit_id);
        params.put("memo", memo);
        params.put("termini_address", termini_address);
        params.put("end_city_name", end_city_name);
        params.put("origin_address", origin_address);
        params.put("start_city_name", start_city_name);
        params.put("truck_type_id", truck_type_id);
        params.put("truck_len_id", truck_len_id);
        params.put("bill_type", bill_type);
        params.put("car_type", car_type);
        // freight_num and freight_pay_type are fixed to "0" whatever the arguments.
        // freight_filling_per, unlike in buildAddFreightSource, carries the caller's value.
        params.put("freight_num", "0");
        params.put("freight_pay_type", "0");
        params.put("freight_filling_per", freight_filling_per);
        params.put("freight_fees", freight_fees);
        params.put("freight_type_id", freight_type_id);
        params.put("user_id", user_id);
        params.put("freight_source_id", freight_source_id);
        params.put("consignee_name", consignee_name);
        params.put("consignee_tel", consignee_tel);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        params.put("estimate_pay_days", estimate_pay_days);
        params.put("start_province_id", start_province_id);
        params.put("start_city_id", start_city_id);
        params.put("start_district_id", start_district_id);
        params.put("start_city_lng", start_city_lng);
        params.put("start_city_lat", start_city_lat);
        params.put("end_province_id", end_province_id);
        params.put("end_city_id", end_city_id);
        params.put("end_district_id", end_district_id);
        params.put("end_city_lng", end_city_lng);
        params.put("end_city_lat", end_city_lat);
        params.put("is_fleet", is_fleet);
        params.put("fleet_userids", fleet_userids);
        params.put("consignor_name", consignor_name);
        params.put("consignor_tel", consignor_tel);
        return ApiClient.sendSignedRequestNoPrefix("editfreightsource", params);
    }

    /**
     * 解除（车队下级）绑定的请求地址
     *
     * @param vehicle_id       车辆ID
     * @param user_id    车队ID
     * @return
     */
    public static String buildRelieveVehicleDriver(String vehicle_id, String user_id) {
        // The endpoint name relievvehicleedriver is used exactly as written. The vehicle ID and
        // user ID are the only fields.
        Map<String, String> params = new HashMap<>();
        params.put("vehicle_id", vehicle_id);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("relievvehicleedriver", params);
    }

    /**
     * 编辑挂车车牌号的请求地址
     *
     * @param vehicle_id                车辆ID
     * @param trailer_vehicle_platenum  挂车车牌号码
     * @param trailer_driving_license   挂车行驶证图片
     * @return
     */
    public static String buildEditTrailerVehiclePlatenum(String vehicle_id, String trailer_vehicle_platenum, String trailer_driving_license) {
        // The plate number and vehicle ID always go out, while the licence image is optional.
        Map<String, String> params = new HashMap<>();
        params.put("trailer_vehicle_platenum", trailer_vehicle_platenum);
        params.put("vehicle_id", vehicle_id);
        Map<String, String> files = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike. Without a new licence image the files map
        // stays empty and only the two fields are sent.
        if (!TextUtils.isEmpty(trailer_driving_license)) {
            files.put("trailer_driving_license", UiUtils.compressImage(trailer_driving_license));
        }
        return ApiClient.sendSignedRequestWithFilesNoPrefix("edittrailervehicleplatenum", params, files);
    }

    /**
     * 货运中修改货物重量的请求地址
     *
     * @param user_id        用户ID
     * @param freight_order_id 货运订单ID
     * @param cargo_weight   货物重量
     * @return
     */
    public static String buildUpdateCargoWeight(String user_id, String freight_order_id, String cargo_weight) {
        // The endpoint name updateCargoWeight is mixed-case, unlike the lowercase names used
        // elsewhere in this class. It is passed as written.
        Map<String, String> params = new HashMap<>();
        params.put("freight_order_id", freight_order_id);
        params.put("cargo_weight", cargo_weight);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("updateCargoWeight", params);
    }

    /**
     * 确定修改车辆信息的请求地址
     *
     * @param vehicle_id 车辆ID
     * @return
     */
    public static String buildEditVehicleInfo(String mark, String vehicle_id, String del_gallery_ids, String vin, String license_plate_num, String truck_len_name, String vehicle_owner, String engine_num, String user_id,
                                              String addImgPath, String auth_status, String vehicle_load, String transport_status, List<ShopsCommentImgListModel> vehicleImgList,
                                              String transport_certificate_img, String driving_license_front_json, String driving_license_back_json,
                                              String trailer_driving_license_img, String trailer_driving_license_back_json, String trailer_driving_license_json) {
        // del_gallery_ids is one string, so joining several gallery IDs is the caller's job. The
        // licence JSON strings are sent as plain fields, not as files.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("mark", mark);
        params.put("vin", vin);
        params.put("license_plate_num", license_plate_num);
        params.put("truck_len_name", truck_len_name);
        params.put("vehicle_owner", vehicle_owner);
        params.put("engine_num", engine_num);
        params.put("transport_status", transport_status);
        params.put("vehicle_load", vehicle_load);
        params.put("vehicle_id", vehicle_id);
        params.put("del_gallery_ids", del_gallery_ids);
        params.put("driving_license_front_json", driving_license_front_json);
        params.put("driving_license_back_json", driving_license_back_json);
        params.put("trailer_driving_license_back_json", trailer_driving_license_back_json);
        params.put("trailer_driving_license_json", trailer_driving_license_json);
        Map<String, String> files = new HashMap<>();
        // The driving licence front image is uploaded only when addImgPath is non-empty. It goes
        // under driving_license_front_img after UiUtils compression.
        if (!TextUtils.isEmpty(addImgPath)) {
            files.put("driving_license_front_img", UiUtils.compressImage(addImgPath));
        }

        if (vehicleImgList != null) {
            int index=0;
            for (int i = 0; i < vehicleImgList.size(); i++) {
                // 仅上传本地新增的图片，已上传的网络图片跳过
                if (!vehicleImgList.get(i).getBig_img().equals("add") && !vehicleImgList.get(i).getBig_img().startsWith("http")) {
                    // startsWith("http") also matches https URLs, so both forms are treated as
                    // already on the server.
                    files.put("img_" + index, UiUtils.compressImage(vehicleImgList.get(i).getBig_img()));
                    index++;
                }
            }
        }

        // The road transport certificate image is compressed and added only when a non-empty path
        // is given.
        if (!TextUtils.isEmpty(transport_certificate_img)) {
            files.put("transport_certificate_img", UiUtils.compressImage(transport_certificate_img));
        }

        // The trailer licence image is stored under trailer_driving_license, the same key
        // buildEditTrailerVehiclePlatenum uses, even though the argument name ends in _img.
        if (!TextUtils.isEmpty(trailer_driving_license_img)) {
            files.put("trailer_driving_license", UiUtils.compressImage(trailer_driving_license_img));
        }
        return ApiClient.sendSignedRequestWithFilesNoPrefix("editvehicleinfo", params, files);
    }

    /**
     * 获取改变车队申请状态的请求地址
     *
     * @param record_id 记录ID
     * @param user_id    车队ID
     * @return
     */
    public static String buildUpdateFleetState(String record_id, String user_id, String mark) {
        // mark selects the new fleet state and is passed through without any check.
        Map<String, String> params = new HashMap<>();
        params.put("record_id", record_id);
        params.put("user_id", user_id);
        params.put("mark", mark);
        return ApiClient.sendSignedRequestNoPrefix("updatefleetstate", params);
    }

    /**
     * 获取参与运输和退出运输的请求地址
     *
     * @param vehicle_id    车辆ID
     * @param user_id    车队ID
     * @return
     */
    public static String buildEditVehicleTransportStatus(String vehicle_id, String user_id) {
        // No target status is sent, only the vehicle and user IDs. This method therefore does not
        // choose between joining and leaving transport.
        Map<String, String> params = new HashMap<>();
        params.put("vehicle_id", vehicle_id);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("editvehicletransportstatus", params);
    }

    /**
     * 获取系统信息记为已读的请求地址
     *
     * @param system_id      系统ID
     * @param user_id          用户ID
     * @return
     */
    public static String buildUpdateSystemState(String system_id, String user_id) {
        // Only the message ID and user ID go out, and nothing is updated locally.
        Map<String, String> params = new HashMap<>();
        params.put("system_id", system_id);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("updatesystemstate", params);
    }

    /**
     * 获取车队订单列表的请求地址
     *
     * @param key_words      搜索关键字
     * @param user_id        车队ID
     * @param page           分页
     * @param page_size      每页数量
     * @return
     */
    public static String buildFleetFreightOrderList(String key_words, String user_id, int page, int page_size) {
        // page and page_size are ints turned into decimal strings. Page 2 with page_size 20
        // becomes "2" and "20".
        Map<String, String> params = new HashMap<>();
        params.put("key_words", key_words);
        params.put("user_id", user_id);
        params.put("page", page + "");
        params.put("page_size", page_size + "");
        return ApiClient.sendSignedRequestNoPrefix("fleetfreightorderlist", params);
    }



    /**
     * 获取改变平台协议状态的请求地址
     *
     * @param mark    协议标识
     * @param user_id   用户ID
     * @return
     */
    public static String buildUpdatePlatformProtocolState(String mark, String user_id) {
        // Sends the same mark and user_id pair as buildPlatformProtocolList, to a different
        // endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("mark", mark);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("updateplatformprotocolstate", params);
    }

    /**
     * 获取搜索车队的请求地址
     *
     * @param user_id    用户ID
     * @param key_words  搜索关键字
     * @param page       分页
     * @param page_size  每页数量
     * @return
     */
    public static String buildFleetSearchList(String user_id, String key_words, int page, int page_size) {
        // Paging is caller-controlled here, with both page and page_size converted from int.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("key_words", key_words);
        params.put("page", page + "");
        params.put("page_size", page_size + "");
        return ApiClient.sendSignedRequestNoPrefix("fleetsearchlist", params);
    }

    /**
     * 获取设备登录的请求地址
     *
     * @param user_id        用户ID
     * @param device_token   设备标识
     * @return
     */
    public static String buildUpdateDeviceState(String user_id, String device_token) {
        // device_type is fixed to "0", the same value buildIsLogin sends.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("device_token", device_token);
        params.put("device_type", "0");
        return ApiClient.sendSignedRequestNoPrefix("updatedevicestate", params);
    }

    /**
     * 确认车队打款的请求地址
     *
     * @param pay_order_no      支付订单号
     * @param mobile_code       手机验证码
     * @param tran_fees         转账金额
     * @param user_id           用户ID
     * @param freight_order_id  货运订单ID
     * @return
     */
    public static String buildFleetTransferPayConfirm(String pay_order_no, String mobile_code,
                                                      String tran_fees, String user_id, String freight_order_id) {
        // This is the second step of a pair with buildFleetTransferPayCreate. It sends that call's
        // tran_fees, user_id and freight_order_id again and adds pay_order_no and mobile_code.
        Map<String, String> params = new HashMap<>();
        params.put("pay_order_no", pay_order_no);
        params.put("mobile_code", mobile_code);
        params.put("tran_fees", tran_fees);
        params.put("user_id", user_id);
        params.put("freight_order_id", freight_order_id);
        return ApiClient.sendSignedRequestNoPrefix("fleettransferpayconfirm", params);
    }

    /**
     * 获取客户端地图服务回调日志的请求地址
     *
     * @param usr        用户ID
     * @param mark       地图类型
     * @param info       定位信息字符串
     * @return
     */
    public static String buildMapServiceCallbackLog(String usr, String mark, String info) {
        // The user is sent under the short key usr, not user_id, and info is a free-form string
        // passed unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("usr", usr);
        params.put("mark", mark);
        params.put("info", info);
        return ApiClient.sendSignedRequestNoPrefix("mapservicecallbacklog", params);
    }

    /**
     * 获取创建车队交易的请求地址
     *
     * @param tran_fees       车队交易金额
     * @param user_id         用户ID
     * @param freight_order_id  货运订单ID
     * @return
     */
    public static String buildFleetTransferPayCreate(String tran_fees, String user_id, String freight_order_id) {
        // The create step sends only the amount, user and order. pay_order_no and mobile_code are
        // added later by buildFleetTransferPayConfirm.
        Map<String, String> params = new HashMap<>();
        params.put("tran_fees", tran_fees);
        params.put("user_id", user_id);
        params.put("freight_order_id", freight_order_id);
        return ApiClient.sendSignedRequestNoPrefix("fleettransferpaycreate", params);
    }

    /**
     * 获取提货上传图片的请求地址
     *
     * @param freight_order_id    货运订单ID
     * @param user_id         用户ID
     * @param goodsGalleryModels  货物照片集合
     * @return
     */
    public static String buildUploadPickupGoodsImgs(String freight_order_id, String user_id, List<ShopsCommentImgListModel> goodsGalleryModels) {
        // Pickup images are filtered and compressed like the other image lists, but are keyed by
        // raw list position.
        Map<String, String> params = new HashMap<>();
        params.put("freight_order_id", freight_order_id);
        params.put("user_id", user_id);
        // A LinkedHashMap keeps the files in the order they were added, unlike the HashMap used
        // for files elsewhere in this class.
        Map<String, String> files = new LinkedHashMap<>();
        if (goodsGalleryModels != null && goodsGalleryModels.size() > 0) {
            for (int i = 0; i < goodsGalleryModels.size(); i++) {
                // "add" entries are skipped, and keys start at img_0 and follow the list position.
                // [p0, add, p2] gives img_0 and img_2, leaving a gap.
                if (!goodsGalleryModels.get(i).getBig_img().equals("add")) {
                    files.put("img_" + i, UiUtils.compressImage(goodsGalleryModels.get(i).getBig_img()));
                }
            }
        }
        return ApiClient.sendSignedRequestWithFilesNoPrefix("uploadpickupgoodsimgs", params, files);
    }

    /**
     * 获取货运订单的评价详情的请求地址
     *
     * @param user_id           用户ID
     * @param freight_order_id  货运订单ID
     * @return
     */
    public static String buildFreightCommentDetail(String user_id, String freight_order_id) {
        // Sends the same two fields as buildDriverCommentDetail; only the endpoint name differs.
        Map<String, String> params = new HashMap<>();
        params.put("freight_order_id", freight_order_id);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("freightcommentdetail", params);
    }

    /**
     * 获取用户证件类型的请求地址
     *
     * @param user_id         用户ID
     * @return
     */
    public static String buildUserCertTypeList(String user_id) {
        // Only user_id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("usercerttypelist", params);
    }

    /**
     * 获取货运订单列表单个订单详情的请求地址
     *
     * @param freight_order_id 货运订单ID
     * @return
     */
    public static String buildFreightNumDetail(String freight_order_id) {
        // No user_id is sent; the freight order ID alone names the record.
        Map<String, String> params = new HashMap<>();
        params.put("freight_order_id", freight_order_id);
        return ApiClient.sendSignedRequestNoPrefix("freightnumdetail", params);
    }

    /**
     * 发货人收货人列表的地址
     *
     * @param consign_type    用户类型
     * @param user_id         用户ID
     * @param page            分页
     * @param page_size       每页条数
     * @return
     */
    public static String buildUserConsigneeList(String consign_type, String user_id, int page, int page_size) {
        // consign_type is passed as given next to int paging values converted to text.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("consign_type", consign_type);
        params.put("page", page + "");
        params.put("page_size", page_size + "");
        return ApiClient.sendSignedRequestNoPrefix("userconsigneelist", params);
    }

    /**
     * 获取上传信息到服务器
     *
     * @param mark               标识
     * @param vin                车架号
     * @param license_plate_num  车牌号
     * @param truck_len_name     车辆长度
     * @param vehicle_owner      车主姓名
     * @param engine_num         发动机号码
     * @param user_id            用户ID
     * @param driving_license_front_img  行驶证主页图片
     * @param auth_status        认证状态
     * @param vehicle_load       车辆载重
     * @param transport_status   运输状态
     * @param userAuthManageBList 附加图片集合
     * @param transport_certificate_img   道路运输证图片
     * @param driving_license_front_json  行驶证主页json
     * @param driving_license_back_json   行驶证副页json
     * @param trailer_driving_license_img 挂车行驶证图片
     * @param trailer_driving_license_back_json 挂车行驶证副页json
     * @param trailer_driving_license_json  挂车行驶证主页json
     * @return
     */
    public static String buildAddVehicle(String mark, String vin, String license_plate_num,
                                         String truck_len_name, String vehicle_owner,
                                         String engine_num, String user_id,
                                         String driving_license_front_img, String auth_status,
                                         String vehicle_load, String transport_status,
                                         List<ShopsCommentImgListModel> userAuthManageBList,
                                         String transport_certificate_img,
                                         String driving_license_front_json,
                                         String driving_license_back_json,
                                         String trailer_driving_license_img,
                                         String trailer_driving_license_back_json,
                                         String trailer_driving_license_json) {
        // Plain fields are filled first. The code after that fills the files map, compressing each
        // image with Luban and falling back to the raw path when compression fails.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("mark", mark);
        params.put("license_plate_num", license_plate_num);
        params.put("truck_len_name", truck_len_name);
        params.put("vehicle_owner", vehicle_owner);
        params.put("engine_num", engine_num);
        params.put("vin", vin);
        params.put("transport_status", transport_status);
        params.put("vehicle_load", vehicle_load);
        params.put("driving_license_front_json", driving_license_front_json);
        params.put("driving_license_back_json", driving_license_back_json);
        params.put("trailer_driving_license_back_json", trailer_driving_license_back_json);
        params.put("trailer_driving_license_json", trailer_driving_license_json);
        // Unlike the other builders, this one compresses with Luban directly instead of calling
        // UiUtils.compressImage. The application context is taken from AlbetiaApplication for each
        // call.
        Map<String, String> files = new HashMap<>();
        if (!TextUtils.isEmpty(driving_license_front_img)) {
            try {
                // Luban's get() compresses on the calling thread and returns one File per input,
                // and ignoreBy(512) leaves inputs of 512 KB or less uncompressed. With a single
                // input, the first result is the one stored.
                List<File> compressedFile = Luban.with(AlbetiaApplication.getAppContext())
                        .load(Arrays.asList(driving_license_front_img))
                        .ignoreBy(512).get();
                files.put("driving_license_front_img", compressedFile.get(0).getPath());
            } catch (IOException e) {
                // On IOException the original path is stored instead, so the front image is still
                // part of the upload.
                files.put("driving_license_front_img", driving_license_front_img);
            }
        }
        if (userAuthManageBList != null) {
            // Real paths are gathered first so that compressed results can be keyed by position in
            // this filtered list. Keys stay contiguous: [p0, add, p1] gives img_0 and img_1.
            List<String> drivingLicenseList = new ArrayList<>();
            for (int i = 0; i < userAuthManageBList.size(); i++) {
                if (!userAuthManageBList.get(i).getBig_img().equals("add")) {
                    drivingLicenseList.add(userAuthManageBList.get(i).getBig_img());
                }
            }
            // Luban runs only when at least one real image remains, so a list made only of "add"
            // entries adds no files.
            if (drivingLicenseList.size() != 0) {
                try {
                    List<File> compressedFile = Luban.with(AlbetiaApplication.getAppContext())
                            .load(drivingLicenseList)
                            .ignoreBy(512)
                            .get();
                    // Keys follow the order of Luban's result list, from img_0 upward.
                    for (int i = 0; i < compressedFile.size(); i++) {
                        files.put("img_" + i, compressedFile.get(i).getPath());
                    }
                } catch (IOException e) {
                    // 压缩失败时直接上传原图
                    for (int i = 0; i < drivingLicenseList.size(); i++) {
                        // The fallback keys the original paths the same way, img_0 upward, so the
                        // set of keys does not depend on whether compression worked.
                        files.put("img_" + i, drivingLicenseList.get(i));
                    }
                }
            }

        }

        if (!TextUtils.isEmpty(transport_certificate_img)) {
            try {
                List<File> compressedFile = Luban.with(AlbetiaApplication.getAppContext())
                        .load(Arrays.asList(transport_certificate_img))
                        .ignoreBy(512)
                        .get();
                // The compressed certificate goes under transport_certificate_img, and on failure
                // the uncompressed path is stored under the same key.
                files.put("transport_certificate_img", compressedFile.get(0).getPath());
            } catch (IOException e) {
                files.put("transport_certificate_img", transport_certificate_img);
            }

        }
        params.put("driving_license_front_json", driving_license_front_json);
        params.put("driving_license_back_json", driving_license_back_json);
        params.put("trailer_driving_license_back_json", trailer_driving_license_back_json);
        params.put("trailer_driving_license_json", trailer_driving_license_json);
        if (!TextUtils.isEmpty(trailer_driving_license_img)) {
            try {
                List<File> compressedFile = Luban.with(AlbetiaApplication.getAppContext())
                        .load(Arrays.asList(trailer_driving_license_img))
                        .ignoreBy(512)
                        .get();
                // The trailer licence is uploaded under trailer_driving_license, the same key used
                // by buildEditVehicleInfo.
                files.put("trailer_driving_license", compressedFile.get(0).getPath());
            } catch (IOException e) {
                // The exception message is logged under tag "wu" before the raw path is stored as
                // the fallback.
                Log.i("wu", "e===" + e.getMessage());
                files.put("trailer_driving_license", trailer_driving_license_img);
            }
        }
        // Every final file key and path is logged at info level before the request is built.
        for (Map.Entry<String, String> mapEntry : files.entrySet()) {
            Log.i("wu", "key==" + mapEntry.getKey()+"==value=="+mapEntry.getValue());
        }
        return ApiClient.sendSignedRequestWithFilesNoPrefix("addvehicle", params, files);
    }

    /**
     * 获取货运订单列表的请求地址
     *
     * @param freight_source_id 货运源ID
     * @param user_id           用户ID
     * @param page              分页
     * @param mark              标识
     * @param key_words         搜索关键字
     * @return
     */
    public static String buildFreightOrderList(String freight_source_id, String user_id, int page, String mark, String key_words) {
        // page_size is fixed at "15" here; only the page number comes from the caller.
        Map<String, String> params = new HashMap<>();
        params.put("freight_source_id", freight_source_id);
        params.put("mark", mark);
        params.put("page", page + "");
        params.put("page_size", "15");
        params.put("user_id", user_id);
        params.put("key_words", key_words);
        return ApiClient.sendSignedRequestNoPrefix("freightorderlist", params);
    }

    /**
     * 获取检测id是否过期的请求
     *
     * @param user_id         用户ID
     * @return
     */
    public static String buildUserExpireWarn(String user_id) {
        // Only user_id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("userexpirewarn", params);
    }

    /**
     * 发货源 —— 立即发货请求URL
     *
     * @param user_id         用户ID
     * @param origin_address  起始地址
     * @param termini_address 目的地址
     * @param freight_type_id 货运类别
     * @param memo            备注
     * @param freight_fees    运费
     * @param car_type        车辆类型
     * @param bill_type       运单类型
     * @param freight_filling_per   未使用，固定传0
     * @param truck_type_id        车类ID
     * @param truck_len_id         车辆长度ID
     * @param start_city_name      起始城市名称
     * @param end_city_name        目的城市名称
     * @param mark              类型
     * @param freight_unit_id      货运单位ID
     * @param consignee_name       收货人姓名
     * @param consignee_tel        收货人电话
     * @param start_time           发货时间
     * @param end_time             最迟签单时间
     * @param estimate_pay_days    预计结算日期
     * @param start_province_id    起始省ID
     * @param start_city_id        起始城市ID
     * @param start_district_id    起始区县ID
     * @param start_city_lat       起始纬度
     * @param start_city_lng       起始经度
     * @param end_province_id      目的省ID
     * @param end_city_id          目的城市ID
     * @param end_district_id      目的区县ID
     * @param end_city_lat         目的纬度
     * @param end_city_lng         目的经度
     * @param is_fleet             是否指派
     * @param fleet_userids        车队用户ID
     * @param consignor_name       发货人姓名
     * @param consignor_tel        发货人电话
     * @return
     */
    public static String buildAddFreightSource(String user_id, String origin_address, String termini_address, String freight_type_id, String memo, String freight_fees,
                                               String car_type, String bill_type, String freight_filling_per, String truck_type_id, String truck_len_id,
                                               String start_city_name, String end_city_name, String mark, String freight_unit_id, String consignee_name,
                                               String consignee_tel, String start_time, String end_time, String estimate_pay_days, String start_province_id,
                                               String start_city_id, String start_district_id, String start_city_lat, String start_city_lng,
                                               String end_province_id, String end_city_id, String end_district_id, String end_city_lat, String end_city_lng,
                                               String is_fleet, String fleet_userids, String consignor_name, String consignor_tel) {
        // Uses the same field names as buildEditFreightSource but sends no freight_source_id,
        // since no source exists yet.
        Map<String, String> params = new HashMap<>();
        params.put("mark", mark);
        params.put("freight_unit_id", freight_unit_id);
        params.put("memo", memo);
        params.put("termini_address", termini_address);
        params.put("end_city_name", end_city_name);
        params.put("origin_address", origin_address);
        params.put("start_city_name", start_city_name);
        params.put("truck_type_id", truck_type_id);
        params.put("truck_len_id", truck_len_id);
        params.put("bill_type", bill_type);
        params.put("car_type", car_type);
        // freight_num and freight_pay_type are fixed to "0" here too, matching the edit builder.
        params.put("freight_num", "0");
        params.put("freight_pay_type", "0");
        params.put("freight_filling_per", "0");
        params.put("freight_fees", freight_fees);
        params.put("freight_type_id", freight_type_id);
        params.put("user_id", user_id);
        params.put("consignee_name", consignee_name);
        params.put("consignee_tel", consignee_tel);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        params.put("estimate_pay_days", estimate_pay_days);
        params.put("start_province_id", start_province_id);
        params.put("start_city_id", start_city_id);
        params.put("start_district_id", start_district_id);
        params.put("start_city_lng", start_city_lng);
        params.put("start_city_lat", start_city_lat);
        params.put("end_province_id", end_province_id);
        params.put("end_city_id", end_city_id);
        params.put("end_district_id", end_district_id);
        params.put("end_city_lng", end_city_lng);
        params.put("end_city_lat", end_city_lat);
        params.put("is_fleet", is_fleet);
        params.put("fleet_userids", fleet_userids);
        params.put("consignor_name", consignor_name);
        params.put("consignor_tel", consignor_tel);
        return ApiClient.sendSignedRequestNoPrefix("addfreightsource", params);
    }

    /**
     * 获取车队的调度情况的请求地址
     *
     * @param freight_source_id 货运源ID
     * @param page              分页
     * @param page_size         每页数量
     * @return
     */
    public static String buildFreightSourceFleetList(String freight_source_id, int page, int page_size) {
        // No user_id is sent; the freight source ID alone scopes the list, with caller-chosen
        // paging.
        Map<String, String> params = new HashMap<>();
        params.put("freight_source_id", freight_source_id);
        params.put("page", page + "");
        params.put("page_size", page_size + "");
        return ApiClient.sendSignedRequestNoPrefix("freightsourcefleetlist", params);
    }

    /**
     * 获取车队列表的请求地址
     *
     * @param user_id    用户ID
     * @param page       分页
     * @param page_size  每页数量
     * @return
     */
    public static String buildUserFleetList(String user_id, int page, int page_size) {
        // Paging values come from the caller as ints and are converted to text.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page", page + "");
        params.put("page_size", page_size + "");
        return ApiClient.sendSignedRequestNoPrefix("userfleetlist", params);
    }

    /**
     * 上传异常信息添加记录
     *
     * @param error_code
     * @param error_msg
     * @param user_id
     * @param freight_order_id
     * @param mark
     * @return
     */
    public static String buildAddProvinceSyncErr(String error_code, String error_msg, String user_id, String freight_order_id, String mark) {
        // mark, error_code and error_msg are passed through as given next to the order and user
        // IDs.
        Map<String, String> params = new HashMap<>();
        params.put("error_msg", error_msg);
        params.put("error_code", error_code);
        params.put("user_id", user_id);
        params.put("freight_order_id", freight_order_id);
        params.put("mark", mark);
        return ApiClient.sendSignedRequestNoPrefix("addprovincesyncerr", params);
    }

    /**
     * 获取蚂蚁金服短信验证码
     *
     * @param user_id    用户ID
     * @param user_tel   用户手机号
     * @param code_type  验证码类型
     * @return
     */
    public static String buildAntBankMobileCode(String user_id, String user_tel, String code_type) {
        // code_type selects the kind of code. It is sent with the phone number unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("code_type", code_type);
        params.put("user_tel", user_tel);
        return ApiClient.sendSignedRequestNoPrefix("antbankmobilecode", params);
    }

    /**
     * 获取审核信息是否完善的请求地址
     *
     * @param user_id  用户ID
     * @return
     */
    public static String buildUserInfoState(String user_id) {
        // Only user_id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("userinfostate", params);
    }

    /**
     * 获取添加车队的接口
     *
     * @param user_id      用户ID
     * @param fleet_user_id   车队用户ID
     * @return
     */
    public static String buildAddUserFleetInfo(String user_id, String fleet_user_id) {
        // user_id and fleet_user_id are two separate IDs; both go out as given.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("fleet_user_id", fleet_user_id);
        return ApiClient.sendSignedRequestNoPrefix("adduserfleetinfo", params);
    }

    /**
     * 获取中文的省市区的请求地址
     *
     * @param pid       父pid
     * @param layer_id  层ID
     * @return
     */
    public static String buildRegionList(String pid, String layer_id) {
        // pid and layer_id are passed unchanged. The class keeps nothing between calls, so each
        // level of a region lookup is a separate request.
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("layer_id", layer_id);
        return ApiClient.sendSignedRequestNoPrefix("regionlist", params);
    }

    /**
     * 获取用户添加的区域信息
     *
     * @param user_id  用户ID
     * @return
     */
    public static String buildUserRunRegionList(String user_id) {
        // Only user_id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("userrunregionlist", params);
    }

    /**
     * 获取添加用户常跑的区域的请求地址
     *
     * @param region_type  区域类型
     * @param user_id      用户ID
     * @param province_id  省ID
     * @param city_id      城市ID
     * @param district_id  县ID
     *
     * @return
     */
    public static String buildAddUserRunRegionInfo(String region_type, String user_id, String province_id, String city_id, String district_id) {
        // The province, city and district IDs are sent as given with region_type. Nothing here
        // checks that they belong together.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("district_id", district_id);
        params.put("region_type", region_type);
        return ApiClient.sendSignedRequestNoPrefix("adduserrunregioninfo", params);
    }

    /**
     * 获取货运源评价或者司机评价的请求地址
     *
     * @param type    类别  0货源评价  其他为司机评价
     * @param id      货运源或者车辆ID
     * @param page    分页
     * @return
     */
    public static String buildCommentList(String type, String id, int page) {
        // Only one ID key is ever set, so the map never holds both freight_source_id and
        // vehicle_id.
        Map<String, String> params = new HashMap<>();
        // "0" picks freight_source_id and freightcommentlist. Any other value, null included,
        // picks vehicle_id and drivercommentlist. Both places use the same test, so the ID key and
        // the endpoint always agree.
        if ("0".equals(type)) {
            params.put("freight_source_id", id);
        } else {
            params.put("vehicle_id", id);
        }
        // page_size is fixed at "15"; only the page number comes from the caller.
        params.put("page_size", "15");
        params.put("page", page + "");
        if ("0".equals(type)) {
            return ApiClient.sendSignedRequestNoPrefix("freightcommentlist", params);
        } else {
            return ApiClient.sendSignedRequestNoPrefix("drivercommentlist", params);
        }
    }

    /**
     * 请求车辆详情的请求地址
     *
     * @param vehicle_id    车辆ID
     * @return
     */
    public static String buildVehicleDetail(String vehicle_id) {
        // Only vehicle_id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("vehicle_id", vehicle_id);
        return ApiClient.sendSignedRequestNoPrefix("vehicledetail", params);
    }

    /**
     * 获取安联接口回调日志的请求地址
     *
     * @param agent          代理人
     * @param lng            经度
     * @param lat            纬度
     * @return
     */
    public static String buildAnlianCallbackLog(String agent, String lng, String lat) {
        // agent and the coordinates are sent as plain strings with no user ID.
        Map<String, String> params = new HashMap<>();
        params.put("agent", agent);
        params.put("lng", lng);
        params.put("lat", lat);
        return ApiClient.sendSignedRequestNoPrefix("anliancallbacklog", params);
    }

    /**
     * 获取评价快捷词的请求地址
     *
     * @param shortcuts_type    快捷词类型
     * @return
     */
    public static String buildCommentShortcutsList(String shortcuts_type) {
        // shortcuts_type is the only field; buildReportShortcutsList sends the same field to a
        // different endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("shortcuts_type", shortcuts_type);
        return ApiClient.sendSignedRequestNoPrefix("commentshortcutslist", params);
    }

    /**
     * 获取蚂蚁金服账户操作记录的请求地址
     *
     * @param mark              记录类型
     * @param page              分页
     * @param page_size         每页条数
     * @param user_id           用户ID
     * @param search_time       搜索时间
     * @return
     */
    public static String buildUserAntBankFeesChangeRecordList(String mark, int page, int page_size, String user_id, String search_time) {
        // search_time is passed unchanged, so its format is set by the caller, while page and
        // page_size are converted from int.
        Map<String, String> params = new HashMap<>();
        params.put("mark", mark);
        params.put("page", page + "");
        params.put("page_size", page_size + "");
        params.put("user_id", user_id);
        params.put("search_time", search_time);
        return ApiClient.sendSignedRequestNoPrefix("userantbankfeeschangerecordlist", params);
    }

    /**
     * 获取车队邀请加入记录的请求地址
     *
     * @param page             分页
     * @param page_size        每页条数
     * @param user_id          用户ID
     * @param key_words        检索关键词
     * @return
     */
    public static String buildFleetRecordList(String page, String page_size, String user_id, String key_words) {
        // Unlike the other list builders, page and page_size arrive as strings and are stored
        // without conversion.
        Map<String, String> params = new HashMap<>();
        params.put("key_words", key_words);
        params.put("user_id", user_id);
        params.put("page_size", page_size);
        params.put("page", page);
        return ApiClient.sendSignedRequestNoPrefix("fleetrecordlist", params);
    }

    /**
     * 获取填写资料的预申请接口（企业）的请求地址
     *
     * @param login_name       登录帐号
     * @param login_pwd        登录密码
     * @return
     */
    public static String buildAntBankCompanyPreApply(String login_name, String login_pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("login_name", login_name);
        // The password is passed through EncryptUtils.encrypt twice, with the first output as the
        // second input. The raw password is never put into the map.
        params.put("login_pwd", EncryptUtils.encrypt(EncryptUtils.encrypt(login_pwd)));
        // mark is fixed at "1" here and in buildAntBankCompanyPreQuery.
        params.put("mark", "1");
        return ApiClient.sendSignedRequestNoPrefix("antbankcompanypreapply", params);
    }

    /**
     * 获取车辆列表的请求地址
     *
     * @param user_id        用户ID
     * @param key_words      搜索关键字
     * @return
     */
    public static String buildVehicleList(String user_id, String key_words) {
        // Only user_id and key_words are sent; this list has no paging fields.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("key_words", key_words);
        return ApiClient.sendSignedRequestNoPrefix("vehiclelist", params);
    }

    /**
     * 填写资料（企业用户）预申请查询
     *
     * @param login_name   登录帐号
     * @param login_pwd    登录密码
     * @return
     */
    public static String buildAntBankCompanyPreQuery(String login_name, String login_pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("login_name", login_name);
        // The field set and double encryption are the same as in buildAntBankCompanyPreApply; only
        // the endpoint differs.
        params.put("login_pwd", EncryptUtils.encrypt(EncryptUtils.encrypt(login_pwd)));
        params.put("mark", "1");
        return ApiClient.sendSignedRequestNoPrefix("antbankcompanyprequery", params);
    }

    /**
     * 首页的获取首页数据
     *
     * @param user_id    用户ID
     * @return
     */
    public static String buildHomeIndex(String user_id) {
        // Only user_id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("homeindex", params);
    }

    /**
     * 申请提现蚂蚁金服的请求地址
     *
     * @param user_id         用户ID
     * @param withdraw_amount 提现金额
     * @param pay_pwd         支付密码
     * @return
     */
    public static String buildAntBankDriverWithdrawApply(String user_id, String withdraw_amount, String pay_pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("withdraw_amount", withdraw_amount);
        // The pay password is encrypted twice in a row, as in the other withdraw-apply builder,
        // before it goes into the map.
        params.put("pay_pwd", EncryptUtils.encrypt(EncryptUtils.encrypt(pay_pwd)));
        return ApiClient.sendSignedRequestNoPrefix("antbankdriverwithdrawapply", params);
    }

    /**
     * 获取我的货源列表的请求地址
     *
     * @param user_id    用户ID
     * @param status     货源状态
     * @param page       分页
     * @return
     */
    public static String buildMyFreightSourceList(String user_id, String status, int page) {
        // status is passed through, with page_size fixed at "15".
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("status", status);
        params.put("page", page + "");
        params.put("page_size", "15");
        return ApiClient.sendSignedRequestNoPrefix("myfreightsourcelist", params);
    }

    /**
     * 确认提现蚂蚁金服的请求地址
     *
     * @param platform_fee    平台手续费
     * @param total_amount    实际到账金额
     * @param order_no        订单号
     * @param merchant_id     商家ID
     * @param mobile_code     手机验证码
     * @param withdraw_amount 提现金额
     * @param pay_pwd         未使用，固定传空
     * @param user_id         用户ID
     * @return
     */
    public static String buildAntBankDriverWithdrawConfirm(String platform_fee, String total_amount, String order_no, String merchant_id,
                                                           String mobile_code, String withdraw_amount, String pay_pwd, String user_id) {
        // Fee, amount, order and merchant values are sent as given. None of them is computed or
        // checked here.
        Map<String, String> params = new HashMap<>();
        params.put("platform_fee", platform_fee);
        params.put("total_amount", total_amount);
        params.put("order_no", order_no);
        params.put("merchant_id", merchant_id);
        params.put("mobile_code", mobile_code);
        params.put("withdraw_amount", withdraw_amount);
        params.put("pay_pwd", "");
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("antbankdriverwithdrawconfirm", params);
    }

    /**
     * 获取我的订单旗下列表的请求地址
     *
     * @param user_id          用户ID
     * @param page             分页
     * @param mark             运单类型
     * @param key_words        搜索关键字
     * @return
     */
    public static String buildMyFreightOrderList(String user_id, int page, String mark, String key_words) {
        // mark and key_words are passed unchanged, with page_size fixed at "15".
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("mark", mark);
        params.put("page", page + "");
        params.put("page_size", "15");
        params.put("key_words", key_words);
        return ApiClient.sendSignedRequestNoPrefix("myfreightorderlist", params);
    }

    /**
     * 获取蚂蚁金服网点列表的请求地址
     *
     * @param province_id  省ID
     * @param city_id      城市ID
     * @param district_id  区县ID
     * @param bank_type_id 银行类别ID
     * @param key_words    搜索关键字
     * @param page         分页
     * @param page_size    每页数量
     * @return
     */
    public static String buildAntBankList(String province_id, String city_id, String district_id,
                                          String bank_type_id, String key_words, int page, int page_size) {
        // The region IDs, bank type and keyword are passed unchanged next to caller-chosen paging.
        Map<String, String> params = new HashMap<>();
        params.put("bank_type_id", bank_type_id);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("district_id", district_id);
        params.put("key_words", key_words);
        params.put("page_size", page_size + "");
        params.put("page", page + "");
        return ApiClient.sendSignedRequestNoPrefix("antbanklist", params);
    }

    /**
     * 支付记录列表的地址
     *
     * @param user_id 用户ID
     * @param page    分页
     * @return
     */
    public static String buildPaymentRecordList(String user_id, int page) {
        // page_size is fixed at "15"; only the page number varies.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page", page + "");
        params.put("page_size", "15");
        return ApiClient.sendSignedRequestNoPrefix("paymentrecordlist", params);
    }

    /**
     * 获取确认打款的请求地址
     *
     * @param user_id           用户ID
     * @param order_no          订单编号
     * @param mobile_code       手机验证码
     * @param pay_order_no      支付订单号
     * @return
     */
    public static String buildAntBankShipperPayConfirm(String user_id, String order_no, String mobile_code, String pay_order_no) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        // pay_pwd is always sent as an empty string. The method takes no password argument.
        params.put("pay_pwd", "");
        params.put("order_no", order_no);
        params.put("pay_order_no", pay_order_no);
        params.put("mobile_code", mobile_code);
        return ApiClient.sendSignedRequestNoPrefix("antbankshipperpayconfirm", params);
    }

    /**
     * 获取根据电话发送验证码的请求URL
     *
     * @param user_tel    电话号码
     * @param oper_type   操作类型
     * @return
     */
    public static String buildVerifyCodeByUserTel(String user_tel, String oper_type) {
        // Phone number and operation type are the only fields. buildVerifyCodeByUserId sends
        // user_id in place of the phone number.
        Map<String, String> params = new HashMap<>();
        params.put("user_tel", user_tel);
        params.put("oper_type", oper_type);
        return ApiClient.sendSignedRequestNoPrefix("getverifycodebyusertel", params);
    }

    /**
     * 获取创建打款的请求地址
     *
     * @param user_id             用户ID
     * @param order_no            订单编号
     * @return
     */
    public static String buildAntBankShipperPayCreate(String user_id, String order_no) {
        // This is the create step of a pair with buildAntBankShipperPayConfirm, which later adds
        // mobile_code and pay_order_no. Here too pay_pwd is fixed empty.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("pay_pwd", "");
        params.put("order_no", order_no);
        return ApiClient.sendSignedRequestNoPrefix("antbankshipperpaycreate", params);
    }

    /**
     * 获取省简称的请求地址
     *
     * @return
     */
    public static String buildMyProvinceAbbreviationList() {
        // The field map is empty; the endpoint name is all the request carries.
        Map<String, String> params = new HashMap<>();
        return ApiClient.sendSignedRequestNoPrefix("myprovinceabbreviationlist", params);
    }

    /**
     * 提现蚂蚁金服的请求地址
     *
     * @param user_id         用户ID
     * @param withdraw_amount 提现金额
     * @param pay_pwd         支付密码
     * @return
     */
    public static String buildAntBankShipperWithdrawApply(String user_id, String withdraw_amount, String pay_pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("withdraw_amount", withdraw_amount);
        // The pay password goes through EncryptUtils.encrypt twice in a row before it is stored.
        params.put("pay_pwd", EncryptUtils.encrypt(EncryptUtils.encrypt(pay_pwd)));
        return ApiClient.sendSignedRequestNoPrefix("antbankshipperwithdrawapply", params);
    }

    /**
     * 获取举报快捷词的请求地址
     *
     * @param shortcuts_type    快捷词类型
     * @return
     */
    public static String buildReportShortcutsList(String shortcuts_type) {
        // shortcuts_type is the only field, the same as in buildCommentShortcutsList.
        Map<String, String> params = new HashMap<>();
        params.put("shortcuts_type", shortcuts_type);
        return ApiClient.sendSignedRequestNoPrefix("reportshortcutslist", params);
    }

    /**
     * 确认转账支付的接口
     *
     * @param user_id           用户ID
     * @param transfer_amount   转账金额
     * @param payee_user_tel    被转账人手机号
     * @param mobile_code       手机验证码
     * @param pay_order_no      支付订单号
     * @return
     */
    public static String buildAntBankTransferPayConfirm(String user_id, String transfer_amount, String payee_user_tel,
                                                        String mobile_code, String pay_order_no) {
        // The confirm step sends the same three fields as buildAntBankTransferPayCreate plus
        // pay_order_no and mobile_code.
        Map<String, String> params = new HashMap<>();
        params.put("pay_order_no", pay_order_no);
        params.put("mobile_code", mobile_code);
        params.put("payee_user_tel", payee_user_tel);
        params.put("transfer_amount", transfer_amount);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("antbanktransferpayconfirm", params);
    }

    /**
     * 获取客服电话的请求地址
     *
     * @return
     */
    public static String buildServiceTel() {
        // The field map is empty, and the endpoint name seveicetel is used as written.
        Map<String, String> params = new HashMap<>();
        return ApiClient.sendSignedRequestNoPrefix("seveicetel", params);
    }

    /**
     * 发起转账支付的接口
     *
     * @param user_id          用户ID
     * @param transfer_amount  转账金额
     * @param payee_user_tel   收款人的手机号
     * @return
     */
    public static String buildAntBankTransferPayCreate(String user_id, String transfer_amount, String payee_user_tel) {
        // Only the payee phone, amount and user are sent at creation.
        Map<String, String> params = new HashMap<>();
        params.put("payee_user_tel", payee_user_tel);
        params.put("transfer_amount", transfer_amount);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("antbanktransferpaycreate", params);
    }

    /**
     * 获取启动页信息的请求地址
     *
     * @return
     */
    public static String buildStartPageInfo() {
        // device_type "1" and timestamp "0" are both fixed. This method has no arguments.
        Map<String, String> params = new HashMap<>();
        params.put("device_type", "1");
        params.put("timestamp", "0");
        return ApiClient.sendSignedRequestNoPrefix("startpageinfo", params);
    }

    /**
     * 获取填写资料（个人用户）预申请接口的请求地址
     *
     * @param user_id      用户ID
     * @return
     */
    public static String buildAntBankUserPreApply(String user_id) {
        // Only user_id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("antbankuserpreapply", params);
    }

    /**
     * 获取系统信息列表的请求地址
     *
     * @param user_id    用户ID
     * @param page       分页
     * @return
     */
    public static String buildSystemList(String user_id, int page) {
        // page_size is fixed at "15"; only the page number varies.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page_size", "15");
        params.put("page", page + "");
        return ApiClient.sendSignedRequestNoPrefix("systemlist", params);
    }

    /**
     * 获取货运订单进行修改申请或改派的请求地址
     *
     * @param apply_reason      原因
     * @param is_traffic_accident    是否是交通事故
     * @param apply_type    申请类型
     * @param user_id           用户ID
     * @param freight_order_id  货运订单ID
     * @return
     */
    public static String buildApplyChangeFreightOrder(String apply_reason, String is_traffic_accident, String apply_type, String user_id, String freight_order_id) {
        // apply_type and is_traffic_accident are passed as given. This method does not branch on
        // either of them.
        Map<String, String> params = new HashMap<>();
        params.put("apply_reason", apply_reason);
        params.put("is_traffic_accident", is_traffic_accident);
        params.put("user_id", user_id);
        params.put("freight_order_id", freight_order_id);
        params.put("apply_type", apply_type);
        return ApiClient.sendSignedRequestNoPrefix("applychangefreightorder", params);
    }

    /**
     * 获取系统信息详情的请求地址
     *
     * @param user_id          用户ID
     * @param system_id    系统ID
     * @return
     */
    public static String buildSystemInfo(String user_id, String system_id) {
        // Only the message ID and user ID go out.
        Map<String, String> params = new HashMap<>();
        params.put("system_id", system_id);
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("systeminfo", params);
    }

    /**
     * 获取司机申请某辆车的请求
     *
     * @param vehicle_id    车辆ID
     * @param user_id    车队ID
     * @return
     */
    public static String buildApplyJoinFleet(String vehicle_id, String user_id, String user_account) {
        // Sends the same three fields as buildAutoJoinFleet; only the endpoint name differs.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("vehicle_id", vehicle_id);
        params.put("user_account", user_account);
        return ApiClient.sendSignedRequestNoPrefix("applyjoinfleet", params);
    }

    /**
     * 获取系统信息列表消息提示的请求地址
     *
     * @param mark    标识
     * @return
     */
    public static String buildSystemTips(String mark) {
        // mark is the only field, and no user ID is sent.
        Map<String, String> params = new HashMap<>();
        params.put("mark", mark);
        return ApiClient.sendSignedRequestNoPrefix("systemtips", params);
    }

    /**
     * 获取车队自动加入的请求地址
     *
     * @param vehicle_id    车辆ID
     * @param user_id    车队ID
     * @return
     */
    public static String buildAutoJoinFleet(String vehicle_id, String user_id , String user_account) {
        // Sends the same fields as buildApplyJoinFleet, to autojoinfleet.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("vehicle_id", vehicle_id);
        params.put("user_account", user_account);
        return ApiClient.sendSignedRequestNoPrefix("autojoinfleet", params);
    }

    /**
     * 获取未读系统信息的请求地址
     *
     * @param user_id      用户ID
     * @return
     */
    public static String buildUnreadSystemCount(String user_id) {
        // Only user_id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("unreadsystemcount", params);
    }

    /**
     * 蚂蚁金服银行列表 的请求地址
     *
     * @return
     */
    public static String buildBankTypeList() {
        // The field map is empty; the endpoint name alone defines the request.
        Map<String, String> params = new HashMap<>();
        return ApiClient.sendSignedRequestNoPrefix("banktypelist", params);
    }

    /**
     * 获取拥有用户保证金和用户余额的请求地址
     *
     * @param user_id      用户ID
     * @return
     */
    public static String buildUserFeesInfo(String user_id) {
        // Only user_id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("userfeesinfo", params);
    }

    /**
     * 修改车辆司机的请求地址
     *
     * @param user_id                  用户ID
     * @param vehicle_id               车辆ID
     * @param login_name               登录名
     * @param verify_code              验证码
     * @return
     */
    public static String buildEditVehicleDriverId(String user_id, String vehicle_id, String login_name, String verify_code) {
        // login_name and verify_code are sent with the vehicle and user IDs unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("vehicle_id", vehicle_id);
        params.put("login_name", login_name);
        params.put("verify_code", verify_code);
        return ApiClient.sendSignedRequestNoPrefix("editvehicledriverid", params);
    }

    /**
     * 获取帮助详情的请求地址
     *
     * @param helper_id    帮助中心ID
     * @return
     */
    public static String buildUserHelpDetail(String helper_id) {
        // Only helper_id is sent, with no user ID.
        Map<String, String> params = new HashMap<>();
        params.put("helper_id", helper_id);
        return ApiClient.sendSignedRequestNoPrefix("userhelpdetail", params);
    }

    /**
     * 验证验证码并绑定电话的请求地址
     *
     * @param user_id          用户ID
     * @param user_tel         用户手机号
     * @param verify_code      验证码
     * @return
     */
    public static String buildBindVerifyTel(String user_id, String user_tel, String verify_code) {
        // The phone number and code are sent together with user_id. No local check is made.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("user_tel", user_tel);
        params.put("verify_code", verify_code);
        return ApiClient.sendSignedRequestNoPrefix("bindverifytel", params);
    }

    /**
     * 获取根据userId发送验证码的请求URL
     *
     * @param user_id    用户ID
     * @param oper_type   操作类型
     * @return
     */
    public static String buildVerifyCodeByUserId(String user_id, String oper_type) {
        // Same operation-type field as buildVerifyCodeByUserTel, with the user ID in place of the
        // phone number.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("oper_type", oper_type);
        return ApiClient.sendSignedRequestNoPrefix("getverifycodebyuserid", params);
    }

    /**
     * 刷脸提交认证的请求地址
     *
     * @param id_name                  身份姓名
     * @param id_num                   身份证号码
     * @param user_id                  用户ID
     * @param business_license_img     企业营业执照图片
     * @return
     */
    public static String buildBrushFaceSign(String id_name, String id_num, String user_id, String business_license_img) {
        Map<String, String> params = new HashMap<>();
        params.put("id_name", id_name);
        params.put("id_num", id_num);
        params.put("user_id", user_id);
        Map<String, String> files = new HashMap<>();
        // The licence image path is stored as given, with no compression, and is left out when
        // null or empty. In that case the request carries only the three text fields.
        if (!TextUtils.isEmpty(business_license_img)) {
            files.put("business_license_img", business_license_img);
        }
        return ApiClient.sendSignedRequestWithFilesNoPrefix("brushfacesign", params, files);
    }

    /**
     * 获取半途取消货运订单的请求地址
     *
     * @param user_id        用户ID
     * @param freight_order_id 货运订单ID
     * @return
     */
    public static String buildHalfwayCancelFreightOrder(String user_id, String freight_order_id) {
        // Sends the same two fields as the pause and restart builders, to
        // halfwaycancelfreightorder.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("freight_order_id", freight_order_id);
        return ApiClient.sendSignedRequestNoPrefix("halfwaycancelfreightorder", params);
    }

    /**
     * 获取根据客户端坐标定位的请求地址
     *
     * @param lat      纬度
     * @param lng      经度
     * @return
     */
    public static String buildTrackPointAddress(String lat, String lng) {
        // Only the two coordinates go out, with no user ID.
        Map<String, String> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        return ApiClient.sendSignedRequestNoPrefix("trackpointaddress", params);
    }

    /**
     * 获取首页图标的请求地址
     *
     * @param user_id      用户ID
     * @return
     */
    public static String buildHomeIconList(String user_id) {
        // Only user_id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("homeiconlist", params);
    }

    /**
     * 对车辆记录申请争议（CarManagerActivity → WebViewHelperActivity，帮助25）
     *
     * @param user_id   用户ID
     * @param record_id 记录ID
     * @return
     */
    public static String applyDispute(String user_id, String record_id) {
        // Works like the build methods despite lacking the build prefix. It sends the user_id and
        // record_id pair used by the delete builders to applydispute.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("record_id", record_id);
        return ApiClient.sendSignedRequestNoPrefix("applydispute", params);
    }

}
