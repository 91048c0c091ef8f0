/*
 * Shows a web page inside the app, titled from the intent. When no address is given it falls back
 * to the platform help page.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.comm.Constant;

/**
 * 帮助说明页：extra "url" 页面地址，"name" 标题；没有 url 时为平台帮助说明
 */
public class ExplainActivity extends BaseActivity {

    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");
        // 没有 url（帮助页的固定条目）时打开平台的帮助说明页
        if (TextUtils.isEmpty(url)) {
            url = Constant.HELP_URL;
            // The caller's title is replaced as well, so a missing url always shows the help title
            // even when a name was passed.
            name = "帮助说明";
        }
        tvMiddleTitle.setText(name);
        // A plain WebViewClient keeps followed links loading inside this WebView rather than in an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @OnClick(R.id.title_left_one_btn)
    public void onViewClicked(View view) {
        finish();
    }
}
