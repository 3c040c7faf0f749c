/*
 * Maps network changes to AutoBackupManager calls while auto backup is enabled. Type 0 pauses with
 * pauseByNoNet and type 1 restarts through setLimit with cause 108. Types 2 to 4 pause for no
 * Wi-Fi or restart, depending on the ignore-network preference and the Wi-Fi-only option.
 */
package com.cmcm.cloud.autobackup;

import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.backup.worker.AutoBackupScheduler;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.receiver.NetworkListener;

class NetworkChangeListener implements NetworkListener {

    final AutoBackupManager owner;

    NetworkChangeListener(AutoBackupManager owner) {
        this.owner = owner;
    }

    @Override
    public void onNetworkChanged(int oldNet, int newNet) {
        KLog.info(LogModule.task, "网络变化 " + oldNet + "->" + newNet);
        if (!AutoBackupScheduler.isAutoBackupEnabled()) {
            return;
        }

        switch (newNet) {
            case 0:
                owner.setState(TaskState.pauseByNoNet);
                break;
            case 1:
                owner.setLimit(108);
                break;
            case 2:
            case 3:
            case 4:
                // With the preference unset and Wi-Fi-only off, types 2 to 4 do nothing here;
                // types outside 0..4 are ignored.
                if (!AutoBackupPrefs.getInstance().isIgnoreNet() && owner.getConfig().getOnlyWifi()) {
                    owner.setState(TaskState.pauseByNoWifi);
                } else if (AutoBackupPrefs.getInstance().isIgnoreNet()) {
                    owner.setLimit(108);
                }
                break;
        }
    }

}
