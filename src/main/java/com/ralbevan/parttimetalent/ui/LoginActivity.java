/*
 * Runs the sign-in and sign-up screen: the user switches between a login panel and a registration
 * panel, requests an SMS code, registers, logs in by phone and password, or starts a QQ, WeChat or
 * Weibo login. Phone logins and third-party logins both go through loginUser. It posts to the
 * login endpoint and, depending on the returned code, opens phone binding, shows the server's
 * message, or saves the session with SPUtils and moves on to a setup screen or the main screen.
 * initView reads the stored api_token and client_id sent with code and registration requests, and
 * it registers the listener through which third-party logins report back. onActivityResult hands
 * SDK results to the QQ and Weibo handlers, and onDestroy cancels any running countdown.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.UserBean;
import com.ralbevan.parttimetalent.inter.DialogTwoBtnInter;
import com.ralbevan.parttimetalent.service.MyService;
import com.ralbevan.parttimetalent.utils.CheckUtil;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.DialogUtils;
import com.ralbevan.parttimetalent.utils.HxUtils;
import com.ralbevan.parttimetalent.utils.LogUtils;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.TimeCount;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.wechatpay.wxapi.WxLoginutiles;
import com.ralbevan.parttimetalent.weibo.WeiboUitls;
import com.ralbevan.parttimetalent.wxapi.CallBackListenerUtiles;
import com.ralbevan.parttimetalent.wxapi.QQUtiles;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.tauth.Tencent;

import java.util.HashSet;
import java.util.Set;

/**
 * Views are bound by ButterKnife in onCreate, so none of the annotated fields may be used before
 * ButterKnife.bind has run.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.et_reg_phone)
    EditText etRegPhone;
    @BindView(R.id.tv_get_yzm)
    TextView tvGetYzm;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.et_reg_psw)
    EditText etRegPsw;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.rel_register_group)
    RelativeLayout relRegisterGroup;
    @BindView(R.id.tv_choose_login)
    TextView tvChooseLogin;
    @BindView(R.id.view_line_login)
    View viewLineLogin;
    @BindView(R.id.rel_login_group)
    RelativeLayout relLoginGroup;
    @BindView(R.id.tv_choose_reg)
    TextView tvChooseReg;
    @BindView(R.id.view_line_register)
    View viewLineRegister;
    @BindView(R.id.img_eye)
    ImageView imgEye;
    @BindView(R.id.img_login_eye)
    ImageView imgLoginEye;
    @BindView(R.id.tv_find_psw)
    TextView tvFindPsw;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.rl_psw)
    RelativeLayout rlPsw;
    @BindView(R.id.tv_three_login)
    TextView tvThreeLogin;
    @BindView(R.id.image_qq)
    ImageView imageQq;
    @BindView(R.id.image_wechat)
    ImageView imageWechat;
    @BindView(R.id.image_weibo)
    ImageView imageWeibo;
    @BindView(R.id.image_name)
    ImageView imageName;
    @BindView(R.id.image_psw)
    ImageView imagePsw;
    @BindView(R.id.image_phone)
    ImageView imagePhone;
    @BindView(R.id.image_yzm)
    ImageView imageYzm;

    /**
     * The two panels are looked up with findViewById in initView rather than bound. showLoginOrReg
     * toggles them so that one is VISIBLE and the other GONE.
     */
    ViewGroup layoutLogin;

    ViewGroup layoutRegister;

    /**
     * Stays null until a code request returns 200, and each such response creates a new instance.
     * onDestroy cancels it and resets it to null.
     */
    private TimeCount timeCount = null;
    /**
     * These flags record whether the registration and login password fields show plain text. They
     * start false, so the first tap on each eye icon switches its field to plain text.
     */
    private boolean isSee = false;
    private boolean isLoginSee = false;
    /**
     * These hold the field text captured at validation time. The registration confirm callback
     * reads regPhone, regPsw and yzm from these fields when it fires.
     */
    private String name;
    private String psw;
    private String regPhone;
    private String regPsw;
    private String yzm;
    /**
     * Set only when the Weibo button is tapped. onActivityResult forwards results to it only when
     * it is non-null.
     */
    private SsoHandler mSsoHandler;//微博

    private RxPermissions rxpermissions;
    /**
     * Read once in initView. When nothing is stored they default to "" and -1, and those values
     * are still sent with getYzm and registerUser.
     */
    private String apiToken;
    private int clientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //软键盘弹出时平移界面
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_login1);
        ButterKnife.bind(this);
        // initView calls findViewById for the two panels, so it has to run after setContentView.
        initView();
    }

    private void initView() {
        // SPUtils.get returns an Object. These casts assume the stored values are a String and an
        // int, and the defaults give those types when a key is absent.
        apiToken = (String) SPUtils.get(this, "api_token", "");
        clientId = (int) SPUtils.get(this, "client_id", -1);
        layoutLogin = findViewById(R.id.layout_login);
        layoutRegister = findViewById(R.id.layout_register);
        // Registering this listener lets the third-party login helpers send an openID and
        // lg_status back into loginUser.
        CallBackListenerUtiles.setCallBackListener(callBackListener);
    }


    /**
     * One handler serves every clickable view. Both tv_agreement and tv_ret_agreement open
     * AgreementActivity.
     */
    @OnClick({R.id.tv_login, R.id.tv_get_yzm, R.id.tv_register, R.id.tv_agreement, R.id.rel_register_group, R.id.rel_login_group, R.id.img_eye, R.id.tv_ret_agreement, R.id.img_login_eye, R.id.tv_find_psw, R.id.image_wechat, R.id.image_qq, R.id.image_weibo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                checkLoginInfo();
                break;
            case R.id.tv_get_yzm:
                regPhone = etRegPhone.getText().toString();
                // The phone is checked before any code request. An empty or malformed number only
                // produces a toast.
                if (TextUtils.isEmpty(regPhone) || !CheckUtil.isMobileNO(regPhone)) {
                    ToastUtils.toastForShort(this, "请输入正确手机号码");
                } else {
                    getYzm(regPhone);
                }
                break;
            case R.id.tv_register:
                //启动服务
                Intent i = new Intent(this, MyService.class);
                // MyService is started on every register tap, before checkRegInfo validates
                // anything, so it starts even when the input is then rejected.
                startService(i);

                checkRegInfo();
                break;
            case R.id.tv_agreement:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case R.id.rel_register_group:
                // An argument of 1 shows the registration panel, and 0 shows the login panel.
                showLoginOrReg(1);
                break;
            case R.id.rel_login_group:
                showLoginOrReg(0);
                break;
            case R.id.img_eye:
                // TYPE_CLASS_TEXT alone shows plain text, and OR-ing in
                // TYPE_TEXT_VARIATION_PASSWORD masks it again. The eye icon is swapped to match
                // the new state.
                if (isSee) {
                    etRegPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isSee = false;
                    imgEye.setImageResource(R.mipmap.icon_yanjinga);
                } else {
                    etRegPsw.setInputType(InputType.TYPE_CLASS_TEXT);
                    isSee = true;
                    imgEye.setImageResource(R.mipmap.icon_yanjingb);
                }
                break;
            case R.id.img_login_eye:
                if (isLoginSee) {
                    etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isLoginSee = false;
                    imgLoginEye.setImageResource(R.mipmap.icon_yanjinga);
                } else {
                    etPsw.setInputType(InputType.TYPE_CLASS_TEXT);
                    isLoginSee = true;
                    imgLoginEye.setImageResource(R.mipmap.icon_yanjingb);
                }
                break;
            case R.id.tv_ret_agreement:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case R.id.tv_find_psw:
                startActivity(new Intent(this, FindPswActivity.class));
                break;
            case R.id.image_wechat:
                // The loading dialog is dismissed as soon as loginWx returns, and nothing is
                // returned here. Any login result reaches this activity later, not through this
                // call.
                loadingDialog.show();
                WxLoginutiles wxLogin = new WxLoginutiles(this);
                wxLogin.loginWx(this);
                loadingDialog.dismiss();
                break;
            case R.id.image_qq:
                loadingDialog.show();
                QQUtiles qqUtiles = new QQUtiles();
                qqUtiles.LoginQQ(this);
                loadingDialog.dismiss();
                break;
            case R.id.image_weibo:
                loadingDialog.show();
                WeiboUitls util = new WeiboUitls(this);
                // The handler is kept before login() so that onActivityResult can pass the
                // authorization result back to it.
                mSsoHandler = util.getSso();
                util.login();
                loadingDialog.dismiss();
                break;
        }
    }

    /**
     * Zero selects the login panel, and any other value selects registration. Besides visibility,
     * the tab label colours and the underline colours are swapped, so the selected tab gets
     * colorAccent.
     */
    private void showLoginOrReg(int whichLayoutShow) {
        if (whichLayoutShow == 0) {
            layoutLogin.setVisibility(View.VISIBLE);
            layoutRegister.setVisibility(View.GONE);
            tvChooseLogin.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            tvChooseReg.setTextColor(ContextCompat.getColor(this, R.color.first_textcolor));
            viewLineRegister.setBackgroundColor(ContextCompat.getColor(this, R.color.bg));
            viewLineLogin.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
        } else {
            layoutLogin.setVisibility(View.GONE);
            layoutRegister.setVisibility(View.VISIBLE);
            tvChooseLogin.setTextColor(ContextCompat.getColor(this, R.color.first_textcolor));
            tvChooseReg.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            viewLineLogin.setBackgroundColor(ContextCompat.getColor(this, R.color.bg));
            viewLineRegister.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
    }

    /**
     * Posts the phone number with status 1 plus the stored token and client id. On code 200 the
     * countdown starts. Any parsed response toasts its result text, and a network error toasts
     * bad_net.
     */
    private void getYzm(String phone) {
        OkGo.<String>post("https://www.server.example/index.php/MobileCode")
                .params("apitoken", apiToken)//
                .params("clientid", clientId)//
                .params("phone_no", phone)//
                .params("status", 1)//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String res = response.body().toString();
                            BaseBean bean = new Gson().fromJson(res, BaseBean.class);
                            if (bean != null) {
                                if (bean.getCode() == 200) {
                                    //请求成功发送验证码
                                    timeCount = new TimeCount(tvGetYzm, (long) 2 * 60 * 1000, 1000, "#ffffff");
                                    timeCount.start();
                                }
                                // This toast runs for non-200 codes as well, so the server's
                                // result text is the user's only feedback on why a code was not
                                // sent.
                                ToastUtils.toastForShort(LoginActivity.this, bean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.toastForShort(LoginActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    /**
     * Checks the phone, then the code, then the password, and stops at the first failure with a
     * toast. Only when all three pass does it show the confirmation dialog, and registration
     * starts only from confirm; cancel does nothing.
     */
    private void checkRegInfo() {
        regPhone = etRegPhone.getText().toString();
        regPsw = etRegPsw.getText().toString();
        yzm = etYzm.getText().toString();
        if (TextUtils.isEmpty(regPhone) || !CheckUtil.isMobileNO(regPhone)) {
            ToastUtils.toastForShort(this, "请输入正确手机号码");
        } else if (TextUtils.isEmpty(yzm)) {
            ToastUtils.toastForShort(this, "验证码不能为空");
        } else if (TextUtils.isEmpty(regPsw) || !CheckUtil.checkPassword(regPsw)) {
            ToastUtils.toastForShort(this, "用户密码6-18位数字和字母组合");
        } else {
            MaterialDialog dialog = DialogUtils.getMaterialDialogTwoBtn(this, "请确认当前手机号：", regPhone, new DialogTwoBtnInter() {
                @Override
                public void confirm() {
                    // The fields are read when the user taps confirm, not when the dialog is
                    // built.
                    registerUser(regPhone, regPsw, yzm);
                }

                @Override
                public void cancel() {

                }
            });
            dialog.show();
        }
    }

    /**
     * The single password entry is sent as both password and repassword. The parameters shadow the
     * fields of the same names, so the success branch uses the values passed in.
     */
    private void registerUser(String regPhone, String regPsw, String yzm) {
        OkGo.<String>post("https://www.server.example/index.php/RegUser")
                .params("apitoken", apiToken)//
                .params("clientid", clientId)//
                .params("phone_no", regPhone)//
                .params("password", regPsw)//
                .params("repassword", regPsw)//
                .params("codeno", yzm)//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String res = response.body().toString();
                            BaseBean bean = new Gson().fromJson(res, BaseBean.class);
                            if (bean != null) {
                                // On 200 the registration inputs are cleared, the phone and
                                // password are copied into the login fields, and the login panel
                                // is shown, so the user can log in with one more tap.
                                if (bean.getCode() == 200) {
                                    //注册成功切换到登录界面并将用户名和密码填好
                                    etRegPhone.setText("");
                                    etRegPsw.setText("");
                                    etYzm.setText("");
                                    etName.setText(regPhone);
                                    etPsw.setText(regPsw);
                                    showLoginOrReg(0);
                                }
                                ToastUtils.toastForShort(LoginActivity.this, bean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.toastForShort(LoginActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    /**
     * The phone must pass isMobileNO and the password must pass checkPassword. Only then is
     * loginUser called, with lg_status "1" and empty head url, nickname and third number.
     */
    private void checkLoginInfo() {
        name = etName.getText().toString();
        psw = etPsw.getText().toString();
        if (TextUtils.isEmpty(name) || !CheckUtil.isMobileNO(name)) {
            ToastUtils.toastForShort(this, "请输入正确手机号码");
        } else if (TextUtils.isEmpty(psw) || !CheckUtil.checkPassword(psw)) {
            // Logs the password check result, which is false on this branch unless the password
            // was empty.
            LogUtils.d(String.valueOf(CheckUtil.checkPassword(psw)));
            ToastUtils.toastForShort(this, "用户密码6-18位数字和字母组合");
        } else {
            loginUser(name, psw, "1", "", "", "");
        }
    }

    /**
     * Shared by phone login (lg_status "1") and third-party login, which passes empty phone and
     * password, the callback's lg_status and the openID as thirdNo. The loading dialog is shown
     * before the post and dismissed in both onSuccess and onError. DealResult turns the response
     * into a UserBean.
     */
    private void loginUser(final String name, final String psw, final String lg_status, final String headUrl, final String nickName, final String thirdNo) {
        loadingDialog.show();
        OkgoUtil.post("https://www.server.example/index.php/UserLogin", this)
                .params("phone_no", name)//
                .params("password", psw)//
                .params("lg_status", lg_status)//
                .params("headurl", headUrl)//
                .params("nickname", nickName)//
                .params("third_no", thirdNo)//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("openid打印：",thirdNo+"/////"+response.body().toString());
                        loadingDialog.dismiss();
                        UserBean userBean = DealResult.getInstance().dealDatas(LoginActivity.this, response, new TypeToken<UserBean>() {
                        }.getType());
                        if (userBean != null) {
                            LogUtils.d("wch", response.body().toString());
                            // On code 206 the third-party details and lg_status are passed to
                            // BindPhoneActivity, and this screen stays open.
                            if (userBean.getCode() == 206) {
                                Intent intent = new Intent(LoginActivity.this,BindPhoneActivity.class);
                                intent.putExtra("third_no",thirdNo);
                                intent.putExtra("lg_status",lg_status);
                                intent.putExtra("headurl",headUrl);
                                intent.putExtra("nickname",nickName);
                                startActivity(intent);
                            } else
                                if (userBean.getCode() == 200) {
                                //获取用户信息
                                UserBean.BodyBean bean = userBean.getBody();
                                //登录环信
                                HxUtils.login(bean.getUserid() + "");
                                //设置极光推送的标签
                                Set<String> tags = new HashSet<>();
                                // The user id string is used both for HxUtils.login and as the
                                // only push tag, set with sequence number 1.
                                tags.add(bean.getUserid() + "");
                                JPushInterface.setTags(getApplicationContext(), 1, tags);
                                //保存用户信息
                                SPUtils.put(LoginActivity.this, "userId", bean.getUserid());
                                SPUtils.put(LoginActivity.this, "user_token", bean.getUser_token());
                                SPUtils.put(LoginActivity.this, "open_id", thirdNo);
                                SPUtils.put(LoginActivity.this, "zodiac", bean.getZodiac());
                                SPUtils.put(LoginActivity.this, "phone", bean.getPhone_no());

                                // An empty head url or nickname does not overwrite the stored
                                // value. Instead it stores "1" under DEFAULT_IMAGE or
                                // DEFAULT_NAME, and neither flag is cleared when a non-empty value
                                // arrives.
                                if (!bean.getHeadurl().equals("")) {
                                    SPUtils.put(LoginActivity.this, "head_url", bean.getHeadurl());
                                } else {
                                    SPUtils.put(LoginActivity.this, "DEFAULT_IMAGE", "1");
                                }
                                if (!bean.getNickname().equals("")) {
                                    SPUtils.put(LoginActivity.this, "nick_name", bean.getNickname());
                                } else {
                                    SPUtils.put(LoginActivity.this, "DEFAULT_NAME", "1");
                                }


                                // Routing takes the first match: password flag 2, then setsex 2,
                                // then intent 2, and otherwise toMain. isLogin and sex are written
                                // only in toMain, and each branch finishes this activity before
                                // starting the next one.
                                if (bean.getPassword() == 2) {
                                    finish();
                                    Intent intent = new Intent(LoginActivity.this, SetPswActivity.class);
                                    intent.putExtra("flag", 0);
                                    startActivity(intent);
                                } else
                                    if (bean.getSetsex() == 2) {
                                    finish();
                                    startActivity(new Intent(LoginActivity.this, ChooseSexActivity.class));
                                } else
                                    if (bean.getIntent() == 2) {
                                    finish();
                                    startActivity(new Intent(LoginActivity.this, SetLabel1211Activity.class));
                                } else {
                                    toMain(bean);
                                }
                            } else {
                                // Any code other than 200 or 206 shows the server's result text
                                // and leaves the user on this screen.
                                ToastUtils.toastForShort(LoginActivity.this, userBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(LoginActivity.this, getString(R.string.bad_net));
                    }
                });
    }


    /**
     * Marks the session as logged in. Sex 1 is stored as "男" and every other value as "女", and
     * then MainActivity replaces this screen.
     */
    private void toMain(UserBean.BodyBean bean) {
        SPUtils.put(this, "isLogin", true);
        if (1 == bean.getSex()) {
            SPUtils.put(this, "sex", "男");
        } else {
            SPUtils.put(this, "sex", "女");
        }
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * setComplete does nothing. getUserInfo discards the user info, image url and gender, so
     * loginUser receives empty head url and nickname along with the openID and lg_status.
     */
    private CallBackListenerUtiles.ShareCallBackListener callBackListener = new CallBackListenerUtiles.ShareCallBackListener() {
        @Override
        public void setComplete() {
        }

        @Override
        public void getUserInfo(String userinfo, String imgurl, String openID, String gender, String lg_status) {
            loginUser("", "", lg_status, "", "", openID);
        }
    };

    /**
     * Cancelling stops the countdown from ticking against tvGetYzm after the activity is gone.
     * Resetting it to null lets any later check skip it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * QQ results are handed to Tencent with a fresh QQUtiles' uiListener. Weibo results are
     * forwarded only when a Weibo login set mSsoHandler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //qq的回调
        Tencent.onActivityResultData(requestCode, resultCode, data, new QQUtiles().uiListener);
        //微博的回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
