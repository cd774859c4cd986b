/*
 * Holds the default invoice details as a plain mutable holder of String values, with one getter
 * and one setter per field and no logic, validation or shared state between them.
 */
package com.zenvirix.nanyangfreight.second.model.user;

/**
 * <p>
 * 文件名称：InvoiceDefaultInfoModel
 * <p>
 * 内容摘要：发票默认信息实体类
 */
public class InvoiceDefaultInfoModel {
    //领取方式（0：自行领取；1：物流配送）
    private String is_to_pay;
    //领取人信息
    //联系人
    private String consignee;
    //电话
    private String tel;
    //所在地区
    private String address;
    //详细地址
    private String address_detail;
    //地址id
    private String address_id;
    //物流配送
    //物流公司id
    private String logistics_company_id;
    //物流公司
    private String logistics_company;
    //物流运费
    private String logistics_price;
    //发票金额
    private String amount;
    //可开发剩余金额
    private String left_amount;
    //说明
    private String tip;
    //发票抬头
    private String head_up;
    //公司税号
    private String tax_num;
    //公司银行开户行
    private String bank_name;
    //公司电话
    private String telphone;
    //公司银行账户
    private String account;
    //增值税发票是否提交了营业执照
    private String added_tax;
    //营业执照图片
    private String license_img;

    /**
     * Every getter returns the stored reference unchanged, so a field that was never set reads as
     * null rather than as an empty string.
     */
    public String getAccount() {
        return account;
    }

    public String getAdded_tax() {
        return added_tax;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    /**
     * The amount comes back as text, so any arithmetic needs parsing by the caller; nothing here
     * checks it against left_amount, so an amount above the remaining value is stored as given.
     */
    public String getAmount() {
        return amount;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getHead_up() {
        return head_up;
    }

    /**
     * The pickup mode is a String, so callers test it by string comparison, for example
     * "1".equals(getIs_to_pay()) for delivery; the setter accepts any value, including one outside
     * 0 and 1.
     */
    public String getIs_to_pay() {
        return is_to_pay;
    }

    public String getLeft_amount() {
        return left_amount;
    }

    public String getLogistics_company() {
        return logistics_company;
    }

    /**
     * The three logistics fields share their names with those in LogisticsListModel, but nothing
     * here copies or links them, so keeping them consistent is up to the caller.
     */
    public String getLogistics_company_id() {
        return logistics_company_id;
    }

    public String getLogistics_price() {
        return logistics_price;
    }

    public String getTax_num() {
        return tax_num;
    }

    public String getTel() {
        return tel;
    }

    /**
     * This is not the same field as tel; the two are set separately and nothing copies one into
     * the other.
     */
    public String getTelphone() {
        return telphone;
    }

    public String getTip() {
        return tip;
    }

    /**
     * Returns only the stored image value; nothing here ties it to added_tax, so either can be set
     * without the other.
     */
    public String getLicense_img() {
        return license_img;
    }

    public String getAddress_id() {
        return address_id;
    }

    /**
     * Setters replace the field outright and accept null, empty or any other text, so a partly
     * filled object is a normal state.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setAdded_tax(String added_tax) {
        this.added_tax = added_tax;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setHead_up(String head_up) {
        this.head_up = head_up;
    }

    public void setIs_to_pay(String is_to_pay) {
        this.is_to_pay = is_to_pay;
    }

    public void setLeft_amount(String left_amount) {
        this.left_amount = left_amount;
    }

    public void setLicense_img(String license_img) {
        this.license_img = license_img;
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

    public void setTax_num(String tax_num) {
        this.tax_num = tax_num;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * The address id is set independently of consignee, tel, address and address_detail, so
     * changing the id does not refresh any of them.
     */
    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }
}
