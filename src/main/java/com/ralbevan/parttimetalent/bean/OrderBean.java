/*
 * Models a reply whose body is a list of order rows, and each row is a MultiItemEntity whose
 * getItemType reports the row kind sent in the reply. Gson fills the fields by name, except for
 * one field that is remapped with SerializedName. A nested ButtonBean carries up to three button
 * texts.
 */
package com.ralbevan.parttimetalent.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A list of order rows (LatelyOrder, hireOrderList, engageOrderList).
 */
public class OrderBean extends BaseBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements MultiItemEntity {
        /**
         * itemType is 0 when its key is absent, and getItemType hands back exactly that value.
         */
        private int itemType;
        /**
         * orderid and orderType are ints, so an absent key gives 0 rather than null.
         */
        private int orderid;
        private int orderType;
        private String headurl;
        private String nickname;
        private String remarkName;
        private String phone_no;
        private String labelname;
        private String statusText;
        /**
         * orderTotal, the start and end dates and times, and lat are strings; parse them before
         * any arithmetic or date comparison.
         */
        private String orderTotal;
        private String startdate;
        private String starttime;
        private String enddate;
        private String endtime;
        private String lat;
        /**
         * The JSON key is long, which is a reserved word in Java, so the field takes another name
         * and SerializedName tells Gson to fill it from that key.
         */
        @SerializedName("long")
        private String longX;
        /**
         * button is null when the row carries no button object, so check it before reading btn1 to
         * btn3.
         */
        private ButtonBean button;

        @Override
        public int getItemType() {
            return itemType;
        }

        public int getOrderid() {
            return orderid;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getHeadurl() {
            return headurl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public String getLabelname() {
            return labelname;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getOrderTotal() {
            return orderTotal;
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

        public String getLat() {
            return lat;
        }

        public String getLongX() {
            return longX;
        }

        public ButtonBean getButton() {
            return button;
        }

        public static class ButtonBean {
            private String btn1;
            private String btn2;
            private String btn3;

            public String getBtn1() {
                return btn1;
            }

            public String getBtn2() {
                return btn2;
            }

            public String getBtn3() {
                return btn3;
            }
        }
    }
}
