// Stand-in for the Hyphenate chat SDK's options (only auto-login acts; there are no thumbnails to fetch).
package com.hyphenate.chat;

public class EMOptions {
    boolean autoLogin;

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setAutoDownloadThumbnail(boolean autoDownloadThumbnail) {
    }
}
