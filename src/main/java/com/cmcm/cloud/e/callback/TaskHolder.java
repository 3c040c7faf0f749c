/*
 * Keeps a process-wide current task and a pending task behind accessors synchronized on the class.
 * The current task can be read back, while the pending task is only written here.
 */
package com.cmcm.cloud.e.callback;

import com.cmcm.cloud.core.task.CloudTask;

public class TaskHolder {
    private static CloudTask sCurrentTask = null;
    private static CloudTask sPendingTask = null;
    private static int sRetryCount = 0;
    private static int sErrorCount = 0;

    public static synchronized void setCurrentTask(CloudTask task) {
        sCurrentTask = task;
    }

    public static synchronized CloudTask getCurrentTask() {
        return sCurrentTask;
    }

    public static synchronized void setPendingTask(CloudTask task) {
        sPendingTask = task;
    }
}
