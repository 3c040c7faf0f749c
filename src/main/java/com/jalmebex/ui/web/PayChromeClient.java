package com.jalmebex.ui.web;

/**
 * The pay page's chrome client: the title bar's progress line, as on the other web pages.
 */
class PayChromeClient extends ProgressChromeClient {
    PayChromeClient(PayWebViewActivity activity) {
        super(activity);
    }
}
