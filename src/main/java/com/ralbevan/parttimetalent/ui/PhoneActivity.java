/*
 * Takes a new phone number and a code sent to it, then asks the server to bind the number. The
 * get-code and confirm actions share the phone field, which is read on every click. A get-code
 * reply with code 200 starts a countdown on the get-code button. A confirm reply with code 200
 * saves the number locally and closes the screen. The countdown is cancelled in onDestroy so it
 * stops updating the button once the screen is gone.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 修改手机号第二步：原手机号验证通过后绑定新手机号
 */
public class PhoneActivity extends BaseActivity {

    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.tv_get_yzm)
    TextView tvGetYzm;
    /**
     * Set only after a successful code request and null otherwise, which onDestroy checks.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        tvMiddleTitle.setText("绑定新手机号");
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_get_yzm, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Read before the switch, so the back button reads it too even though it does not use it.
        final String phone = etName.getText().toString();
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_get_yzm:
                // Only emptiness is checked here, not the number's format.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.toastForShort(this, "手机号码不能为空");
                } else {
                    getYzm(phone);
                }
                break;
            case R.id.tv_confirm:
                String yzm = etYzm.getText().toString();
                // The checks run phone first, then code, so only the first empty field gets a
                // toast.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.toastForShort(this, "手机号码不能为空");
                } else if (TextUtils.isEmpty(yzm)) {
                    ToastUtils.toastForShort(this, "验证码不能为空");
                } else {
                    confirm(phone, yzm);
                }
                break;
        }
    }

    private void getYzm(String phone) {
        OkgoUtil.post("https://app-server.example/index.php/MobileCode", this)
                .params("phone_no", phone)
                .params("status", 4)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean bean = DealResult.getInstance().dealDatas(PhoneActivity.this, response, new TypeToken<BaseBean>() {
                        }.getType());
                        // A null bean shows nothing here; otherwise the server's result text is
                        // shown whether or not the code is 200.
                        if (bean != null) {
                            if (bean.getCode() == 200) {
                                // 120000 ms counted in 1000 ms steps gives 120 ticks, one per
                                // second, on the get-code button.
                                timeCount = new TimeCount(tvGetYzm, 120000, 1000, "#ffffff");
                                timeCount.start();
                            }
                            ToastUtils.toastForShort(PhoneActivity.this, bean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.toastForShort(PhoneActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    private void confirm(final String phone, String yzm) {
        // The loading dialog is dismissed in both onSuccess and onError, so each request ends with
        // it closed.
        loadingDialog.show();
        OkgoUtil.post("https://app-server.example/index.php/SetUserPhone", this)
                .params("phone_no", phone)
                .params("codeno", yzm)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean bean = DealResult.getInstance().dealDatas(PhoneActivity.this, response, new TypeToken<BaseBean>() {
                        }.getType());
                        if (bean != null) {
                            if (bean.getCode() == 200) {
                                // The new number is stored under "phone" only when the server
                                // accepts it, just before the screen closes.
                                SPUtils.put(PhoneActivity.this, "phone", phone);
                                finish();
                            }
                            ToastUtils.toastForShort(PhoneActivity.this, bean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(PhoneActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null when no code was ever sent successfully.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }
}
