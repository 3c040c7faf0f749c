/*
 * Static helpers that send start-service intents to QuickPicService, each carrying an action
 * string and the category id in the categoryId extra, to start or stop monitoring a category or to
 * start a local scan. They use ServiceUtils.appContext, so it must be set before any call.
 * startService only delivers the intent; each method returns before the service handles it.
 */
package com.cmcm.cloud.engine;

import android.content.Intent;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.service.QuickPicService;

public class MonitorLauncher {
    /**
     * 描述：启动一个分类监听
     */
    public static void startMonitor(int categoryId) {
        KLog.debug(LogModule.alone, "startMonitor categoryId = " + categoryId);
        Intent intent = new Intent(ServiceUtils.appContext, QuickPicService.class);
        intent.setAction("com.cmcm.cloud.service.action.StartMonitor");
        intent.putExtra("categoryId", categoryId);
        ServiceUtils.appContext.startService(intent);
    }

    /**
     * 描述：停止某个分类的监听
     */
    public static void stopMonitor(int categoryId) {
        KLog.debug(LogModule.alone, "stopMonitor categoryId = " + categoryId);
        Intent intent = new Intent(ServiceUtils.appContext, QuickPicService.class);
        intent.setAction("com.cmcm.cloud.service.action.StopMonitor");
        intent.putExtra("categoryId", categoryId);
        ServiceUtils.appContext.startService(intent);
    }

    /**
     * 描述：启动某个分类的本地扫描
     */
    public static void startScanLocal(int categoryId, boolean startTaskIfNeed) {
        KLog.debug(LogModule.alone, "startScanLocal categoryId = " + categoryId);
        Intent intent = new Intent(ServiceUtils.appContext, QuickPicService.class);
        intent.setAction("com.cmcm.cloud.service.action.ScanLocal");
        intent.putExtra("categoryId", categoryId);
        // startTaskIfNeed travels as a boolean extra beside the category id; only this action sets
        // it.
        intent.putExtra("startTaskIfNeed", startTaskIfNeed);
        ServiceUtils.appContext.startService(intent);
    }
}
