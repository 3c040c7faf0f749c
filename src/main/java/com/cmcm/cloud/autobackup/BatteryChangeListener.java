/*
 * Turns battery and charging events into AutoBackupManager calls while auto backup is enabled.
 * Rising above 20 or starting to charge restarts the run through setLimit. Falling to a level in
 * 1..20 or unplugging pauses it when the matching only-when option is on and not ignored.
 */
package com.cmcm.cloud.autobackup;

import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.backup.worker.AutoBackupScheduler;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.receiver.BatteryListener;
import com.cmcm.cloud.receiver.EngineStateReceiver;

class BatteryChangeListener implements BatteryListener {

    final AutoBackupManager owner;

    BatteryChangeListener(AutoBackupManager owner) {
        this.owner = owner;
    }

    @Override
    public void onBatteryLevelChanged(int oldLevel, int newLevel) {
        if (!AutoBackupScheduler.isAutoBackupEnabled()) {
            return;
        }

        KLog.info(LogModule.task, "电量变化 " + oldLevel + "->" + newLevel);

        // Example: 18 to 25 restarts with cause 107; 30 to 15 pauses with pauseByBatteryLow; a
        // reported level of 0 does nothing.
        if (oldLevel <= 20 && newLevel > 20) {
            owner.setLimit(107);
        } else if (!AutoBackupPrefs.getInstance().isIgnoreBattery() && newLevel > 0 && newLevel <= 20
                && owner.getConfig().getOnlyBatteryOK()) {
            owner.setState(TaskState.pauseByBatteryLow);
        }
    }

    @Override
    public void onChargingChanged(boolean charging) {
        KLog.info(LogModule.task, "充电状态 " + charging);
        if (!AutoBackupScheduler.isAutoBackupEnabled()) {
            return;
        }

        if (charging) {
            owner.setLimit(109);
        } else if (!AutoBackupPrefs.getInstance().isIgnoreCharge() && owner.config
                .getOnlyCharging() && !EngineStateReceiver.charging) {
            owner.setState(TaskState.pauseByNoCharging);
        }
    }
}
