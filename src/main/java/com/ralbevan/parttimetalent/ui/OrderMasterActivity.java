/*
 * Shows one order list at a time, filtered by the state chosen in a RadioGroup. Each change builds
 * a fresh fragment through newFragment and replaces the old one in fl_content. Subclasses change
 * the screen by overriding getTitleText and newFragment.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.fragment.master.MasterOneFragment;

/**
 * 我的消费订单：按订单状态分页（flag 1/2/3，无 flag 为全部）
 */
public class OrderMasterActivity extends BaseActivity {

    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.rg_state)
    RadioGroup rgState;
    /**
     * The index in this array is the state value sent to the list, so rb_all is 0 and rb_three is
     * 3.
     */
    private int[] stateIds = {R.id.rb_all, R.id.rb_one, R.id.rb_two, R.id.rb_three};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tabs);
        ButterKnife.bind(this);
        tvMiddleTitle.setText(getTitleText());
        // flag must be 0 to 3, since it indexes stateIds directly.
        int flag = getIntent().getIntExtra("flag", 0);
        rgState.check(stateIds[flag]);
        showState(flag);
        // The listener is set after the initial check so that check does not call showState; the
        // explicit call above therefore builds the first list exactly once.
        rgState.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < stateIds.length; i++) {
                    if (stateIds[i] == checkedId) {
                        showState(i);
                    }
                }
            }
        });
    }

    private void showState(int state) {
        // newFragment must return a fragment that already has an arguments Bundle, because the
        // state is written into it before the transaction.
        Fragment fragment = newFragment();
        // 订单列表按参数 type 过滤订单状态，0 为全部
        fragment.getArguments().putInt("type", state);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    protected String getTitleText() {
        return "我的消费";
    }

    protected Fragment newFragment() {
        return MasterOneFragment.newInstance("", "");
    }

    @OnClick(R.id.title_left_one_btn)
    public void onViewClicked(View view) {
        finish();
    }
}
