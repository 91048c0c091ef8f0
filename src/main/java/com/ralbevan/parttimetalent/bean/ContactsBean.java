/*
 * The FriendList reply's body: each entry pairs an app user's id, nickname and avatar URL with a
 * phonename.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * FriendList reply: phone contacts who use the app.
 */
public class ContactsBean extends BaseBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String userid;
        private String nickname;
        /**
         * Kept apart from nickname, so an entry carries both names.
         */
        private String phonename;
        private String headurl;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhonename() {
            return phonename;
        }

        public String getHeadurl() {
            return headurl;
        }
    }
}
