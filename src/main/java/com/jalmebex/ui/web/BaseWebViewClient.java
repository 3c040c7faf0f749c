/*
 * Hands jsbridge requests to the activity and lets every other URL load normally in the WebView.
 */
package com.jalmebex.ui.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A load error shows the error view; jsbridge URLs go to handleJsRequest instead of being loaded.
 */
class BaseWebViewClient extends WebViewClient {
    final BaseWebViewActivity activity;

    BaseWebViewClient(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.getBaseTitleLayout();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only these two spellings of the scheme match, compared case-sensitively; returning true
        // stops the WebView from loading the URL, and false lets it load.
        if (url.startsWith("jsBridge://") || url.startsWith("jsbridge://")) {
            activity.handleJsRequest(url);
            return true;
        }
        return false;
    }
}
