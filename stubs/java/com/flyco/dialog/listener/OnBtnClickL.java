// Replacement for FlycoDialog's listener.OnBtnClickL; only what the app calls.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
