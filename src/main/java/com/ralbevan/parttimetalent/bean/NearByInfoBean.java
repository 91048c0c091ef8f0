/*
 * Models a reply whose body holds three balance totals as text, a notice text and a list of avatar
 * rows.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * MyAccount reply: balances, nearby users' avatars and the notice text.
 */
public class NearByInfoBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Each entry is a HeadurlBean, which adds nothing to BmqkBean, so its only data is the
         * inherited headurl, read through getHeadurl.
         */
        private List<HeadurlBean> headurl;
        /**
         * The totals are strings, so sums or comparisons need parsing first.
         */
        private String accountTotal;
        private String wagesTotal;
        private String extendTotal;
        private String textcontent;

        public List<HeadurlBean> getHeadurl() {
            return headurl;
        }

        public String getAccountTotal() {
            return accountTotal;
        }

        public String getWagesTotal() {
            return wagesTotal;
        }

        public String getExtendTotal() {
            return extendTotal;
        }

        public String getTextcontent() {
            return textcontent;
        }

        /** An avatar, shaped as a job post's sign-up. */
        public static class HeadurlBean extends PublishDetailBean.BodyBean.BmqkBean {
        }
    }
}
