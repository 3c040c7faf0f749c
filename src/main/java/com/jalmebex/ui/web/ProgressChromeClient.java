/*
 * Passes web page load progress to the owning BaseWebViewActivity's progress display.
 */
package com.jalmebex.ui.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    final BaseWebViewActivity owner;

    ProgressChromeClient(BaseWebViewActivity baseWebViewActivity) {
        owner = baseWebViewActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            owner.hideProgress();
        } else if (newProgress >= owner.progress) {
            owner.showProgress(newProgress);
            owner.progress = newProgress;
        }
    }

}
