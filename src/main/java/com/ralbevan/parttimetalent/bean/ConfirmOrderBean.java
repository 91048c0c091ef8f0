/*
 * The GetConfirmOrderInfo reply's body, in four parts. userinfo describes the person being booked.
 * worklist has the chosen label's name, price, labeltime, mintime and score. rewardlist holds
 * reward prices, and bkyy is a list of dates, each with its times. All values are strings except
 * labeltime, so prices and times must be parsed before any arithmetic.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * GetConfirmOrderInfo reply: the person, the label's price, the rewards and the booked times.
 */
public class ConfirmOrderBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private UserinfoBean userinfo;
        private WorklistBean worklist;
        /**
         * This class sets no default, so either list may be null.
         */
        private List<RewardlistBean> rewardlist;
        private List<BkyyBean> bkyy;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public WorklistBean getWorklist() {
            return worklist;
        }

        public List<RewardlistBean> getRewardlist() {
            return rewardlist;
        }

        public List<BkyyBean> getBkyy() {
            return bkyy;
        }

        public static class UserinfoBean {
            private String headurl;
            private String remarkName;
            private String nickname;
            /**
             * A string as sent; this class does not interpret it.
             */
            private String range;

            public String getHeadurl() {
                return headurl;
            }

            public String getRemarkName() {
                return remarkName;
            }

            public String getNickname() {
                return nickname;
            }

            public String getRange() {
                return range;
            }
        }

        public static class WorklistBean {
            private String score;
            /**
             * An int, unlike the string fields beside it. On ClassIntentListBean labels,
             * AttentionClassifyAdapter reads a field of this name as 1 for per day and any other
             * value for per hour.
             */
            private int labeltime;
            /**
             * A string, so a price such as "80.5" must be parsed before it is added to anything.
             */
            private String labelprice;
            private String mintime;
            private String labelname;

            public String getScore() {
                return score;
            }

            public int getLabeltime() {
                return labeltime;
            }

            public String getLabelprice() {
                return labelprice;
            }

            public String getMintime() {
                return mintime;
            }

            public String getLabelname() {
                return labelname;
            }
        }

        public static class RewardlistBean {
            private String price;

            public String getPrice() {
                return price;
            }
        }

        /**
         * One date and its booked times, with one timelist entry for each time string.
         */
        public static class BkyyBean {
            private String date;
            private List<TimeListBean> timelist;

            public String getDate() {
                return date;
            }

            public List<TimeListBean> getTimelist() {
                return timelist;
            }

            public static class TimeListBean {
                private String time;

                public String getTime() {
                    return time;
                }
            }
        }
    }
}
