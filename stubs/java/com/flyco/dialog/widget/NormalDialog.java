// Replacement for FlycoDialog's widget.NormalDialog; only what the app calls.
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.Gravity;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

/** An alert dialog; STYLE_ONE puts the title at the start, STYLE_TWO (default) centres it. */
public class NormalDialog extends BaseAlertDialog<NormalDialog> {
    public static final int STYLE_ONE = 0;
    public static final int STYLE_TWO = 1;

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog style(int style) {
        titleGravity = style == STYLE_ONE ? Gravity.CENTER_VERTICAL : Gravity.CENTER;
        return this;
    }
}
