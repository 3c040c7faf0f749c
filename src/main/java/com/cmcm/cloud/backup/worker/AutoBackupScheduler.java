/*
 * Decides whether auto backup may start and, if so, signals the scan state listener. checkAndStart
 * runs its checks in order: the switch and login, then whether the listener reports a paused state
 * (skipped when forced), then whether the data source still counts pending items; the first
 * failing check logs its reason and returns.
 */
package com.cmcm.cloud.backup.worker;

import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.e.callback.ScanStateHolder;
import com.cmcm.cloud.e.callback.ScanStateListener;
import com.cmcm.cloud.prefetch.ModuleFactory;
import com.cmcm.cloud.picture.query.AutoBackupQuery;

/**
 * 自动备份启动检查
 */
public class AutoBackupScheduler {

    public AutoBackupScheduler() {
    }

    /**
     * 已经登录且开启自动备份
     */
    public static boolean isAutoBackupEnabled() {
        // The switch is checked before the credentials, so with both missing only the switch
        // message is logged.
        boolean enabled = false;
        if (!AutoBackupPrefs.getInstance().isAutoBackupSwitch()) {
            KLog.info(LogModule.backup, "自动备份未开启");
        } else if (!UserCredentials.getInstance().hasCredentials()) {
            KLog.info(LogModule.backup, "未登录,不允许自动备份");
        } else {
            enabled = true;
        }
        return enabled;
    }

    /**
     * 用于阈值控制
     */
    public static boolean isLowCount(int count) {
        // True for 19 or less; 20 and above is not low.
        return count < 20;
    }

    /**
     * 在 MonitorService
     * 开关打开,未上传成功的项大于0,未停止服务时才启动自动备份
     */
    public static void checkAndStart(boolean forceStartService) {
        KLog.debug(LogModule.task, "checkAndStartAutoBackupInMonitorService");
        if (!isAutoBackupEnabled()) {
            KLog.info(LogModule.task, "没有打开自动备份");
        } else if (!forceStartService && isServiceRunning()) {
            KLog.info(LogModule.task, "开启自动备份时任务服务还在, forceStartService=" + forceStartService);
        } else if (!hasAutoItems()) {
            KLog.info(LogModule.task, "没有可自动备份项");
        } else {
            startAutoBackup();
        }
    }

    /**
     * Reports the listener's paused flag; with no listener registered it logs an error and returns
     * false, so this check does not block the start.
     */
    private static boolean isServiceRunning() {
        boolean running = false;
        ScanStateListener bridge = ScanStateHolder.getScanStateListener();
        if (bridge == null) {
            KLog.error(LogModule.task, "CMPermanentServiceBridge uninitialized");
        } else {
            running = bridge.isPaused();
        }
        return running;
    }

    private static boolean hasAutoItems() {
        return countPendingItems() > 0L;
    }

    /**
     * 是否还有未上传成功的
     */
    private static long countPendingItems() {
        // Uses the data module for id 12 and counts items matching AutoBackupQuery; any positive
        // count lets the start go ahead.
        return ModuleFactory.getModule(AppContext.getContext(), 12).getDataSource().resolveCount(new AutoBackupQuery());
    }

    /**
     * Starts auto backup by passing false to onScanningChanged; without a listener it only logs an
     * error.
     */
    private static void startAutoBackup() {
        KLog.debug(LogModule.task, "attemptToStartAutoBackup");
        ScanStateListener bridge = ScanStateHolder.getScanStateListener();
        if (bridge == null) {
            KLog.error(LogModule.task, "CMPermanentServiceBridge uninitialized");
        } else {
            bridge.onScanningChanged(false);
        }

    }
}
