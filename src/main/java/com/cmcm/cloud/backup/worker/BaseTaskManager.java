/*
 * Shared base for task managers of one user and type: it owns the in-memory queue, the worker
 * pool, the summary state and the current config, and turns scanned items into waiting tasks.
 * Progress arriving through the callback adapter is clamped here, and change notifications resolve
 * task keys back to data source items before they reach the registered listener. Subclasses supply
 * the remaining TaskController methods.
 */
package com.cmcm.cloud.backup.worker;

import android.content.Context;

import com.cmcm.cloud.task2.TaskConfig;
import com.cmcm.cloud.task2.TaskDetail;
import com.cmcm.cloud.task2.TaskState;
import com.cmcm.cloud.task2.TaskStatus;
import com.cmcm.cloud.task2.TaskSummaryInfo;
import com.cmcm.cloud.autobackup.worker.WorkerPool;
import com.cmcm.cloud.autobackup.worker.api.PoolControl;
import com.cmcm.cloud.autobackup.worker.api.TaskSource;
import com.cmcm.cloud.backup.task.TaskQueue;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.e.model.ScanItem;
import com.cmcm.cloud.prefetch.CloudDataSource;
import com.cmcm.cloud.prefetch.ItemUpdateListener;
import com.cmcm.cloud.prefetch.ModuleFactory;
import com.cmcm.cloud.picture.query.IdInQuery;
import com.cmcm.cloud.receiver.EngineStateReceiver;
import com.cmcm.cloud.util.CloudItemConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseTaskManager implements TaskController, TaskSource {

    public Context context;
    protected final CloudDataSource database;
    public final TaskQueue taskQueue;
    public final TaskSummaryInfo state;
    protected final PoolControl syncer;
    protected ResultListener listener;
    /**
     * Guards listener assignment and each notification, so the listener is not replaced while a
     * notification is being sent.
     */
    private Object lock = new Object();

    public TaskConfig config;
    private final int userId;
    private final int type;

    /**
     * Passing a group registers this manager with it so group-wide start, pause, resume and
     * listener dispatch reach it; a null group skips that.
     */
    public BaseTaskManager(Context context, int userId, int type, int limit, TaskListenerGroup group) {
        this.userId = userId;
        this.type = type;
        this.context = context;
        this.taskQueue = new TaskQueue();
        this.database = ModuleFactory.getModule(context, userId).getDataSource();
        this.syncer = new WorkerPool(this, type, limit);
        this.state = new TaskSummaryInfo(userId, type);
        this.config = new TaskConfig();
        if (group != null) {
            group.addListener(this);
        }
    }

    /**
     * Asks the source for up to limit items after from and turns each into a waiting task.
     */
    protected List<TaskDetail> loadTasks(CloudDataSource source, int userId, int category, long from, int limit) {
        List<ScanItem> items = source.listItems(category, from, limit);
        KLog.info(LogModule.task, "获取任务" + items.size());
        return this.toTasks(items, userId, category, TaskStatus.wait);
    }

    protected ItemUpdateListener createCallback(TaskQueue queue) {
        return new TaskCallbackAdapter(this, queue);
    }

    public List<String> collectIds(List<TaskDetail> tasks) {
        List<String> ids = new ArrayList<>();
        Iterator<TaskDetail> iter = tasks.iterator();
        while (iter.hasNext()) {
            TaskDetail task = iter.next();
            ids.add(task.getKey());
        }
        return ids;
    }

    /**
     * 将进度限制在已处理大小与总大小之间，未完成时最多到 99%
     */
    protected long clampProgress(TaskDetail task, long total, long cursor) {
        // Only logs; a cursor past total is still handled by the checks below.
        if (total < cursor) {
            KLog.debug(LogModule.task, String.format("进度 total:%s process:%s", total, cursor));
        }
        // Checks run in order: below the recorded progress it holds at that value, above the task
        // size it caps at the size, otherwise more than 99 percent of total is cut to 99 percent
        // of the size. Example with processed 500, size 1000, total 1000: cursor 995 becomes 990,
        // 400 becomes 500, 1200 becomes 1000.
        long result = cursor;
        if (cursor < task.getProcessSize()) {
            result = task.getProcessSize();
        } else if (cursor > task.getSize()) {
            KLog.debug(LogModule.task, String.format("进度 process:%s detail.total:%s",
                    cursor, task.getSize()));
            result = task.getSize();
        } else if (100D * ((double) cursor) / ((double) total) > 99.0) {
            result = (long) (0.99D * ((double) task.getSize()));
        }
        return result;
    }

    /**
     * The userId argument is stored as the task category and category as its operate value, the
     * pair findTask matches on; size comes from the item and the key from its name.
     */
    protected List<TaskDetail> toTasks(List<ScanItem> items, int userId, int category, TaskStatus status) {
        List<TaskDetail> tasks = new ArrayList<>();
        Iterator<ScanItem> iter = items.iterator();
        while(iter.hasNext()) {
            ScanItem image = iter.next();
            TaskDetail task = new TaskDetail();
            task.setStatus(status);
            task.setTotalSize(image.getSize());
            task.setKey(image.getName());
            task.setCategory(userId);
            task.setOperate(category);
            tasks.add(task);
        }
        return tasks;
    }

    @Override
    public TaskSummaryInfo getState() {
        return this.state;
    }

    @Override
    public TaskConfig getConfig() {
        return this.config;
    }

    @Override
    public void setConfig(TaskConfig config) {
        KLog.debug(LogModule.task, "重置单次配置 " + config);
        this.config = config;
    }

    @Override
    public void setListener(ResultListener result) {
        synchronized (this.lock) {
            this.listener = result;
        }
    }

    /**
     * Every key must parse as long or NumberFormatException is thrown; all ids go into one
     * IdInQuery.
     */
    private List queryTasksByIds(List<TaskDetail> tasks) {
        long[] ids = new long[tasks.size()];
        for (int i = 0; i < tasks.size(); ++i) {
            ids[i] = Long.parseLong(tasks.get(i).getKey());
        }

        IdInQuery query = new IdInQuery().setIds(ids);
        return CloudItemConverter.toCloudItems(this.database.resolveItems(query));
    }

    protected void notifyTaskChanged(TaskDetail task) {
        // Wraps the single task in a list and reuses the id lookup; the listener is called only
        // when the lookup returns at least one item.
        if (this.listener != null) {
            synchronized (this.lock) {
                List<TaskDetail> tasks = new ArrayList(1);
                tasks.add(task);
                List list = this.queryTasksByIds(tasks);
                if (list.size() != 0) {
                    this.listener.onTasksUpdated(this.userId, this.type, list);
                }
            }
        }
    }

    /**
     * Same as notifyTaskChanged for a whole list, with one lookup and one callback.
     */
    public void notifyTasks(List<TaskDetail> tasks) {
        if (this.listener != null) {
            synchronized (this.lock) {
                List items = this.queryTasksByIds(tasks);
                if (items.size() != 0) {
                    this.listener.onTasksUpdated(this.userId, this.type, items);
                }
            }
        }
    }

    /**
     * Broadcasts only on a real change, so repeating the current state sends nothing.
     */
    public void updateStatus(TaskState newStatus) {
        if (this.state.getState() != newStatus) {
            this.state.setState(newStatus);
            EngineStateReceiver.sendTaskWithStatus(this.context, this.userId, this.type, newStatus);
        }
    }

}
