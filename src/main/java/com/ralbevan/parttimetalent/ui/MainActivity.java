/*
 * Hosts the four main tabs and switches between them by hiding and showing fragments that are
 * created once in onCreate and kept for the activity's life. A change in the bottom RadioGroup
 * maps the checked id to an index in tabIds and calls showTab, which records the visible index in
 * current. The launch intent and later relaunch intents pick the starting tab through chooseTab. A
 * receiver registered in onCreate and unregistered in onDestroy reacts to account broadcasts.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.fragment.FourFragment;
import com.ralbevan.parttimetalent.fragment.ThreeFragment;
import com.ralbevan.parttimetalent.fragment.TwoFragment;
import com.ralbevan.parttimetalent.fragment.ZeroFragment;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;

/**
 * 主界面：首页、接单、消息、我的四个标签页，底栏的发布打开发布页
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.rg_tab)
    RadioGroup rgTab;
    /**
     * Same order as fragments: index i in tabIds selects fragments[i].
     */
    private int[] tabIds = {R.id.rb_home, R.id.rb_order, R.id.rb_msg, R.id.rb_mine};
    private Fragment[] fragments;
    /**
     * Index of the visible tab. It stays -1 until the first tab is shown, which also tells
     * chooseTab that no tab has been picked yet.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        fragments = new Fragment[]{ZeroFragment.newInstance("", ""), TwoFragment.newInstance("", ""),
                ThreeFragment.newInstance("", ""), FourFragment.newInstance("", "")};
        // Set before chooseTab runs so the check it makes reaches showTab; for example, type 1
        // checks rb_mine, which is index 3, and shows fragments[3].
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < tabIds.length; i++) {
                    if (tabIds[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        registerReceiver(accountReceiver, new IntentFilter(Constant.RECEIVER_ACCOUNT));
        chooseTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the newest extras rather than the launch
        // intent.
        setIntent(intent);
        chooseTab(intent);
    }

    /**
     * type 1（下单、打赏、订单消息）进入“我的”，type 2（推送消息）进入“消息”
     */
    private void chooseTab(Intent intent) {
        switch (intent.getIntExtra("type", 0)) {
            case 1:
                rgTab.check(R.id.rb_mine);
                break;
            case 2:
                rgTab.check(R.id.rb_msg);
                break;
            default:
                // Without a type, the tab already on screen stays; only the first call, with
                // current still -1, opens Home.
                if (current == -1) {
                    rgTab.check(R.id.rb_home);
                }
                break;
        }
    }

    @OnClick(R.id.tv_publish)
    public void onViewClicked() {
        startActivity(new Intent(this, PublishActivity.class));
    }

    private void showTab(int index) {
        // RadioGroup.check reports the same tab twice
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The previous fragment is hidden instead of removed, so each tab keeps its views and
        // state; going from Home to Orders hides fragments[0] and shows fragments[1].
        if (current != -1) {
            transaction.hide(fragments[current]);
        }
        // A fragment is added to fl_content only on its first visit; later visits just show it
        // again.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fl_content, fragments[index]);
        }
        transaction.commit();
        current = index;
    }

    // 到账（type 4）时打开该收支记录，账号在其他设备登录（type 5）时回到登录页
    private BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Type values other than 4 and 5 are ignored.
            if (intent.getIntExtra("type", 0) == 4) {
                startActivity(new Intent(ctx, IncomeDetailActivity.class).putExtra("id", intent.getStringExtra("id")));
            } else if (intent.getIntExtra("type", 0) == 5) {
                // The stored login flag is cleared before moving to the login screen.
                SPUtils.put(ctx, "isLogin", false);
                ToastUtils.toastForShort(ctx, "您的账号已在其他设备登录");
                Intent i = new Intent(ctx, LoginActivity.class);
                // Clearing the task and starting a new one drops this activity and any others
                // behind it, so Back from the login screen cannot return into the signed-out
                // screens.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(accountReceiver);
    }
}
