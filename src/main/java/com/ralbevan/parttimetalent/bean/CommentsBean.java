/*
 * The evaluateList reply's body: a list of comments, each with the author's avatar URL and
 * nickname, a time string and the text.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * evaluateList reply: the comments on a user.
 */
public class CommentsBean extends BaseBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String headurl;
        /**
         * Kept as the string that was sent; nothing here parses it into a date.
         */
        private String eva_time;
        private String nickname;
        private String content;

        public String getHeadurl() {
            return headurl;
        }

        public String getEva_time() {
            return eva_time;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }
    }
}
