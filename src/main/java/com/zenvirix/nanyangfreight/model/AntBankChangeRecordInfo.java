/*
 * Carries one account change record as ten String fields with plain accessors. No method computes
 * or validates anything, so a record is only as complete as the setters that were called.
 */
package com.zenvirix.nanyangfreight.model;

public class AntBankChangeRecordInfo {

    private String change_type_name;
    /**
     * user_fees and change_fees are text, not numbers. A caller that sums or compares them has to
     * parse them, and a non-numeric value fails at that point rather than here.
     */
    private String user_fees;
    private String record_id;
    private String change_fees;
    /**
     * is_income is also a String, so any flag test depends on the exact text stored. Nothing here
     * limits it to a fixed set of values.
     */
    private String is_income;
    private String account_type;
    private String log_title;
    /**
     * add_time is kept as text with no format enforced.
     */
    private String add_time;
    private String user_id;
    private String memo;

    public String getAccount_type() {
        return account_type;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getChange_fees() {
        return change_fees;
    }

    public String getChange_type_name() {
        return change_type_name;
    }

    public String getIs_income() {
        return is_income;
    }

    public String getLog_title() {
        return log_title;
    }

    public String getMemo() {
        return memo;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getUser_fees() {
        return user_fees;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setChange_fees(String change_fees) {
        this.change_fees = change_fees;
    }

    public void setChange_type_name(String change_type_name) {
        this.change_type_name = change_type_name;
    }

    public void setIs_income(String is_income) {
        this.is_income = is_income;
    }

    public void setLog_title(String log_title) {
        this.log_title = log_title;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setUser_fees(String user_fees) {
        this.user_fees = user_fees;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
