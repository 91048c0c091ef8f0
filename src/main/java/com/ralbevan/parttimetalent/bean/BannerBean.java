package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * HomeCarousel reply: the home page's carousel images.
 */
public class BannerBean {
    private int code;
    private String result;
    private List<BodyBean> body;

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String ad_img;

        public String getAd_img() {
            return ad_img;
        }
    }
}
