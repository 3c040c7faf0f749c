/*
 * Runnable that applyDetail posts to the UI thread. It binds the media item found for the detail's
 * key and sets that detail's progress on the presenter's card, and does nothing when no card is
 * attached.
 */
package com.jalmebex.ui.backup.widget;

import com.cmcm.cloud.task2.TaskDetail;

class StatusUpdateTask
        implements Runnable {

    final BackupStatusPresenter presenter;
    final TaskDetail detail;

    StatusUpdateTask(BackupStatusPresenter backupstatuspresenter,
                     TaskDetail taskdetail) {
        presenter = backupstatuspresenter;
        detail = taskdetail;
    }

    @Override
    public void run() {
        if (presenter.statusCard != null) {
            presenter.statusCard.bindTask(presenter
                    .findMediaItem(detail));
            presenter.statusCard.setProgress(presenter
                    .getProgressValue(detail));
        }
    }
}
