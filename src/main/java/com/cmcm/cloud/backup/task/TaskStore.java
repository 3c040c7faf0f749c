/*
 * Persistence front for one client type and scene pair over two DAOs: pending tasks go to the task
 * table, and finished items go to the history table as TaskRecord rows. Reads from the history
 * table are converted back to TaskDetail, so callers handle one type throughout.
 */
package com.cmcm.cloud.backup.task;

import android.content.Context;

import com.cmcm.cloud.taskdb.TaskDao;
import com.cmcm.cloud.taskdb.TaskHistoryDao;
import com.cmcm.cloud.task2.TaskDetail;
import com.cmcm.cloud.task2.TaskRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 按类型与场景统一操作任务表和历史表
 */
public class TaskStore {
    /**
     * History table DAO; rows move in and out as TaskRecord through toRecord and toDetail.
     */
    private final TaskHistoryDao fileDao;
    private final TaskDao taskDao;
    private final int clientType;
    private final int scene;

    /**
     * The type argument becomes the client type and category becomes the scene; this pair filters
     * every query and delete below.
     */
    public TaskStore(Context context, int type, int category) {
        this.taskDao = TaskDao.getInstance(context);
        this.fileDao = TaskHistoryDao.getInstance(context);
        this.clientType = type;
        this.scene = category;
    }

    /**
     * Empties both the task rows and the history rows of this pair.
     */
    public void refresh() {
        clearTasks();
        clearFiles();
    }

    public void addTasks(List<TaskDetail> tasks) {
        this.taskDao.addTasks(tasks);
    }

    public void removeTask(TaskDetail task) {
        this.taskDao.removeTask(task);
    }

    /**
     * Returns history rows after cursor, at most limit, for the same pair, as success tasks (the
     * callers list and count them as TaskDetail).
     */
    public List<TaskDetail> loadPage(long cursor, int limit) {
        List<TaskRecord> records = this.fileDao.queryAfterId(this.clientType, this.scene, cursor, limit);
        return toDetails(records);
    }

    /**
     * Converts each record with toDetail in order; an empty list gives an empty list.
     */
    private static List<TaskDetail> toDetails(List<TaskRecord> records) {
        List<TaskDetail> details = new ArrayList<>();
        for (TaskRecord record : records) {
            details.add(record.toDetail());
        }
        return details;
    }

    public void clearTasks() {
        this.taskDao.removeByTypeAndCategory(this.clientType, this.scene);
    }

    public void addHistory(TaskDetail task) {
        this.fileDao.insertHistory(task.toRecord());
    }

    public void clearFiles() {
        this.fileDao.removeByCategoryAndOperate(this.clientType, this.scene);
    }

    public List<TaskDetail> loadTasks() {
        return this.taskDao.queryByTypeAndCategory(this.clientType, this.scene);
    }

    public List<TaskDetail> loadFileNames() {
        List<TaskRecord> list = this.fileDao.queryByCategoryAndOperate(this.clientType, this.scene);
        return toDetails(list);
    }
}
