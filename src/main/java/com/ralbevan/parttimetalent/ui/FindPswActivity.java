/*
 * Lets a user reset a forgotten password by phone number, in two network steps. Tapping the
 * get-code view reads the phone field and posts it to the MobileCode endpoint. On code 200, a
 * fresh TimeCount bound to that view is started. Tapping confirm checks the four fields in order
 * and, only when none is empty, posts the phone, both passwords and the code to ForgetPas, closing
 * the screen on code 200. The phone, code and password fields are read from the views into the
 * String fields just before the request that sends them, and each parsed server reply's result
 * text is shown as a toast.
 */
package com.ralbevan.parttimetalent.ui;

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
import com.ralbevan.parttimetalent.utils.TimeCount;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class FindPswActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.et_psw_confirm)
    EditText etPswConfirm;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_get_yzm)
    TextView tvGetYzm;
    /**
     * The request builders send these fields, not the views, so phone holds whatever the phone
     * field contained at the last get-code or confirm tap.
     */
    private String phone;
    private String yzm;
    private String pswStr;
    private String pswStrConfirm;
    /**
     * Only the instance held here can be cancelled in onDestroy; getYzm swaps in a new one on each
     * successful code request.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_psw);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // This first instance is built but not started; the countdown only starts after a
        // successful code request in getYzm.
        timeCount = new TimeCount(tvGetYzm, 120000L, 1000L, "#ffffff");
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("忘记密码");
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm, R.id.tv_get_yzm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                checkInputDatas();
                break;
            case R.id.tv_get_yzm:
                // The phone is read at tap time and only checked for emptiness before it is sent.
                phone = etName.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.toastForShort(this, "手机号码不能为空");
                } else {
                    getYzm();
                }
                break;
        }
    }

    /**
     * Checks phone, code, password and confirmation in that order and stops at the first empty one
     * with its own toast, so confirm runs only when all four hold text. Only emptiness is tested
     * here; both password fields go to the server as separate params.
     */
    private void checkInputDatas() {
        phone = etName.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastForShort(this, "手机号码不能为空");
        } else {
            yzm = etYzm.getText().toString();
            if (TextUtils.isEmpty(yzm)) {
                ToastUtils.toastForShort(this, "验证码不能为空");
            } else {
                pswStr = etPsw.getText().toString();
                if (TextUtils.isEmpty(pswStr)) {
                    ToastUtils.toastForShort(this, "密码不能为空");
                } else {
                    pswStrConfirm = etPswConfirm.getText().toString();
                    if (TextUtils.isEmpty(pswStrConfirm)) {
                        ToastUtils.toastForShort(this, "确认密码不能为空");
                    } else {
                        confirm();
                    }
                }
            }
        }
    }

    private void getYzm() {
        // Sends the phone with a fixed status param of 3 and parses the reply as a plain BaseBean.
        OkgoUtil.post("https://www.app.example/index.php/MobileCode", this)
                .params("phone_no", phone)
                .params("status", 3)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        if (response != null) {
                            // Parsed through DealResult: an empty body shows a toast and a reply
                            // that is not BaseBean JSON gives null, so neither throws here.
                            BaseBean bean = DealResult.getInstance().dealDatas(FindPswActivity.this, response, new TypeToken<BaseBean>() {
                            }.getType());
                            if (bean != null) {
                                // Only code 200 starts the countdown, but the result text is
                                // toasted for every parsed reply, so a refusal still shows the
                                // server's message.
                                if (bean.getCode() == 200) {
                                    timeCount = new TimeCount(tvGetYzm, 120000L, 1000L, "#ffffff");
                                    timeCount.start();
                                }
                                ToastUtils.toastForShort(FindPswActivity.this, bean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        // Network or HTTP failures land here and show the generic bad_net string
                        // rather than a server message.
                        ToastUtils.toastForShort(FindPswActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    private void confirm() {
        // Posts the phone, both password fields and the code under the server's param names; the
        // reply is parsed like the code request.
        OkgoUtil.post("https://www.app.example/index.php/ForgetPas", FindPswActivity.this)
                .params("phone_no", phone)
                .params("password", pswStr)
                .params("repassword", pswStrConfirm)
                .params("codeno", yzm)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult.getInstance().dealDatas(FindPswActivity.this, response, new TypeToken<BaseBean>() {
                        }.getType());
                        if (parentBean != null) {
                            // On 200 the activity finishes; the server's result text is toasted in
                            // both cases.
                            if (parentBean.getCode() == 200) {
                                finish();
                            }
                            ToastUtils.toastForShort(FindPswActivity.this, parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The loading dialog is dismissed on the error path as well as the success
                        // path.
                        loadingDialog.dismiss();
                        super.onError(response);
                        ToastUtils.toastForShort(FindPswActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the current countdown when the screen is destroyed and drops the reference.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }
}
