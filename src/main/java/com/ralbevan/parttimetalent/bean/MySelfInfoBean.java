/*
 * Models a reply whose body holds an introduction and two lists, one of photo rows and one of
 * video rows; UserHeadBean extends both of these nested row types.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * MySelfInfo reply: the user's introduction, photos and videos.
 */
public class MySelfInfoBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String selfinfo;
        /**
         * Either list is null when unset, so check it for null before looping over it.
         */
        private List<ImgBean> img;
        private List<ViedoBean> viedo;

        public String getSelfinfo() {
            return selfinfo;
        }

        public List<ImgBean> getImg() {
            return img;
        }

        public List<ViedoBean> getViedo() {
            return viedo;
        }

        /**
         * Unlike the reply fields, the photo and video rows have setters, so code can build or
         * change rows by hand; UserHeadBean's row types inherit these setters.
         */
        public static class ImgBean {
            private String userimg;

            public String getUserimg() {
                return userimg;
            }

            public void setUserimg(String userimg) {
                this.userimg = userimg;
            }
        }

        public static class ViedoBean {
            private String userviedo;
            private String cover;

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
    }
}
