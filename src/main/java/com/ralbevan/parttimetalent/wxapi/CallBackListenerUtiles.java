/*
 * A static relay. A screen stores one listener with setCallBackListener, and the login helpers
 * forward either user info or completion to it. Setting a new listener replaces the previous one.
 */
package com.ralbevan.parttimetalent.wxapi;

/**
 * Holds the screen's third-party login callback; the WeChat, QQ and Weibo helpers report through it.
 */
public class CallBackListenerUtiles {
    /**
     * Being static, the listener stays until it is replaced. While none is set, both forwarding
     * methods do nothing.
     */
    private static ShareCallBackListener callBackListener;

    public static void setCallBackListener(ShareCallBackListener listener) {
        callBackListener = listener;
    }

    public static void getUserInfo(String userinfo, String imgurl, String openID, String gender, String lg_status) {
        if (callBackListener != null) {
            callBackListener.getUserInfo(userinfo, imgurl, openID, gender, lg_status);
        }
    }

    public static void setComplete() {
        if (callBackListener != null) {
            callBackListener.setComplete();
        }
    }

    public interface ShareCallBackListener {
        void setComplete();

        void getUserInfo(String userinfo, String imgurl, String openID, String gender, String lg_status);
    }
}
