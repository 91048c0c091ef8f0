/*
 * Models a reply whose body carries one explanatory text, which is null if the reply leaves it
 * out.
 */
package com.ralbevan.parttimetalent.bean;

/**
 * jztxExplain reply: the salesman explanation text.
 */
public class SalesManBean extends BaseBean {
    private BodyBean body;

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
