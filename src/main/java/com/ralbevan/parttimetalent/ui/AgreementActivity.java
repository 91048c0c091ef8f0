/*
 * Reuses the message-detail text screen for the user agreement. After the parent's setup it sets a
 * fixed title and body, so nothing is fetched from the server.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;

/**
 * 用户协议（与消息详情同样的文字页）
 */
public class AgreementActivity extends MsgDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvMiddleTitle.setText("用户协议");
        tvContent.setText("约神用户协议\n\n"
                + "1. 注册须使用本人真实的手机号码，用户对账号下的一切行为负责。\n"
                + "2. 达人发布的标签、价格和服务内容须真实合法。\n"
                + "3. 订单经双方确认后生效，款项通过平台支付和结算，提现须设置支付密码。\n"
                + "4. 订单完成后双方可以互相评价，恶意差评、刷单等行为平台有权处理。\n"
                + "5. 平台不向第三方透露用户的个人信息，法律法规另有规定的除外。\n"
                + "6. 注册或使用约神即表示您同意本协议。");
    }
}
