/*
 * Builds request parameters for user account operations: password and code login, registration,
 * password reset and change, payment password, profile and certification queries, referral links,
 * invoices, feedback and identity certification uploads. Each method fills a new HashMap and
 * returns the String from ApiClient unchanged. Methods that carry images call
 * sendSignedRequestWithFilesNoPrefix with a second map of field name to local path; the rest call
 * sendSignedRequestNoPrefix. Every password field goes through EncryptUtils.encrypt twice before
 * going into the map. The class has no fields, so calls need no particular order.
 */
package com.zenvirix.nanyangfreight.api;

import android.text.TextUtils;

import com.albetia.hhbaseutils.EncryptUtils;
import com.albetia.hhbaseutils.PathUtils;
import com.zenvirix.nanyangfreight.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户模块接口
 */
public class UserApi {

    /**
     * 密码登录
     *
     * @param login_name   登录账号
     * @param login_pwd    登录密码
     * @param device_token 设备号
     */
    public static String login(String login_name, String login_pwd, String device_token) {
        Map<String, String> params = new HashMap<>();
        params.put("login_name", login_name);
        // Two nested encrypt calls. Keep this count matching the other password calls in this
        // class and AccountApi.addWithdrawals, since all of them send the same twice-encrypted
        // form.
        params.put("login_pwd", EncryptUtils.encrypt(EncryptUtils.encrypt(login_pwd)));
        // Login, code login and registration all send this same fixed device_type together with
        // the caller's device token.
        params.put("device_type", "0");
        params.put("device_token", device_token);
        return ApiClient.sendSignedRequestNoPrefix("login", params);
    }

    /**
     * 验证码登录
     *
     * @param login_name   登录账号
     * @param verify_code  验证码
     * @param device_token 设备号
     */
    public static String verificationCodeLogin(String login_name, String verify_code, String device_token) {
        Map<String, String> params = new HashMap<>();
        params.put("login_name", login_name);
        // The verify code is sent exactly as typed, with no encryption, unlike the password in
        // login.
        params.put("verify_code", verify_code);
        params.put("device_type", "0");
        params.put("device_token", device_token);
        return ApiClient.sendSignedRequestNoPrefix("verificationcodelogin", params);
    }

    /**
     * 找回密码
     *
     * @param user_tel  手机号
     * @param verify_code    验证码
     * @param new_login_pwd  新密码
     */
    public static String updatePwd(String user_tel, String verify_code, String new_login_pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("user_tel", user_tel);
        params.put("verify_code", verify_code);
        // The new password gets the same double encryption as in login, so the reset value matches
        // the form login later sends.
        params.put("new_login_pwd", EncryptUtils.encrypt(EncryptUtils.encrypt(new_login_pwd)));
        return ApiClient.sendSignedRequestNoPrefix("updatepwd", params);
    }

    /**
     * 修改个人信息，有头像时上传头像
     *
     * @param type        类型
     * @param userinfo_str 各列信息
     * @param user_id     用户ID
     * @param img         用户图片
     */
    public static String editUserInfo(String type, String userinfo_str, String user_id, String img) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("userinfo_str", userinfo_str);
        // The type argument is sent under the key mark.
        params.put("mark", type);

