/*
 * Shows one message: the title is chosen from the "type" extra and the body comes from the
 * "content" extra.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;

/**
 * 消息详情：extra "type" 1 系统消息 / 3 交易消息，"content" 消息内容
 */
public class MsgDetailActivity extends BaseActivity {

    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_text);
        ButterKnife.bind(this);
        // Any type other than 3, including a missing extra that defaults to 1, gives the
        // system-message title.
        tvMiddleTitle.setText(getIntent().getIntExtra("type", 1) == 3 ? "交易消息" : "系统消息");
        tvContent.setText(getIntent().getStringExtra("content"));
    }

    @OnClick(R.id.title_left_one_btn)
    public void onViewClicked(View view) {
        finish();
    }
}
