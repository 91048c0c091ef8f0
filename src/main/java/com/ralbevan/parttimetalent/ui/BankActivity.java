/*
 * Lets the user view and edit a bank-card account. On creation it fetches the stored account
 * (accounttype 1) and fills the holder, number and card-type fields. The confirm button posts the
 * edited values back with the account id that the fetch stored. If the fetch did not succeed, the
 * edit goes out with an empty id. A successful save records Constant.IS_BANK as 1 through SPUtils
 * and closes the screen.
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

public class BankActivity extends BaseActivity {


    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.et_user)
    EditText etUser;
    @BindView(R.id.et_bank)
    EditText etBank;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.et_num)
    EditText etNum;
    /**
     * Account id read by getDatas and sent back as acountid on save. It stays empty if the fetch
     * never succeeded, so the edit is then posted with an empty id.
     */
    private String accountId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        ButterKnife.bind(this);
        initView();
        getDatas();
    }

    /**
     * Loads the account with accounttype 1. A bean with code 200 fills the form, other codes show
     * the server's result text, and a network failure shows the bad_net string. The loading dialog
     * is dismissed in both callbacks. When DealResult returns null, nothing more is done here.
     */
    private void getDatas() {
        loadingDialog.show();
        PostRequest request=OkgoUtil.post("https://www.parttime.example/index.php/GetAccount",this);
        request.params("accounttype","1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        AccountBean accountBean=
                                DealResult.getInstance().dealDatas(BankActivity.this,response,new TypeToken<AccountBean>(){}.getType());
                        if (accountBean!=null){
                            if (accountBean.getCode()==200){
                                setDatas(accountBean.getBody());
                            }else {
                                ToastUtils.toastForShort(BankActivity.this,accountBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                        super.onError(response);
                        ToastUtils.toastForShort(BankActivity.this,getString(R.string.bad_net));
                    }
                });
    }

    /**
     * Maps value1 to the holder field, value2 to the number and value3 to the card type. confirm
     * uses the same keys when saving, and the id is turned into text for the acountid parameter.
     */
    private void setDatas(AccountBean.BodyBean bean) {
        etUser.setText(bean.getValue1());
        etNum.setText(bean.getValue2());
        etBank.setText(bean.getValue3());
        accountId=bean.getAcountid()+"";
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("银行卡账户");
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

    /**
     * Checks holder, then number, then card type, and reports only the first empty one. For
     * example, with holder and number both blank only the holder message appears. No request is
     * sent until all three are filled.
     */
    private void confirm() {
        String user=etUser.getText().toString();
        String bank=etBank.getText().toString();
        String num=etNum.getText().toString();
        if (TextUtils.isEmpty(user)){
            ToastUtils.toastForShort(BankActivity.this,"持卡人不能为空");
        }else if(TextUtils.isEmpty(num)){
            ToastUtils.toastForShort(BankActivity.this,"账号不能为空");
        }else if (TextUtils.isEmpty(bank)){
            ToastUtils.toastForShort(BankActivity.this,"卡类型不能为空");
        }else{
            loadingDialog.show();
            PostRequest request=OkgoUtil.post("https://www.parttime.example/index.php/EditAccount",this);
            request.params("accounttype","1")
                    .params("value1",user)
                    .params("value2",num)
                    .params("value3",bank)
                    .params("acountid",accountId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            loadingDialog.dismiss();
                            BaseBean baseBean=
                                    DealResult.getInstance().dealDatas(BankActivity.this,response,new TypeToken<BaseBean>(){}.getType());
                            if (baseBean!=null){
                                // On 200, IS_BANK is stored as 1 before finish. The result toast
                                // below is shown for success and failure alike, whenever the body
                                // parses to a bean.
                                if (baseBean.getCode()==200){
                                    SPUtils.put(BankActivity.this, Constant.IS_BANK,1);
                                    finish();
                                }
                                ToastUtils.toastForShort(BankActivity.this,baseBean.getResult());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            loadingDialog.dismiss();
                            super.onError(response);
                            ToastUtils.toastForShort(BankActivity.this,getString(R.string.bad_net));
                        }
                    });
        }
    }
}
