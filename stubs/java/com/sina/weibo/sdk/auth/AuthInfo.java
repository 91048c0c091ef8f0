// Stand-in for the Sina Weibo SDK's auth settings (app key, redirect URL, scope), which nothing
// here reads.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
