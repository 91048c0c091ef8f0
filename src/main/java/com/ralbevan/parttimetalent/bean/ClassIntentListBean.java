package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * DetailsIntentList reply: a user's work labels.
 */
public class ClassIntentListBean {
    private int code;
    private List<BodyBean> body;

    public int getCode() {
        return code;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private int start;
        private String labelid;
        private String labeltype;

        public int getStart() {
            return start;
        }

        public String getLabelid() {
            return labelid;
        }

        public String getLabeltype() {
            return labeltype;
        }
    }
}
