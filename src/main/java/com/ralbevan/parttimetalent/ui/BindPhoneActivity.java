/*
 * Binds a phone number to a third-party login and then completes that login. The intent extras
 * third_no, lg_status, headurl and nickname are kept in fields. The user requests a verification
 * code through getYzm, enters it, and confirm posts phone, code and third_no. Only when the bind
 * returns 200 does loginUser post a login with those extras, store the returned profile through
 * SPUtils, register the user with HxUtils and JPush, and route to a setup screen or the main
 * screen. The click handler writes phone and yzm before either request method reads them.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.UserBean;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.HxUtils;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.TimeCount;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashSet;
import java.util.Set;

public class BindPhoneActivity extends BaseActivity {


    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_get_yzm)
    TextView tvGetYzm;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    private String phone,yzm;
    private TimeCount timeCount;
    /**
     * Third-party id from the launching intent. It is sent with both the bind and the login, and
     * saved as open_id after login.
     */
    private String third_no;
    private String lg_status;
    private String headurl;
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        third_no=getIntent().getStringExtra("third_no");
        lg_status=getIntent().getStringExtra("lg_status");
        headurl=getIntent().getStringExtra("headurl");
        nickname=getIntent().getStringExtra("nickname");
        initView();
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("绑定手机号");
    }


    /**
     * Both the code and confirm branches re-read the phone field, so a number changed after
     * requesting the code is the one that gets bound. An empty phone is rejected first, then an
     * empty code. confirm runs only when both are present.
     */
    @OnClick({R.id.title_left_one_btn, R.id.tv_get_yzm, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_get_yzm:
                phone=etName.getText().toString();
                if (TextUtils.isEmpty(phone)){
                    ToastUtils.toastForShort(BindPhoneActivity.this,"手机号码不能为空");
                }else{
                    getYzm();
                }
                break;
            case R.id.tv_confirm:
                phone=etName.getText().toString();
                if (TextUtils.isEmpty(phone)){
                    ToastUtils.toastForShort(BindPhoneActivity.this,"手机号码不能为空");
                }else{
                    yzm=etYzm.getText().toString();
                    if (TextUtils.isEmpty(yzm)){
                        ToastUtils.toastForShort(BindPhoneActivity.this,"验证码不能为空");
                    }else{
                        confirm();

                    }
                }
                break;
        }
    }

    /**
     * Unlike loginUser, this parses the body directly with Gson instead of DealResult and shows no
     * loading dialog. On 200 it starts loginUser. The result text is toasted whenever the body
     * parses to a bean, success or not.
     */
    private void confirm() {
        PostRequest request= OkgoUtil.post("https://www.parttime.example/index.php/BindUserPhone",this);
        request.params("phone_no",phone)
                .params("codeno",yzm)
                .params("third_no",third_no)
               .execute(new StringCallback() {
           @Override
           public void onSuccess(Response<String> response) {
               if (response!=null){
                   String res=response.body().toString();
                   Gson gson=new Gson();
                   BaseBean baseBean=gson.fromJson(res,BaseBean.class);
                   if (baseBean!=null){
                       if (baseBean.getCode()==200){
                           loginUser();
                       }
                       ToastUtils.toastForShort(BindPhoneActivity.this,baseBean.getResult());
                   }
               }
           }

           @Override
           public void onError(Response<String> response) {
               super.onError(response);
               ToastUtils.toastForShort(BindPhoneActivity.this,getString(R.string.bad_net));
           }
       });
    }

    /**
     * Requests a verification code for phone, sending status 4. The countdown on tvGetYzm starts
     * only after the server returns 200, so a rejected request leaves the button as it was. The
     * server's result text is shown either way.
     */
    private void getYzm() {
       PostRequest request= OkgoUtil.post("https://www.parttime.example/index.php/MobileCode",this);
       request.params("phone_no",phone)
               .params("status",4)
              .execute(new StringCallback() {
          @Override
          public void onSuccess(Response<String> response) {
              if (response!=null){
                  String res=response.body().toString();
                  Gson gson=new Gson();
                  BaseBean baseBean=gson.fromJson(res,BaseBean.class);
                  if (baseBean!=null){
                      if (baseBean.getCode()==200){
                          // Kept in a field so onDestroy can cancel it.
                          timeCount=new TimeCount(tvGetYzm,120000,1000,"#ffffff");
                          timeCount.start();
                      }
                      ToastUtils.toastForShort(BindPhoneActivity.this,baseBean.getResult());
                  }
              }
          }

          @Override
          public void onError(Response<String> response) {
              super.onError(response);
              ToastUtils.toastForShort(BindPhoneActivity.this,getString(R.string.bad_net));
          }
      });
    }

    //维护登录
    private void loginUser() {
        // Logs in with empty phone_no and password, identifying the user by third_no together with
        // lg_status, headurl and nickname from the intent.
        loadingDialog.show();
        PostRequest request=OkgoUtil.post("https://www.parttime.example/index.php/UserLogin",this);
        request.params("phone_no","")
                .params("password","")
                .params("lg_status",lg_status)
                .params("headurl",headurl)
                .params("nickname",nickname)
                .params("third_no",third_no)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();

                        UserBean loginBean=
                                DealResult.getInstance().dealDatas(BindPhoneActivity.this,response,new TypeToken<UserBean>(){}.getType());
                        if (loginBean!=null){
                            if (loginBean.getCode()==200){
                                UserBean.BodyBean bean=loginBean.getBody();
                                // The user id, turned into text, is both the argument to
                                // HxUtils.login and the single JPush tag, with 1 as the sequence
                                // argument to setTags. The session values are then saved under the
                                // SPUtils keys below, with third_no stored as open_id.
                                HxUtils.login(bean.getUserid()+"");
                                Set<String> tags=new HashSet<>();
                                tags.add(bean.getUserid()+"");
                                JPushInterface.setTags(getApplicationContext(), 1, tags);
                                SPUtils.put(BindPhoneActivity.this,"userId",bean.getUserid());
                                SPUtils.put(BindPhoneActivity.this,"user_token",bean.getUser_token());
                                SPUtils.put(BindPhoneActivity.this,"open_id",third_no);
                                SPUtils.put(BindPhoneActivity.this,"head_url",bean.getHeadurl());
                                SPUtils.put(BindPhoneActivity.this,"nick_name",bean.getNickname());
                                SPUtils.put(BindPhoneActivity.this,"zodiac",bean.getZodiac());
                                SPUtils.put(BindPhoneActivity.this,"phone",bean.getPhone_no());
                                // The checks run in this order and the first match wins. A
                                // password value of 2 opens SetPswActivity with flag 0. Otherwise
                                // a setsex of 2 opens ChooseSexActivity, and otherwise an intent
                                // value of 2 opens SetLabel1211Activity. toMain runs only when
                                // none of these equals 2. For example, password 1 with setsex 2
                                // goes to ChooseSexActivity. Each branch finishes this screen
                                // before starting the next one.
                                if (bean.getPassword()==2){
                                    finish();
                                    Intent i=new Intent(BindPhoneActivity.this,SetPswActivity.class);
                                    i.putExtra("flag",0);
                                    startActivity(i);
                                }else if(bean.getSetsex()==2){
                                    finish();
                                    startActivity(new Intent(BindPhoneActivity.this,ChooseSexActivity.class));
                                }else if(bean.getIntent()==2){
                                    finish();
                                    startActivity(new Intent(BindPhoneActivity.this,SetLabel1211Activity.class));
                                }else{
                                    finish();
                                    toMain(bean);
                                }

                            }else {
                                ToastUtils.toastForShort(BindPhoneActivity.this,loginBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The dialog is dismissed here as well, so it does not stay up after a
                        // failed login.
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(BindPhoneActivity.this,getString(R.string.bad_net));
                    }
                });
    }

    //跳转主页面
    private void toMain(UserBean.BodyBean bean) {
        // Marks the session as logged in. A sex value of 1 is stored as 男, and any other value,
        // including 0, as 女.
        SPUtils.put(this, "isLogin",true);
        if (1==bean.getSex()){
            SPUtils.put(this, "sex","男");
        }else{
            SPUtils.put(this, "sex","女");
        }
        startActivity(new Intent(this,MainActivity.class));
    }

    /**
     * Cancels and drops a running code countdown so it stops updating tvGetYzm after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeCount!=null){
            timeCount.cancel();
            timeCount=null;
        }
    }
}
