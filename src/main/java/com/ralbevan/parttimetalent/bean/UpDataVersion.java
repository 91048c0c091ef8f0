package com.ralbevan.parttimetalent.bean;

/**
 * CheckVersion reply: the path of a newer version.
 */
public class UpDataVersion extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Null when the key is absent.
         */
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
