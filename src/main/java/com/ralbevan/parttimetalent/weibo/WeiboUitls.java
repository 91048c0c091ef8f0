/*
 * Wraps the Weibo SDK for one activity. Login goes through an SsoHandler created with the
 * instance, and each share uses a new WbShareHandler.
 */
package com.ralbevan.parttimetalent.weibo;

import android.app.Activity;

import com.ralbevan.parttimetalent.wxapi.CallBackListenerUtiles;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * Weibo login and share. Login results go to CallBackListenerUtiles (lg_status "4"); share results
 * go to the activity when it is a WbShareCallback.
 */
public class WeiboUitls {
    private Activity activity;
    private SsoHandler ssoHandler;

    public WeiboUitls(Activity activity) {
        this.activity = activity;
        ssoHandler = new SsoHandler(activity);
    }

    /**
     * Returns the same handler that login authorizes with, so anything that must reach a running
     * authorization should go to this instance.
     */
    public SsoHandler getSso() {
        return ssoHandler;
    }

    public void login() {
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(String uid) {
                // Only the uid is known here, so the other user fields go out as empty strings.
                CallBackListenerUtiles.getUserInfo("", "", uid, "", "4");
            }

            @Override
            public void cancel() {
                // A cancelled login ends with setComplete and no user info.
                CallBackListenerUtiles.setComplete();
            }
        });
    }

    public void share(String url) {
        // When the activity does not implement WbShareCallback, null is passed and the share
        // result goes nowhere.
        WbShareCallback callback = activity instanceof WbShareCallback ? (WbShareCallback) activity : null;
        new WbShareHandler(activity).shareMessage(url, callback);
    }
}
