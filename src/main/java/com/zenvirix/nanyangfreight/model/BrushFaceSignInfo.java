/*
 * Holds eight String values with plain getters and setters and no logic: order_no, random_str,
 * ssq_app_id, face_auth_sign, license, webank_user_id, face_id and url.
 */
package com.zenvirix.nanyangfreight.model;

public class BrushFaceSignInfo {

    private String order_no;
    private String random_str;
    private String ssq_app_id;
    /**
     * face_auth_sign is stored as given. Nothing here computes it or checks it against order_no or
     * random_str, so any relation between them is kept by callers, not by this class.
     */
    private String face_auth_sign;
    private String license;
    private String webank_user_id;
    private String face_id;
    /**
     * url is plain text with no format check, and it is null until setUrl runs.
     */
    private String url;

    public String getFace_auth_sign() {
        return face_auth_sign;
    }

    public String getFace_id() {
        return face_id;
    }

    public String getLicense() {
        return license;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getRandom_str() {
        return random_str;
    }

    public String getSsq_app_id() {
        return ssq_app_id;
    }

    public String getUrl() {
        return url;
    }

    public String getWebank_user_id() {
        return webank_user_id;
    }

    public void setFace_auth_sign(String face_auth_sign) {
        this.face_auth_sign = face_auth_sign;
    }

    public void setFace_id(String face_id) {
        this.face_id = face_id;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setRandom_str(String random_str) {
        this.random_str = random_str;
    }

    public void setSsq_app_id(String ssq_app_id) {
        this.ssq_app_id = ssq_app_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebank_user_id(String webank_user_id) {
        this.webank_user_id = webank_user_id;
    }

}
