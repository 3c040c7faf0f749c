/*
 * Pushes the local auto-backup switch to the remote settings service and records whether that push
 * succeeded. Nothing happens when no credentials are stored. A failed automatic (non-manual) sync
 * also records the failure time in CloudSettings.
 */
package com.cmcm.cloud.task;

import com.jalmebex.PicFolder.QuickApp;
import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.recover.protocol.PreferenceItem;
import com.cmcm.cloud.user.setting.remote.protocol.ProtocolSender;

public class AutoBackupSyncTask implements Runnable {
    private boolean manual;

    public AutoBackupSyncTask(boolean manual) {
        this.manual = manual;
    }

    @Override
    public void run() {
        final UserCredentials credentials = UserCredentials.getInstance();
        if ((credentials != null) && (credentials.hasCredentials())) {
            String userName = credentials.getUserName();
            String password = credentials.getPassword();
            boolean status = AutoBackupPrefs.getInstance().isAutoBackupSwitch();
            // 601 identifies the auto backup switch setting
            PreferenceItem item = PreferenceItem.create(601, status);
            final boolean isSuc = ProtocolSender.syncPreferences(QuickApp.getAppContext(), item, userName, password);
            // Stored for both outcomes, so false marks the current switch value as not yet synced.
            AutoBackupPrefs.getInstance().setAutoBackupSwitchSync(isSuc);

            // Manual syncs never set the failure time, so only automatic failures affect whatever
            // reads it.
            if (!isSuc && !manual) {
                CloudSettings.getInstance().setSyncFailTime(System.currentTimeMillis());
            }

            KLog.debug(LogModule.backup, "sync setting, auto backup, upload result " + isSuc);
        }
    }
}
