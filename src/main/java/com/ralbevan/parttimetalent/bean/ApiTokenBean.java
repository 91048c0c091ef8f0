package com.ralbevan.parttimetalent.bean;

/**
 * GetapiToken reply: the api token and client id for the device.
 */
public class ApiTokenBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String apitoken;
        /**
         * clientid is a number, unlike apitoken. It reads as 0 when the reply leaves it out.
         */
        private int clientid;

        public String getApitoken() {
            return apitoken;
        }

        public int getClientid() {
            return clientid;
        }
    }
}
