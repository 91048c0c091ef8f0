package com.ralbevan.parttimetalent.AlPay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays the server's Alipay order off the main thread and reports on the main thread whether it
 * went through (resultStatus "9000").
 */
public class AliPayUtiles {
    private Activity activity;
    private String orderInfo;
    private PayResultOnListener listener;

    /**
     * orderInfo is the signed order string that AliPayResBean's body carries.
     */
    public AliPayUtiles(Activity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    public void setOnResultListener(PayResultOnListener listener) {
        this.listener = listener;
    }

    public void startPay() {
        // payV2 waits until the payment ends, so it has to run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // Any other status, or none at all, counts as not paid.
                final boolean paid = "9000".equals(result.get("resultStatus"));
                // The listener is called on the main thread so it can update views. With no
                // listener set, the result is dropped.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.getResult(paid);
                        }
                    }
                });
            }
        }).start();
    }

    public interface PayResultOnListener {
        void getResult(Boolean result);
    }
}
