/*
 * Builds the parameter map for each account call (recharge options, account list, recharge,
 * account edit, withdrawal, fees) and passes it with an endpoint name to
 * ApiClient.sendSignedRequestNoPrefix, returning that call's String result as is. The class keeps
 * no state, and each method builds its own HashMap, so the calls need no particular order. Values
 * go in as given: a null argument is stored as a null map value, which HashMap allows.
 */
package com.zenvirix.nanyangfreight.api;

import com.albetia.hhbaseutils.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountApi {

    /**
     * 获取充值选项列表
     *
     * @param user_id 用户Id
     */
    public static String getRechargeOptionsList(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("rechargeoptionslist", params);
    }

    /**
     * 获取我的账户列表
     *
     * @param user_id 用户Id
     */
    public static String getMyAccountList(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        // Page 1 with a page size of 1 requests only the first entry of the account list, not the
        // whole list.
        params.put("page", "1");
        params.put("page_size", "1");
        return ApiClient.sendSignedRequestNoPrefix("myaccountlist", params);
    }

    /**
     * 添加充值
     *
     * @param user_id        用户Id
     * @param account_type   账户类型
     * @param recharge_amount   充值金额
     * @param pay_type  支付方式
     */
    public static String addRecharge(String user_id, String account_type, String recharge_amount,String pay_type,String order_sn) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("account_type", account_type);
        params.put("recharge_amount", recharge_amount);
        params.put("pay_type", pay_type);
        // order_sn is sent with the other fields although the Javadoc above does not list it.
        params.put("order_sn", order_sn);
        return ApiClient.sendSignedRequestNoPrefix("addrecharge", params);
    }

    /**
     * 修改账户信息，is_default固定传1，account_type固定传3；
     * is_default、account_type、account_name、bank_name、branch_name不提交
     */
    public static String editUserAccount(String user_id, String verify_code, String user_account, String card_master
            ,String is_default,String account_type,String account_name,String bank_img,String user_account_id
            ,String bank_name,String branch_name,String contact_tel,String contact_line,String city_name,String mark) {
        // Of the fifteen arguments, five are accepted but never read: is_default, account_type,
        // account_name, bank_name and branch_name. The other ten go into the map beside the two
        // constants.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("is_default", "1");
        params.put("user_account", user_account);
        params.put("account_type", "3");
        params.put("verify_code", verify_code);
        params.put("card_master", card_master);
        params.put("bank_img", bank_img);
        params.put("user_account_id", user_account_id);
        params.put("contact_tel", contact_tel);
        params.put("contact_line", contact_line);
        params.put("city_name", city_name);
        params.put("mark", mark);
        return ApiClient.sendSignedRequestNoPrefix("edituseraccount", params);
    }
    /**
     * 添加提现信息
     *
     * @param withdrawals_amount 提现金额
     * @param user_account_id 用户账户Id
     * @param account_type 用户账户类型
     * @param pay_pwd 支付密码
     */
    public static String addWithdrawals(String user_id,String withdrawals_amount,String user_account_id
            ,String account_type,String pay_pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("withdrawals_amount", withdrawals_amount);
        params.put("user_account_id", user_account_id);
        params.put("account_type", account_type);
        // The payment password goes through EncryptUtils.encrypt twice before sending. This is the
        // same two-pass form UserApi uses for every password it sends, so the server receives the
        // twice-encrypted value and never the plain text.
        params.put("pay_pwd", EncryptUtils.encrypt(EncryptUtils.encrypt(pay_pwd)));
        return ApiClient.sendSignedRequestNoPrefix("addwithdrawalsinfo", params);
    }

    /**
     * 获取用户账户和费率
     */
    public static String getUserFeesAndDefault(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return ApiClient.sendSignedRequestNoPrefix("userfeesanddefault", params);
    }

}
