/*
 * Static holder for a scan callback that attaches it to the monitor controller and reports whether
 * scanning is active. When no controller exists at bind time, the attach is retried on each status
 * query until one appears.
 */
package com.cmcm.cloud.backup.worker;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.MonitorController;
import com.cmcm.cloud.engine.ScanCallback;
import com.cmcm.cloud.e.callback.TaskScanHelperHolder;
import com.cmcm.cloud.e.model.ScanStatusBase;

/**
 * 扫描状态管理
 */
public class CloudScanBridge {

    private static ScanCallback scanner;
    /**
     * Tracks whether the current callback reached a controller; each bindScanner call resets it.
     */
    private static boolean scanBound = false;

    public CloudScanBridge() {
    }

    public static void bindScanner(ScanCallback scanner) {
        CloudScanBridge.scanner = scanner;
        scanBound = false;
        MonitorController scanHelper = TaskScanHelperHolder.getScanHelper();
        if (scanHelper != null) {
            scanHelper.setListener(scanner);
            scanBound = true;
        }
    }

    // 尚未绑定时补绑扫描回调
    public static boolean isScanning() {
        boolean scanning = false;
        MonitorController helper = TaskScanHelperHolder.getScanHelper();
        if (!scanBound && scanner != null && helper != null) {
            helper.setListener(scanner);
            scanBound = true;
        }

        if (helper == null) {
            KLog.error(LogModule.alone, "manager is null");
        } else {
            ScanStatusBase status = helper.getTaskManager();
            if (status == null) {
                KLog.error(LogModule.alone, "scanStatus is null");
            } else {
                // A missing controller or status object counts as not scanning, after an error
                // log.
                scanning = status.isActive();
            }
        }
        return scanning;
    }
}
