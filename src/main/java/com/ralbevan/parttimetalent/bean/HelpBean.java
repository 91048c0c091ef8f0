/*
 * The HelpList reply's body: a list of help entries, each a title paired with the address of its
 * page in helpurl.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * HelpList reply: help topics and their pages.
 */
public class HelpBean extends BaseBean {
    private List<BodyBean> body;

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
