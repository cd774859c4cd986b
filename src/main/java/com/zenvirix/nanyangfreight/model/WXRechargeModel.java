/*
 * Holds the WeChat Pay parameters that the server returns after creating an order. Every value,
 * including timestamp, is a String with a getter only, so the object is filled without setters and
 * then only read.
 */
package com.zenvirix.nanyangfreight.model;

import java.io.Serializable;

/**
 * 微信支付的参数（服务器下单后返回）
 */
public class WXRechargeModel implements Serializable {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Named packageValue because package is a reserved word in Java and cannot be a field name.
     */
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
