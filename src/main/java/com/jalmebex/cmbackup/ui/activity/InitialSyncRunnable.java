/*
 * Finishes the first cloud picture load on the activity. It marks the load as ended, hides the
 * loading view, and refreshes. When auto backup is on but no items of type 5 exist, it also shows
 * the header and the empty state. In mode 0 it reports a tag statistic once.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.manager.CloudRecordQuery;

class InitialSyncRunnable implements Runnable {
    
    final PhotoCloudTimeLineActivity activity;
    final int mode;
    
    InitialSyncRunnable(PhotoCloudTimeLineActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The switch is read before any preference is changed; it is combined with the type-5
        // count below.
        final boolean autoBackupEnabled = AutoBackupPrefs.getInstance().isAutoBackupSwitch();
        UiPreferences.getInstance().setCloudPicLoadEnd(true);
        activity.hideLoading();
        int count = CloudRecordQuery.getInstance().countItemsOfType(5);
        if (count == 0 && autoBackupEnabled) {
            activity.headerContainer
                    .setVisibility(View.VISIBLE);
            activity.showEmptyState();
        }
        activity.maybeRefresh(true);
        if (mode == 0
                && !UiPreferences.getInstance()
                        .isCloudPicLoadCompleteSuccess()) {
            // The persistent flag is set before reporting, so across runs the report fires at most
            // once.
            UiPreferences.getInstance()
                    .setCloudPicLoadCompleteSuccess(true);
            activity.reportTagStats(2,
                    1,
                    2);
        }
    }
}
