package com.ralbevan.parttimetalent.bean;

/**
 * CheckVersion reply: the path of a newer version.
 */
public class UpDataVersion {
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
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
