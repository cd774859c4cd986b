/*
 * Holds four String values for one enterprise with plain getters and setters: enterprise_identity,
 * enterprise_key, id_card_num and an_lian_enterprise_num.
 */
package com.zenvirix.nanyangfreight.model;

public class CompanyInfo {

    /**
     * Each field is null until set. Nothing checks formats or ties one field to another, so a
     * partly filled object is possible.
     */
    private String enterprise_identity;
    private String enterprise_key;
    private String id_card_num;
    private String an_lian_enterprise_num;

    public String getAn_lian_enterprise_num() {
        return an_lian_enterprise_num;
    }

    public String getEnterprise_identity() {
        return enterprise_identity;
    }

    public String getEnterprise_key() {
        return enterprise_key;
    }

    public String getId_card_num() {
        return id_card_num;
    }

    public void setAn_lian_enterprise_num(String an_lian_enterprise_num) {
        this.an_lian_enterprise_num = an_lian_enterprise_num;
    }

    public void setEnterprise_identity(String enterprise_identity) {
        this.enterprise_identity = enterprise_identity;
    }

    public void setEnterprise_key(String enterprise_key) {
        this.enterprise_key = enterprise_key;
    }

    public void setId_card_num(String id_card_num) {
        this.id_card_num = id_card_num;
    }

}
