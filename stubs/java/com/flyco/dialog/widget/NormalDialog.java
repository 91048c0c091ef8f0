// Replacement for FlycoDialog's widget.NormalDialog; only what the app calls.
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.Gravity;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

/** An alert dialog with its title centred; style STYLE_ONE puts it at the start. */
public class NormalDialog extends BaseAlertDialog<NormalDialog> {
    public static final int STYLE_ONE = 0;

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog style(int style) {
        titleGravity = style == STYLE_ONE ? Gravity.CENTER_VERTICAL : Gravity.CENTER;
        return this;
    }
}
