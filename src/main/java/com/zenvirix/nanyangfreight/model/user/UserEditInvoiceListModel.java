/*
 * Holds one invoice: id, amount, state, tax number, time added, logistics number and a rejection
 * reason, all read-only Strings.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 发票（invoicelist）
 */
public class UserEditInvoiceListModel {

    private String invoice_id;
    private String amount;
    /**
     * State comes back as a raw string; this class does not map it to any meaning.
     */
    private String state;
    private String tax_num;
    private String add_time;
    private String logistics_sn;
    /**
     * The rejection reason is stored separately from state, and nothing here ties the two
     * together.
     */
    private String no_pass_reason;

    public String getInvoice_id() {
        return invoice_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getState() {
        return state;
    }

    public String getTax_num() {
        return tax_num;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getLogistics_sn() {
        return logistics_sn;
    }

    public String getNo_pass_reason() {
        return no_pass_reason;
    }
}
