/*
 * Bridges the login helper's result to CloudIntroPage; onStart does nothing and onResult hops to
 * the page's activity thread.
 */
package com.jalmebex.ui.backup.share.ui.intro;

import com.jalmebex.ui.backup.login.AuthResultListener;
import com.jalmebex.ui.backup.login.LoginHelper2;

/**
 * Result of the partner-account login: on the UI thread the spinner is hidden and the result
 * shown; success opens the timeline.
 */
class AccountLoginCallback implements AuthResultListener {
    final CloudIntroPage page;

    AccountLoginCallback(CloudIntroPage page) {
        this.page = page;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(final int code, String userId, int status) {
        // The result may arrive on a background thread, so all view work is posted to the UI
        // thread; code is final so the inner runnable can capture it.
        page.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                page.hideLoading();
                LoginHelper2.showLoginError(page.activity, code);
                // Zero counts as success; the error display has already run for every code,
                // success included.
                if (code == 0) {
                    page.openTimeline();
                }
            }
        });
    }
}
