/*
 * Shows and edits the user's Alipay account. On creation it posts a GetAccount request with
 * account type 2 and fills the account number, the name and the account id from the reply.
 * Confirming checks both fields and posts them with that id to EditAccount. A successful save sets
 * the IS_ALIPAY preference flag to 1, which AccountActivity reads to return Alipay directly, and
 * closes the screen. A loading dialog covers each request and is dismissed in both the success and
 * error callbacks.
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
import com.ralbevan.parttimetalent.bean.AccountBean;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class AliPayActivity extends BaseActivity {
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Filled from the GetAccount reply and sent back as acountid on save; it stays null until a
     * 200 reply has been applied by setDatas.
     */
    private String accountId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_pay);
        ButterKnife.bind(this);
        initView();
        getDatas();
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("支付宝账户");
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

    private void getDatas() {
        loadingDialog.show();
        PostRequest<String> post = OkgoUtil.post("https://api.example/index.php/GetAccount", this)
                .params("accounttype", "2");
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Dismissed before parsing, so the dialog closes whether or not the reply parses;
                // a null bean leaves the fields empty and shows no toast from this code.
                loadingDialog.dismiss();
                AccountBean parentBean = DealResult.getInstance().dealDatas(AliPayActivity.this, response,
                        new TypeToken<AccountBean>() {
                        }.getType());
                if (parentBean != null) {
                    if (parentBean.getCode() == 200) {
                        setDatas(parentBean.getBody());
                    } else {
                        ToastUtils.toastForShort(AliPayActivity.this, parentBean.getResult());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                loadingDialog.dismiss();
                super.onError(response);
                ToastUtils.toastForShort(AliPayActivity.this, getString(R.string.bad_net));
            }
        });
    }

    /**
     * Fills both inputs with the stored values so the user edits rather than retypes them; string
     * concatenation turns the id into the text form sent as acountid.
     */
    private void setDatas(AccountBean.BodyBean body) {
        etNum.setText(body.getValue1());
        etName.setText(body.getValue2());
        accountId = body.getAcountid() + "";
    }

    private void confirm() {
        String num = etNum.getText().toString();
        String name = etName.getText().toString();
        // Both fields must be non-empty; input made only of spaces passes, because isEmpty tests
        // only the length.
        if (TextUtils.isEmpty(num)) {
            ToastUtils.toastForShort(this, "账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.toastForShort(this, "姓名不能为空");
            return;
        }
        loadingDialog.show();
        PostRequest<String> post = OkgoUtil.post("https://api.example/index.php/EditAccount", this)
                .params("accounttype", "2")
                .params("value1", num)
                .params("value2", name)
                .params("acountid", accountId);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                BaseBean parentBean = DealResult.getInstance().dealDatas(AliPayActivity.this, response,
                        new TypeToken<BaseBean>() {
                        }.getType());
                if (parentBean != null) {
                    if (parentBean.getCode() == 200) {
                        // Setting this flag lets AccountActivity return Alipay straight to its
                        // caller next time instead of opening AccountResActivity.
                        SPUtils.put(AliPayActivity.this, Constant.IS_ALIPAY, 1);
                        finish();
                    }
                    // The server's result message is shown for success and failure codes alike.
                    ToastUtils.toastForShort(AliPayActivity.this, parentBean.getResult());
                }
            }

            @Override
            public void onError(Response<String> response) {
                loadingDialog.dismiss();
                super.onError(response);
                ToastUtils.toastForShort(AliPayActivity.this, getString(R.string.bad_net));
            }
        });
    }
}
