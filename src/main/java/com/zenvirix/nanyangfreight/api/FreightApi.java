/*
 * Builds request parameters for the shop, order, address, coupon, transfer, filling-station and
 * card endpoints and posts them through ApiClient, returning the raw response text. Each public
 * method fills a new HashMap with snake_case keys. Most hand that map to request, which calls
 * ApiClient.sendSignedRequest. The four calls that carry pictures first build a second map of
 * image entries and go through postWithImages or postWithFiles, which call
 * ApiClient.sendSignedRequestWithFiles. ApiClient adds a device id entry to the same map before
 * posting and logs the response, so a map passed to it is changed by the call.
 */
package com.zenvirix.nanyangfreight.api;

import android.text.TextUtils;

import com.albetia.hhbaseutils.CodecUtils;
import com.zenvirix.nanyangfreight.model.user.UserGalleryListModel;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers and no fields. Every method returns after ApiClient has returned the
 * response string, so a caller waits for the whole round trip.
 */
public class FreightApi {
    /**
     * 扫码获取加油站信息
     *
     * @param userId           用户ID
     * @param fillingStationId 加油站ID
     * @return 接口返回的JSON字符串
     */
    public static String scanFillingStation(String userId, String fillingStationId) {
        // Arguments are stored as given, with no check. A null argument becomes a null value,
        // since HashMap accepts nulls, and is handed on unchanged to ApiClient.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("filling_station_id", fillingStationId);

        return request("fillingstationrichscan", params);
    }

    /**
     * 获取商品分类列表
     * @param layerId 分类级数
     * @param pid 上级分类id
     * @return 服务器返回的JSON
     */
    public static String getGoodsClassList(String layerId, String pid) {
        // Both values are sent as text exactly as passed. No default level or parent is filled in
        // here, so the caller must supply both.
        Map<String, String> params = new HashMap<>();
        params.put("layer_id", layerId);
        params.put("pid", pid);

        return request("goodsclasslist", params);
    }


    /**
     * 获取商品详情
     * @param goodsId 商品id
     * @param userId 用户id
     * @return 服务器返回的JSON
     */
    public static String getGoodsDetail(String userId, String goodsId) {
        // The argument order is user id first, then goods id, which is the reverse of the Javadoc
        // above. Callers must pass the user first or the two ids are swapped on the wire.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("goods_id", goodsId);

        return request("goodsdetail", params);
    }


    /**
     * 获取商品首页数据
     * @param userId 用户id
     * @return 服务器返回的JSON
     */
    public static String getGoodsIndex(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);