        Map<String, String> files = new HashMap<>();
        // An empty or null img gives a text-only request. Otherwise head_img carries the path as
        // given, uncompressed, unlike the images in addFeedback and addUserCert.
        if (!TextUtils.isEmpty(img)) {
            files.put("head_img", img);
            return ApiClient.sendSignedRequestWithFilesNoPrefix("edituserinfo", params, files);
        }
        return ApiClient.sendSignedRequestNoPrefix("edituserinfo", params);

    }
    /**
     * 绑定或修改登录账号
     *
     * @param user_tel        手机号
     * @param verify_code 验证码
     * @param login_pwd     登录密码
     * @param user_id 用户id
     */
    public static String bindOrEditLoginName(String user_tel, String verify_code, String login_pwd, String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_tel", user_tel);
        params.put("verify_code", verify_code);
        params.put("user_id", user_id);
        params.put("login_pwd", EncryptUtils.encrypt(EncryptUtils.encrypt(login_pwd)));

        return ApiClient.sendSignedRequestNoPrefix("bandoreditloginname", params);
    }

    /**
     * 使用帮助列表
     */
    public static String getUseHelperList() {
        Map<String, String> params = new HashMap<>();
        // No fields are needed, but an empty map is still passed.
        return ApiClient.sendSignedRequestNoPrefix("usehelperlist", params);
    }

    /**
     * 修改密码
     */
    public static String editOldPwd(String old_pwd, String new_pwd, String user_id) {
        Map<String, String> params = new HashMap<>();
        // The old and new passwords both get the double encryption, so both arrive in the same
        // form as the login password.
        params.put("old_pwd", EncryptUtils.encrypt(EncryptUtils.encrypt(old_pwd)));
        params.put("user_id", user_id);
        params.put("new_pwd", EncryptUtils.encrypt(EncryptUtils.encrypt(new_pwd)));
        return ApiClient.sendSignedRequestNoPrefix("editoldpwd", params);
    }

    /**
     * 设置支付密码
     */
    public static String bindUserPaymentPwd(String verify_code, String pay_pwd, String user_id, String login_pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("verify_code", verify_code);
        params.put("user_id", user_id);
        params.put("login_pwd", EncryptUtils.encrypt(EncryptUtils.encrypt(login_pwd)));
        // pay_pwd is sent under the key payment_pwd, while AccountApi.addWithdrawals uses the key
        // pay_pwd. The login password goes along in its double-encrypted form.
        params.put("payment_pwd", EncryptUtils.encrypt(EncryptUtils.encrypt(pay_pwd)));
        return ApiClient.sendSignedRequestNoPrefix("binduserpaymentpwd", params);
    }

    /**
     * 个人资料
     *
     * @param user_id 用户Id
     */
    public static String getUserInfo(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("userinfo", params);
    }

    /**
     * 认证信息
     *
     * @param user_id 用户Id
     */
    public static String getUserCertInfo(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("usercertinfo", params);
    }

    /**
     * 基本资料
     *
     * @param user_id 用户Id
     */
    public static String getUserBaseInfo(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("userbaseinfo", params);
    }


    /**
     * 用户注册
     *
     * @param login_name   用户登录账号
     * @param verify_code   验证码
     * @param login_pwd     登录密码
     * @param referral_code   推荐码
     * @param device_token     用户设备号
     */
    public static String regist(String login_name, String verify_code,String login_pwd,String referral_code,String device_token) {
        Map<String, String> params = new HashMap<>();
        params.put("login_name", login_name);
        params.put("verify_code", verify_code);
        params.put("login_pwd", EncryptUtils.encrypt(EncryptUtils.encrypt(login_pwd)));
        params.put("device_type", "0");
        params.put("device_token", device_token);
        // referral_code is sent even when null or empty; there is no check here.
        params.put("referral_code", referral_code);
        return ApiClient.sendSignedRequestNoPrefix("regist", params);
    }


    public static String getFaceAuthResult(String user_id, String order_no) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("order_no", order_no);
        return ApiClient.sendSignedRequestNoPrefix("faceauthresult", params);
    }

    public static String getShareAddress(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("shareaddress", params);
    }

    public static String getMyExtensionList(String user_id, int nowPage) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        // The int page becomes a string through concatenation, so 3 is sent as "3".
        params.put("page", "" + nowPage);
        params.put("page_size", "15");
        return ApiClient.sendSignedRequestNoPrefix("myextensionlist", params);
    }


    public static String getInvoiceLeftAmount(String userId, String invoiceType) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("invoice_type", invoiceType);
        return ApiClient.sendSignedRequestNoPrefix("invoiceleftamountinfo", params);

    }

    public static String getInvoiceList(String userId, int nowPage, String mark,String searchTime) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", "" + nowPage);
        params.put("mark", mark);
        // mark and search_time pass through unchanged, and page_size is fixed at fifteen as in
        // getMyExtensionList.
        params.put("search_time", searchTime);
        params.put("page_size", "15");
        return ApiClient.sendSignedRequestNoPrefix("invoicelist", params);
    }

    public static String deleteInvoice(String userId, String invoice_no) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // The invoice_no argument is sent under the key invoice_id.
        params.put("invoice_id", invoice_no);
        return ApiClient.sendSignedRequestNoPrefix("deleteinvoiceinfo", params);
    }
    /**
     * 添加发票，license_img为远程路径时作为参数提交，否则作为文件上传
     */
    public static String addInvoice(String invoice_type, String address_id, String deliver_id_str,
                                    String amount, String tax_num, String head_up, String telphone,
                                    String address, String account, String bank_name,
                                    String is_to_pay, String logistics_company_id, String userId, String license_img) {
        Map<String, String> params = new HashMap<>();
        params.put("invoice_type", invoice_type);
        params.put("address_id", address_id);
        params.put("deliver_id_str", deliver_id_str);
        params.put("amount", amount);
        params.put("tax_num", tax_num);
        params.put("head_up", head_up);
        params.put("telphone", telphone);
        params.put("address", address);
        params.put("account", account);
        params.put("bank_name", bank_name);
        params.put("user_id", userId);
        params.put("is_to_pay", is_to_pay);
        params.put("logistics_company_id", logistics_company_id);
        // PathUtils.isRemotePath picks the route. A remote path is sent as a plain license_img
        // parameter with no files; any other value is treated as a local file to upload.
        if (PathUtils.isRemotePath(license_img)) {
            params.put("license_img", license_img);
            return ApiClient.sendSignedRequestNoPrefix("addinvoiceinfo", params);
        } else {
            Map<String, String> files = new HashMap<>();
            // A null license_img leaves the file map empty, but the files variant is still called.
            if (license_img != null) {
                // The file is uploaded as is, without going through compressImage.
                files.put("license_img", license_img);
            }
            return ApiClient.sendSignedRequestWithFilesNoPrefix("addinvoiceinfo", params, files);
        }
    }

    /**
     * 意见反馈，图片压缩后上传，跳过"add"占位项
     *
     * @param feed_back_type  反馈类型
     */
    public static String addFeedback(String feed_back_content, String tel_phone, String feed_back_type,String user_id,List<String> imgList) {
        Map<String, String> params = new HashMap<>();
        params.put("feed_back_content", feed_back_content);
        params.put("tel_phone", tel_phone);
        params.put("feed_back_type", feed_back_type);
        params.put("user_id", user_id);

        Map<String, String> files = new HashMap<>();
        // An empty list leaves the file map empty, and the request still goes through the files
        // variant.
        if (imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                // "add".equals skips the placeholder entries. Keys keep the list index, so ["add",
                // p] gives only img_1, and [p, "add"] gives only img_0.
                if (!"add".equals(imgList.get(i))) {
                    files.put("img_" + i, UiUtils.compressImage(imgList.get(i)));
                }
            }
        }
        return ApiClient.sendSignedRequestWithFilesNoPrefix("addfeedback", params, files);
    }


    /**
     * 提交认证信息，非空图片压缩后上传
     *
     * @param user_id     用户Id
     * @param id_card_num 身份证号码
     * @param real_name    姓名
     */
    public static String addUserCert(String mark, String trust_instrument, String legal_front_img, String legal_back_img, String is_legal
            , String order_no, String vehicle_id, String real_name, String id_card_num, String user_id, String user_type
            , String id_img, String id_back_img, String driving_img, String qualification_certificate_img, String business_license_img) {
        // Only text fields go into params. trust_instrument, legal_front_img and legal_back_img
        // are image paths, so they appear only in the file map below.
        Map<String, String> params = new HashMap<>();
        params.put("order_no", order_no);
        params.put("user_id", user_id);
        params.put("user_type", user_type);
        params.put("real_name", real_name);
        params.put("id_card_num", id_card_num);
        params.put("vehicle_id", vehicle_id);
        params.put("mark", mark);
        params.put("is_legal", is_legal);

        Map<String, String> files = new HashMap<>();
        // Each image is added only when its path is non-empty, and it is compressed first. The
        // field name is reused as the file key, so with only id_img and driving_img set, the map
        // holds exactly those two keys.
        if (!TextUtils.isEmpty(id_img)) {
        files.put("id_img", UiUtils.compressImage(id_img));
        }
        if (!TextUtils.isEmpty(id_back_img)) {
        files.put("id_back_img", UiUtils.compressImage(id_back_img));
        }
        if (!TextUtils.isEmpty(driving_img)) {
        files.put("driving_img", UiUtils.compressImage(driving_img));
        }
        if (!TextUtils.isEmpty(qualification_certificate_img)) {
        files.put("qualification_certificate_img", UiUtils.compressImage(qualification_certificate_img));
        }
        if (!TextUtils.isEmpty(business_license_img)) {
        files.put("business_license_img", UiUtils.compressImage(business_license_img));
        }
        if (!TextUtils.isEmpty(trust_instrument)) {
        files.put("trust_instrument", UiUtils.compressImage(trust_instrument));
        }

        if (!TextUtils.isEmpty(legal_back_img)) {
        files.put("legal_back_img", UiUtils.compressImage(legal_back_img));
        }
        if (!TextUtils.isEmpty(legal_front_img)) {
        files.put("legal_front_img", UiUtils.compressImage(legal_front_img));
        }
        // When every image argument is empty, the file map is empty and the request carries only
        // the text fields.
        return ApiClient.sendSignedRequestWithFilesNoPrefix("addusercertinfo", params, files);
    }
}
