package com.jalmebex.ui.web;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Handles the pay page's jsbridge requests, by path: /shareStart opens the invite-code dialog,
 * /sendSms opens an SMS composer (telephone and sms parameters), /interceptBack?on=1|0 lets the
 * page take the back key. Any other path is answered with ret -1.
 */
class WebBridgeImpl implements WebBridge {
    final PayWebViewActivity activity;

    WebBridgeImpl(PayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void attach(WebView webView) {
        activity.respondToJs("{\"action\":\"back\"}");
    }

    final void handle(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (TextUtils.equals("/shareStart", path)) {
            activity.onShareStart();
        } else if (TextUtils.equals("/sendSms", path)) {
            activity.openSmsIntent(url);
        } else if (TextUtils.equals("/interceptBack", path)) {
            activity.backIntercepted = TextUtils.equals("1", uri.getQueryParameter("on"));
        } else {
            activity.respondToJs("{\"ret\":-1}");
        }
    }
}
