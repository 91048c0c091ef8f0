package com.ralbevan.parttimetalent.bean;

/**
 * GetapiToken reply: the api token and client id for the device.
 */
public class ApiTokenBean {
    private int code;
    private BodyBean body;

    public int getCode() {
        return code;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String apitoken;
        private int clientid;

        public String getApitoken() {
            return apitoken;
        }

        public int getClientid() {
            return clientid;
        }
    }
}
