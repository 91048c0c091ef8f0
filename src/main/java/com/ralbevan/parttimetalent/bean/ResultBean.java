/*
 * Models a reply whose body is a list of choices, each an id and a text.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * GetTextLabel reply: the reasons to choose from.
 */
public class ResultBean extends BaseBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String textinfo;
        /**
         * The id is text, so compare it with equals rather than ==.
         */
        private String id;

        public String getTextinfo() {
            return textinfo;
        }

        public String getId() {
            return id;
        }
    }
}
