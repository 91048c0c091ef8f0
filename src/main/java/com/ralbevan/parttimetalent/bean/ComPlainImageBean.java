package com.ralbevan.parttimetalent.bean;

/**
 * UploadImage reply as the complaint screen reads it.
 */
public class ComPlainImageBean {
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

        public String getImageurl() {
            return imageurl;
        }
    }
}
