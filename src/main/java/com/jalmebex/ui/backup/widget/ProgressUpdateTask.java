/*
 * Runnable that applyRestoreSummary posts to the UI thread. If a card is attached, it shows the
 * restore's remaining count, which is undone plus running (for example 3 + 1 = 4).
 */
package com.jalmebex.ui.backup.widget;

import com.cmcm.cloud.task2.TaskSummaryInfo;

class ProgressUpdateTask implements Runnable {
    final BackupStatusPresenter presenter;
    final TaskSummaryInfo info;

    ProgressUpdateTask(BackupStatusPresenter backupstatuspresenter, TaskSummaryInfo taskSummaryInfo) {
        presenter = backupstatuspresenter;
        info = taskSummaryInfo;
    }

    @Override
    public void run() {
        if (presenter.statusCard != null) {
            presenter.statusCard.showRestoring(info
                    .getUndoneCount()
                    + info
                    .getRunningCount());
        }
    }
}
