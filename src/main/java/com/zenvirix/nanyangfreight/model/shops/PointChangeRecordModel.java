/*
 * Holds one points change log entry as unparsed strings: its amount, time, type name, description
 * and id.
 */
package com.zenvirix.nanyangfreight.model.shops;

/**
 * 货主端
 * 积分变动记录
 */

public class PointChangeRecordModel {
    /**
     * The amount is text that the class never parses, so any sign or decimals it carries are
     * whatever the value was set to.
     */
    private String account_change_fees; //	Str	变动金额
    /**
     * Stored as received with no date parsing, so any sorting or formatting of entries by time
     * must be done by the caller.
     */
    private String add_time; //	Str	创建时间
    private String change_type_name; //	Str	变动类型名称
    private String log_desc; //	Str	变动描述
    private String log_id; //	Str	日志编号

    public String getAccount_change_fees() {
        return account_change_fees;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getChange_type_name() {
        return change_type_name;
    }

    public String getLog_desc() {
        return log_desc;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setAccount_change_fees(String account_change_fees) {
        this.account_change_fees = account_change_fees;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setChange_type_name(String change_type_name) {
        this.change_type_name = change_type_name;
    }

    public void setLog_desc(String log_desc) {
        this.log_desc = log_desc;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }
}
