package com.ralbevan.parttimetalent.utils;

import android.os.CountDownTimer;

/**
 * Countdown with onTick every interval and onFinish at the end (android.os.CountDownTimer's
 * contract).
 */
public abstract class CustomCountDownTimer extends CountDownTimer {

    /**
     * Both arguments are in milliseconds.
     */
    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
