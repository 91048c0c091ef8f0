/*
 * Shows a notice with a button that leads to account settings. Back and confirm both close this
 * screen.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;

/**
 * 所选提现账户尚未设置：提示并进入账户设置
 */
public class AccountResActivity extends BaseActivity {

    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_res);
        ButterKnife.bind(this);
        tvMiddleTitle.setText("提现账户");
    }

    /**
     * Confirm starts SetAccountActivity before finishing, so backing out of the settings screen
     * skips this notice instead of returning to it.
     */
    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                startActivity(new Intent(this, SetAccountActivity.class));
                finish();
                break;
        }
    }
}
