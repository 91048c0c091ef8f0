/*
 * The SignUpList reply's body: a list of sign-ups, each with an id, an avatar URL and a nickname.
 * ApplyAdapter shows the avatar and nickname.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * SignUpList reply: the people who signed up for a job post.
 */
public class ApplyListBean extends BaseBean {
    /**
     * Nothing in this class defaults this to an empty list.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String bmlistid;
        private String headurl;
        private String nickname;

        public String getBmlistid() {
            return bmlistid;
        }

        public String getHeadurl() {
            return headurl;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
