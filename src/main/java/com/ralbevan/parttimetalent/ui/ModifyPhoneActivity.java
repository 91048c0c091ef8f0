/*
 * First step of changing the account's phone number. On open, it reads the stored "phone" value
 * through SPUtils and posts it to the MobileCode endpoint, asking for a verification code to be
 * sent, then toasts the server's result text. The confirm button posts that same phone number with
 * the typed code to CheckCode. A reply with code 200 closes this screen and opens PhoneActivity;
 * any other reply shows the server's message. getYzm must run before confirm, because it is what
 * sets the phone field; onCreate ensures this.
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
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.TimeCount;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class ModifyPhoneActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Filled by getYzm and reused by confirm, so both requests use the same number.
     */
    private String phone;
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        ButterKnife.bind(this);

        initView();
        // The code is requested as soon as the screen opens, without any user action.
        getYzm();
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("修改手机号");
    }

    private void getYzm() {
        // When nothing is stored, the request is still sent, with an empty phone_no.
        phone = (String) SPUtils.get(this, "phone", "");
        OkgoUtil.post("https://app-server.example/index.php/MobileCode", this)
                .params("phone_no", phone)
                .params("status", 2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The server's result text is shown whether or not the request succeeded.
                        if (response != null) {
                            String res = response.body().toString();
                            BaseBean bean = new Gson().fromJson(res, BaseBean.class);
                            if (bean != null) {
                                ToastUtils.toastForShort(ModifyPhoneActivity.this, bean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or HTTP failures show the generic bad-network message.
                        ToastUtils.toastForShort(ModifyPhoneActivity.this, getString(R.string.bad_net));
                    }
                });
    }


    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                confirm();
                break;
        }
    }

    private void confirm() {
        String yzm = etYzm.getText().toString();
        // An empty code is rejected locally, so no request is sent.
        if (TextUtils.isEmpty(yzm)) {
            ToastUtils.toastForShort(this, "验证码不能为空");
        } else {
            OkgoUtil.post("https://app-server.example/index.php/CheckCode", this)
                    .params("phone_no", phone)
                    .params("codeno", yzm)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // The raw response is handed to DealResult for parsing into a
                            // BaseBean. If that returns null, nothing further happens here.
                            BaseBean parentBean = DealResult.getInstance().dealDatas(ModifyPhoneActivity.this,
                                    response, new TypeToken<BaseBean>() {
                                    }.getType());
                            if (parentBean != null) {
                                // Only code 200 counts as a valid code. Any other code shows the
                                // server's message and keeps the user on this screen.
                                if (parentBean.getCode() == 200) {
                                    // The activity is finished before PhoneActivity starts, so
                                    // going back from the next screen skips this one.
                                    finish();
                                    startActivity(new Intent(ModifyPhoneActivity.this,PhoneActivity.class));
                                } else {
                                    ToastUtils.toastForShort(ModifyPhoneActivity.this, parentBean.getResult());
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ToastUtils.toastForShort(ModifyPhoneActivity.this, getString(R.string.bad_net));
                        }
                    });
        }
    }
}
