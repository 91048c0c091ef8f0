/*
 * Shows the same TwoFragment used by the main screen's order tab, full screen and without a layout
 * of its own.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;

import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.fragment.TwoFragment;

/**
 * 自己的接单页：与主界面“接单”标签相同的工作标签与接单开关
 */
public class OrderReceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, TwoFragment.newInstance("", "")).commit();
        }
    }
}
