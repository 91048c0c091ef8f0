// Stand-in for Alipay's PayTask: no Alipay is here, so every payment answers unpaid
// (resultStatus "6001", user cancelled).
// Test-only: setTestResultStatus lets a test's own call choose another answer; the app never calls it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** Test-only: the resultStatus the next payments answer; null restores "6001". */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * orderInfo and showLoading are ignored and the answer comes at once. The real PayTask sends
     * orderInfo to Alipay and waits for the user.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = testResultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status != null ? status : "6001");
        result.put("result", "");
        result.put("memo", status != null ? "" : "用户取消");
        return result;
    }
}
