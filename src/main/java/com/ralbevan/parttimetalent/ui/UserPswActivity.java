/*
 * Lets the user set a login password. The confirm button validates the two input fields locally,
 * and only when they pass is the password posted to the server. The server's result message is
 * shown as a toast, and the screen stays open either way.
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
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class UserPswActivity extends BaseActivity {

    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.et_psw_confirm)
    EditText etPswConfirm;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_psw);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Init View
     */
    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("设置登录密码");
    }

    @OnClick({R.id.title_left_one_btn,  R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                checkInputDatas();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops. For example, "abc" and
     * "abd" pass both empty checks but fail the equality check, so no request is sent.
     */
    private void checkInputDatas() {
        String psw = etPsw.getText().toString();
        String pswConfirm = etPswConfirm.getText().toString();
        if (TextUtils.isEmpty(psw)) {
            ToastUtils.toastForShort(UserPswActivity.this, "密码不能为空");
        } else if (TextUtils.isEmpty(pswConfirm)) {
            ToastUtils.toastForShort(UserPswActivity.this, "确认密码不能为空");
        } else if (!TextUtils.equals(psw, pswConfirm)) {
            ToastUtils.toastForShort(UserPswActivity.this, "2次输入密码不一致");
        } else {
            confirm(psw);
        }
    }

    /**
     * Sends the password as the "password" parameter while the loading dialog is shown. For any
     * non-null parsed bean, the server's result text is toasted whether or not the code is 200.
     */
    private void confirm(String psw) {
        loadingDialog.show();

        OkgoUtil.post("https://www.api-server.example/index.php/setUserPas", UserPswActivity.this)
                .params("password", psw)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult.getInstance()
                                .dealDatas(UserPswActivity.this, response, new TypeToken<BaseBean>() {
                                }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {

                            }
                            ToastUtils.toastForShort(UserPswActivity.this,parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On a network error the dialog is dismissed, but unlike the other screens
                        // no toast is shown.
                        super.onError(response);
                        loadingDialog.dismiss();
                    }
                });
    }
}
