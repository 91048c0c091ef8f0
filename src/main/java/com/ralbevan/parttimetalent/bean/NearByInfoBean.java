package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * MyAccount reply: balances, nearby users' avatars and the notice text.
 */
public class NearByInfoBean {
    private int code;
    private String result;
    private BodyBean body;

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<HeadurlBean> headurl;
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

        public static class HeadurlBean {
        }
    }
}
