/*
 * Static predicates that sort cloud task states into active, running and paused. Active means any
 * state except idle and partError, and paused covers seven named pause reasons.
 */
package com.jalmebex.cmbackup.status;

import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.task2.TaskSummaryInfo;

public class TaskStateChecker {

    public static boolean isActive(TaskSummaryInfo summaryInfo) {
        // A null summary counts as inactive, so an absent task is never reported as active.
        return summaryInfo != null && summaryInfo.getState() != TaskState.idle
                && summaryInfo.getState() != TaskState.partError;
    }

    public static boolean isRunning(TaskState state) { return state != null && state == TaskState.running; }

    public static boolean isPaused(TaskState state) {
        // A null state returns false, as does any state outside the seven pause reasons.
        return state != null && (state == TaskState.pauseByNoNet
                || state == TaskState.pauseByNoWifi
                || state == TaskState.pauseByBatteryLow
                || state == TaskState.pauseByTokenError
                || state == TaskState.pauseByNoCharging
                || state == TaskState.pauseByExitCloudGallery
                || state == TaskState.pauseByCloudSpaceNotEnough);
    }
}
