/*
 * Sends commands to CloudCoreService and reports whether that service is up. Each launcher method
 * builds an explicit Intent for the service, tags it with an action string and extras, and passes
 * it to startService on the shared ServiceUtils.appContext. The service decides what to do from
 * the action. The two status checks call ServiceUtils.isServiceRunning with different filter
 * flags.
 */
package com.cmcm.cloud.engine;

import android.content.Intent;

import com.jalmebex.PicFolder.process.ProcessManager;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.service.CloudCoreService;

public class BackupServiceLauncher {
    public static boolean isCloudServiceRunning() {
        // Passing false for both filters matches the service whether or not it was started and
        // whether or not it has clients.
        return ServiceUtils.isServiceRunning(CloudCoreService.class.getName(), false, false);
    }

    public static boolean isCloudServiceBound() {
        // Matches only when the service was started and has at least one bound client.
        return ServiceUtils.isServiceRunning(CloudCoreService.class.getName(), true, true);
    }

    public static void startAutoBackupTask(boolean ignoreScreenOnCheck) {
        KLog.verbose(LogModule.backup, "startAutoBackupTask");
        Intent intent = new Intent(ServiceUtils.appContext, CloudCoreService.class);
        intent.setAction("com.cmcm.cloud.service.action.StartTask");
        intent.putExtra("ignoreScreenOn", ignoreScreenOnCheck);
        ProcessManager processManager = ProcessManager.getInstance();
        // procType records which process sent the request: 10 for the UI process, 11 for the
        // service process. From any other process the extra is not set.
        if (processManager.isUiProcess()) {
            intent.putExtra("procType", 10);
        } else if (processManager.isServiceProcess()) {
            intent.putExtra("procType", 11);
        }
        ServiceUtils.appContext.startService(intent);
    }

    public static void stopAutoBackupTask(boolean ignoreScreenOnCheck) {
        KLog.verbose(LogModule.alone, "stopAutoBackupTask");
        Intent intent = new Intent(ServiceUtils.appContext, CloudCoreService.class);
        intent.setAction("com.cmcm.cloud.service.action.StopTask");
        intent.putExtra("ignoreScreenOn", ignoreScreenOnCheck);
        ServiceUtils.appContext.startService(intent);
    }

    public static void synAutoBackupSwitch() {
        Intent intent = new Intent(ServiceUtils.appContext, CloudCoreService.class);
        intent.setAction("com.cmcm.cloud.service.action.SynAutoBackupSwitchCloud");
        ServiceUtils.appContext.startService(intent);
    }

}
