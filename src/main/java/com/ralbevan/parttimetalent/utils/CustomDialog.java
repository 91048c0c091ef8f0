/*
 * Builds a title-less hint dialog from dialog_custom_hint with one text line and one right-hand
 * button whose text and click action callers set.
 */
package com.ralbevan.parttimetalent.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;

/**
 * Hint dialog with one button; its text and action may be set after show().
 */
public class CustomDialog extends Dialog {
    private TextView tvHint;
    private TextView tvRight;

    public CustomDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_hint);
        // Looked up once here, so the setters work before or after show.
        tvHint = findViewById(R.id.tv_hint);
        tvRight = findViewById(R.id.tv_right);
    }

    public void setHintText(String text) {
        tvHint.setText(text);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        tvRight.setText(text);
        tvRight.setOnClickListener(listener);
    }
}
