/*
 * Keeps task records in the "task_history" table and converts TaskRecord objects to and from its
 * rows. toContentValues and toTaskHistory use the same column-to-field pairing, so a record comes
 * back from a write and a read with its fields in place. Queries select by category and operate,
 * and queryAfterId pages forward by _id.
 */
package com.cmcm.cloud.taskdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cmcm.cloud.db.BaseDatabaseConfig;
import com.cmcm.cloud.dao.sqlite.SqliteDao;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.task2.TaskRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务记录db表操作类
 */
public class TaskHistoryDao extends SqliteDao {

    private static volatile TaskHistoryDao instance;

    /**
     * The method is synchronized and also locks on the class inside. The Context from the first
     * call is kept for the life of the instance.
     */
    public static synchronized TaskHistoryDao getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskHistoryDao.class) {
                if (instance == null) {
                    instance = new TaskHistoryDao(context);
                }
            }
        }
        return instance;
    }

    public TaskHistoryDao(Context context) {
        super("task_history", context, BaseDatabaseConfig.getInstance());
    }

    @Override
    protected Map getColumns() {
        Map<String, String> columns = new HashMap<String, String>();
        columns.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        columns.put("category", "INT");
        columns.put("size", "LONG");
        columns.put("count", "INT");
        columns.put("operate", "INT");
        columns.put("date", "LONG");
        columns.put("source_key", "TEXT");
        columns.put("tag", "LONG");
        columns.put("task_id", "LONG");
        return columns;
    }

    /**
     * Columns do not fill the fields with matching names: count fills operate, operate fills
     * status and date fills processSize, which mirrors what toContentValues writes. A read failure
     * is logged and the partly filled record is returned.
     */
    public TaskRecord toTaskHistory(Cursor cursor) {
        TaskRecord taskHistoryItem = new TaskRecord();
        try {
            taskHistoryItem.setTaskId(cursor.getLong(cursor.getColumnIndex("_id")));
            taskHistoryItem.setCategory(cursor.getInt(cursor
                    .getColumnIndex("category")));
            taskHistoryItem.setTotalSize(cursor.getLong(cursor.getColumnIndex("size")));
            taskHistoryItem.setOperate(cursor.getInt(cursor.getColumnIndex("count")));
            taskHistoryItem.setStatus(cursor.getInt(cursor
                    .getColumnIndex("operate")));
            taskHistoryItem.setProcessSize(cursor.getLong(cursor
                    .getColumnIndex("date")));
            taskHistoryItem.setKey(cursor.getString(cursor
                    .getColumnIndex("source_key")));
        } catch (Exception e) {
            KLog.error(LogModule.task,
                    String.format("findByCursor %s", KLog.describeThrowable(e)));
        }
        return taskHistoryItem;
    }

    /**
     * Writes the inverse of toTaskHistory, and _id, tag and task_id are not set here.
     */
    public ContentValues toContentValues(TaskRecord taskHistoryItem) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("category", taskHistoryItem.getCategory());
        contentValues.put("size", taskHistoryItem.getTotalSize());
        contentValues.put("count", taskHistoryItem.getOperate());
        contentValues.put("operate", taskHistoryItem.getStatus());
        contentValues.put("date", taskHistoryItem.getProcessSize());
        contentValues.put("source_key", taskHistoryItem.getKey());
        return contentValues;
    }

    public long insertHistory(TaskRecord taskHistoryItem) {
        return save(toContentValues(taskHistoryItem));
    }

    /**
     * The operate column holds the value toContentValues takes from getStatus, so the operate
     * argument is compared with that stored status value.
     */
    public void removeByCategoryAndOperate(int category, int operate) {
        deleteWhere("category=? AND operate=?", new String[]{String.valueOf(category),
                String.valueOf(operate)});
    }

    @Override
    public ContentValues toContentValues(Object o) {
        return toContentValues((TaskRecord) o);
    }

    @Override
    public Object fromCursor(Cursor cursor) {
        return toTaskHistory(cursor);
    }

    /**
     * Matches on the same category and operate columns as removeByCategoryAndOperate, and passes
     * no sort order.
     */
    public List<TaskRecord> queryByCategoryAndOperate(int category,
                                                      int operate) {
        return findAll(ALL_COLUMNS, "category=? AND operate=?",
                new String[]{String.valueOf(category), String.valueOf(operate)}, null);
    }

    /**
     * tagId is joined into the SQL text, not bound; tagId 57 gives "... AND _id>57". The last
     * argument is "0," plus size, for example "0,20" for size 20, in the slot that resolveItems
     * fills from getRangeKey. No sort order is passed.
     */
    public List<TaskRecord> queryAfterId(int category,
                                         int operate, long tagId, int size) {
        return findList(ALL_COLUMNS,
                "category=? AND operate=? AND _id>" + tagId,
                new String[]{String.valueOf(category), String.valueOf(operate)}, null,
                "0," + size);
    }
}
