package com.jalmebex.ui.web;

import android.webkit.WebView;

/**
 * Told by the pay page when it starts and when back is pressed.
 */
public interface WebController {
    void onStart();

    void onBack(WebView webView);
}
