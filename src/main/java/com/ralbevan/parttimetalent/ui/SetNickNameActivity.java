/*
 * Collects a nickname as one step of a setup flow. The confirm click validates the typed text,
 * saves it in shared preferences under "nick_name" and opens SetAgeActivity. Other clicks hide the
 * tip or close the screen. ButterKnife binds the fields in onCreate, so bind must run before
 * initView touches them.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.StringUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;

public class SetNickNameActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_nick_name);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
    }

    /**
     * One handler serves three views and dispatches on the view id. The confirm case returns early
     * on invalid input, so nothing is saved and no next screen opens.
     */
    @OnClick({R.id.tv_tips, R.id.title_left_one_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                String nickName = etNickname.getText().toString();
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.toastForShort(SetNickNameActivity.this, "昵称不能为空");
                    return;
                }
                // A false result from StringUtil.isConSpeCharacters rejects the name with a toast
                // listing the allowed kinds of character.
                if(!StringUtil.isConSpeCharacters(nickName)){
                    ToastUtils.toastForShort(SetNickNameActivity.this, "昵称只能汉字、字母、数字和下划线及破折号");
                    return;
                }
                // The value is saved before moving on. This activity is not finished here, so it
                // stays on the back stack under SetAgeActivity.
                SPUtils.put(SetNickNameActivity.this,"nick_name",nickName);
                startActivity(new Intent(SetNickNameActivity.this,SetAgeActivity.class));
                break;
            case R.id.tv_tips:
                tvTips.setVisibility(View.GONE);
                break;
            case R.id.title_left_one_btn:
                finish();
                break;
        }
    }
}
