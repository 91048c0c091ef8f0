/*
 * The upload reply's body, with imageurl for an image and viedourl for a video. ComPlainImageBean
 * reuses this shape.
 */
package com.ralbevan.parttimetalent.bean;

/**
 * UploadImage / UploadViedo reply: the URL of the stored file.
 */
public class ImageBean extends BaseBean {
    private BodyBean body;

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