        return request("goodsindex", params);
    }

    /**
     * 获取商品列表
     * @param minPrice 根据价格搜索，最小价格
     * @param maxPrice 根据价格搜索，最大价格
     * @param keyWords 根据关键字搜索
     * @param secondClassId 二级分类
     * @param firstClassId 一级分类
     * @param orderMark 排序方式
     * @param goodsType 商品类型
     * @param page 分页数
     * @return 服务器返回的JSON
     */
    public static String getGoodsList(String minPrice, String maxPrice, String keyWords, String secondClassId,
                                      String firstClassId, String orderMark, String goodsType, int page) {

        // Every filter key is put into the map even when its argument is empty or null. For
        // example, a search by price range alone still sends key_words and both class ids with
        // whatever the caller passed.
        Map<String, String> params = new HashMap<>();
        params.put("min_price", minPrice);
        params.put("max_price", maxPrice);
        params.put("key_words", keyWords);
        params.put("second_class_id", secondClassId);
        params.put("first_class_id", firstClassId);
        params.put("order_mark", orderMark);
        params.put("goods_type", goodsType);
        // The int page is turned into text, so 3 becomes "3". page_size is fixed at "15" in every
        // paged call of this class, so callers cannot change the page length.
        params.put("page", String.valueOf(page));
        params.put("page_size", "15");

        return request("goodslist", params);
    }

    /**
     * 获取商城中可以购买的商品列表
     * @param userId 用户ID
     * @param page 分页数
     * @return 接口返回的JSON字符串
     */
    public static String getGoodsListBuyable(String userId, int page) {
        // This is a paged list for one user. It has the same fixed page size of 15 as getGoodsList
        // but sends no search filters.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", String.valueOf(page));
        params.put("page_size", "15");

        return request("goodslistbuyablelist", params);
    }

    /**
     * 确认订单
     * @param userId 用户id
     * @param goodsId 商品id
     * @param buyNum 商品数量
     * @param firstSpecificationValueId 第一规格值id
     * @param secondSpecificationValueId 第二规格值id
     * @return 请求字符串的JSON
     */
    public static String getOrderConfirm(String userId, String goodsId, String buyNum,
                                         String firstSpecificationValueId, String secondSpecificationValueId) {

        // Quantity and both specification value ids are passed as strings. The second
        // specification key is always present, holding whatever the caller passes, even null.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("goods_id", goodsId);
        params.put("buy_num", buyNum);
        params.put("first_specification_value_id", firstSpecificationValueId);
        params.put("second_specification_value_id", secondSpecificationValueId);

        return request("orderconfirm", params);
    }

    /**
     * Looks up a single order by its id alone; no user id is sent with it.
     */
    public static String getOrderDetail(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);

        return request("orderdetail", params);
    }

    /**
     * orderState is sent untouched, so the caller chooses the state code the server expects. The
     * page is converted from int to text.
     */
    public static String getOrderList(String userId, String orderState, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_state", orderState);
        params.put("page", String.valueOf(page));
        params.put("page_size", "15");
        return request("orderlist", params);
    }

    /**
     * This is a paged history for one user, sending only the user id, page and the fixed page
     * size.
     */
    public static String getPointChangeRecordList(String userId, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", String.valueOf(page));
        params.put("page_size", "15");

        return request("pointchangerecordlist", params);
    }

    /**
     * Only goods_id is sent. The response text is returned unparsed, like every other call here.
     */
    public static String getGoodsParameter(String goodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);

        return request("goodsparamater", params);
    }

    /**
     * This is the shared path for the plain form posts in this class. It passes an empty base
     * prefix to ApiClient.sendSignedRequest, which adds the device id, posts the map, logs the
     * method and response in chunks of at most 1986 characters, and returns the response text.
     */
    public static String request(String method, Map<String, String> params) {
        return ApiClient.sendSignedRequest("", method, params);
    }

    /**
     * startTime and endTime are passed through as text with no format or ordering check. The
     * caller must supply them in the form the server accepts.
     */
    public static String getSalesClerkOrderList(String userId, int page, String startTime, String endTime) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        params.put("page", String.valueOf(page));
        params.put("page_size", "15");

        return request("salesclerkorderlist", params);
    }

    /**
     * The keys are put in a different order than in the argument list. This has no effect, since a
     * HashMap keeps no insertion order.
     */
    public static String getAccountChangeRecordList(String searchTime, String accountType, String userId, String mark, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("search_time", searchTime);
        params.put("account_type", accountType);
        params.put("user_id", userId);
        params.put("mark", mark);
        params.put("page_size", "15");
        params.put("page", String.valueOf(page));

        return request("accountchangerecordlist", params);

    }

    /**
     * Sends the scanned code's id and its raw content together with the requesting user's id.
     */
    public static String getTransferUserInfo(String userId, String qrId, String qrContent) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("", qrId);
        params.put("qr_content", qrContent);

        return request("transferuserinfo", params);
    }

    /**
     * Forwards to ApiClient.sendSignedRequestWithFiles with an empty prefix, exactly as
     * postWithFiles does. The third map travels as the file argument of HttpUtils.postWithFiles,
     * not as form fields.
     */
    private static String postWithImages(String key, Map<String, String> params, Map<String, String> images) {
        return ApiClient.sendSignedRequestWithFiles("", key, params, images);
    }

    /**
     * Used by recognizeIdCard. It behaves the same as postWithImages.
     */
    private static String postWithFiles(String key, Map<String, String> params, Map<String, String> files) {
        return ApiClient.sendSignedRequestWithFiles("", key, params, files);
    }

    /**
     * This is a paged order list for one user, with the fixed page size of 15.
     */
    public static String getFillingStationOrderList(String user_id, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page", String.valueOf(page));
        params.put("page_size", "15");

        return request("fillingstationorderlist", params);
    }

    /**
     * Sends only the user id, so the server answers for that user alone.
     */
    public static String getUserPointAndCertInfo(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);

        return request("getuserpointandcertinfo", params);
    }

    /**
     * The id card number is the only parameter; no user id is sent.
     */
    public static String getVerifyCodeByIdCardNum(String idCardNum) {
        Map<String, String> params = new HashMap<>();
        params.put("id_card_num", idCardNum);
        return request("verifycodebyidcardnum", params);
    }

    public static String getHybridPayCashier(String orderSn, String payType, String payMark, String payPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", orderSn);
        params.put("pay_type", payType);
        params.put("pay_mark", payMark);
        // TextUtils.isEmpty is true for both null and "", and either case sends an empty string.
        // Any other password is passed through CodecUtils.encode twice, the inner result becoming
        // the input of the outer call.
        if (TextUtils.isEmpty(payPassword)) {
            params.put("", "");
        } else {
            params.put("", CodecUtils.encode(CodecUtils.encode(payPassword)));
        }

        return request("hybridpaycashier", params);
    }

    /**
     * 用户二维码生成接口
     *
     * @param mark    标识
     * @param user_id 用户id
     * @param mid     内容
     * @return 接口需要的信息
     */
    public static String getQrCodeUrl(String mark, String user_id, String mid) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("mark", mark);
        params.put("content", mid);

        // A mark of "1" or "2" goes through request; any other mark, including null, goes through
        // ApiClient.sendSignedRequestNoPrefix. Writing "1".equals(mark) keeps a null mark from
        // throwing. Both paths post the same map to qrcodeurl.
        if ("1".equals(mark) || "2".equals(mark)) {
            return request("qrcodeurl", params);
        } else {
            return ApiClient.sendSignedRequestNoPrefix("qrcodeurl", params);
        }
    }

    /**
     * 识别身份证
     *
     * @param mark   标识
     * @param imgStr 图片
     * @return 接口需要的信息
     */
    public static String recognizeIdCard(String mark, String imgStr) {
        Map<String, String> params = new HashMap<>();
        params.put("mark", mark);

        // The image string goes into the file map under the key img, not among the form
        // parameters, so it reaches HttpUtils.postWithFiles as a file entry.
        Map<String, String> imgMap = new HashMap<>();
        imgMap.put("img", imgStr);
        return postWithFiles("recognitionidcard", params, imgMap);
    }

    public static String getSalesClerk(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        // Sends only the user id.
        return request("salesclerk", params);

    }

    /**
     * 设置默认地址 接口
     */
    public static String setDefaultAddress(String user_id, String address_id) {
        // The arguments are user id then address id, and both are put unchecked.
        Map<String, String> params = new HashMap<>();
        params.put("", address_id);
        params.put("user_id", user_id);
        return request("setdefaultadress", params);
    }

    public static String updateEasyCardState(String mark, String easy_card_num, String user_id) {
        // mark, card number and user id are sent as given. The mark is not validated here.
        Map<String, String> params = new HashMap<>();
        params.put("mark", mark);
        params.put("easy_card_num", easy_card_num);
        params.put("user_id", user_id);
        return request("updateeasycardstate", params);
    }

    /**
     * 添加地址
     *
     * @param user_id     用户id
     * @param user_name   收货人姓名
     * @param phone       收货人手机号
     * @param address     详细地址
     * @param isDefault   是否为默认地址
     * @param provinceId  省id
     * @param cityId      市id
     * @param districtsId 区县id
     * @return 接口需要的信息
     */
    public static String addAddress(String user_id, String user_name, String phone, String address, boolean isDefault, String provinceId, String cityId, String districtsId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("consignee", user_name);
        params.put("telphone", phone);
        params.put("address", address);
        // isDefault becomes "1" for true and "0" for false. editAddress encodes its flag the same
        // way, so both calls send the same values.
        params.put("is_default", isDefault ? "1" : "0");
        params.put("province_id", provinceId);
        params.put("city_id", cityId);
        params.put("district_id", districtsId);

        return request("addadress", params);
    }

    public static String updateOrderState(String userId, String orderId, String orderState) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("order_state", orderState);

        return request("updateorderstate", params);

    }

    /**
     * 添加评论
     *
     * @param fillingStationId 加油站id
     * @param percent          评分
     * @param percentService   服务评分
     * @param comment          评论内容
     * @param userId           用户id
     * @return 接口需要的信息
     */
    public static String addFillingStationComment(String fillingStationId, String percent, String percentService, String comment, String userId, List<UserGalleryListModel> images) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("filling_station_id", fillingStationId);
        params.put("score", percent);
        params.put("service_score", percentService);
        params.put("comment_content", comment);

        Map<String, String> imgMap = new HashMap<>();

        // A null list sends no images, and the empty image map is still posted through
        // postWithImages.
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                // An entry whose thumb_img is the literal "add" is skipped, and keys use the list
                // index. So a list [a, add, b] yields image0 and image2 with no image1. A null
                // thumb_img throws NullPointerException here.
                if (!images.get(i).getThumb_img().equals("add")) {
                    // The value stored is whatever UiUtils.compressImage returns for the thumb
                    // path, not the thumb path itself.
                    imgMap.put("image" + i, UiUtils.compressImage(images.get(i).getThumb_img()));
                }
            }
        }

        return postWithImages("addfillingstationcommentgalleryinfo", params, imgMap);
    }

    public static String getUserQrPay(String userId, String couponId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("coupon_id", couponId);

        return request("userqrpay", params);
    }

    public static String addUserCoupon(String couponId, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("coupon_id", couponId);

        return request("addusercouponinfo", params);
    }

    public static String addFillingStation(String longitude, String latitude, String address, String fillingStationName, String brand, String tel, String userId, List<UserGalleryListModel> images) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("lng", longitude);
        params.put("lat", latitude);
        params.put("address_detail", address);
        params.put("filling_station_name", fillingStationName);
        // brand is sent under filling_station_detail and tel under contact_tel, so the keys do not
        // follow the argument names.
        params.put("filling_station_detail", brand);
        params.put("contact_tel", tel);

        Map<String, String> imgMap = new HashMap<>();

        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                // This uses the same image rule as addFillingStationComment: "add" entries are
                // skipped, keys follow the list index, and a null list posts an empty image map.
                if (!images.get(i).getThumb_img().equals("add")) {
                    imgMap.put("image" + i, UiUtils.compressImage(images.get(i).getThumb_img()));
                }
            }
        }

        return postWithImages("addfillingstationinfo", params, imgMap);
    }

    /**
     * 添加站内支付订单
     *
     * @param payPassword         支付密码
     * @param payType             支付方式
     * @param couponId            优惠券
     * @param filling_weight      油重量
     * @param filling_order_amout 油总价
     * @param stationPriceId      油价格id
     * @param stationId           站点id
     * @param userId              用户id
     * @param payUserId           收款用户id
     * @return 接口需要的信息
     */
    public static String addFillingStationOrder(String payPassword, String payType, String couponId, String filling_weight, String filling_order_amout, String stationPriceId, String stationId, String userId, String payUserId) {

        final Map<String, String> params = new HashMap<>();
        // When the password is null or "", that argument itself is stored unencoded, so a null
        // password stays null in the map. Any other value is encoded twice with CodecUtils.
        if (TextUtils.isEmpty(payPassword)) {
            params.put("", payPassword);
        } else {
            params.put("", CodecUtils.encode(CodecUtils.encode(payPassword)));
        }
        params.put("pay_type", payType);
        params.put("coupon_id", couponId);
        params.put("filling_station_id", stationId);
        params.put("filling_weight", filling_weight);
        // The argument named filling_order_amout is sent under the key filling_order_amount.
        params.put("filling_order_amount", filling_order_amout);
        params.put("filling_station_price_id", stationPriceId);
        params.put("user_id", userId);
        // A null or empty payee id is turned into "", so this key always carries a non-null value.
        if (TextUtils.isEmpty(payUserId)) {
            params.put("payee_user_id", "");
        } else {
            params.put("payee_user_id", payUserId);
        }

        return request("addfillingstationorderinfo", params);
    }

    /**
     * 添加订单
     *
     * @param userId                     用户id
     * @param goodsId                    商品id
     * @param buyNum                     购买数
     * @param firstSpecificationValueId  第一规格id
     * @param secondSpecificationValueId 第二规格id
     * @param addressId                  地址id
     * @param remark                     商品留言
     * @return 接口需要的信息
     */
    public static String addOrder(String userId, String goodsId, String buyNum, String firstSpecificationValueId, String secondSpecificationValueId, String addressId, String remark) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("goods_id", goodsId);
        params.put("buy_num", buyNum);
        params.put("first_specification_value_id", firstSpecificationValueId);
        params.put("second_specification_value_id", secondSpecificationValueId);
        params.put("address_id", addressId);
        // The keys match getOrderConfirm, plus address_id and memo; the remark argument is sent as
        // memo.
        params.put("memo", remark);

        return request("addorder", params);
    }

    public static String addTransfer(String userId, String transferUserId, String accountType, String money, String payPassword) {
        Map<String, String> params = new HashMap<>();
        // The sending user goes under a_user_id and the receiving user under p_user_id.
        params.put("a_user_id", userId);
        params.put("p_user_id", transferUserId);
        params.put("account_type", accountType);
        params.put("transfer_amount", money);
        // The password is encoded twice with no empty check, unlike getHybridPayCashier and
        // addFillingStationOrder.
        params.put("", CodecUtils.encode(CodecUtils.encode(payPassword)));

        return request("addtransferinfo", params);
    }

    /**
     * 申请售后
     *
     * @param user_id           用户id
     * @param order_id          订单id
     * @param application_reason 申请服务理由
     * @param logistics_numbe   物流编号
     * @param list              图片数据
     * @return 接口需要的信息
     */
    public static String applyCustomerService(String user_id, String order_id, String application_reason, String logistics_numbe, List<UserGalleryListModel> list) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("order_id", order_id);
        params.put("application_reason", application_reason);
        params.put("logistics_number", logistics_numbe);

        Map<String, String> imgMap = new HashMap<>();
        // This is the same image rule as the other picture uploads: "add" entries are skipped and
        // keys keep the list index, so gaps are possible.
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getThumb_img().equals("add")) {
                    imgMap.put("image" + i, UiUtils.compressImage(list.get(i).getThumb_img()));
                }
            }
        }

        return postWithImages("applicationcustomerservice", params, imgMap);
    }

    public static String deleteUserCoupon(String couponId, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("coupon_id", couponId);
        params.put("user_id", userId);

        return request("deleteusercouponinfo", params);

    }

    public static String deleteAddress(String address_id) {
        Map<String, String> params = new HashMap<>();
        // Only the address id is sent; no user id goes with it.
        params.put("", address_id);

        return request("deleteadress", params);
    }

    public static String buildEasyCard(String idFrontImgPath, String backPicPath, String uniqueId, String idCardNumber, String realName, String userId, String version, String time, String verifyCode, String phoneNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("unique_id", uniqueId); //请求唯一标示
        params.put("user_id", userId);  //用户id
        // version is sent as extension and time as content. This naming is shared by
        // getEasyCardInfo, rechargeEasyCard and patchEasyCard.
        params.put("extension", version);  //版本号
        params.put("id_card_num", idCardNumber);  //身份证号
        params.put("real_name", realName); //真实姓名
        params.put("verify_code", verifyCode);  //验证码
        params.put("mobile_num", phoneNumber);  //手机号
        params.put("content", time);    //时间
        // mark is fixed at "1" here and in getEasyCardInfo, rechargeEasyCard and patchEasyCard, so
        // callers cannot choose it.
        params.put("mark", "1");
        // Both image arguments go through request as plain form values, not file entries. Whatever
        // string the caller passes, such as a path, is exactly what the server receives.
        params.put("id_img", idFrontImgPath);  //图片
        params.put("id_back_img", backPicPath);  //图片

        return request("easycardbuild", params);
    }

    /**
     * Sends the same unique_id, extension, content and mark set as buildEasyCard, without the
     * identity fields.
     */
    public static String getEasyCardInfo(String uniqueId, String userId, String version, String time) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("extension", version);
        params.put("mark", "1");
        params.put("content", time);
        params.put("unique_id", uniqueId);

        return request("easycardinfo", params);
    }

    public static String getEasyCardList(String verifyCode, String idCardNumber) {
        Map<String, String> params = new HashMap<>();
        // Sends only the verification code and id card number, with no user id.
        params.put("verify_code", verifyCode);
        params.put("id_card_num", idCardNumber);

        return request("easycardlist", params);
    }

    public static String rechargeEasyCard(String uniqueId, String payPassword, String userId, String version, String time, String money) {
        Map<String, String> params = new HashMap<>();
        // The password is encoded twice with no empty check. The amount is sent under
        // recharge_amount.
        params.put("", CodecUtils.encode(CodecUtils.encode(payPassword)));
        params.put("user_id", userId);
        params.put("extension", version);
        params.put("content", time);
        params.put("recharge_amount", money);
        params.put("mark", "1");
        params.put("unique_id", uniqueId);

        return request("easycardrecharge", params);
    }

    public static String patchEasyCard(String uniqueId, String idCardNumber, String easyCardId, String userId, String version, String time) {
        Map<String, String> params = new HashMap<>();
        // Sends the card id together with the id card number and the shared easy-card fields.
        params.put("id_card_num", idCardNumber);
        params.put("easy_card_id", easyCardId);
        params.put("user_id", userId);
        params.put("extension", version);
        params.put("content", time);
        params.put("unique_id", uniqueId);
        params.put("mark", "1");


        return request("easycardpatch", params);
    }

    public static String editAddress(String id, String userId, String user_name, String user_phone, String province_id, String city_id, String districts_id, String address, boolean isSelectCheck) {
        Map<String, String> params = new HashMap<>();
        params.put("", id);
        params.put("user_id", userId);
        // The argument order differs from addAddress: the address id comes first and the default
        // flag last. The flag maps to "1" or "0" as it does there.
        params.put("is_default", isSelectCheck ? "1" : "0");
        params.put("telphone", user_phone);
        params.put("address", address);
        params.put("district_id", districts_id);
        params.put("city_id", city_id);
        params.put("province_id", province_id);
        params.put("consignee", user_name);

        return request("editadress", params);
    }

    public static String payFillingStationOrderQr(String userId, String codeId, String weight, String price, String stationPriceId, String couponId, String payUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("code_id", codeId);
        params.put("coupon_id", couponId);
        // Unlike addFillingStationOrder, no password is sent, and payUserId is put as given, so a
        // null payee stays null.
        params.put("payee_user_id", payUserId);
        params.put("filling_station_price_id", stationPriceId);
        params.put("filling_weight", weight);
        params.put("filling_order_amount", price);

        return request("fillingstationorderqrpay", params);
    }

    public static String getFillingStationPriceList(String stationId) {
        Map<String, String> params = new HashMap<>();
        // Only the station id is sent.
        params.put("filling_station_id", stationId);
        return request("fillingstationpricelist", params);
    }

    public static String getAddressDetail(String address_id) {
        Map<String, String> params = new HashMap<>();
        // The address id is sent alone, without a user id.
        params.put("", address_id);

        return request("adressdetail", params);
    }

    public static String getUserAddressList(String userId) {
        Map<String, String> params = new HashMap<>();
        // Sends the user id only; the list is not paged.
        params.put("user_id", userId);
        return request("useraddresslist", params);
    }

    public static String getFillingStationCommentList(String stationId, int page) {
        Map<String, String> params = new HashMap<>();
        // This is a paged comment list for one station, with the fixed page size of 15.
        params.put("filling_station_id", stationId);
        params.put("page", String.valueOf(page));
        params.put("page_size", "15");
        return request("fillingstationcommentlist", params);
    }

    public static String getCouponList(String state, int page, String userId) {
        Map<String, String> params = new HashMap<>();
        // The argument order is state, page, then userId, which differs from the order used by the
        // other paged calls.
        params.put("user_id", userId);
        params.put("state", state);
        params.put("page", String.valueOf(page));
        params.put("page_size", "15");
        return request("couponlist", params);
    }

    public static String getCouponNum(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);

        return request("couponnum", params);
    }

    public static String getStationCouponList(String stationType, String orderAmount, int page, String userId) {
        Map<String, String> params = new HashMap<>();
        // station_type and order_amount are passed as text with no check.
        params.put("station_type", stationType);
        params.put("order_amount", orderAmount);
        params.put("user_id", userId);
        params.put("page", String.valueOf(page));
        params.put("page_size", "15");
        return request("stationcouponlist", params);
    }

    public static String getFillingStationDetail(String stationId, String longitude, String latitude) {
        Map<String, String> params = new HashMap<>();
        params.put("filling_station_id", stationId);
        // Longitude goes to user_lng and latitude to user_lat. getFillingStationList takes them in
        // the opposite order, latitude first.
        params.put("user_lng", longitude);
        params.put("user_lat", latitude);
        return request("fillingstationdetail", params);
    }

    public static String getFillingStationList(String keyword, String type, String order, String latitude, String longitude, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("key_words", keyword);
        params.put("type", type);
        // The order argument is sent under the key mark.
        params.put("mark", order);
        params.put("user_lat", latitude);
        params.put("user_lng", longitude);
        params.put("page", String.valueOf(page));
        params.put("page_size", "15");

        return request("fillingstationlist", params);
    }
}
