/*
 * Models a reply whose body is one page of team members, each with an id, an avatar, a nickname, a
 * price and a user number, all held as text.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * MyExtend reply: one page of the user's team.
 */
public class TeamBean extends BaseBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String id;
        private String headurl;
        private String nickname;
        /**
         * price and usernumber are strings; parse them before summing or sorting by number.
         */
        private String price;
        private String usernumber;

        public String getId() {
            return id;
        }

        public String getHeadurl() {
            return headurl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPrice() {
            return price;
        }

        public String getUsernumber() {
            return usernumber;
        }
    }
}
