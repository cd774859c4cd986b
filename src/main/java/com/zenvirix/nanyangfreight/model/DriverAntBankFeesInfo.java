/*
 * Carries five String values for one driver account with plain accessors: bank_cert_name,
 * bank_card_no, business_account_fees, withdrawal_amount and withdrawal_msg.
 */
package com.zenvirix.nanyangfreight.model;

public class DriverAntBankFeesInfo {

    private String bank_cert_name;
    /**
     * business_account_fees and withdrawal_amount are separate text values. The class never
     * derives one from the other, so a caller comparing them must parse both.
     */
    private String business_account_fees;
    /**
     * withdrawal_msg is free text stored as given.
     */
    private String withdrawal_msg;
    private String withdrawal_amount;
    private String bank_card_no;

    public String getBank_card_no() {
        return bank_card_no;
    }

    public String getBank_cert_name() {
        return bank_cert_name;
    }

    public String getBusiness_account_fees() {
        return business_account_fees;
    }

    public String getWithdrawal_amount() {
        return withdrawal_amount;
    }

    public String getWithdrawal_msg() {
        return withdrawal_msg;
    }

    public void setBank_card_no(String bank_card_no) {
        this.bank_card_no = bank_card_no;
    }

    public void setBank_cert_name(String bank_cert_name) {
        this.bank_cert_name = bank_cert_name;
    }

    public void setBusiness_account_fees(String business_account_fees) {
        this.business_account_fees = business_account_fees;
    }

    public void setWithdrawal_amount(String withdrawal_amount) {
        this.withdrawal_amount = withdrawal_amount;
    }

    public void setWithdrawal_msg(String withdrawal_msg) {
        this.withdrawal_msg = withdrawal_msg;
    }

}
