/*
 * Holds one response made of a message, a status string and a list of result entries, each entry a
 * nested ResultBean of text fields plus two double coordinates. The outer getters and setters only
 * read and write their fields, and the nested class does the same for its eleven fields, so
 * nothing is validated or converted on the way in or out.
 */
package com.zenvirix.nanyangfreight.model;

import java.util.List;

public class HistoryBean {

    private String msg;
    private String status;
    /**
     * The setter stores the caller's list reference as is, and the getter hands back that same
     * reference, so a change made through either side shows in both. Before any set, the list is
     * null.
     */
    private List<ResultBean> result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class ResultBean {
        private String c;
        private String desc;
        private String g;
        private String id;
        /**
         * lat and lng are primitive doubles, so an entry whose coordinates were never set reads
         * 0.0 and 0.0 rather than null, and a missing point looks the same as one at zero latitude
         * and longitude.
         */
        private double lat;
        private double lng;
        private String pt;
        private String s;
        private String stm;
        private String stop;
        private String time_str;

        public String getC() {
            return c;
        }

        public void setC(String c) {
            this.c = c;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getG() {
            return g;
        }

        public void setG(String g) {
            this.g = g;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getPt() {
            return pt;
        }

        public void setPt(String pt) {
            this.pt = pt;
        }

        public String getS() {
            return s;
        }

        public void setS(String s) {
            this.s = s;
        }

        public String getStm() {
            return stm;
        }

        public void setStm(String stm) {
            this.stm = stm;
        }

        public String getStop() {
            return stop;
        }

        public void setStop(String stop) {
            this.stop = stop;
        }

        public String getTime_str() {
            return time_str;
        }

        public void setTime_str(String time_str) {
            this.time_str = time_str;
        }
    }
}
