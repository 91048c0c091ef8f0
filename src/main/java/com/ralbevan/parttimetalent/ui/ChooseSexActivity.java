/*
 * Asks the user to pick a gender and then moves on to nickname entry. Tapping either option opens
 * a two-button dialog warning that the registered gender cannot be changed later. Confirming
 * writes "1" for male or "2" for female under the "sex" key in SPUtils and starts
 * SetNickNameActivity. Cancelling stores nothing, and this screen is not finished in either case,
 * so it stays on the back stack.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.inter.DialogTwoBtnInter;
import com.ralbevan.parttimetalent.utils.DialogUtils;
import com.ralbevan.parttimetalent.utils.SPUtils;

public class ChooseSexActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.ll_men)
    LinearLayout llMen;
    @BindView(R.id.ll_women)
    LinearLayout llWomen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_sex);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.title_left_one_btn, R.id.ll_men, R.id.ll_women})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.ll_men:
                // The value is stored only in confirm; cancel does nothing, so the user stays here
                // and can choose again.
                DialogUtils.getMaterialDialogTwoBtn(ChooseSexActivity.this, "提示:", "性别不可修改，请用真实性别，否则影响你提现！您注册的性别为：男", new DialogTwoBtnInter() {
                    @Override
                    public void confirm() {
                        SPUtils.put(ChooseSexActivity.this, "sex", "1");
                        startActivity(new Intent(ChooseSexActivity.this, SetNickNameActivity.class));
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.ll_women:
                // Same flow as the male option, but the stored code is "2".
                DialogUtils.getMaterialDialogTwoBtn(ChooseSexActivity.this, "提示:", "性别不可修改，请用真实性别，否则影响你提现！您注册的性别为：女", new DialogTwoBtnInter() {
                    @Override
                    public void confirm() {
                        SPUtils.put(ChooseSexActivity.this, "sex", "2");
                        startActivity(new Intent(ChooseSexActivity.this, SetNickNameActivity.class));
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
        }
    }
}
