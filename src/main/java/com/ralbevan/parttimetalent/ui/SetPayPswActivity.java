/*
 * Verifies the user by SMS before a pay password is set. initView reads the stored phone number
 * and shows it in the prompt. tv_get_yzm requests a code for that number and, on success, starts a
 * 120-second countdown on the button; tv_confirm sends the typed code for checking. A passing
 * check closes this screen and opens SetPswActivity with flag 1, which puts that screen in
 * pay-password mode. The countdown is the only state that outlives a request, so onDestroy cancels
 * it.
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
import com.lzy.okgo.request.PostRequest;

public class SetPayPswActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.tv_get_yzm)
    TextView tvGetYzm;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Phone number read from the shared preferences key "phone" in initView; it is an empty string
     * if none is stored.
     */
    private String phone;
    /**
     * Countdown that drives tv_get_yzm; it is null until a code request succeeds, and again after
     * onDestroy.
     */
    private TimeCount timeCount = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_psw);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        phone = (String) SPUtils.get(SetPayPswActivity.this, "phone", "");
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("设置支付密码");
        tvRemark.setText("请输入您的手机号" + phone + "收到的短信验证码");
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_get_yzm, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_get_yzm:
                getYzm();
                break;
            case R.id.tv_confirm:
                confirm();
                break;
        }
    }

    /**
     * Sends phone_no and a fixed status of 5 through OkgoUtil.postNoUser, whereas confirm uses
     * OkgoUtil.post.
     */
    private void getYzm() {
        PostRequest postRequest = OkgoUtil.
                postNoUser("https://api.example/index.php/MobileCode", SetPayPswActivity.this).
                params("phone_no", phone)
                .params("status", 5);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is parsed here directly with Gson into a BaseBean rather than going
                // through DealResult.
                if (response != null) {
                    String res = response.body().toString();
                    Gson gson = new Gson();
                    BaseBean parentBean = gson.fromJson(res, BaseBean.class);
                    if (parentBean != null) {
                        if (parentBean.getCode() == 200) {
                            // Only a 200 code starts the countdown: 120000 ms total in 1000 ms
                            // ticks, so the view counts down over 120 seconds in the given colour.
                            timeCount = new TimeCount(tvGetYzm, 120000, 1000, "#FF4081");
                            timeCount.start();
                        }
                        // The server's result text is shown whether or not the code was 200.
                        ToastUtils.toastForShort(SetPayPswActivity.this, parentBean.getResult());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.toastForShort(SetPayPswActivity.this, getString(R.string.bad_net));
            }
        });

    }

    /**
     * An empty code is rejected locally. Otherwise phone_no and codeno go to the CheckCode
     * endpoint, and DealResult turns the response into a BaseBean.
     */
    private void confirm() {
        String yzm = etYzm.getText().toString();
        if (TextUtils.isEmpty(yzm)) {
            ToastUtils.toastForShort(SetPayPswActivity.this, "验证码不能为空");
            return;
        }
        // Reads the phone from shared preferences again, using the same key and default as
        // initView.
        String phone = (String) SPUtils.get(SetPayPswActivity.this, "phone", "");
        PostRequest postRequest = OkgoUtil.
                post("https://api.example/index.php/CheckCode", SetPayPswActivity.this).
                params("phone_no", phone)
                .params("codeno", yzm);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                 BaseBean parentBean= DealResult.getInstance().dealDatas(SetPayPswActivity.this,response,new TypeToken<BaseBean>(){}.getType());
                if(parentBean!=null){
                    if(parentBean.getCode()==200){
                        // finish() runs before the next activity starts, so this screen leaves the
                        // back stack; flag 1 selects pay-password mode in SetPswActivity.
                        finish();
                        Intent i=new Intent(SetPayPswActivity.this, SetPswActivity.class);
                        i.putExtra("flag",1);
                        startActivity(i);
                    }else {
                        ToastUtils.toastForShort(SetPayPswActivity.this, parentBean.getResult());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.toastForShort(SetPayPswActivity.this, getString(R.string.bad_net));
            }
        });
    }

    /**
     * Stops the countdown so it no longer updates tv_get_yzm once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }
}
