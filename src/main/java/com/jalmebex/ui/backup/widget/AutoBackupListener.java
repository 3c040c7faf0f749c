/*
 * Reacts to auto-backup callbacks: a change clears the battery, charging and Wi-Fi conditions on
 * the auto-backup task config, saves it and starts the task, while a finished operation is
 * forwarded to the presenter.
 */
package com.jalmebex.ui.backup.widget;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cmbackup.manager.BackupFacade;
import com.jalmebex.ui.backup.autobackup.AutoBackupCallback;
import com.cmcm.cloud.task2.TaskConfig;

class AutoBackupListener implements AutoBackupCallback {
    final BackupStatusPresenter owner;

    AutoBackupListener(BackupStatusPresenter presenter) {
        owner = presenter;
    }

    @Override
    public void onBackupChanged(int state, boolean enabled) {
        TaskConfig config = BackupFacade.getInstance(QuickApp.getInstance()).getAutoBackupTaskConfig();
        // The state and enabled arguments are ignored, and without a stored config nothing is
        // saved or started.
        if (config != null) {
            config.setOnlyBatteryOK(false);
            config.setOnlyCharging(false);
            config.setOnlyWifi(false);
            BackupFacade.getInstance(QuickApp.getInstance()).setAutoBackupTaskConfig(config);
            BackupFacade.getInstance(QuickApp.getInstance()).startAutoBackupTask();
        }
    }

    @Override
    public void onOperateDone(int state) {
        // Always passes the fixed code 6, whatever state was reported.
        owner.handleOperateState(6);
    }
}
