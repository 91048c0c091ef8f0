/*
 * Shows a promotion screen whose data comes from one network request made in onCreate. initView
 * builds the share helpers, the logo bitmap and the title bar. getDatas then posts for share info,
 * and setDatas fills the team count, the share text and the qrCode and shareUrl fields.
 * onViewClicked reads those fields for each share target or passes them to TeamActivity. Until a
 * successful response arrives, the fields keep their defaults of 0 and null.
 */
package com.ralbevan.parttimetalent.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.TuiGuangBean;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.wechatpay.wxapi.WXShareUtiles;
import com.ralbevan.parttimetalent.weibo.WeiboUitls;
import com.ralbevan.parttimetalent.wxapi.QQUtiles;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class TuiGuangActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_tuiguang)
    TextView tvTuiguang;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.tv_space)
    TextView tvSpace;
    @BindView(R.id.tv_friend)
    TextView tvFriend;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_weibo)
    TextView tvWeibo;
    @BindView(R.id.title_right_one_btn)
    ImageView titleRightOneBtn;
    @BindView(R.id.title_right_one_tv)
    TextView titleRightOneTv;
    @BindView(R.id.title_right_two_btn)
    ImageView titleRightTwoBtn;
    @BindView(R.id.tv_fctext)
    TextView tvFctext;

    /**
     * Decoded once in initView and reused by both WeChat share calls, so repeated clicks do not
     * decode it again.
     */
    private Bitmap bitmap;
    private WXShareUtiles wxShareUtiles;
    private QQUtiles qqUtiles;
    private RxPermissions rxPermissions;
    /**
     * Starts at 0 to match the initial title text "(0)". setDatas replaces it, and it is sent to
     * TeamActivity as "num".
     */
    private int peopleNum = 0;
    /**
     * Stays null until getDatas gets a code-200 reply. It is the value passed to every share
     * helper.
     */
    private String qrCode;
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_guang);
        ButterKnife.bind(this);
        initView();
        getDatas();
    }

    /**
     * Init View
     */
    private void initView() {
        // Built here, before any click, so the QQ zone branch of onViewClicked can request
        // permission through it.
        rxPermissions = new RxPermissions(this);
        qqUtiles = new QQUtiles();
        wxShareUtiles = new WXShareUtiles(this);
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_share);

        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        titleRightOneTv.setVisibility(View.VISIBLE);

        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.myteam);
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleRightOneTv.setText("查看");
        titleRightOneTv.setTextSize(13);
        titleRightOneTv.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        // Placing the drawable in the top slot puts the icon above the text. It shows only because
        // its bounds were set above.
        titleRightOneTv.setCompoundDrawables(null, drawable, null, null);
        tvMiddleTitle.setText("我的赚钱团队(0)");

    }

    /**
     * Shows the loading dialog, posts the request and lets DealResult parse the reply into a
     * TuiGuangBean. The dialog is dismissed in both callbacks. Only a non-null bean with code 200
     * reaches setDatas. Any other result leaves the title at "(0)" and the fields at their
     * defaults.
     */
    private void getDatas() {
        loadingDialog.show();
        OkgoUtil.post("https://www.api-server.example/index.php/getShareInfo", TuiGuangActivity.this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        TuiGuangBean parentBean = DealResult.getInstance()
                                .dealDatas(TuiGuangActivity.this, response, new TypeToken<TuiGuangBean>() {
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
                        // The network-error toast is only shown here. A parsed reply with a code
                        // other than 200 changes nothing on screen.
                        ToastUtils.toastForShort(TuiGuangActivity.this,getString(R.string.bad_net));
                    }
                });
    }

    /**
     * Copies the body into the title count and the qrCode and shareUrl fields, then formats the
     * text views.
     */
    private void setDatas(TuiGuangBean.BodyBean body) {
        peopleNum = body.getPeoplenum();
        tvMiddleTitle.setText("我的赚钱团队(" + peopleNum + ")");
        qrCode = body.getQrcode();
        shareUrl = body.getTeamurl();
        // Each "#" in the server text becomes a line break. For example, "a#b#c" shows as three
        // lines: "a", "b" and "c".
        String content = body.getTextcontent().replaceAll("#", "\n");
        tvTuiguang.setText(content);
        tvFctext.setText(body.getFctext());
    }

    /**
     * Dispatches by view id. Every share branch passes the current qrCode, and the two WeChat
     * branches differ only by the first argument, 1 or 2.
     */
    @OnClick({R.id.title_left_one_btn, R.id.tv_qq, R.id.tv_wechat, R.id.tv_friend, R.id.tv_space, R.id.tv_weibo,
            R.id.title_right_one_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_qq:
                qqUtiles.shareQQ(TuiGuangActivity.this, qrCode);
                break;
            case R.id.tv_wechat:
                wxShareUtiles.share2weixin(1, bitmap, qrCode);
                break;
            case R.id.tv_friend:
                wxShareUtiles.share2weixin(2, bitmap, qrCode);
                break;
            case R.id.tv_space:
                // The QQ zone share runs only if the storage permission is granted. A denial emits
                // false, and nothing happens.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    qqUtiles.shareImageQQZone(TuiGuangActivity.this, qrCode);
                                }
                            }
                        });
                break;
            case R.id.tv_weibo:
                // A new WeiboUitls is created on each click rather than kept as a field.
                WeiboUitls weiboUitls = new WeiboUitls(this);
                weiboUitls.share(qrCode);
                break;
            case R.id.title_right_one_tv:
                // Passes the current count, qrCode and shareUrl as extras. Before data loads,
                // these are 0, null and null.
                Intent i = new Intent(this, TeamActivity.class);
                i.putExtra("num", peopleNum);
                i.putExtra("qrCode", qrCode);
                i.putExtra("shareUrl", shareUrl);
                startActivity(i);
                break;
            default:
                break;
        }
    }
}
