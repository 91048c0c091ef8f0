/*
 * A loading dialog whose theme and content layout are fixed at construction.
 */
package com.ralbevan.parttimetalent.views;

import android.app.Dialog;
import android.content.Context;

import com.ralbevan.parttimetalent.R;

/**
 * Loading indicator shown while a request runs.
 */
public class MyProgressLoading extends Dialog {

    public MyProgressLoading(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_progress_loading);
        // Touching outside does not close it, but the back key still can, because cancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);
    }
}
