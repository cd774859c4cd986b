/*
 * Read-only snapshot of a real-name certification record: audit state, user type, identity and
 * license numbers, a rejection reason, and image strings for each submitted document. The class
 * has no setters and no logic, so every field stays null unless set reflectively, and status
 * values reach callers as raw strings.
 */
package com.zenvirix.nanyangfreight.model.user;

/**
 * 实名认证信息（usercertinfo）
 */
public class UserCertInfoModel {

    private String audit_state;
    private String user_type;
    private String real_name;
    private String id_card_num;
    private String driving_license_num;
    private String no_pass_reason;
    /**
     * The front and back of the ID card are separate fields, as are the legal person's front and
     * back images, so each side must be read on its own.
     */
    private String id_card_img;
    private String id_card_back_img;
    private String driving_license_img;
    private String qualification_certificate_img;
    private String business_license_img;
    private String legal_front_img;
    private String legal_back_img;
    private String trust_instrument;
    /**
     * Returns the legal-person flag as a raw string; this class does not relate it to user_type or
     * to which images are present.
     */
    private String is_legal;

    public String getAudit_state() {
        return audit_state;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getId_card_num() {
        return id_card_num;
    }

    public String getDriving_license_num() {
        return driving_license_num;
    }

    public String getNo_pass_reason() {
        return no_pass_reason;
    }

    public String getId_card_img() {
        return id_card_img;
    }

    public String getId_card_back_img() {
        return id_card_back_img;
    }

    public String getDriving_license_img() {
        return driving_license_img;
    }

    public String getQualification_certificate_img() {
        return qualification_certificate_img;
    }

    public String getBusiness_license_img() {
        return business_license_img;
    }

    public String getLegal_front_img() {
        return legal_front_img;
    }

    public String getLegal_back_img() {
        return legal_back_img;
    }

    public String getTrust_instrument() {
        return trust_instrument;
    }

    public String getIs_legal() {
        return is_legal;
    }
}
