/*
 * Answers Selection2 queries by routing each one to a DAO chosen by the selection's first table
 * name: task_history, tasks or pictures. resolveItems returns the rows, resolveTotal the sum of
 * the size column and resolveCount the number of matching rows. Each passes the selection's where
 * clause, arguments, sort order and range key through unchanged. The DAOs are shared instances
 * taken once in the constructor. Errors thrown inside the total and count queries are logged and
 * give 0.
 */
package com.cmcm.cloud.taskdb;

import android.content.Context;
import android.database.Cursor;

import com.cmcm.cloud.common.util.IoUtils;
import com.cmcm.cloud.dao.sqlite.SqliteDao;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.picture.dao.CloudPictureDao2;
import com.cmcm.cloud.picture.dao.PictureDao;
import com.cmcm.cloud.picture.query.Selection2;
import com.cmcm.cloud.picture.query.SelectionResolver;

import java.util.ArrayList;
import java.util.List;

public class TaskRecordSource implements SelectionResolver {


    private static volatile TaskRecordSource instance;

    private final TaskHistoryDao taskHistoryDao;
    private final TaskDao taskDao;
    private final PictureDao pictureDao;

    public static TaskRecordSource getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskRecordSource.class) {
                if (instance == null) {
                    instance = new TaskRecordSource(context);
                }
            }
        }
        return instance;
    }

    /**
     * CloudPictureDao2's shared instance is held through the PictureDao type, and the picture
     * queries below use its queryList and query methods.
     */
    public TaskRecordSource(Context context) {
        this.taskHistoryDao = TaskHistoryDao.getInstance(context);
        this.taskDao = TaskDao.getInstance(context);
        this.pictureDao = CloudPictureDao2.getInstance(context);
    }

    /**
     * Only the first entry of getTables() is read, so an empty array throws
     * ArrayIndexOutOfBoundsException to the caller. A table name other than the three handled here
     * returns an empty list.
     */
    @Override
    public List resolveItems(Selection2 selection) {
        String table = selection.getTables()[0];
        if ("task_history".equals(table)) {
            return taskHistoryDao.findList(TaskHistoryDao.ALL_COLUMNS, selection.getSelection(),
                    selection.getSelectionArgs(), selection.getSortOrder(), selection.getRangeKey());
        } else if ("tasks".equals(table)) {
            return taskDao.findList(TaskDao.ALL_COLUMNS, selection.getSelection(),
                    selection.getSelectionArgs(), selection.getSortOrder(), selection.getRangeKey());
        } else if ("pictures".equals(table)) {
            return pictureDao.queryList(PictureDao.ALL_COLUMNS, selection.getSelection(),
                    selection.getSelectionArgs(), selection.getSortOrder(), selection.getRangeKey());
        }
        return new ArrayList();
    }

    /**
     * Asks for the single projection SUM(size) under the selection's filter and reads the first
     * column of the first row. For an unknown table the cursor stays null and the result is 0. A
     * query exception is logged and also gives 0.
     */
    @Override
    public long resolveTotal(Selection2 selection) {
        String table = selection.getTables()[0];
        Cursor cursor = null;
        try {
            long size = 0;
            if ("task_history".equals(table)) {
                cursor = taskHistoryDao.findCursor(new String[]{"SUM(size)"},
                        selection.getSelection(), selection.getSelectionArgs(), selection.getSortOrder(),
                        selection.getRangeKey());
            } else if ("tasks".equals(table)) {
                cursor = taskDao.findCursor(new String[]{"SUM(size)"},
                        selection.getSelection(), selection.getSelectionArgs(), selection.getSortOrder(),
                        selection.getRangeKey());
            } else if ("pictures".equals(table)) {
                cursor = pictureDao.query(new String[]{"SUM(size)"},
                        selection.getSelection(), selection.getSelectionArgs(), selection.getSortOrder(),
                        selection.getRangeKey());
            }

            // Checking that the count is above 0 before moveToFirst and getLong means a cursor
            // with no rows leaves size at 0.
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                size = cursor.getLong(0);
            }
            return size;
        } catch (Exception e) {
            KLog.error(LogModule.task, "getsize " + KLog.describeThrowable(e));
        } finally {
            // The cursor is closed on every exit path, including the return inside the try.
            IoUtils.closeQuietly(cursor);
        }
        return 0;
    }

    /**
     * 其他表返回 null
     */
    private SqliteDao daoForTable(String table) {
        // Only the two task tables map to a SqliteDao, because pictures are queried through
        // pictureDao instead.
        if ("task_history".equals(table)) {
            return taskHistoryDao;
        } else if ("tasks".equals(table)) {
            return taskDao;
        }
        return null;
    }

    @Override
    public int resolveCount(Selection2 selection) {
        // getTables()[0] runs outside the try, so an empty array throws to the caller. For
        // "pictures" the picture DAO is queried instead. For any other table dao is null, and the
        // exception from the next call is caught below, so the count is 0.
        SqliteDao dao = daoForTable(selection.getTables()[0]);
        Cursor cursor = null;
        try {
            int count = 0;
            // The pictures check has to come before dao is used, because daoForTable returns null
            // for that table.
            if ("pictures".equals(selection.getTables()[0])) {
                cursor = pictureDao.query(new String[]{"COUNT(1)"},
                        selection.getSelection(), selection.getSelectionArgs(), selection.getSortOrder(),
                        selection.getRangeKey());
            } else {
                cursor = dao.findCursor(new String[]{"COUNT(1)"},
                        selection.getSelection(), selection.getSelectionArgs(), selection.getSortOrder(),
                        selection.getRangeKey());
            }
            // With COUNT(1), the first column of the first row holds the number of matching rows,
            // for example 12 when 12 rows pass the filter.
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
            return count;
        } catch (Exception e) {
            KLog.error(LogModule.task, "getCunt " + KLog.describeThrowable(e));
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return 0;
    }
}
