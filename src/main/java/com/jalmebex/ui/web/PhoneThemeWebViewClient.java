package com.jalmebex.ui.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Market links (market:// or a Play Store details page) open the store instead of loading; a load
 * error shows the network error view.
 */
class PhoneThemeWebViewClient extends WebViewClient {
    final PhoneThemeWebViewActivity activity;

    PhoneThemeWebViewClient(PhoneThemeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.networkErrorStub.setVisibility(View.VISIBLE);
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
