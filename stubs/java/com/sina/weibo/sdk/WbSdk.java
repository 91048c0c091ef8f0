// Stand-in for the Sina Weibo SDK's setup: no Weibo app is on the device (sign-in and share answer
// "cancelled"), so the auth settings are taken and not kept.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    public static void install(Context context, AuthInfo info) {
    }
}
