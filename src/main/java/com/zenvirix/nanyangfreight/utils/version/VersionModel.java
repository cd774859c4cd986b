/*
 * Holds one version-check reply, filled by JsonUtils from the "result" object of the server
 * response, with field names matching the JSON keys. All values stay strings. VersionChecker
 * parses version_num as an integer and compares is_must_update with "1".
 */
package com.zenvirix.nanyangfreight.utils.version;

public class VersionModel {
    private String is_must_update;
    private String version_num;
    private String version_name;
    /**
     * Not read by VersionChecker; it is kept only as part of the parsed reply.
     */
    private String update_time;
    private String update_content;
    /**
     * Passed to the update bean as the APK download URL.
     */
    private String itunes_url;


    public String getIs_must_update() {
        return is_must_update;
    }

    public String getItunes_url() {
        return itunes_url;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getVersion_num() {
        return version_num;
    }

    public void setIs_must_update(String is_must_update) {
        this.is_must_update = is_must_update;
    }

    public void setItunes_url(String itunes_url) {
        this.itunes_url = itunes_url;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public void setVersion_num(String version_num) {
        this.version_num = version_num;
    }
}
