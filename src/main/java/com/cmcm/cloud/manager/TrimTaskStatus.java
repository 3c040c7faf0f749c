/*
 * Static helpers over CloudSettings and TaskStats for photo task bookkeeping. resetAllTasks zeroes
 * the stored backup, restore and auto-backup statuses and the no-see-cloud count, empties the
 * auto-backup id string, and clears the not-enough-space flag. The count getters read TaskStats
 * for category 12, with operate 2 for restore, 1 for backup and 6 for getRestoreSuccessAlt.
 * isRestoreActiveNow classifies the stored restore status.
 */
package com.cmcm.cloud.manager;

import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.taskstats.TaskStats;

import java.util.ArrayList;

public class TrimTaskStatus {

    private static ArrayList pendingList = null;

    public static final void resetAllTasks() {
        clearNoSeeCloudCount();
        clearBackupStatus();
        clearRestoreStatus();
        clearAutoBackupStatus();
        clearConfigString();
        setNoEnoughSpace(false);
    }

    public static void clearNoSeeCloudCount() {
        CloudSettings settings = CloudSettings.getInstance();
        settings.putInt("phototrim_no_see_cloud_count", 0);
    }

    /**
     * Statuses 1 to 5 and 7 count as active; 0, 6 and any other value do not, so 6 returns false.
     */
    private static boolean isRestoreActive(int restoreStatus) {
        return restoreStatus == 1 || 
                restoreStatus == 2 || 
                restoreStatus == 3 ||
                restoreStatus == 4 ||
                restoreStatus == 5 || 
                restoreStatus == 7;
    }

    public static boolean isRestoreActiveNow() {
        int restoreStatus = getRestoreStatus();
        return isRestoreActive(restoreStatus);
    }

    public static int getRestoreStatus() {
        CloudSettings settings = CloudSettings.getInstance();
        // Returns 0 when no status was ever stored, and isRestoreActive treats 0 as inactive.
        int status = settings.getInt("phototrim_task_restore_statue", 0);
        return status;
    }

    public static void clearBackupStatus() {
        CloudSettings settings = CloudSettings.getInstance();
        settings.putInt("phototrim_task_backup_statue", 0);
    }

    public static void clearRestoreStatus() {
        CloudSettings settings = CloudSettings.getInstance();
        settings.putInt("phototrim_task_restore_statue", 0);
    }

    public static void clearAutoBackupStatus() {
        CloudSettings settings = CloudSettings.getInstance();
        settings.putInt("phototrim_task_auto_backup_statue", 0);
    }

    private static synchronized void clearConfigString() {
        CloudSettings settings = CloudSettings.getInstance();
        // Stores an empty id list; the method is the only synchronized one in this class.
        settings.setAutoBackupNewIds("");

    }

    /**
     * The argument is stored directly as the flag. true also stamps System.currentTimeMillis,
     * while false resets the timestamp to 0 so no earlier time remains.
     */
    public static void setNoEnoughSpace(boolean enoughSpace) {
        CloudSettings settings = CloudSettings.getInstance();
        settings.putBoolean("phototrim_task_last_is_no_enough_space", enoughSpace);
        if(enoughSpace) {
            settings.putLong("phototrim_task_last_no_enough_space_time", System.currentTimeMillis());
        } else {
            settings.putLong("phototrim_task_last_no_enough_space_time", 0L);
        }
    }

    /**
     * Restore counts use operate 2 and backup counts use operate 1, the same codes
     * RestoreBroadcastReceiver matches before calling these.
     */
    public static int getRestoreSuccess() {
        return TaskStats.getInstance().getSuccessCount(12, 2);
    }

    public static int getRestoreError() {
        return TaskStats.getInstance().getErrorCount(12, 2);
    }

    public static int getRestoreCancel() {
        return TaskStats.getInstance().getCancelCount(12, 2);
    }

    /**
     * Reads successes for operate 6, the operate that RestoreBroadcastReceiver answers with the
     * daily notification.
     */
    public static int getRestoreSuccessAlt() {
        return TaskStats.getInstance().getSuccessCount(12, 6);
    }

    public static int getBackupSuccess() {
        return TaskStats.getInstance().getSuccessCount(12, 1);
    }

    public static int getBackupError() {
        return TaskStats.getInstance().getErrorCount(12, 1);
    }

    public static int getBackupCancel() {
        return TaskStats.getInstance().getCancelCount(12, 1);
    }
}
