/*
 * Sets either the login password or the pay password, chosen by the int extra "flag" that initView
 * reads once: 0 means login password and 1 means pay password. The flag picks the input type, the
 * titles, the validation rule on confirm and the endpoint that is called. Each request shows
 * loadingDialog from BaseActivity and dismisses it in both the success and error callbacks. On a
 * 200 code the login-password path goes on to ChooseSexActivity, while the pay-password path just
 * closes.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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
import com.ralbevan.parttimetalent.utils.CheckUtil;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class SetPswActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Mode taken from the "flag" extra; it is -1 when the extra is absent.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_psw);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        flag = getIntent().getIntExtra("flag", -1);
        // Any flag other than 0 or 1 leaves the layout's default input type and titles in place.
        switch (flag) {
            case 0:
                // The password variation hides typed characters; in mode 1 the number class also
                // limits the keyboard to digits.
                etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                tvMiddleTitle.setText("设置用户密码");
                tvTitle.setText("请输入您的用户密码");
                break;
            case 1:
                etPsw.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                tvTitle.setText("请输入您的支付密码");
                tvMiddleTitle.setText("设置支付密码");
                break;
        }
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            // Validation depends on the mode. For a flag outside 0 and 1 no inner case matches, so
            // confirm does nothing.
            case R.id.tv_confirm:
                String psw = etPsw.getText().toString();
                switch (flag) {
                    case 0:
                        // Empty input is checked first, then CheckUtil.checkPassword must accept
                        // the text. Either failure shows a toast describing a 6 to 18 character
                        // mix of digits and letters.
                        if (TextUtils.isEmpty(psw)||!CheckUtil.checkPassword(psw)) {
                            ToastUtils.toastForShort(SetPswActivity.this, "用户密码6-18位数字和字母组合");
                            return;
                        }
                        confirmUserPsw(psw);
                        break;
                    case 1:
                        // Only the length is checked here: "123456" passes and "12345" fails.
                        // Digit-only content rests on the numeric input type set in initView.
                        if(TextUtils.isEmpty(psw)||psw.length()!=6){
                            ToastUtils.toastForShort(SetPswActivity.this, "用户密码为6位数字");
                            return;
                        }
                        confirmPayPsw(psw);
                        break;
                }
                break;
        }
    }

    /**
     * Posts the password field to setUserPas through OkgoUtil.post, and DealResult turns the
     * response into a BaseBean.
     */
    private void confirmUserPsw(String psw) {
        loadingDialog.show();
        PostRequest postRequest = OkgoUtil.post("https://api.example/index.php/setUserPas", SetPswActivity.this)
                .params("password", psw);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                BaseBean parentBean = DealResult.getInstance().dealDatas(SetPswActivity.this, response, new TypeToken<BaseBean>() {
                }.getType());
                if (parentBean != null) {
                    if (parentBean.getCode() == 200) {
                        // This activity finishes before ChooseSexActivity starts, so back does not
                        // return to it. The result toast below shows on success and failure alike.
                        finish();
                        startActivity(new Intent(SetPswActivity.this, ChooseSexActivity.class));
                    }
                    ToastUtils.toastForShort(SetPswActivity.this, parentBean.getResult());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
                ToastUtils.toastForShort(SetPswActivity.this, getString(R.string.bad_net));
            }
        });
    }

    /**
     * Posts the six digits as paypwd to SetPayPwd. On 200 the screen just closes, returning to the
     * screen below it in the back stack.
     */
    private void confirmPayPsw(String psw) {
        loadingDialog.show();
        PostRequest postRequest = OkgoUtil.post("https://api.example/index.php/SetPayPwd", SetPswActivity.this)
                .params("paypwd", psw);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                BaseBean parentBean = DealResult.getInstance().dealDatas(SetPswActivity.this, response, new TypeToken<BaseBean>() {
                }.getType());
                if (parentBean != null) {
                    if (parentBean.getCode() == 200) {
                        finish();
                    }
                    ToastUtils.toastForShort(SetPswActivity.this, parentBean.getResult());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
                ToastUtils.toastForShort(SetPswActivity.this, getString(R.string.bad_net));
            }
        });
    }
}
