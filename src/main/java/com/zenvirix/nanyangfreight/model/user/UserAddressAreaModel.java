/*
 * Holds one region entry with its id, name and child count. The count is a String, so parse it
 * before using it to decide whether to drill down.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 省市区（regionlist）
 */
public class UserAddressAreaModel {

    private String region_id;
    private String region_name;
    private String child_count;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getChild_count() {
        return child_count;
    }
}
