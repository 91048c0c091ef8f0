/*
 * Holds three strings for a banner header: a user image, a user video and a cover, each null until
 * set, with a plain getter and setter.
 */
package com.ralbevan.parttimetalent.bean;

public class BannerHeadBean {

    /**
     * userimg : 12
     * cover : 2222
     */

    private String userimg;
    private String userviedo;
    private String cover;

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getUserviedo() {
        return userviedo;
    }

    public void setUserviedo(String userviedo) {
        this.userviedo = userviedo;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
