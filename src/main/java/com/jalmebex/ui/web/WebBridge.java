package com.jalmebex.ui.web;

import android.webkit.WebView;

/**
 * The pay page's JS bridge. attach tells the page that back was pressed while the page asked to
 * handle it.
 */
public interface WebBridge {
    void attach(WebView webView);
}
