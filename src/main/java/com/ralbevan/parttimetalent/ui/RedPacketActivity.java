/*
 * Shows the red packet layout and adds no views, handlers or data of its own.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;

public class RedPacketActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet);
    }
}
