/*
 * Carries one logistics company option (its id, name and freight price) as three String fields
 * with plain accessors and no checks.
 */
package com.zenvirix.nanyangfreight.second.model.user;

/**
 * <p>
 * 文件名称：LogisticsListModel
 * <p>
 * 内容摘要：物流公司列表
 */
public class LogisticsListModel {
    //物流公司id
    private String logistics_company_id;
    //物流公司
    private String logistics_company;
    //物流运费
    private String logistics_price;

    public String getLogistics_company() {
        return logistics_company;
    }

    public String getLogistics_company_id() {
        return logistics_company_id;
    }

    /**
     * The price is text, so a caller summing or comparing prices must parse it first, and an empty
     * value fails numeric parsing.
     */
    public String getLogistics_price() {
        return logistics_price;
    }

    public void setLogistics_company(String logistics_company) {
        this.logistics_company = logistics_company;
    }

    public void setLogistics_company_id(String logistics_company_id) {
        this.logistics_company_id = logistics_company_id;
    }

    public void setLogistics_price(String logistics_price) {
        this.logistics_price = logistics_price;
    }
}
