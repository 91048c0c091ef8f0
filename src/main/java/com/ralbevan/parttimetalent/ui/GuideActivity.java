/*
 * Opens the login screen and finishes itself at once, so pressing back from login does not come
 * back here.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ralbevan.parttimetalent.base.BaseActivity;

/**
 * 引导页（已停用）：直接进入登录页
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
