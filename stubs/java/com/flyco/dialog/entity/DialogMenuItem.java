// Replacement for FlycoDialog's entity.DialogMenuItem; only what the app calls.
package com.flyco.dialog.entity;

/** One row of a NormalListDialog: its text and icon resource. */
public class DialogMenuItem {
    public String operName;
    public int resId;

    public DialogMenuItem(String operName, int resId) {
        this.operName = operName;
        this.resId = resId;
    }
}
