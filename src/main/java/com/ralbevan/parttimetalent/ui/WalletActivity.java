/*
 * Shows the user's wallet: a stored avatar plus balance and income totals fetched from the server.
 * Because getWalletInfo runs in onResume, the totals reload on first display and whenever the user
 * returns to this screen. setDatas records whether a pay password exists and saves three account
 * flags through SPUtils. onViewClicked uses the saved flag to decide whether to confirm before
 * getYzm requests a code and opens SetPayPswActivity.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.PurseBean;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.DialogUtils;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

public class WalletActivity extends BaseActivity {


    @BindView(R.id.image_header)
    CircleImageView imageHeader;
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.title_right_one_tv)
    TextView titleRightOneTv;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_order_income)
    TextView tvOrderIncome;
    @BindView(R.id.tv_tuiguang_income)
    TextView tvTuiguangIncome;
    @BindView(R.id.rl_psw)
    RelativeLayout rlPsw;
    @BindView(R.id.rl_withdraw)
    RelativeLayout rlWithdraw;

    /**
     * Filled from getIssetpwd in setDatas. It defaults to 0, so a click on the password row before
     * data loads skips the confirmation dialog.
     */
    private int isPsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Init View
     */
    private void initView() {
        // The cast relies on the "" default being a String. With no stored URL, Glide is given an
        // empty string.
        String headUrl = (String) SPUtils.get(this, "head_url", "");
        Glide.with(this).load(headUrl).into(imageHeader);
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        titleRightOneTv.setVisibility(View.VISIBLE);
        titleRightOneTv.setText("收支记录");
        tvMiddleTitle.setText("我的钱包");
    }

    /**
     * Refetching here, not in onCreate, means that returning from WithDrawActivity or
     * IncomeHistoryActivity shows fresh totals.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWalletInfo();
    }

    /**
     * 获取钱包详情
     */
    private void getWalletInfo() {
        loadingDialog.show();
        OkgoUtil.post("https://www.api-server.example/index.php/MyPurse", WalletActivity.this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        PurseBean parentBean = DealResult.getInstance()
                                .dealDatas(WalletActivity.this, response, new TypeToken<PurseBean>() {
                                }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                setDatas(parentBean.getBody());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                        super.onError(response);
                        ToastUtils.toastForShort(WalletActivity.this,getString(R.string.bad_net));
                    }
                });

    }

    /**
     * Fills the three text views and stores isPsw. It also writes the bank, Alipay and WeChat
     * flags to SPUtils under the Constant keys, overwriting them on every resume.
     */
    private void setDatas(PurseBean.BodyBean bodyBean) {
        tvMoney.setText(bodyBean.getAccountTotal());
        // The income labels are the server total followed by a string resource suffix, joined by
        // string concatenation.
        tvOrderIncome.setText(bodyBean.getWagesTotal() + getString(R.string.order_income));
        tvTuiguangIncome.setText(bodyBean.getExtendTotal() + getString(R.string.tuiguang_income));
        isPsw = bodyBean.getIssetpwd();
        SPUtils.put(this, Constant.IS_BANK, bodyBean.getIsyh());
        SPUtils.put(this, Constant.IS_ALIPAY, bodyBean.getIsalipay());
        SPUtils.put(this, Constant.IS_WECHAT, bodyBean.getIswx());
    }

    @OnClick({R.id.title_left_one_btn, R.id.title_right_one_tv, R.id.rl_psw, R.id.rl_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.title_right_one_tv:
                startActivity(new Intent(WalletActivity.this, IncomeHistoryActivity.class));
                break;
            case R.id.rl_psw:
                // When isPsw is 1, a two-button dialog is shown: the first button only dismisses
                // it, and the second calls getYzm and then dismisses it. Any other value calls
                // getYzm at once.
                if (isPsw == 1) {
                    final NormalDialog dialog = DialogUtils.getDialogMiddle(this,
                            "", "已经设置过支付密码，是否重新设置");
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            getYzm();
                            dialog.dismiss();
                        }
                    });
                } else {
                    getYzm();
                }
                break;
            case R.id.rl_withdraw:
                startActivity(new Intent(WalletActivity.this, WithDrawActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the other requests, this uses postNoUser, shows no loading dialog and parses the body
     * directly with Gson instead of DealResult. It sends the phone number stored under "phone", or
     * "" if none is stored, with status 5.
     */
    private void getYzm() {
        String phone = (String) SPUtils.get(WalletActivity.this, "phone", "");
        OkgoUtil.postNoUser("https://www.api-server.example/index.php/MobileCode", WalletActivity.this)
                .params("phone_no", phone)
                .params("status", 5)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String res = response.body().toString();
                            BaseBean bean = new Gson().fromJson(res, BaseBean.class);
                            if (bean != null) {
                                // SetPayPswActivity opens with flag 1 only on code 200. The result
                                // toast that follows appears for every parsed bean.
                                if (bean.getCode() == 200) {
                                    Intent i = new Intent(WalletActivity.this, SetPayPswActivity.class);
                                    i.putExtra("flag",1);
                                    startActivity(i);
                                }
                                ToastUtils.toastForShort(WalletActivity.this, bean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network errors show the same bad-network toast as getWalletInfo.
                        ToastUtils.toastForShort(WalletActivity.this,getString(R.string.bad_net));
                    }
                });
    }
}
