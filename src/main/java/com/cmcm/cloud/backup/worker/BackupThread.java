/*
 * Worker thread that pages tasks from the data source into the shared queue until a short page
 * comes back. Each page goes to the optional callback, is merged into the queue, and only the
 * newly added tasks are written to the optional store before the cursor advances. After the loop
 * onComplete fires, the queue's running flag is cleared, and all loaded keys are passed to the
 * data source in chunks.
 */
package com.cmcm.cloud.backup.worker;

import com.cmcm.cloud.task2.TaskDetail;
import com.cmcm.cloud.backup.task.TaskQueue;
import com.cmcm.cloud.backup.task.TaskStore;
import com.cmcm.cloud.backup.task.TaskUtils;
import com.cmcm.cloud.prefetch.CloudDataSource;
import com.cmcm.cloud.picture.query.IdInQuery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 分批加载备份任务的线程
 */
public class BackupThread extends Thread {

    final BaseTaskManager owner;

    private final int userId;
    private final int source;
    private final int batchSize;
    private final TaskQueue queue;
    private final CloudDataSource database;
    private final BackupCallback callback;
    /**
     * Paging cursor, starting at 0 and advanced by TaskUtils.accumulateOffset after each page.
     */
    private long offset = 0L;
    private TaskStore store;


    public BackupThread(BaseTaskManager taskManager, int taskType, int userId, TaskQueue taskQueue,
                        CloudDataSource dataSource, int batchSize) {
        this.owner = taskManager;
        this.userId = userId;
        this.source = taskType;
        this.batchSize = batchSize;
        this.queue = taskQueue;
        this.database = dataSource;
        // This constructor leaves callback and store null, so no notifications or store writes
        // happen.
        this.callback = null;
    }

    public BackupThread(BaseTaskManager taskManager, int taskType, int userId, TaskQueue taskQueue, TaskStore store,
                        CloudDataSource dataSource, int pageSize, BackupCallback callback) {
        this.owner = taskManager;
        this.userId = userId;
        this.source = taskType;
        this.batchSize = pageSize;
        this.queue = taskQueue;
        this.database = dataSource;
        this.callback = callback;
        this.store = store;
    }

    private void notifyCallback(List<TaskDetail> tasks) {
        if (this.callback != null) {
            this.callback.onBatch(tasks);
        }
    }

    /**
     * A full page means more may follow; a short or empty page ends the loop. Example: batch size
     * 100 with 100 loaded loops again, 37 loaded stops.
     */
    private boolean hasMore(List<TaskDetail> tasks) {
        return tasks != null && tasks.size() > 0 &&
                (tasks.size() >= this.batchSize);
    }

    @Override
    public void run() {
        // Locks on the class, so across all instances only one run loads at a time.
        synchronized (BackupThread.class) {
            List<Long> ids = new ArrayList<>();
            queue.setRunning(true);

            List<TaskDetail> batch;
            do {
                // 加载任务
                batch = owner.loadTasks(database, source, userId, offset, batchSize);
                notifyCallback(batch);
                // 添加任务
                List<TaskDetail> added = queue.addAllTasks(batch);
                if (this.store != null) {
                    this.store.addTasks(added);
                }
                // 偏移
                this.offset = TaskUtils.accumulateOffset(batch, this.offset);

                for (TaskDetail task : batch) {
                    // Every key must parse as long or the run ends with NumberFormatException.
                    ids.add(Long.parseLong(task.getKey()));
                }
            } while (hasMore(batch));

            // 同步完成
            if (this.callback != null) {
                this.callback.onComplete();
            }
            queue.setRunning(false);
            this.persistIds(ids);
        }
    }

    /**
     * Flushes when the buffer exceeds 500, so full chunks carry 501 ids, and the remainder is sent
     * at the end; an empty list makes no call.
     */
    private void persistIds(List<Long> ids) {
        List<Long> batch = new ArrayList<>();
        Iterator<Long> iter = ids.iterator();
        // 每超过 500 个提交一次
        while (iter.hasNext()) {
            Long id = iter.next();
            batch.add(id);
            if (batch.size() > 500) {
                IdInQuery query = new IdInQuery().setIdsFromList(batch);
                database.queryCount(userId, query);
                batch.clear();
            }
        }
        if (batch.size() > 0) {
            IdInQuery query = new IdInQuery().setIdsFromList(batch);
            database.queryCount(userId, query);
        }
    }
}
