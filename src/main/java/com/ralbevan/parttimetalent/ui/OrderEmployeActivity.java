/*
 * Reuses the whole state-tab screen of OrderMasterActivity and only swaps the title and the list
 * fragment built for each state.
 */
package com.ralbevan.parttimetalent.ui;

import android.support.v4.app.Fragment;

import com.ralbevan.parttimetalent.fragment.employe.EmployeOneFragment;

/**
 * 我的接单：与消费订单同样按状态分页，列表为接单订单
 */
public class OrderEmployeActivity extends OrderMasterActivity {

    @Override
    protected String getTitleText() {
        return "我的接单";
    }

    @Override
    protected Fragment newFragment() {
        return EmployeOneFragment.newInstance("", "");
    }
}
