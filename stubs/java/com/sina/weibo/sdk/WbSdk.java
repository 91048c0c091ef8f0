// Stand-in for the Sina Weibo SDK's setup: keeps the app's auth settings (no Weibo app is on the
// device, so sign-in and share answer "cancelled").
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
