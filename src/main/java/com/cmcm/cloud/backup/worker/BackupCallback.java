/*
 * Receives each loaded page through onBatch, then onComplete once loading ends.
 */
package com.cmcm.cloud.backup.worker;

import com.cmcm.cloud.task2.TaskDetail;

import java.util.List;

public interface BackupCallback {
    void onComplete();

    void onBatch(List<TaskDetail> tasks);
}
