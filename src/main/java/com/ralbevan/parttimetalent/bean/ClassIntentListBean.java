/*
 * The DetailsIntentList reply's body: a list of a user's work labels. AttentionClassifyAdapter
 * shows each label's name, price and status from it.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * DetailsIntentList reply: a user's work labels.
 */
public class ClassIntentListBean extends BaseBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * AttentionClassifyAdapter treats 2 here as a closed label.
         */
        private int start;
        private String labelid;
        private String labeltype;
        private String labelname;
        private String labelprice;
        /**
         * AttentionClassifyAdapter reads 1 as a price per day and any other value as per hour.
         */
        private int labeltime;

        public int getStart() {
            return start;
        }

        public String getLabelid() {
            return labelid;
        }

        public String getLabeltype() {
            return labeltype;
        }

        public String getLabelname() {
            return labelname;
        }

        public String getLabelprice() {
            return labelprice;
        }

        public int getLabeltime() {
            return labeltime;
        }
    }
}
