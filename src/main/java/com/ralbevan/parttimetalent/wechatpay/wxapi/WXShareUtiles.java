/*
 * Builds a WeChat webpage message for a URL, titled with the app's label and carrying a 120x120
 * thumbnail, and sends it to a chat or to moments. The constructor creates and registers the API
 * object once, so share2weixin can use it straight away.
 */
package com.ralbevan.parttimetalent.wechatpay.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ralbevan.parttimetalent.comm.Constant;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a link to WeChat: flag 1 to a chat, 2 to moments, with the bitmap as its thumbnail.
 */
public class WXShareUtiles {
    private Activity activity;
    private IWXAPI api;

    public WXShareUtiles(Activity activity) {
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity, Constant.WX_APPID, true);
        api.registerApp(Constant.WX_APPID);
    }

    public void share2weixin(int flag, Bitmap bitmap, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        // The bitmap is scaled to exactly 120x120 whatever its aspect ratio, which keeps the
        // thumbnail small.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time-based transaction string labels this request among those sent to WeChat.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any flag other than 1 goes to moments, not only 2.
        req.scene = flag == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
