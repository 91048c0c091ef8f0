/*
 * Shows share targets for one URL. A tap hands the URL to the matching QQ, WeChat or Weibo helper,
 * and then the dialog closes. Each tap creates a fresh helper instance, so no helper state carries
 * over between shares.
 */
package com.ralbevan.parttimetalent.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.wechatpay.wxapi.WXShareUtiles;
import com.ralbevan.parttimetalent.weibo.WeiboUitls;
import com.ralbevan.parttimetalent.wxapi.QQUtiles;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Shares a URL to QQ, QQ zone, WeChat, WeChat moments or Weibo.
 */
public class ShareDialog extends BaseDialog {
    private Activity activity;
    private String url;

    public ShareDialog(Context context, String url) {
        super(context);
        // Every share helper takes an Activity, so the context must be one; any other Context
        // throws ClassCastException here.
        this.activity = (Activity) context;
        this.url = url;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        ButterKnife.bind(this, view);
        return view;
    }


    @OnClick({R.id.tv_qq, R.id.tv_space, R.id.tv_wechat, R.id.tv_friend, R.id.tv_weibo, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_qq:
                // QQUtiles sends the URL as an image URL, both here and for QQ zone.
                new QQUtiles().shareQQ(activity, url);
                break;
            case R.id.tv_space:
                new QQUtiles().shareImageQQZone(activity, url);
                break;
            case R.id.tv_wechat:
            // Both WeChat targets share one branch, and the bundled share logo is decoded on every
            // tap to serve as the link thumbnail.
            case R.id.tv_friend:
                // 1 = WeChat chat, 2 = moments
                new WXShareUtiles(activity).share2weixin(view.getId() == R.id.tv_wechat ? 1 : 2,
                        BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo_share), url);
                break;
            case R.id.tv_weibo:
                // The share result reaches the activity only if it implements WbShareCallback.
                new WeiboUitls(activity).share(url);
                break;
        }
        // Cancel has no case and only closes the dialog.
        dismiss();
    }
}
