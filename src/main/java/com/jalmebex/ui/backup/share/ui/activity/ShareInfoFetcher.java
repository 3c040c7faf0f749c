/*
 * Runs the invite result check right away on the calling thread, then posts ShareInfoUiUpdater to
 * the UI thread, which reads the result once the check has returned.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import com.jalmebex.push.InviteResultChecker;

class ShareInfoFetcher implements Runnable {
    final ShareInfoActivity activity;

    ShareInfoFetcher(ShareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InviteResultChecker.getInstance(activity).runCheckNow();

        activity.runOnUiThread(new ShareInfoUiUpdater(this));
    }
}
