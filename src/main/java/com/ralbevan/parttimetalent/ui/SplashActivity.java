/*
 * Shows the splash layout, starts MyService and requests an API token keyed by the device ID.
 * After two seconds it routes to MainActivity when the stored isLogin flag is true and to
 * LoginActivity otherwise. The skip button cancels the pending delay and routes at once. The back
 * key is swallowed so the screen cannot be left early.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.service.MyService;
import com.ralbevan.parttimetalent.utils.DeviceUtils;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;

/**
 * 闪屏页
 * **/
public class SplashActivity extends BaseActivity {
    private static final int ANIM_TIME = 3000;
	private static final float SCALE_END = 1.2F;
    @BindView(R.id.iv_entry)
    ImageView mIVEntry;
    @BindView(R.id.btn_jump)
    TextView btnJump;

    /**
     * Created on the main thread; it holds the delayed routing task so the skip button can cancel
     * it.
     */
    private Handler mhandler = new Handler();
    private Runnable mRunable;
    private int userId;
    private boolean isMember;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login flag is read when the task runs rather than in onCreate. The finish() call
        // keeps the splash out of the back stack.
        mRunable = new Runnable() {
            @Override
            public void run() {
                boolean isLogin = (boolean) SPUtils.get(SplashActivity.this, "isLogin", false);
                if (isLogin) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                }
                finish();
            }
        };
        SPUtils.get(this, "isFirst",true);
        OkgoUtil.getApiToken(this, DeviceUtils.getDeviceId(this));
        // 引导页已停用，始终直接进入闪屏
        boolean isOpen = false;
        if(isOpen){
            //开启服务
            Intent i = new Intent(this, MyService.class);
            startService(i);
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        }else {
            setContentView(R.layout.activity_splash);
            ButterKnife.bind(this);
            userId = (int) SPUtils.get(this, "userId", 0);
            //开启服务
            Intent i = new Intent(this, MyService.class);
            startService(i);

            // This 2000 ms delay is what actually sets how long the splash stays up.
            mhandler.postDelayed(mRunable,2000);
        }
    }
    //屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back press, so the user cannot leave before routing
                // happens.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick(R.id.btn_jump)
    public void onViewClicked() {
        // Removing the pending task first stops it from launching a second screen after the user
        // has already skipped.
        mhandler.removeCallbacks(mRunable);
        boolean isLogin = (boolean) SPUtils.get(SplashActivity.this, "isLogin", false);
        if (isLogin) {
            if (isMember) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        } else {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        }
        finish();
    }


}
