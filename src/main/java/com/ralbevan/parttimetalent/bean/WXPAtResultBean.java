/*
 * Models a reply whose body holds seven string parameters for a pay request, each returned exactly
 * as received.
 */
package com.ralbevan.parttimetalent.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of a WeChat payment request: body holds the parameters of the pay request.
 */
public class WXPAtResultBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a reserved word in Java, so the field is named packageX and SerializedName
         * tells Gson to fill it from the package key.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * timestamp is kept as a string, so no numeric conversion happens here.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
