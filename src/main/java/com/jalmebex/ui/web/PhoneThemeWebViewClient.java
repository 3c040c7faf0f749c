package com.jalmebex.ui.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Market links (market:// or a Play Store details page) open the store instead of loading.
 */
class PhoneThemeWebViewClient extends WebViewClient {
    final PhoneThemeWebViewActivity activity;

    PhoneThemeWebViewClient(PhoneThemeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("market://") || url.contains("play.google.com/store/apps/details")) {
            activity.openPlayStore(url);
            return true;
        }
        return false;
    }
}
