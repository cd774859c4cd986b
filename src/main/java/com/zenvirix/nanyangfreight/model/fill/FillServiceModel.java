/*
 * One service offered by a station: its name and icon URL.
 */
package com.zenvirix.nanyangfreight.model.fill;

/**
 * 加注站提供的一项服务
 */
public class FillServiceModel {
    private String service_name;//	Str	服务名称
    private String service_icon;//	Str	服务图标

    public String getService_name() {
        return service_name;
    }

    public String getService_icon() {
        return service_icon;
    }
}
