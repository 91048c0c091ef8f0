package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * SignUpList reply: the people who signed up for a job post.
 */
public class ApplyListBean {
    private int code;
    private String result;
    private List<BodyBean> body;

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String bmlistid;

        public String getBmlistid() {
            return bmlistid;
        }
    }
}
