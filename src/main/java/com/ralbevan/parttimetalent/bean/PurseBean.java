/*
 * Models a reply whose body holds three balances as text, a phone number, a signature text and
 * four int flags about how the wallet is set up.
 */
package com.ralbevan.parttimetalent.bean;

/**
 * MyPurse reply: balances and which payout accounts are set.
 */
public class PurseBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * The balances are strings, so any sum or comparison needs parsing first.
         */
        private String accountTotal;
        private String wagesTotal;
        private String extendTotal;
        private String telphone;
        private String usersign;
        /**
         * The four flags are ints; an absent key leaves a flag at 0, the same value as a 0 that
         * was sent.
         */
        private int issetpwd;
        private int isyh;
        private int isalipay;
        private int iswx;

        public String getAccountTotal() {
            return accountTotal;
        }

        public String getWagesTotal() {
            return wagesTotal;
        }

        public String getExtendTotal() {
            return extendTotal;
        }

        public String getTelphone() {
            return telphone;
        }

        public String getUsersign() {
            return usersign;
        }

        public int getIssetpwd() {
            return issetpwd;
        }

        public int getIsyh() {
            return isyh;
        }

        public int getIsalipay() {
            return isalipay;
        }

        public int getIswx() {
            return iswx;
        }
    }
}
