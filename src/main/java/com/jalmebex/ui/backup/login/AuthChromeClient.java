/*
 * Forwards the WebView's load progress to the auth activity's title bar.
 */
package com.jalmebex.ui.backup.login;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Drives the title bar's progress line while the auth page loads; hidden at 100.
 */
class AuthChromeClient extends WebChromeClient {
    final UserAuthActivity activity;

    AuthChromeClient(UserAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress runs from 0 to 100; only exactly 100 hides the bar, and every other value
        // updates it.
        if (newProgress == 100) {
            activity.hideProgress();
        } else {
            activity.showProgress(newProgress);
        }
    }
}
