/*
 * Creates four task managers that share one TaskListenerGroup and hands them out by category and
 * operate. Start, stop, cancel, pending and running checks go through the shared group, while
 * allFinished and releaseAll call the managers directly.
 */
package com.cmcm.cloud.autobackup;

import android.content.Context;

import com.cmcm.cloud.task2.TaskStatus;
import com.cmcm.cloud.task2.TaskSummaryInfo;
import com.cmcm.cloud.backup.worker.BaseTaskManager;
import com.cmcm.cloud.backup.worker.ResultListener;
import com.cmcm.cloud.backup.worker.TaskController;
import com.cmcm.cloud.backup.worker.TaskListenerGroup;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public class TaskManager {

    private final TaskListenerGroup dispatcher;

    public TaskManager(Context context) {
        dispatcher = new TaskListenerGroup();
        // Every manager gets the same dispatcher, which startAll, stopAll and cancelAll drive.
        downloadTask = new SingleTypeBackupManager(context, dispatcher);
        cacheTask = new AutoBackupManager(context, dispatcher);
        syncTask = new CloudSyncTask(context, dispatcher);
        deleteTask = new CloudDeleteTask(context, dispatcher);
    }

    public void addTask(ResultListener listener) {
        dispatcher.dispatchTaskUpdate(listener);
    }

    private final SingleTypeBackupManager downloadTask;
    private final AutoBackupManager cacheTask;
    private final CloudSyncTask syncTask;
    private final CloudDeleteTask deleteTask;

    public void startAll() {
        dispatcher.onStart();
    }

    public void stopAll() {
        dispatcher.onStop();
    }

    public TaskController getTask(int category, int operate) {
        // Only category 12 is served: operate 1, 2, 3 and 6 map to the four managers, and anything
        // else returns null, so callers must check.
        BaseTaskManager backupTask = null;
        if (category == 12) {
            switch (operate) {
                case 1:
                    backupTask = downloadTask;
                    break;
                case 2:
                    backupTask = syncTask;
                    break;
                case 3:
                    backupTask = deleteTask;
                    break;
                case 6:
                    backupTask = cacheTask;
                    break;
                default:
                    break;
            }
        }
        return backupTask;
    }

    public boolean hasPending() {
        return dispatcher.hasActive();
    }

    private boolean isTaskFinished(TaskController task) {
        TaskSummaryInfo summary = task.getState();
        KLog.debug(LogModule.task, "任务情况 " + summary.toString());
        return summary.isAllSuccess();
    }

    public boolean allFinished() {
        // Short-circuits: the first manager whose summary is not all success ends the check, and
        // the remaining ones are not logged.
        return isTaskFinished(downloadTask)
                && isTaskFinished(cacheTask)
                && isTaskFinished(deleteTask)
                && isTaskFinished(syncTask);
    }

    public boolean hasRunningTask() {
        return dispatcher.hasState(TaskStatus.running);
    }

    public void cancelAll() {
        // In the managers shown here, resume itself calls stop.
        dispatcher.onResume();
    }


    public void releaseAll() {
        // Only the download and sync managers get onFinish; the cache and delete managers are not
        // called here.
        downloadTask.onFinish();
        syncTask.onFinish();
    }

}
