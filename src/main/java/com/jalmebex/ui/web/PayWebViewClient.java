package com.jalmebex.ui.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes page events to the pay activity's hooks; a load error shows the error view, and jsbridge
 * URLs go to the activity's bridge instead of being loaded.
 */
class PayWebViewClient extends WebViewClient {
    final PayWebViewActivity activity;

    PayWebViewClient(PayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.getBaseTitleLayout();
        activity.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("jsBridge://") || url.startsWith("jsbridge://")) {
            if (activity.bridge instanceof WebBridgeImpl) {
                ((WebBridgeImpl) activity.bridge).handle(url);
            }
            return true;
        }
        return false;
    }
}
