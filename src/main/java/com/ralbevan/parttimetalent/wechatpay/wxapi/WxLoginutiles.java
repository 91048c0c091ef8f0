package com.ralbevan.parttimetalent.wechatpay.wxapi;

import android.app.Activity;

import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.wxapi.CallBackListenerUtiles;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login request. When WeChat is missing or refuses the request, the login screen's callback
 * is completed through CallBackListenerUtiles.
 */
public class WxLoginutiles {
    private IWXAPI api;

    public WxLoginutiles(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, Constant.WX_APPID, true);
        api.registerApp(Constant.WX_APPID);
    }

    public void loginWx(Activity activity) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The package name goes out as the state value.
        req.state = activity.getPackageName();
        // Completing the callback lets the login screen stop waiting when no request went out.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            CallBackListenerUtiles.setComplete();
        }
    }
}
