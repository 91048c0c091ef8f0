/*
 * Holds a reply listing postings: a status code, a result message, a QR code string and a share
 * URL at the top level, and a list of BodyBean items. Each BodyBean describes one posting with
 * title, time, description, price, coordinates, counts and ids. All classes are plain getters and
 * setters with no validation.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

public class MyPublishBean {
    /**
     * code : 返回码
     * result : 返回的信息
     * body : [{"bmnumber":"3","worktitle":"兼职标题","worktime":"兼职时间","workdesc":"工作内容","price":"加班费","timetype":"数据类型 用于控件显示类型 单 多","longitude":"经度","lat":"纬度"},{"bmnumber":"3","worktitle":"兼职标题","worktime":"兼职时间","workdesc":"工作内容","price":"加班费","timetype":"数据类型 用于控件显示类型 单 多","longitude":"经度","lat":"纬度"}]
     */

    private int code;
    private String result;
    /**
     * qrcode and shareurl belong to the whole reply, not to each item in body.
     */
    private String qrcode;
    private String shareurl;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    /**
     * Null until set; the getter hands back this same list object.
     */
    private List<BodyBean> body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * Text values such as price, coordinates and range stay strings, while counts and ids are ints
     * that read 0 when unset.
     */
    public static class BodyBean {
        /**
         * bmnumber : 3
         * worktitle : 兼职标题
         * worktime : 兼职时间
         * workdesc : 工作内容
         * price : 加班费
         * timetype : 数据类型 用于控件显示类型 单 多
         * longitude : 经度
         * lat : 纬度
         */

        private String worktime;
        private String workdesc;
        private String price;
        /**
         * Longitude and latitude are strings, so they must be parsed to numbers before use on a
         * map; an unset value is null, and Double.parseDouble throws on it.
         */
        private String longitude;
        private String lat;
        private String headurl;
        /**
         * timetype is an int, so the reply must send it as a number even though the sample above
         * describes it in words.
         */
        private int timetype;
        private int number;
        /**
         * bmnumber and number are separate int counts; the sample shows only bmnumber.
         */
        private int bmnumber;
        private int worksex;
        /**
         * workid and releaseuserid are int ids that read 0 when the reply omits them.
         */
        private int workid;
        private int releaseuserid;
        private int djs;
        private String range;
        private String worktitle;

        public int getReleaseuserid() {
            return releaseuserid;
        }

        public void setReleaseuserid(int releaseuserid) {
            this.releaseuserid = releaseuserid;
        }

        public String getHeadurl() {
            return headurl;
        }

        public void setHeadurl(String headurl) {
            this.headurl = headurl;
        }

        public int getWorksex() {
            return worksex;
        }

        public void setWorksex(int worksex) {
            this.worksex = worksex;
        }

        public int getWorkid() {
            return workid;
        }

        public void setWorkid(int workid) {
            this.workid = workid;
        }

        public String getWorktitle() {
            return worktitle;
        }

        public void setWorktitle(String worktitle) {
            this.worktitle = worktitle;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getWorktime() {
            return worktime;
        }

        public void setWorktime(String worktime) {
            this.worktime = worktime;
        }

        public String getWorkdesc() {
            return workdesc;
        }

        public void setWorkdesc(String workdesc) {
            this.workdesc = workdesc;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getTimetype() {
            return timetype;
        }

        public void setTimetype(int timetype) {
            this.timetype = timetype;
        }

        public int getBmnumber() {
            return bmnumber;
        }

        public void setBmnumber(int bmnumber) {
            this.bmnumber = bmnumber;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public int getDjs() {
            return djs;
        }

        public void setDjs(int djs) {
            this.djs = djs;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }
    }
}
