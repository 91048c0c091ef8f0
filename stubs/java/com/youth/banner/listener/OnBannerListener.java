// Replacement for Banner 1.4's listener.OnBannerListener; only what the app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
