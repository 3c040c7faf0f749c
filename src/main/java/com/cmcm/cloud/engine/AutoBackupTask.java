/*
 * Timer job that starts an automatic backup only after three checks pass in order: auto backup is
 * allowed, the service bridge does not report paused, and at least one item is waiting for backup.
 */
package com.cmcm.cloud.engine;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.util.TimerTask;

class AutoBackupTask extends TimerTask {
    final MonitorEngine engine;

    AutoBackupTask(MonitorEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public void run() {
        KLog.debug(LogModule.task, "startCheckAutoBackupTimerTask");
        if (!engine.canAutoBackup()) {
            KLog.debug(LogModule.task, "没有打开自动备份");
            return;
        }
        // isServiceAlive returns the bridge's paused flag, and false when no bridge is registered,
        // so a missing bridge does not stop the task here.
        if (engine.isServiceAlive()) {
            KLog.debug(LogModule.task, "启动定时任务时任务服务还在");
            return;
        }
        if (!engine.hasPendingBackup()) {
            KLog.debug(LogModule.task, "没有可自动备份项");
            return;
        }
        engine.attemptAutoBackup();
    }
}
