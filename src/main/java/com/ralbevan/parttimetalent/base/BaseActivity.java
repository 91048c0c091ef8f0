package com.ralbevan.parttimetalent.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.views.MyProgressLoading;

/**
 * Base of the app's screens: the context and the loading dialog they share.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context ctx;
    protected MyProgressLoading loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ctx and loadingDialog are set only here. Subclasses must call super.onCreate before
        // using them.
        ctx = this;
        loadingDialog = new MyProgressLoading(this, R.style.DialogStyle);
    }
}
