package com.ralbevan.parttimetalent.wechatpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ralbevan.parttimetalent.bean.WXPAtResultBean;
import com.ralbevan.parttimetalent.wechatpay.wxapi.WXPayResultListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends the server's WeChat pay order to WeChat. When WeChat is missing or refuses the request the
 * listener is told "not paid"; that is posted, since callers may set the listener after WXPay.
 */
public class WeChatPayUtiles {
    private Activity activity;
    private WXPayResultListener listener;

    public WeChatPayUtiles(Activity activity) {
        this.activity = activity;
    }

    public void WXPay(WXPAtResultBean.BodyBean body) {
        // The app id comes from each server order rather than a fixed constant.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, body.getAppid());
        api.registerApp(body.getAppid());
        PayReq req = new PayReq();
        req.appId = body.getAppid();
        req.partnerId = body.getPartnerid();
        req.prepayId = body.getPrepayid();
        req.packageValue = body.getPackageX();
        req.nonceStr = body.getNoncestr();
        req.timeStamp = body.getTimestamp();
        req.sign = body.getSign();
        // Short-circuit: sendReq is never tried when WeChat is missing.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            // Posting delays the failure until after WXPay returns, so a listener set right after
            // the call still hears it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // With no listener, the failure is dropped.
                    if (listener != null) {
                        listener.setResult(false);
                    }
                }
            });
        }
    }

    /**
     * Must be called before the posted failure runs, or that result is lost.
     */
    public void setResult(WXPayResultListener listener) {
        this.listener = listener;
    }
}
