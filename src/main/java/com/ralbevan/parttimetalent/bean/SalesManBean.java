package com.ralbevan.parttimetalent.bean;

/**
 * jztxExplain reply: the salesman explanation text.
 */
public class SalesManBean {
    private int code;
    private BodyBean body;

    public int getCode() {
        return code;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String textcontent;

        public String getTextcontent() {
            return textcontent;
        }
    }
}
