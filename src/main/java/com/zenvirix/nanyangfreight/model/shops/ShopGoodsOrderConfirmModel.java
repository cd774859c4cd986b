/*
 * Gathers what an order confirmation needs: the default delivery address, the goods being bought,
 * and the point and price totals. The two nested objects carry @InstanceModel, while the totals
 * are plain strings. Nothing here computes the totals from the goods info; they are stored exactly
 * as set.
 */
package com.zenvirix.nanyangfreight.model.shops;

import com.albetia.hhbaseutils.imp.InstanceModel;
import com.zenvirix.nanyangfreight.model.user.UserAddressListModel;

/**
 * 货主端
 * 商城商品详情中确认下单info实体类
 */
public class ShopGoodsOrderConfirmModel {

    @InstanceModel
    private UserAddressListModel default_address_info;//	Obj	默认收货地址
    @InstanceModel
    private ShopsGoodsInfoModel goods_info;//	Obj	商品信息
    /**
     * Not derived here from goods_info's price, points or buy_num; both totals hold whatever value
     * was set.
     */
    private String total_point;//	Str	扣除积分的总金额
    private String total_price;//	Str	商品总金额

    public UserAddressListModel getDefault_address_info() {
        return default_address_info;
    }

    public ShopsGoodsInfoModel getGoods_info() {
        return goods_info;
    }

    public String getTotal_point() {
        return total_point;
    }

    public String getTotal_price() {
        return total_price;
    }

    /**
     * Keeps the given reference; null is accepted and is later returned by the getter.
     */
    public void setDefault_address_info(UserAddressListModel default_address_info) {
        this.default_address_info = default_address_info;
    }

    public void setGoods_info(ShopsGoodsInfoModel goods_info) {
        this.goods_info = goods_info;
    }

    public void setTotal_point(String total_point) {
        this.total_point = total_point;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
