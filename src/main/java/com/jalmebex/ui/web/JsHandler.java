package com.jalmebex.ui.web;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers a page's jsbridge request through respondToJs: /loading and /hideLoading drive the
 * spinner and answer ret 0; /close finishes the page; any other path answers ret -1. The answer
 * carries the request's path.
 */
class JsHandler {
    final BaseWebViewActivity activity;

    JsHandler(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    void handle(String url) {
        // A null or empty URL is dropped with no answer.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = Uri.parse(url).getPath();
        int ret = 0;
        if (TextUtils.equals("/loading", path)) {
            activity.showLoading();
        } else if (TextUtils.equals("/hideLoading", path)) {
            activity.hideLoading();
        } else if (TextUtils.equals("/close", path)) {
            activity.finish();
            // /close returns before an answer is built, so the page gets no response once the
            // activity is finishing.
            return;
        } else {
            ret = -1;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("path", path);
            result.put("ret", ret);
        } catch (JSONException e) {
            // If the JSON cannot be built, the request goes unanswered.
            return;
        }
        // Example answer for an unknown path: {"path":"/foo","ret":-1}.
        activity.respondToJs(result.toString());
    }
}
