package com.jalmebex.ui.web;

/**
 * File-upload helper of the pay page; kept per activity.
 */
class UploadHelper {
    final PayWebViewActivity activity;

    UploadHelper(PayWebViewActivity activity) {
        this.activity = activity;
    }
}
