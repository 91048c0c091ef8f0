// Stand-in for the Sina Weibo SDK's share handler: no Weibo app is on the device, so a share
// answers "cancelled".
package com.sina.weibo.sdk.share;

import android.app.Activity;

public class WbShareHandler {
    public WbShareHandler(Activity activity) {
    }

    public void shareMessage(String text, WbShareCallback callback) {
        if (callback != null) {
            callback.onWbShareCancel();
        }
    }
}
