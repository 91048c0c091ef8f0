/*
 * Models a reply whose body is one order with its parties, times, place and status, all returned
 * as stored with no logic.
 */
package com.ralbevan.parttimetalent.bean;

/**
 * OrderDetails reply: one order.
 */
public class OrderDetailBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * curruserid is text, so comparing it with UserBean's int userid needs a conversion first.
         */
        private String curruserid;
        private String headurl;
        private String labelname;
        /**
         * orderTotal is text, so any money arithmetic needs parsing first.
         */
        private String orderTotal;
        private String orderno;
        private String trantime;
        /**
         * startdate, starttime, enddate, endtime, trantime and whentime are separate raw strings;
         * join or parse them before comparing moments.
         */
        private String startdate;
        private String starttime;
        private String enddate;
        private String endtime;
        private String whentime;
        private String order_area;
        /**
         * authname is the only int field, and a missing key reads as 0.
         */
        private int authname;
        private String phone_no;
        private String remarkName;
        private String statusText;
        private String nickname;
        /**
         * No SerializedName is used here, so the field name longitude itself must match the
         * reply's key, unlike OrderBean's remapped long; both lat and longitude are strings to
         * parse before use.
         */
        private String lat;
        private String longitude;

        public String getCurruserid() {
            return curruserid;
        }

        public String getHeadurl() {
            return headurl;
        }

        public String getLabelname() {
            return labelname;
        }

        public String getOrderTotal() {
            return orderTotal;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getTrantime() {
            return trantime;
        }

        public String getStartdate() {
            return startdate;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getWhentime() {
            return whentime;
        }

        public String getOrder_area() {
            return order_area;
        }

        public int getAuthname() {
            return authname;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getNickname() {
            return nickname;
        }

        public String getLat() {
            return lat;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
