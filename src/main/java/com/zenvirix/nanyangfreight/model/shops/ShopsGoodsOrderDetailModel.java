/*
 * Holds one shop order as shown in detail: its time, ids, state, totals, buyer note, logistics
 * data, delivery address and the list of goods in it. The state comes as both a code and a display
 * name, and the refund state is kept apart from the order state. The address object carries
 * @InstanceModel. The goods list and the address are stored and returned by reference and stay
 * null until set.
 */
package com.zenvirix.nanyangfreight.model.shops;

import com.albetia.hhbaseutils.imp.InstanceModel;
import com.zenvirix.nanyangfreight.model.user.UserAddressListModel;

import java.util.ArrayList;

/**
 * 货主端
 * 商城模块订单信息
 */

public class ShopsGoodsOrderDetailModel {
    private String add_time;    //		Str	下单时间
    /**
     * A count held as text and not derived from order_goods_list, so it can differ from the list
     * size, and nothing here reconciles the two.
     */
    private String goods_count; //		Str	商品总数量
    /**
     * Points used at settlement, kept as text and separate from the money total in
     * order_total_fees.
     */
    private String goods_total_point;   //		Str	结算时兑换的积分
    /**
     * Company and number are independent strings, and either one is null if it was not set.
     */
    private String logistics_company;   //		Str	物流公司名称
    private String logistics_number;    //		Str	物流单号
    private String memo;    //		Str	买家留言
    private ArrayList<ShopsOrderGoodsListModel> order_goods_list;   //		Array	商品列表
    /**
     * Two identifiers, order_id and order_no, are set separately, and nothing here derives one
     * from the other.
     */
    private String order_id;    //		Str	订单编号
    private String order_no;    //		Str	订单号
    /**
     * The code and its display name are set separately, and nothing here keeps them in step.
     */
    private String order_state; //		Str	订单状态
    private String order_state_name;    //		Str	状态名称
    private String order_total_fees;    //		Str	订单总额
    /**
     * Held apart from order_state, so refund progress is read from this field rather than from the
     * main state.
     */
    private String refund_state;    //		Str	退款状态
    @InstanceModel
    private UserAddressListModel user_address_info; //		Obj	地址信息

    public String getAdd_time() {
        return add_time;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public String getGoods_total_point() {
        return goods_total_point;
    }

    public String getLogistics_company() {
        return logistics_company;
    }

    public String getLogistics_number() {
        return logistics_number;
    }

    public String getMemo() {
        return memo;
    }

    public ArrayList<ShopsOrderGoodsListModel> getOrder_goods_list() {
        return order_goods_list;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_state() {
        return order_state;
    }

    public String getOrder_state_name() {
        return order_state_name;
    }

    public String getOrder_total_fees() {
        return order_total_fees;
    }

    public String getRefund_state() {
        return refund_state;
    }

    public UserAddressListModel getUser_address_info() {
        return user_address_info;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public void setGoods_total_point(String goods_total_point) {
        this.goods_total_point = goods_total_point;
    }

    public void setLogistics_company(String logistics_company) {
        this.logistics_company = logistics_company;
    }

    public void setLogistics_number(String logistics_number) {
        this.logistics_number = logistics_number;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Keeps the list passed in rather than a copy.
     */
    public void setOrder_goods_list(ArrayList<ShopsOrderGoodsListModel> order_goods_list) {
        this.order_goods_list = order_goods_list;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public void setOrder_state_name(String order_state_name) {
        this.order_state_name = order_state_name;
    }

    public void setOrder_total_fees(String order_total_fees) {
        this.order_total_fees = order_total_fees;
    }

    public void setRefund_state(String refund_state) {
        this.refund_state = refund_state;
    }

    /**
     * Keeps the given address object; null is accepted and is returned later by the getter.
     */
    public void setUser_address_info(UserAddressListModel user_address_info) {
        this.user_address_info = user_address_info;
    }
}
