/*
 * Backs up single items through the AbstractCloudTask hooks, getting its prefetcher from module 12
 * and using type 1 for fetchAt. setListener performs the upload and returns the prefetcher's error
 * code; a result of 0 deducts the item's size from the cached free cloud space. Statistics store
 * the keys of tasks the queue lists as success. queryTasksByIds reports success when prefetch
 * returns 0, prepare stops the prefetcher and onFinish clears it.
 */
package com.cmcm.cloud.autobackup;

import android.content.Context;

import com.cmcm.cloud.task2.TaskDetail;
import com.cmcm.cloud.task2.TaskStatus;
import com.cmcm.cloud.task2.TaskSummaryInfo;
import com.cmcm.cloud.taskstats.TaskStats;
import com.cmcm.cloud.backup.task.TaskQueue;
import com.cmcm.cloud.backup.worker.TaskListenerGroup;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.prefetch.ItemUpdateListener;
import com.cmcm.cloud.prefetch.ModuleFactory;
import com.cmcm.cloud.prefetch.Prefetcher;
import com.cmcm.cloud.account.AccountPrefs;

import java.util.ArrayList;
import java.util.List;

public class SingleTypeBackupManager extends AbstractCloudTask {

    private final Prefetcher fileIndex;
    private final ItemUpdateListener cacheKey;

    public SingleTypeBackupManager(Context context, TaskListenerGroup listeners) {
        super(context, 1, listeners);
        cacheKey = createCallback(taskQueue);
        fileIndex = ModuleFactory.getModule(context, 12).getPrefetcher();
    }

    @Override
    protected void onTaskResult(TaskDetail detail, final int errorcode) {
        if (errorcode == 0) {
            // Despite its name, this only deducts the uploaded size from the cached free space.
            markRunning(detail);
        }
    }

    private void markRunning(TaskDetail detail) {
         AccountPrefs prefs = AccountPrefs.getInstance(context);
         long before = prefs.getSpaceLeftSize();
         long total = prefs.getSpaceQuota();
         KLog.debug(LogModule.task, "before total size " + total + " left size " + before);
         // Clamped to 0..quota. Example: left 50 and size 80 gives 0; left 900 with quota 600 and
         // size 100 gives 800, then 600.
         before = before - detail.getSize();
         if (before < 0) {
             before = 0;
         }

         if (before > total) {
             before = total;
         }

         prefs.setSpaceLeftSize(before);
         KLog.debug(LogModule.task, "updated total size " + total + " left size " + before);
    }

    @Override
    protected void fillStatistics(TaskQueue queue, TaskSummaryInfo info, TaskStats stats) {
        // Only the keys of success tasks are recorded, read from the manager's own taskQueue.
        stats.setSuccessKeys(12, 1, collectKeys(taskQueue.listByStatus(TaskStatus.success)));
    }

    private List collectKeys(List<TaskDetail> list) {
        List ids = new ArrayList<>();
        for (TaskDetail detail: list) {
            ids.add(detail.getKey());
        }
        return ids;
    }

    @Override
    protected int setListener(TaskDetail detail) {
        return fileIndex.fetchAt(detail.getKey(), 1, cacheKey);
    }

    @Override
    protected void prepare() {
        fileIndex.stop();
    }

    @Override
    protected boolean queryTasksByIds(List keys) {
        // A prefetch result of 0 maps to true; any other code maps to false.
        return fileIndex.prefetch(keys) == 0;
    }

    @Override
    public void onFinish() {
        fileIndex.clear();
    }
}
