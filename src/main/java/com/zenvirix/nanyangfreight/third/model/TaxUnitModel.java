/*
 * Groups an estimated payment period, a tax rate and a list of freight units. The period and rate
 * are stored as strings, and nothing is parsed or validated.
 */
package com.zenvirix.nanyangfreight.third.model;

import java.util.ArrayList;

public class TaxUnitModel {
    private String freight_estimate_pay_days;
    private String tax_rate;
    /**
     * The getter returns this same list reference, so a caller who edits it changes the model; it
     * is null until set.
     */
    private ArrayList<DeliverUnitModel> freight_unit_list;

    public String getFreight_estimate_pay_days() {
        return freight_estimate_pay_days;
    }

    public ArrayList<DeliverUnitModel> getFreight_unit_list() {
        return freight_unit_list;
    }

    public String getTax_rate() {
        return tax_rate;
    }

    public void setFreight_estimate_pay_days(String freight_estimate_pay_days) {
        this.freight_estimate_pay_days = freight_estimate_pay_days;
    }

    public void setFreight_unit_list(ArrayList<DeliverUnitModel> freight_unit_list) {
        this.freight_unit_list = freight_unit_list;
    }

    public void setTax_rate(String tax_rate) {
        this.tax_rate = tax_rate;
    }
}
