/*
 * Gathers the values of one withdraw apply as Strings with plain accessors and no checks: payPwd,
 * the amounts, the order number, mobile_tel, the platform fee and the merchant id.
 */
package com.zenvirix.nanyangfreight.model;

public class AntBankDriverWithdrawApplyInfo {

    private String payPwd;
    /**
     * total_amount, withdrawAmount and platform_fee are separate text values. The class never
     * derives one from the others, so the caller must set each one it needs and keep them
     * consistent.
     */
    private String total_amount;
    /**
     * withdrawAmount is camelCase, unlike most fields here, and each accessor name follows its
     * field name exactly.
     */
    private String withdrawAmount;
    private String order_no;
    private String mobile_tel;
    private String platform_fee;
    private String merchant_id;

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getMobile_tel() {
        return mobile_tel;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public String getPlatform_fee() {
        return platform_fee;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setMobile_tel(String mobile_tel) {
        this.mobile_tel = mobile_tel;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public void setPlatform_fee(String platform_fee) {
        this.platform_fee = platform_fee;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

}
