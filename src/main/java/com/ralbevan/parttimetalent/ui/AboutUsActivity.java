/*
 * Reuses the message-detail text screen for a fixed about page: after the parent's setup it puts
 * in a constant title and body text.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;

/**
 * 关于我们（与消息详情同样的文字页）
 */
public class AboutUsActivity extends MsgDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvMiddleTitle.setText("关于我们");
        tvContent.setText("约神\n\n"
                + "约神是出售时间与技能的平台：达人把自己的技能按小时或按天定价，发布为工作标签；"
                + "用户可以查找、预约、付款、聊天并评价。\n\n"
                + "如有问题，请在“我的”中拨打客服电话或查看在线帮助。");
    }
}
