/*
 * Runnable that reports a backup task's outstanding item count to the presenter's count callback.
 */
package com.jalmebex.ui.backup.widget;

import com.cmcm.cloud.task2.TaskSummaryInfo;

class CountUpdateTask implements Runnable {
    final BackupStatusPresenter owner;
    final TaskSummaryInfo task;

    CountUpdateTask(BackupStatusPresenter presenter, TaskSummaryInfo summaryInfo) {
        owner = presenter;
        task = summaryInfo;
    }

    @Override
    public void run() {
        if (owner.countCallback != null) {
            int count = task.getUndoneCount() + task.getRunningCount();
            // Undone plus running, e.g. 3 + 1 reports 4; a total of 0 is never reported, so the
            // callback keeps its last value.
            if (count > 0) {
                owner.countCallback.onCountChanged(count);
            }
        }
    }
}
