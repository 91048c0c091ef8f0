/*
 * The HomeCarousel reply's body: a list of carousel entries, each holding only an image address in
 * ad_img.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * HomeCarousel reply: the home page's carousel images.
 */
public class BannerBean extends BaseBean {
    private List<BodyBean> body;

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
