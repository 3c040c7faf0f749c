/*
 * Turns a DbTable's raw cursor queries into mapped objects. Each find method asks the table for a
 * cursor, maps its rows through fromCursor, and passes the cursor to IoUtils.closeQuietly before
 * returning. Failures are logged and reported as an empty list or null instead of being thrown.
 * save and update build ContentValues and a selection from the object and then delegate back to
 * the same table.
 */
package com.cmcm.cloud.dao.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.cmcm.cloud.dao.DbTable;
import com.cmcm.cloud.common.util.IoUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.util.ArrayList;
import java.util.List;

public class QueryHelper {

    /**
     * Every query, delete, save and update goes to this table, which the constructor sets.
     */
    private DbTable dao = null;

    public QueryHelper(DbTable pDao) {
        super();
        dao = pDao;
    }

    /**
     * GROUP BY is always passed as null here.
     */
    public Cursor queryCursor(String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        return dao.queryCursor(columns, selection, selectionArgs, null, orderBy, limit);
    }

    /**
     * Unlike queryCursor, this passes no ORDER BY, only the limit.
     */
    public Cursor findCursor(String[] columns, String selection, String[] selectionArgs, String limit) {
        return dao.queryCursor(columns, selection, selectionArgs, null, null, limit);
    }

    /**
     * On any exception the empty list is returned, so a failed query looks the same as one with no
     * matches.
     */
    public List findList(String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        List list = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = dao.queryCursor(columns, selection, selectionArgs, null, orderBy, limit);
            return readList(cursor);
        } catch (Exception e) {
            KLog.error(LogModule.alone, "findList " + KLog.describeThrowable(e));
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return list;
    }

    /**
     * Only the first row is mapped; null comes back for a null cursor, an empty result or an
     * error.
     */
    public Object findOne(String[] columns, String selection, String[] selectionArgs) {
        Object object = null;
        Cursor cursor = null;
        try {
            cursor = dao.queryCursor(columns, selection, selectionArgs, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    object = dao.fromCursor(cursor);
                }
            }
            return object;
        } catch (Exception e) {
            KLog.error(LogModule.alone, "DAO find " + KLog.describeThrowable(e));
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return null;
    }

    public List findAll(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return findList(columns, selection, selectionArgs, orderBy, null);
    }

    /**
     * Reads from the first row until the cursor is past the last, and stops after getCount rows at
     * most. Rows read before an exception are kept. The cursor goes to IoUtils.closeQuietly on
     * every path, so the caller must not use it afterwards.
     */
    public List readList(Cursor cursor) {
        List list = new ArrayList();
        if (cursor == null) {
            IoUtils.closeQuietly(cursor);
            return list;
        }
        int index;
        try {
            cursor.moveToFirst();
            for (index = 0; !cursor.isAfterLast() && index < cursor.getCount(); index++) {
                list.add(dao.fromCursor(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            KLog.error(LogModule.alone, "findListByCursor " + KLog.describeThrowable(e));
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return list;
    }

    /**
     * A null selection with null args removes every row in the table.
     */
    public int deleteAll() {
        return dao.deleteWhere(null, null);
    }

    public long save(Object object) {
        ContentValues values = dao.toContentValues(object);
        return dao.save(values);
    }

    /**
     * No selection arguments are passed, so getSelection must return a complete clause with no ?
     * placeholders.
     */
    public int update(Object object) {
        String selection = dao.getSelection(object);
        ContentValues values = dao.toContentValues(object);
        return dao.update2(values, selection, null);
    }

}
