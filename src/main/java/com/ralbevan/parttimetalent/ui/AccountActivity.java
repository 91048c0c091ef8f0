/*
 * Lets the user pick a payout account type. Each of the bank, Alipay and WeChat rows reads a flag
 * from shared preferences. If the flag is 1, the activity returns a result code to its caller (1
 * bank, 2 Alipay, 3 WeChat) and closes; otherwise it starts AccountResActivity and stays open.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.utils.SPUtils;

public class AccountActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.rl_bank)
    RelativeLayout rlBank;
    @BindView(R.id.rl_weixin)
    RelativeLayout rlWeixin;
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("选择账户");
    }


    @OnClick({R.id.rl_alipay, R.id.rl_bank, R.id.rl_weixin, R.id.title_left_one_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_alipay:
                // The flag defaults to 0 when absent, so a type that was never saved goes to
                // AccountResActivity; AliPayActivity stores IS_ALIPAY as the int 1 after a
                // successful save, which this cast relies on.
                int isAli = (int) SPUtils.get(this, Constant.IS_ALIPAY, 0);
                if (isAli == 1) {
                    // Result code 2 marks Alipay for the caller's onActivityResult; bank uses 1
                    // and WeChat 3.
                    this.setResult(2);
                    finish();
                } else
                    startActivity(new Intent(this, AccountResActivity.class));
                break;
            case R.id.rl_bank:
                int isBank = (int) SPUtils.get(this, Constant.IS_BANK, 0);
                if (isBank == 1) {
                    setResult(1);
                    finish();
                } else
                    startActivity(new Intent(this, AccountResActivity.class));

                break;
            case R.id.rl_weixin:
                int isWechat = (int) SPUtils.get(this, Constant.IS_WECHAT, 0);
                if (isWechat == 1) {
                    this.setResult(3);
                    finish();
                } else
                    startActivity(new Intent(this, AccountResActivity.class));
                break;
            case R.id.title_left_one_btn:
                finish();
                break;
        }
    }
}
