/*
 * Models a reply whose body holds five unread counters as ints.
 */
package com.ralbevan.parttimetalent.bean;

/**
 * GetUserUnread reply: unread counts per kind.
 */
public class UnReadBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Each counter is 0 when its key is absent, so a missing count looks like nothing unread;
         * summing the five getters, for example 2 + 0 + 1 + 0 + 3, gives 6.
         */
        private int ordernum;
        private int sysnum;
        private int tradenum;
        private int gynum;
        private int spnum;

        public int getOrdernum() {
            return ordernum;
        }

        public int getSysnum() {
            return sysnum;
        }

        public int getTradenum() {
            return tradenum;
        }

        public int getGynum() {
            return gynum;
        }

        public int getSpnum() {
            return spnum;
        }
    }
}
