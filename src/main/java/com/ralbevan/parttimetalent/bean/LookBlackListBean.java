/*
 * Models a reply whose body is a list of blocked-user rows, and each row reports its row kind
 * through getItemType.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * Blacklist reply: blocked users; itemType 2 is a divider row.
 */
public class LookBlackListBean extends BaseBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements MultiItemEntity {
        private int itemType;
        private String bid;
        private String user_id;
        private String nickname;

        /**
         * Returns itemType as received; an absent key leaves it at 0, so a row with no type cannot
         * be told apart from a row of type 0.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public String getBid() {
            return bid;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
