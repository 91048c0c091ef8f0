/*
 * Shows the user's status for several verification kinds and routes each row to the next step. On
 * every resume `getDatas` posts to MyAuthCore, parses the reply into AuthCoreBean and, on code
 * 200, caches the body in `bean` and lets `setDatas` fill each row. Row clicks read that cached
 * `bean`: status 4 opens the matching submission screen, and other statuses open
 * CertificateResActivity with a flag, the status and the reason. When the Alipay row reads "未认证",
 * a dialog's confirm button calls `confirm`, which requests payment data from SubAuthData and
 * starts an AliPayUtiles payment. A successful payment calls `getDatas` again.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.AlPay.AliPayUtiles;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.AliPayResBean;
import com.ralbevan.parttimetalent.bean.AuthCoreBean;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.DialogUtils;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * description:认证
 */
public class CertificateActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    /**
     * Each row pairs a status TextView, a clickable RelativeLayout and an ImageView; setDatas
     * hides the image and greys the text when a status is 1.
     */
    @BindView(R.id.tv_weixin)
    TextView tvWeixin;
    @BindView(R.id.ll_wixin)
    RelativeLayout llWixin;
    @BindView(R.id.tv_weibo)
    TextView tvWeibo;
    @BindView(R.id.ll_weibo)
    RelativeLayout llWeibo;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_phone)
    RelativeLayout llPhone;
    @BindView(R.id.tv_identity)
    TextView tvIdentity;
    @BindView(R.id.ll_identity)
    RelativeLayout llIdentity;
    @BindView(R.id.tv_zhima)
    TextView tvZhima;
    @BindView(R.id.ll_zhima)
    RelativeLayout llZhima;
    @BindView(R.id.tv_skill)
    TextView tvSkill;
    @BindView(R.id.ll_skill)
    RelativeLayout llSkill;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.ll_education)
    RelativeLayout llEducation;
    @BindView(R.id.tv_alipay)
    TextView tvAlipay;
    @BindView(R.id.ll_alipay)
    RelativeLayout llAlipay;
    @BindView(R.id.tv_driver)
    TextView tvDriver;
    @BindView(R.id.ll_driver)
    RelativeLayout llDriver;
    @BindView(R.id.image_weixin)
    ImageView imageWeixin;
    @BindView(R.id.image_weibo)
    ImageView imageWeibo;
    @BindView(R.id.image_phone)
    ImageView imagePhone;
    @BindView(R.id.image_iden)
    ImageView imageIden;
    @BindView(R.id.image_zhima)
    ImageView imageZhima;
    @BindView(R.id.image_skill)
    ImageView imageSkill;
    @BindView(R.id.image_edu)
    ImageView imageEdu;
    @BindView(R.id.image_alipay)
    ImageView imageAlipay;
    @BindView(R.id.image_driver)
    ImageView imageDriver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        // ButterKnife must bind before initView touches the title views.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this is the first load too; it also refreshes status
        // after returning from a submission or result screen.
        getDatas();
    }

    private void getDatas() {
        // The loading dialog is dismissed in both onSuccess and onError, so every request path
        // closes it.
        loadingDialog.show();
        OkgoUtil.post("https://www.api.example/index.php/MyAuthCore", this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                // The anonymous TypeToken subclass keeps the AuthCoreBean type at runtime so
                // DealResult can parse the string body into it.
                AuthCoreBean parentBean = DealResult.getInstance().dealDatas(CertificateActivity.this, response, new TypeToken<AuthCoreBean>() {
                }.getType());
                // A null parse result skips both branches, leaving the rows and the cached bean as
                // they were.
                if (parentBean != null) {
                    // Only code 200 counts as success; any other code shows the server's result
                    // text as a toast.
                    if (parentBean.getCode() == 200) {
                        setDatas(parentBean.getBody());
                    } else {
                        ToastUtils.toastForShort(CertificateActivity.this, parentBean.getResult());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
                ToastUtils.toastForShort(CertificateActivity.this, getString(R.string.bad_net));
            }
        });
    }

    /**
     * Body of the last successful status reply; null until the first one arrives, which is why the
     * click handlers check it before use.
     */
    private AuthCoreBean.BodyBean bean;

    /**
     * Stores the body for later clicks, then applies the same pattern to eight kinds: phone,
     * identity, Alipay, WeChat, Weibo, skill, education and driving. Each getter is dereferenced
     * without a null check, so the body must carry all eight objects.
     */
    private void setDatas(AuthCoreBean.BodyBean body) {
        bean = body;
        AuthCoreBean.BodyBean.PhoneAuthBean phoneAuth = body.getPhoneAuth();
        // The row text always comes from the server, so the wording shown per status is decided
        // remotely.
        tvPhone.setText(phoneAuth.getText());
        if (phoneAuth.getStatus() == 1) {
            tvPhone.setTextColor(ContextCompat.getColor(this, R.color.second_textcolor));
            // INVISIBLE rather than GONE keeps the image's space, so the row's text does not shift
            // when the image hides.
            imagePhone.setVisibility(View.INVISIBLE);
        } else if (phoneAuth.getStatus() == 2) {

        } else if (phoneAuth.getStatus() == 3) {

        }

        AuthCoreBean.BodyBean.IdentAuthBean identAuth = body.getIdentAuth();
        tvIdentity.setText(identAuth.getText());
        if (identAuth.getStatus() == 1) {
            tvIdentity.setTextColor(ContextCompat.getColor(this, R.color.second_textcolor));
            imageIden.setVisibility(View.INVISIBLE);
        } else if (identAuth.getStatus() == 2) {

        } else if (identAuth.getStatus() == 3) {

        }


        AuthCoreBean.BodyBean.AlipayAuthBean alipayAuth = body.getAlipayAuth();
        tvAlipay.setText(alipayAuth.getText());
        if (alipayAuth.getStatus() == 1) {
            tvAlipay.setTextColor(ContextCompat.getColor(this, R.color.second_textcolor));
            imageAlipay.setVisibility(View.INVISIBLE);
        } else if (alipayAuth.getStatus() == 2) {

        } else if (alipayAuth.getStatus() == 3) {

        }

        AuthCoreBean.BodyBean.WxAuthBean wxAuth = body.getWxAuth();
        tvWeixin.setText(wxAuth.getText());
        if (wxAuth.getStatus() == 1) {
            tvWeixin.setTextColor(ContextCompat.getColor(this, R.color.second_textcolor));
            imageWeixin.setVisibility(View.INVISIBLE);
        } else if (wxAuth.getStatus() == 2) {

        } else if (wxAuth.getStatus() == 3) {

        }

        AuthCoreBean.BodyBean.SinaAuthBean sinaAuth = body.getSinaAuth();
        tvWeibo.setText(sinaAuth.getText());
        if (sinaAuth.getStatus() == 1) {
            tvWeibo.setTextColor(ContextCompat.getColor(this, R.color.second_textcolor));
            imageWeibo.setVisibility(View.INVISIBLE);
        } else if (sinaAuth.getStatus() == 2) {

        } else if (sinaAuth.getStatus() == 3) {

        }

        AuthCoreBean.BodyBean.SkillAuthBean skillAuth = body.getSkillAuth();
        tvSkill.setText(skillAuth.getText());
        if (skillAuth.getStatus() == 1) {
            tvSkill.setTextColor(ContextCompat.getColor(this, R.color.second_textcolor));
            imageSkill.setVisibility(View.INVISIBLE);
        } else if (skillAuth.getStatus() == 2) {

        } else if (skillAuth.getStatus() == 3) {

        }

        AuthCoreBean.BodyBean.EduAuthBean eduAuth = body.getEduAuth();
        tvEducation.setText(eduAuth.getText());
        if (eduAuth.getStatus() == 1) {
            tvEducation.setTextColor(ContextCompat.getColor(this, R.color.second_textcolor));
            imageEdu.setVisibility(View.INVISIBLE);
        } else if (eduAuth.getStatus() == 2) {

        } else if (eduAuth.getStatus() == 3) {

        }

        AuthCoreBean.BodyBean.DriveAuthBean driveAuth = body.getDriveAuth();
        tvDriver.setText(driveAuth.getText());
        if (driveAuth.getStatus() == 1) {
            tvDriver.setTextColor(ContextCompat.getColor(this, R.color.second_textcolor));
            imageDriver.setVisibility(View.INVISIBLE);
        } else if (driveAuth.getStatus() == 2) {

        } else if (driveAuth.getStatus() == 3) {

        }

    }

    private void initView() {
        tvMiddleTitle.setText("认证中心");
        tvMiddleTitle.setVisibility(View.VISIBLE);
        titleLeftOneBtn.setVisibility(View.VISIBLE);
    }


    @OnClick({R.id.title_left_one_btn, R.id.ll_wixin, R.id.ll_weibo, R.id.ll_phone, R.id.ll_identity, R.id.ll_alipay, R.id.ll_driver, R.id.ll_skill, R.id.ll_zhima, R.id.ll_education})
    public void onViewClicked(View view) {
        // Built before the switch and shared by the identity, skill, education and driving cases;
        // the other cases never start it.
        Intent intent = new Intent(this, CertificateResActivity.class);
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.ll_wixin:
                ToastUtils.toastForShort(this, "微信登录，并绑定当前手机号，即可认证成功");
                break;
            case R.id.ll_weibo:
                ToastUtils.toastForShort(this, "微博登录，并绑定当前手机号，即可认证成功");
                break;
            case R.id.ll_identity:
                // Before the first successful load there is no status to route on, so the click is
                // ignored.
                if (bean == null) {
                    break;
                }
                int identStatus = bean.getIdentAuth().getStatus();
                // Status 4 sends the user to the identity submission screen. Any other status goes
                // to the result screen instead: for example, status 2 starts
                // CertificateResActivity with flag 0, type 2 and the identity reason.
                if (identStatus == 4) {
                    startActivity(new Intent(this, IdentityActivity.class));
                    break;
                }
                // The flag tells the result screen which kind it is showing: 0 identity, 1 skill,
                // 2 education and 3 driving, as set in these four cases.
                intent.putExtra("flag", 0);//身份认证
                intent.putExtra("type", identStatus);
                intent.putExtra("reason", bean.getIdentAuth().getReason());
                startActivity(intent);
                break;
            case R.id.ll_skill:
                if (bean == null) {
                    break;
                }
                // Same routing as identity: status 4 opens SkillCertifyActivity, and any other
                // status opens the result screen with flag 1.
                int skillStatus = bean.getSkillAuth().getStatus();
                if (skillStatus == 4) {
                    startActivity(new Intent(this, SkillCertifyActivity.class));
                    break;
                }
                intent.putExtra("flag", 1);//技能认证
                intent.putExtra("type", skillStatus);
                intent.putExtra("reason", bean.getSkillAuth().getReason());
                startActivity(intent);
                break;
            case R.id.ll_education:
                if (bean == null) {
                    break;
                }
                // Status 4 opens EducateActivity; any other status passes flag 2, the status and
                // the education reason.
                int eduStatus = bean.getEduAuth().getStatus();
                if (eduStatus == 4) {
                    startActivity(new Intent(this, EducateActivity.class));
                    break;
                }
                intent.putExtra("flag", 2);//学历认证
                intent.putExtra("type", eduStatus);
                intent.putExtra("reason", bean.getEduAuth().getReason());
                startActivity(intent);
                break;
            case R.id.ll_alipay:
                //弹窗
                if (TextUtils.equals(tvAlipay.getText().toString(), "未认证")) {
                    // The check compares the text setDatas copied from the server, so it only
                    // matches when the server sends exactly "未认证" for Alipay.
                    final NormalDialog dialog = DialogUtils.getAliPayDialog(this, "", "使用您要认证的支付宝充值1元，则完成认证");
                    // The first listener only dismisses the dialog; the second dismisses it and
                    // then calls confirm to start the payment flow.
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();

                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                            confirm();


                        }
                    });
                }

                break;
            case R.id.ll_driver:
                if (bean == null) {
                    break;
                }
                // Status 4 opens DriverActivity; any other status passes flag 3, the reason and
                // the status (extra order does not matter).
                int driveStatus = bean.getDriveAuth().getStatus();
                if (driveStatus == 4) {
                    startActivity(new Intent(this, DriverActivity.class));
                    break;
                }
                intent.putExtra("flag", 3);//驾驶认证
                intent.putExtra("reason", bean.getDriveAuth().getReason());
                intent.putExtra("type", driveStatus);
                startActivity(intent);
                break;
            case R.id.ll_zhima:
                break;
        }
    }

    /**
     * 去确认
     */
    private void confirm() {
        // Posts authType 3 with empty title and image fields, and expects a body that AliPayUtiles
        // can use to start a payment.
        loadingDialog.show();
        OkgoUtil.post("https://www.api.example/index.php/SubAuthData", this)
                .params("authType", 3)
                .params("title1", "")
                .params("img1", "")
                .params("img2", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        AliPayResBean parentBean = DealResult.getInstance().dealDatas(CertificateActivity.this, response, new TypeToken<AliPayResBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                // The server's body is handed straight to AliPayUtiles; only a
                                // true result shows the success toast and reloads status so the
                                // Alipay row updates.
                                AliPayUtiles utiles = new AliPayUtiles(CertificateActivity.this, parentBean.getBody());
                                utiles.setOnResultListener(new AliPayUtiles.PayResultOnListener() {
                                    @Override
                                    public void getResult(Boolean result) {
                                        if (result)
                                        {
                                            ToastUtils.toastForShort(CertificateActivity.this, "支付成功");
                                            getDatas();
                                        }
                                    }
                                });
                                utiles.startPay();

                            }
                            // Runs for any non-null reply, so after code 200 the result message
                            // appears as well, right after the payment is started.
                            ToastUtils.toastForShort(CertificateActivity.this, parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure only closes the loading dialog and shows the
                        // bad-network toast; no payment is started.
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(CertificateActivity.this, getString(R.string.bad_net));
                    }
                });
    }
}
