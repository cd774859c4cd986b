/*
 * Callback receiving province and city ids plus an integer address type.
 */
package com.zenvirix.nanyangfreight.imp;

public interface AddressViewClickListener {
    /**
     * @function 地址选择响应监听器
     */
    void addressViewClick(String proviceId, String cityId, int addressType);
}
