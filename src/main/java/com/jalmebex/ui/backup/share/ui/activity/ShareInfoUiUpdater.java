/*
 * On the UI thread, reads the last stored invite result and passes it to the activity; unlike
 * CloudInfoUpdater it forwards the result even when it is null.
 */
package com.jalmebex.ui.backup.share.ui.activity;

import com.jalmebex.push.InviteResultChecker;
import com.cmcm.cloud.info.CloudShareInfo;

class ShareInfoUiUpdater implements Runnable {
    final ShareInfoFetcher fetcher;

    ShareInfoUiUpdater(ShareInfoFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void run() {
        CloudShareInfo shareInfo = InviteResultChecker.getInstance(
                fetcher.activity).loadLastResult();
        fetcher.activity.onInviteInfoLoaded(shareInfo);
    }
}
