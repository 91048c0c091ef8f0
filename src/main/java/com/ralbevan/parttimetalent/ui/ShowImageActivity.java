/*
 * Shows a full-size image that Glide loads from the "url" extra; a tap on the image closes the
 * screen.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;

/**
 * 查看大图：extra "url"，点击关闭
 */
public class ShowImageActivity extends BaseActivity {

    @BindView(R.id.image_show)
    ImageView imageShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        ButterKnife.bind(this);
        // Glide.with(this) ties the load to this activity, so the load is dropped when the
        // activity is destroyed.
        Glide.with(this).load(getIntent().getStringExtra("url")).into(imageShow);
    }

    @OnClick(R.id.image_show)
    public void onViewClicked(View view) {
        finish();
    }
}
