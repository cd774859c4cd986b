/*
 * Full detail of one filling station. Scalars are Strings, including the coordinates, score,
 * distance and the four comment counts. Three lists hold the service icons, prices and gallery
 * images. The lists have no initializer and the getters return them directly, so a response
 * without them leaves null rather than an empty list.
 */
package com.zenvirix.nanyangfreight.model.fill;

import com.zenvirix.nanyangfreight.model.user.UserGalleryListModel;

import java.util.ArrayList;

/**
 * 加注站详情
 */
public class FillModel {
    private String filling_station_id;//	Str	加注站编号
    private String filling_station_name;//	Str	加注站名称
    /**
     * The check is a String comparison against "1"; any other value, including null, means not
     * authenticated.
     */
    private String is_authentication;//	Str	是否认证，1已认证
    private String lat;//	Str	纬度
    private String lng;//	Str	经度
    private String avg_score;//	Str	评分
    private String distance;//	Str	距离
    private String address;//	Str	省市区
    private String address_detail;//	Str	详细地址
    /**
     * Numbers are separated by the full-width comma "，", so splitting must use that character. For
     * example "a，b" gives two entries, while an ASCII comma would leave one.
     */
    private String contact_tel;//	Str	联系电话，多个用"，"隔开
    private String provide_services;//	Str	提供的服务
    private String preferential_activities;//	Str	优惠活动
    private String comment_count;//	Str	评论条数
    private String very_good_count;//	Str	非常好条数
    private String good_count;//	Str	好评条数
    private String general_count;//	Str	一般条数
    /**
     * May be null when absent. Check before iterating or handing it to an adapter.
     */
    private ArrayList<FillServiceModel> service_list;//	Array	服务图标
    private ArrayList<FillingStationPriceModel> price_list;//	Array	油价
    private ArrayList<UserGalleryListModel> gallery_list;//	Array	图片

    public String getFilling_station_id() {
        return filling_station_id;
    }

    public String getFilling_station_name() {
        return filling_station_name;
    }

    public String getIs_authentication() {
        return is_authentication;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public String getProvide_services() {
        return provide_services;
    }

    public String getPreferential_activities() {
        return preferential_activities;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getVery_good_count() {
        return very_good_count;
    }

    public String getGood_count() {
        return good_count;
    }

    public String getGeneral_count() {
        return general_count;
    }

    public ArrayList<FillServiceModel> getService_list() {
        return service_list;
    }

    public ArrayList<FillingStationPriceModel> getPrice_list() {
        return price_list;
    }

    public ArrayList<UserGalleryListModel> getGallery_list() {
        return gallery_list;
    }
}
