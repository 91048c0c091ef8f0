package com.ralbevan.parttimetalent.utils;

import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * Chat (Hyphenate) login and logout; the chat account is the app's user id, also used as its password.
 */
public class HxUtils {
    private static final String TAG = "HxUtils";

    public static void login(String userId) {
        EMClient.getInstance().login(userId, userId, logResult("login"));
    }

    public static void loginOut() {
        // true also unbinds the device's push token.
        EMClient.getInstance().logout(true, logResult("logout"));
    }

    /**
     * Results are only logged; callers are not told of failures.
     */
    private static EMCallBack logResult(final String action) {
        return new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "chat " + action + " ok");
            }

            @Override
            public void onError(int code, String error) {
                Log.i(TAG, "chat " + action + " failed: " + code + " " + error);
            }
        };
    }
}
