/*
 * Web client for the login page in UserAuthActivity. It resets the activity's result code at each
 * page start, reports load errors to the activity, and passes bridge-scheme URLs to the activity
 * instead of loading them.
 */
package com.jalmebex.ui.backup.login;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

/**
 * A WebViewClient subclass customized for the UserAuthActivity.
 */

class AuthWebViewClient extends WebViewClient {

    final UserAuthActivity activity;

    AuthWebViewClient(UserAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.resultCode = 0;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.showNetworkError();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        KLog.debug(LogModule.alone, "kestrel console shouldOverrideUrlLoading url: " + url);
        // Both spellings are checked because startsWith is case-sensitive. Returning true stops
        // the WebView from loading the bridge URL itself.
        if (url.startsWith("jsBridge://") || url.startsWith("jsbridge://")) {
            activity.handleJsBridge(url);
            return true;
        }
        return false;
    }
}
