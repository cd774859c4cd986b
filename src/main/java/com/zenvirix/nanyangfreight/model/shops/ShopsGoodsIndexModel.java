/*
 * Holds the shop home page data: a list of adverts, a list of goods entries and the member's point
 * info. The point object is marked @InstanceModel, while the two lists are not. All three are
 * stored and returned by reference and stay null until set.
 */
package com.zenvirix.nanyangfreight.model.shops;

import com.albetia.hhbaseutils.imp.InstanceModel;
import com.zenvirix.nanyangfreight.model.common.CommonAdvertModel;

import java.util.ArrayList;

/**
 * 货主端
 * 商城首页实体类
 */
public class ShopsGoodsIndexModel {
    /**
     * Elements are CommonAdvertModel, imported from the common model package rather than the shops
     * package.
     */
    private ArrayList<CommonAdvertModel> advert_list;	//Array	广告列表
    private ArrayList<ShopsGoodsListModel> goods_list;	//Array	商品列表
    @InstanceModel
    private ShopsUserPointModel user_point;;	//Obj	会员积分

    public ArrayList<CommonAdvertModel> getAdvert_list() {
        return advert_list;
    }

    public ArrayList<ShopsGoodsListModel> getGoods_list() {
        return goods_list;
    }

    public ShopsUserPointModel getUser_point() {
        return user_point;
    }

    public void setAdvert_list(ArrayList<CommonAdvertModel> advert_list) {
        this.advert_list = advert_list;
    }

    public void setGoods_list(ArrayList<ShopsGoodsListModel> goods_list) {
        this.goods_list = goods_list;
    }

    public void setUser_point(ShopsUserPointModel user_point) {
        this.user_point = user_point;
    }
}
