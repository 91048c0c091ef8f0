// Stand-in for the Hyphenate chat SDK's options.
package com.hyphenate.chat;

public class EMOptions {
    boolean autoLogin;
    boolean autoDownloadThumbnail;

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setAutoDownloadThumbnail(boolean autoDownloadThumbnail) {
        this.autoDownloadThumbnail = autoDownloadThumbnail;
    }
}
