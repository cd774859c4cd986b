/*
 * Bundles the data for a freight source screen: the list of source rows plus five option lists
 * (bill types, car types, freight types, truck lengths and truck types). Each setter stores the
 * given list reference and each getter returns that same reference, so changes made through a
 * getter change the model's list. Every list is null until its setter runs, so callers must check
 * before iterating.
 */
package com.zenvirix.nanyangfreight.second.model.source;

import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceTruckLenModel;
import com.zenvirix.nanyangfreight.second.model.carsource.CarSourceTruckTypeModel;

import java.util.ArrayList;

public class SourceInfoMainModel {
    /**
     * 账单类型列表
     */
    private java.util.ArrayList<BillTypeModel> bill_type_list;
    /**
     * 车辆类型列表
     */
    private java.util.ArrayList<CarTypeModel> car_type_list;
    /**
     * 货源列表
     */
    private java.util.ArrayList<SourceInfoListModel> freight_source_list;
    /**
     * 货物类型列表
     */
    private java.util.ArrayList<SourceGoodsModel> freight_type_list;
    /**
     * 车辆长度列表
     */
    private java.util.ArrayList<CarSourceTruckLenModel> truck_len_list;
    /**
     * 车辆种类列表
     */
    private java.util.ArrayList<CarSourceTruckTypeModel> truck_type_list;

    public ArrayList<BillTypeModel> getBill_type_list() {
        return bill_type_list;
    }

    public ArrayList<CarTypeModel> getCar_type_list() {
        return car_type_list;
    }

    public ArrayList<SourceInfoListModel> getFreight_source_list() {
        return freight_source_list;
    }

    /**
     * freight_type_list holds SourceGoodsModel items, not SourceInfoListModel; like the bill and
     * car type entries, these implement Selectable and expose getId, getName and isChoose.
     */
    public ArrayList<SourceGoodsModel> getFreight_type_list() {
        return freight_type_list;
    }

    /**
     * Truck length and truck type entries come from the carsource model package rather than this
     * one.
     */
    public ArrayList<CarSourceTruckLenModel> getTruck_len_list() {
        return truck_len_list;
    }

    public ArrayList<CarSourceTruckTypeModel> getTruck_type_list() {
        return truck_type_list;
    }

    public void setBill_type_list(ArrayList<BillTypeModel> bill_type_list) {
        this.bill_type_list = bill_type_list;
    }

    public void setCar_type_list(ArrayList<CarTypeModel> car_type_list) {
        this.car_type_list = car_type_list;
    }

    public void setFreight_source_list(ArrayList<SourceInfoListModel> freight_source_list) {
        this.freight_source_list = freight_source_list;
    }

    public void setFreight_type_list(ArrayList<SourceGoodsModel> freight_type_list) {
        this.freight_type_list = freight_type_list;
    }

    public void setTruck_len_list(ArrayList<CarSourceTruckLenModel> truck_len_list) {
        this.truck_len_list = truck_len_list;
    }

    public void setTruck_type_list(ArrayList<CarSourceTruckTypeModel> truck_type_list) {
        this.truck_type_list = truck_type_list;
    }
}
