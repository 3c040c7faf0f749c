/*
 * Plugs a Selector from the category 12 module into AbstractCloudTask with operate 2. Each task's
 * key goes to selectAt and id lists go to select. The selector is stopped on shutdown and cleared
 * when a run finishes, and no per-task result or extra statistics are recorded.
 */
package com.cmcm.cloud.autobackup;

import android.content.Context;

import com.cmcm.cloud.backup.task.TaskQueue;
import com.cmcm.cloud.task2.TaskDetail;
import com.cmcm.cloud.task2.TaskSummaryInfo;
import com.cmcm.cloud.taskstats.TaskStats;
import com.cmcm.cloud.backup.worker.TaskListenerGroup;
import com.cmcm.cloud.prefetch.ItemUpdateListener;
import com.cmcm.cloud.prefetch.ModuleFactory;
import com.cmcm.cloud.prefetch.Selector;

import java.util.List;

public class CloudSyncTask extends AbstractCloudTask {

    private final Selector uploader;
    private final ItemUpdateListener checker;

    public CloudSyncTask(Context context, TaskListenerGroup group) {
        super(context, 2, group);
        checker = super.createCallback(taskQueue);
        uploader = ModuleFactory.getModule(context, 12).getSelector();
    }

    @Override
    protected void onTaskResult(TaskDetail task, int result) {
    }

    @Override
    protected void fillStatistics(TaskQueue taskQueue, TaskSummaryInfo summary, TaskStats stats) {
    }

    @Override
    protected int setListener(TaskDetail task) {
        // The selectAt return value is the phase runOnce tests, so 0 or -2200014 mean success.
        return uploader.selectAt(task.getKey(), checker);
    }

    @Override
    protected void prepare() {
        uploader.stop();
    }

    @Override
    protected boolean queryTasksByIds(List idList) {
        // True only when select returns 0.
        return uploader.select(idList) == 0;
    }

    @Override
    public void onFinish() {
        uploader.clear();
    }
}
