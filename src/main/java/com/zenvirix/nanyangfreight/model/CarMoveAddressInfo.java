/*
 * Holds the address string returned for one track point. It is read-only.
 */
package com.zenvirix.nanyangfreight.model;

/**
 * 轨迹点的地址（trackpointaddress）
 */
public class CarMoveAddressInfo {

    private String address;

    public String getAddress() {
        return address;
    }
}
