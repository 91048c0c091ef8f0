package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * HelpList reply: help topics and their pages.
 */
public class HelpBean {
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
        private String helptitle;
        private String helpurl;

        public String getHelptitle() {
            return helptitle;
        }

        public String getHelpurl() {
            return helpurl;
        }
    }
}
