/*
 * Pairs a user type value with its description as two strings. The class is Serializable, so an
 * instance can be passed in serialized form, and its accessors only read and write the fields.
 */
package com.zenvirix.nanyangfreight.model;

import java.io.Serializable;

/**
 * 认证类型实体类
 */
public class UserCertTypeInfo implements Serializable {
    private String user_type;
    private String user_type_desc;

    public String getUser_type() {
        return user_type;
    }

    public String getUser_type_desc() {
        return user_type_desc;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setUser_type_desc(String user_type_desc) {
        this.user_type_desc = user_type_desc;
    }

}
