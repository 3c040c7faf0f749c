/*
 * Applies progress and results reported by the data layer to queued tasks, found by scene, task id
 * and key. Text updates are ignored.
 */
package com.cmcm.cloud.backup.worker;

import com.cmcm.cloud.task2.TaskDetail;
import com.cmcm.cloud.task2.TaskStatus;
import com.cmcm.cloud.backup.task.TaskQueue;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.prefetch.ItemUpdateListener;

class TaskCallbackAdapter implements ItemUpdateListener {

    final BaseTaskManager owner;
    final TaskQueue queue;

    TaskCallbackAdapter(BaseTaskManager taskManager, TaskQueue taskQueue) {
        this.owner = taskManager;
        this.queue = taskQueue;
    }

    @Override
    public void onTextUpdated(int category, int userId, String path) {
    }

    @Override
    public void onTimeUpdated(int sceneId, int taskId, String key, long cursor, long total) {
        // Progress is clamped by the owner before it is stored, and any progress update marks the
        // task running; unknown tasks are only logged.
        TaskDetail task = queue.findTask(sceneId, taskId, key);
        if (task == null) {
            KLog.error(LogModule.task, String.format("detail=null c:%s o:%s key:%s", sceneId, taskId, key));
        } else {
            long safeProcess = owner.clampProgress(task, total, cursor);
            task.setProcessSize(safeProcess);
            task.setStatus(TaskStatus.running);
        }
    }

    @Override
    public void onCountUpdated(int sceneId, int taskId, String key, int result) {
        // For scene 12 and task id 6 only, a nonzero result is saved as its absolute value,
        // whether or not the task is queued.
        if (result != 0 && taskId == 6 && sceneId == 12) {
            AutoBackupPrefs.getInstance().setInfocCode(Math.abs(result));
        }
        TaskDetail task = queue.findTask(sceneId, taskId, key);
        if (task != null) {
            // Zero means success and fills progress to the full size; any other value marks an
            // error.
            if (result == 0) {
                task.setProcessSize(task.getSize());
                task.setStatus(TaskStatus.success);
            } else {
                task.setStatus(TaskStatus.error);
            }
        }
    }
}
