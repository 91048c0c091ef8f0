// Replacement for FlycoDialog's entity.DialogMenuItem; only what the app calls.
package com.flyco.dialog.entity;

/** One row of a NormalListDialog: its text. */
public class DialogMenuItem {
    public String operName;
}
