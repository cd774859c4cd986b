/*
 * The user's account state during a scan: coupon count, filling-fee balance, user balance and
 * whether a payment password is set. All values are Strings.
 */
package com.zenvirix.nanyangfreight.model.fill;

import java.io.Serializable;

/**
 * 扫码加注时用户的账户信息
 */
public class FillStationScanInfoUserModel implements Serializable {
    private String coupon_count;//	Str	可用优惠券张数
    private String injection_fees;//	Str	加注费余额
    private String user_fees;//	Str	用户余额
    private String is_bind;//	Str	是否设置了支付密码，1已设置

    public String getCoupon_count() {
        return coupon_count;
    }

    public String getInjection_fees() {
        return injection_fees;
    }

    public String getUser_fees() {
        return user_fees;
    }

    public String getIs_bind() {
        return is_bind;
    }

    /**
     * is_bind is the only field with a setter, so the password flag can be updated in place, for
     * example to "1", without fetching the data again.
     */
    public void setIs_bind(String is_bind) {
        this.is_bind = is_bind;
    }
}
