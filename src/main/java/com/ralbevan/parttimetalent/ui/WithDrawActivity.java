/*
 * Sends a withdrawal request built from the typed amount, the payment password and a chosen payout
 * account type. On create it fetches explanatory text from WithDrawExplain into tvExplain. The
 * account row opens AccountActivity for a result, and its result code sets accounttype and the
 * tvAccount label. Confirm checks that the amount and password are not empty, then posts all three
 * values to WithDraw. A 200 reply clears the form and the account choice.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.TuiGuangBean;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.DialogUtils;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class WithDrawActivity extends BaseActivity {


    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.title_right_one_tv)
    TextView titleRightOneTv;
    @BindView(R.id.ll_account)
    LinearLayout llAccount;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    /**
     * Holds 0 until an account is picked, then 1, 2 or 3 from AccountActivity's result code; it
     * goes back to 0 after a successful withdrawal.
     */
    private int accounttype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        ButterKnife.bind(this);
        initView();
        // The explanation request never shows the loading dialog, though its callbacks dismiss it.
        getExpalin();
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        titleRightOneTv.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("提现");
        titleRightOneTv.setText("账户设置");
    }

    @OnClick({R.id.title_left_one_btn,R.id.title_right_one_tv,R.id.ll_account,R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.title_right_one_tv:
                // The settings screen is opened without expecting a result, so it never changes
                // accounttype.
                startActivity(new Intent(this,SetAccountActivity.class));
                break;
            case R.id.ll_account:
                // onActivityResult ignores this request code and acts on the result code alone.
                startActivityForResult(new Intent(this,AccountActivity.class),0);
                break;
            case R.id.tv_confirm:
                confirm();
                break;
        }
    }

    /**
     * Only emptiness is checked. The amount goes to the server as typed text, and accounttype is
     * sent even while it is still 0.
     */
    private void confirm() {
        String money = etMoney.getText().toString();
        if(TextUtils.isEmpty(money)){
            ToastUtils.toastForShort(this,"金额不能为空");
        }else {
            String psw = etPsw.getText().toString();
            if(TextUtils.isEmpty(psw)){
                ToastUtils.toastForShort(this,"密码不能为空");
            }else {
                loadingDialog.show();
                OkgoUtil.post("https://api.jobhub.example/index.php/WithDraw",this)
                        .params("accounttype",accounttype)
                        .params("price",money)
                        .params("paypwd",psw)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                loadingDialog.dismiss();
                                BaseBean parentBean = DealResult.getInstance().dealDatas(WithDrawActivity.this, response, new TypeToken<BaseBean>(){}.getType());
                                if(parentBean!=null){
                                    // Success also clears the chosen account, so the next
                                    // withdrawal needs a fresh pick.
                                    if(parentBean.getCode()==200){
                                        tvAccount.setText("");
                                        accounttype = 0;
                                        etMoney.setText("");
                                        etPsw.setText("");
                                    }
                                    // The server's message is shown in a one-button dialog
                                    // whatever the code.
                                    DialogUtils.getMaterialDialogOneBtn(WithDrawActivity.this, parentBean.getResult()).show();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                loadingDialog.dismiss();
                                super.onError(response);
                                ToastUtils.toastForShort(WithDrawActivity.this,getString(R.string.bad_net));
                            }
                        });
            }
        }
    }

    private void getExpalin(){
        OkgoUtil.post("https://api.jobhub.example/index.php/WithDrawExplain",this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                TuiGuangBean parentBean = DealResult.getInstance().dealDatas(WithDrawActivity.this,response,new TypeToken<TuiGuangBean>(){}.getType());
                if(parentBean!=null){
                    if(parentBean.getCode()==200){
                        // A null body leaves the explanation blank rather than failing.
                        String explain = parentBean.getBody() == null ? "" : parentBean.getBody().getTextcontent();
                        tvExplain.setText(explain);
                    }else {
                        ToastUtils.toastForShort(WithDrawActivity.this,parentBean.getResult());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                loadingDialog.dismiss();
                super.onError(response);
                ToastUtils.toastForShort(WithDrawActivity.this,getString(R.string.bad_net));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 1 to 3 change the selection. RESULT_CANCELED (0) and RESULT_OK (-1)
        // leave the previous choice as it was.
        switch (resultCode){
            case 1:
                tvAccount.setText("银行");
                accounttype = 1;
                break;
            case 2:
                tvAccount.setText("支付宝");
                accounttype = 2;
                break;
            case 3:
                accounttype = 3;
                tvAccount.setText("微信");
                break;
        }
    }
}
