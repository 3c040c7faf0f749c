/*
 * Stores transfer tasks in the "tasks" SQLite table and converts TaskDetail objects to and from
 * its rows. getColumns gives the base SqliteDao the column names and SQL types, and the
 * constructor registers TaskTableMigration with it. The base class's untyped save, findAll and
 * deleteWhere calls reach the typed mapping through the Object overrides at the end. Tasks are
 * selected or deleted by the operate_type and category pair, and removeTask narrows that further
 * by key.
 */
package com.cmcm.cloud.taskdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cmcm.cloud.backup.db.migration.TaskTableMigration;
import com.cmcm.cloud.dao.sqlite.SqliteDao;
import com.cmcm.cloud.db.BaseDatabaseConfig;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.task2.TaskDetail;
import com.cmcm.cloud.task2.TaskStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务DAO。
 */
public class TaskDao extends SqliteDao {

    private static volatile TaskDao instance;

    /**
     * Double-checked locking on the volatile field builds one shared instance. Only the Context
     * from the first call is kept; later arguments are ignored.
     */
    public static TaskDao getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskDao.class) {
                if (instance == null) {
                    instance = new TaskDao(context);
                }
            }
        }
        return instance;
    }

    public TaskDao(Context context) {
        super("tasks", context, BaseDatabaseConfig.getInstance());
        addMigration(TaskTableMigration.class);
    }

    /**
     * The status_run, status_finish, _index, tag and retry_time columns are declared here, but
     * toContentValues never writes them and toTaskInfo never reads them.
     */
    @Override
    protected Map getColumns() {
        Map<String, String> columns = new HashMap<String, String>();
        columns.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        columns.put("category", "INT");
        columns.put("process", "INT");
        columns.put("operate_type", "INT");
        columns.put("key", "TEXT");
        columns.put("size", "LONG");
        columns.put("status_run", "INT");
        columns.put("status_finish", "INT");
        columns.put("_index", "LONG");
        columns.put("tag", "LONG");
        columns.put("retry_time", "INT");
        return columns;
    }

    /**
     * Reads the current cursor row, and every task read back gets status pause whatever the table
     * holds. If a column lookup or read throws, the error is logged and the partly filled
     * TaskDetail is still returned, never null.
     */
    public TaskDetail toTaskInfo(Cursor cursor) {
        TaskDetail taskInfo = new TaskDetail();
        try {
            taskInfo.setTaskId(cursor.getInt(cursor.getColumnIndex("_id")));
            taskInfo.setCategory(cursor
                    .getInt(cursor.getColumnIndex("category")));
            taskInfo.setProcessSize(cursor.getInt(cursor
                    .getColumnIndex("process")));
            taskInfo.setOperate(cursor.getInt(cursor
                    .getColumnIndex("operate_type")));
            taskInfo.setKey(cursor.getString(cursor.getColumnIndex("key")));
            taskInfo.setTotalSize(cursor.getLong(cursor.getColumnIndex("size")));
            taskInfo.setStatus(TaskStatus.pause);
        } catch (Exception e) {
            KLog.error(LogModule.network, String.format("findByCursor %s",
                    KLog.describeThrowable(e)));
        }
        return taskInfo;
    }

    /**
     * _id is left out so the database assigns it when the row is inserted.
     */
    public ContentValues toContentValues(TaskDetail taskInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("category", taskInfo.getCategory());
        contentValues.put("process", taskInfo.getProcessSize());
        contentValues.put("operate_type", taskInfo.getOperate());
        contentValues.put("key", taskInfo.getKey());
        contentValues.put("size", taskInfo.getSize());
        return contentValues;
    }

    /**
     * Each call inserts a new row, and nothing here checks for an existing row with the same
     * operate_type, category and key.
     */
    public long insertTask(TaskDetail taskInfo) {
        return save(toContentValues(taskInfo));
    }

    public void addTasks(List<TaskDetail> list) {

        // All inserts share one transaction. setTransactionSuccessful is reached only if no insert
        // throws, so a throw inside the loop lets endTransaction roll the whole batch back. The
        // error is logged, not rethrown.
        try {
            getDatabase().beginTransaction();
            for (TaskDetail taskInfo : list) {
                insertTask(taskInfo);
            }
            getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            KLog.error(LogModule.task,
                    String.format("addTask %s", KLog.describeThrowable(e)));
        } finally {
            // endTransaction sits in finally so the transaction opened above is closed even after
            // a caught failure. Its own failure is logged separately.
            try {
                getDatabase().endTransaction();
            } catch (Exception e) {
                KLog.error(LogModule.task,
                        String.format("addTask %s", KLog.describeThrowable(e)));
            }
        }
    }

    /**
     * Deletes every matching row, so duplicates left by repeated insertTask calls go together. For
     * example, operate 1, category 2 and key "a" bind {"1","2","a"}.
     */
    public void removeTask(TaskDetail taskInfo) {
        deleteWhere("operate_type=? AND category=? AND key=?",
                new String[]{String.valueOf(taskInfo.getOperate()), String.valueOf(taskInfo.getCategory()),
                        taskInfo.getKey()});
    }

    /**
     * Arguments are bound in placeholder order, operate first, although the method takes category
     * first. For example, category 3 and operate 1 bind {"1","3"}.
     */
    public void removeByTypeAndCategory(int category, int operate) {
        deleteWhere("operate_type=? AND category=?", new String[]{String.valueOf(operate),
                String.valueOf(category)});
    }

    public List<TaskDetail> queryByTypeAndCategory(int category, int operate) {
        return findAll(ALL_COLUMNS, "operate_type=? AND category=?",
                new String[]{String.valueOf(operate), String.valueOf(category)}, null);
    }

    /**
     * Passes the base class's untyped calls to the typed mappers, so an argument that is not a
     * TaskDetail throws ClassCastException.
     */
    @Override
    public ContentValues toContentValues(Object o) {
        return toContentValues((TaskDetail) o);
    }

    @Override
    public Object fromCursor(Cursor cursor) {
        return toTaskInfo(cursor);
    }
}
