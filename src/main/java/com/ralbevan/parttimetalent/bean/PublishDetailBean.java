/*
 * Models a reply whose body is one job post with text details, a few int flags and a list of
 * sign-up rows carrying one avatar each; NearByInfoBean reuses BmqkBean as its avatar row.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * WorkDesc reply: one job post with its sign-ups.
 */
public class PublishDetailBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String promptText;
        private String worktitle;
        private String workarea;
        private String labelStr;
        /**
         * number, price and yxtime arrive as text and must be parsed before any arithmetic.
         */
        private String number;
        private String longitude;
        private String lat;
        private String shareurl;
        private String qrcode;
        /**
         * timetype, worksex, isme and isbm are ints; an absent key leaves each at 0, which callers
         * cannot tell apart from a 0 that was sent.
         */
        private int timetype;
        private String price;
        private String yxtime;
        private int worksex;
        private String workdesc;
        private int isme;
        private int isbm;
        /**
         * bmqk is null when the sign-ups key is absent, so check it before iterating.
         */
        private List<BmqkBean> bmqk;

        public String getPromptText() {
            return promptText;
        }

        public String getWorktitle() {
            return worktitle;
        }

        public String getWorkarea() {
            return workarea;
        }

        public String getLabelStr() {
            return labelStr;
        }

        public String getNumber() {
            return number;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLat() {
            return lat;
        }

        public String getShareurl() {
            return shareurl;
        }

        public String getQrcode() {
            return qrcode;
        }

        public int getTimetype() {
            return timetype;
        }

        public String getPrice() {
            return price;
        }

        public String getYxtime() {
            return yxtime;
        }

        public int getWorksex() {
            return worksex;
        }

        public String getWorkdesc() {
            return workdesc;
        }

        public int getIsme() {
            return isme;
        }

        public int getIsbm() {
            return isbm;
        }

        public List<BmqkBean> getBmqk() {
            return bmqk;
        }

        /**
         * headurl is this row's only field, and HeadurlBean, which extends it, adds none.
         */
        public static class BmqkBean {
            private String headurl;

            public String getHeadurl() {
                return headurl;
            }
        }
    }
}
