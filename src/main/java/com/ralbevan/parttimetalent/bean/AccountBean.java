/*
 * Carries the body of the GetAccount reply, read only through getters: the account id and three
 * value strings.
 */
package com.ralbevan.parttimetalent.bean;

/**
 * GetAccount reply: the payout account of one type (bank, Alipay or WeChat).
 */
public class AccountBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    /**
     * The class has no setters, so these fields can only be read once the reply object is built.
     */
    public static class BodyBean {
        private String value1;
        private String value2;
        private String value3;
        private String acountid;

        public String getValue1() {
            return value1;
        }

        public String getValue2() {
            return value2;
        }

        public String getValue3() {
            return value3;
        }

        public String getAcountid() {
            return acountid;
        }
    }
}
