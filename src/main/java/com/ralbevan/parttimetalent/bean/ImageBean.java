package com.ralbevan.parttimetalent.bean;

/**
 * UploadImage / UploadViedo reply: the URL of the stored file.
 */
public class ImageBean {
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
        private String imageurl;
        private String viedourl;

        public String getImageurl() {
            return imageurl;
        }

        public String getViedourl() {
            return viedourl;
        }
    }
}
