package com.ralbevan.parttimetalent.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ralbevan.parttimetalent.base.MyApplication;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ login and share through MyApplication.mTencent. Login results go to CallBackListenerUtiles
 * (lg_status "3"); shares report nowhere, as their callers take no result.
 */
public class QQUtiles {
    public IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // The reply is cast to JSONObject, and optString gives an empty string when "openid"
            // is missing.
            String openId = ((JSONObject) response).optString("openid");
            CallBackListenerUtiles.getUserInfo("", "", openId, "", "3");
        }

        @Override
        public void onError(UiError error) {
            // Errors and cancels both end with setComplete only, so the screen cannot tell them
            // apart.
            CallBackListenerUtiles.setComplete();
        }

        @Override
        public void onCancel() {
            CallBackListenerUtiles.setComplete();
        }
    };

    private IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError error) {
        }

        @Override
        public void onCancel() {
        }
    };

    public void LoginQQ(Activity activity) {
        // The "all" scope requests every permission QQ login offers.
        MyApplication.mTencent.login(activity, "all", uiListener);
    }

    public void logout(Context context) {
        MyApplication.mTencent.logout(context);
    }

    public void shareQQ(Activity activity, String url) {
        MyApplication.mTencent.shareToQQ(activity, imageParams(url), shareListener);
    }

    public void shareImageQQZone(Activity activity, String url) {
        MyApplication.mTencent.shareToQzone(activity, imageParams(url), shareListener);
    }

    /**
     * Only imageUrl is set, so shares to both QQ and QQ zone carry the URL as an image.
     */
    private Bundle imageParams(String url) {
        Bundle params = new Bundle();
        params.putString("imageUrl", url);
        return params;
    }
}
