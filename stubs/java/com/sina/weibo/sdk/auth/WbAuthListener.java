// Stand-in for the Sina Weibo SDK's sign-in listener.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(String uid);

    void cancel();
}
