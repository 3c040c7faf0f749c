package com.jalmebex.ui.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Drives the title bar's progress line while the theme list loads; hidden at 100.
 */
class PhoneThemeChromeClient extends WebChromeClient {
    final PhoneThemeWebViewActivity activity;

    PhoneThemeChromeClient(PhoneThemeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            activity.hideProgress();
        } else {
            activity.showProgress(newProgress);
        }
    }
}
