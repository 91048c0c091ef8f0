/*
 * Drives a countdown label. On each tick the TextView shows the whole seconds left and cannot be
 * clicked; on finish it shows the retry label and becomes clickable again.
 */
package com.ralbevan.parttimetalent.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class TimeCount extends CustomCountDownTimer {
    private TextView textView;
    private String textColor;

    /**
     * @param textView          需要处理文字的控件
     * @param millisInFuture    总时间
     * @param countDownInterval 每隔多少时间回调一次
     * @param textColor         设置文字颜色
     */
    public TimeCount(TextView textView, long millisInFuture, long countDownInterval, String textColor) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.textColor = textColor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder, so 59999 ms shows "59秒", and a value under 1000 ms
        // would show "0秒".
        String text = millisUntilFinished / 1000 + "秒";
        setButtonInfo(text, false);
    }

    @Override
    public void onFinish() {
        setButtonInfo("重新获取", true);
    }

    private void setButtonInfo(String text, boolean clickable) {
        textView.setText(text);
        textView.setClickable(clickable);
        // Color.parseColor throws IllegalArgumentException when textColor is not a valid colour
        // string such as "#FF0000", and it runs on every tick.
        textView.setTextColor(Color.parseColor(textColor));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
    }

}
