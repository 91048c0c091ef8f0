// Replacement for FlycoDialog's widget.MaterialDialog; only what the app calls.
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.Gravity;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

/** An alert dialog with its title at the start. */
public class MaterialDialog extends BaseAlertDialog<MaterialDialog> {
    public MaterialDialog(Context context) {
        super(context);
        titleGravity = Gravity.CENTER_VERTICAL;
    }
}
