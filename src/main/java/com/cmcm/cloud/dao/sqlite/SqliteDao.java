/*
 * Implements one SQLite table on top of BaseDao. It creates the table from getColumns when the
 * database is first made and applies registered Migration classes on upgrade. It also runs
 * queries, inserts, updates, deletes and counts against the database from getDatabase. Reads go
 * through a QueryHelper built on this same object, which calls back into queryCursor and
 * fromCursor. The list save, update and delete methods wrap BaseDao's per-item loops between
 * beginTransaction and endTransaction, and mark success only if the loop finishes without
 * throwing. Database operations log exceptions and return null, 0 or -1 instead of passing them
 * on.
 */
package com.cmcm.cloud.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.cmcm.cloud.dao.BaseDao;
import com.cmcm.cloud.common.util.IoUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class SqliteDao<T> extends BaseDao implements Dao {
    /**
     * A projection that selects every column, for the columns argument of the find methods.
     */
    public final static String   ALL_COLUMNS[] = {"*"};

    /**
     * Passed to DbOpener each time getDatabase is called.
     */
    private final DbConfig config;
    /**
     * Built around this DAO in the constructor, so the find methods go through it and come back to
     * queryCursor and fromCursor.
     */
    private QueryHelper queryHelper;
    /**
     * Holds Migration classes in the order they were registered. It stays null until addMigration
     * is first called, and onUpgrade then has nothing to run.
     */
    private List migrations;

    public SqliteDao(String tableName, Context context, DbConfig configuration){
        super(context, tableName);
        config = configuration;
        queryHelper = new QueryHelper(this);
    }

//////////////////////////////// DATABASE ////////////////////////////////

    public String getTable() {
        return tableName;
    }

    /**
     * Returns null when opening throws. Callers that chain a call onto the result then get a
     * NullPointerException inside their own try and fall back to their default value.
     */
    public SQLiteDatabase getDatabase() {
        SQLiteDatabase db = null;
        try {
            db = DbOpener.open(context, config);
        } catch (Exception e) {
            KLog.error(LogModule.alone, "getDatabase " + KLog.describeThrowable(e));
        }
        return db;
    }

    /**
     * called when the database is created for the first time. Creates this
     * table from its column definitions.
     *
     * @param db The database.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        Map columns = getColumns();
        createTable(db, columns);
    }

    /**
     * called when the database needs to be upgraded. Runs every registered
     * migration whose version is not below the old database version.
     *
     * @param db         The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (migrations != null) {
            for (Object migration : migrations) {
                try {
                    // A new instance is made on each upgrade through the no-argument constructor,
                    // and a class that is not a Migration fails the cast and is logged. Example:
                    // with oldVersion 3 and migrations at versions 2, 3 and 5, the ones for 3 and
                    // 5 run in registration order. A failing migration is logged and the rest
                    // still run.
                    Migration m = ((Migration) ((Class) migration).newInstance());
                    if (oldVersion <= m.getVersion()) {
                        m.migrate(this, db, getContext());
                    }
                } catch (Exception e) {
                    KLog.error(LogModule.alone, "onUpdate " + KLog.describeThrowable(e));
                }
            }
        }
    }

    /**
     * Returns this so registrations can be chained; a class added twice also runs twice.
     */
    public SqliteDao addMigration(Class clazz) {
        if (migrations == null) {
            migrations = new ArrayList();
        }
        migrations.add(clazz);
        return this;
    }

//////////////////////////////// TABLE ////////////////////////////////

    private void createTable(SQLiteDatabase db, Map columns) {
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("CREATE TABLE ").append(tableName).append("(");
            // Columns follow the map's iteration order, so an ordered map fixes their order in the
            // table. Example: {id: "INTEGER PRIMARY KEY", name: "TEXT"} gives CREATE TABLE t(id
            // INTEGER PRIMARY KEY,name TEXT).
            Object[] colNames = columns.keySet().toArray();
            for (Object colName : colNames) {
                sql.append(colName).append(" ").append((String) columns.get(colName));
                // The comma is left out only for the key that is the same object as the array's
                // last element, compared by reference.
                sql.append((colName == colNames[colNames.length - 1]) ? "" : ",");
            }
            sql.append(")");
            // A rejected statement is logged, not thrown, and an empty column map produces one.
            // onCreate then returns even though no table was made.
            db.execSQL(sql.toString());
        }
        catch (Exception e) {
            KLog.error(LogModule.alone, "createTable " + KLog.describeThrowable(e));
        }
    }

    public void addColumn(SQLiteDatabase db, String columnName, String columnType, String defaultValue) {
        // The column name is put in single quotes, but columnType and defaultValue go in as raw
        // SQL, so a text default must bring its own quotes, as in 'none'.
        StringBuffer sql = new StringBuffer("ALTER TABLE ").append(tableName)
                .append(" ADD '").append(columnName).append("' ")
                .append(columnType);
        // With a null defaultValue no DEFAULT clause is written, so existing rows read the new
        // column as NULL.
        if(defaultValue != null) {
            sql.append(" DEFAULT ").append(defaultValue);
        }
        try {
            db.execSQL(sql.toString());
        }
        catch (Exception e) {
            KLog.error(LogModule.alone, "addColumn " + KLog.describeThrowable(e));
        }
    }

    public void updateColumn(SQLiteDatabase db, String columnName, String newValue) {
        // There is no WHERE clause, so every row gets newValue, which is written as a raw SQL
        // expression such as 0 or 'x'.
        StringBuffer sql = new StringBuffer("UPDATE ").append(tableName)
                .append(" SET ").append(columnName).append("=").append(newValue);
        try {
            db.execSQL(sql.toString());
        }
        catch (Exception e) {
            KLog.error(LogModule.alone, "updateColumn " + KLog.describeThrowable(e));
        }
    }

    /**
     * 检查表结果是否存在
     */
    public boolean isTableExisting(SQLiteDatabase db, String tableName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // The name is bound as an argument, and any returned row means sqlite_master lists an
            // entry under that table name.
            String SQL = "select DISTINCT tbl_name from " + "sqlite_master" + " where tbl_name = ?";
            cursor = db.rawQuery(SQL, new String[]{tableName});
            if ((cursor != null) && (cursor.getCount() > 0)) {
                result = true;
            }
        }
        catch (Exception e) {
            KLog.error(LogModule.alone, "isTableExisting " + KLog.describeThrowable(e));
        }
        finally {
            IoUtils.closeQuietly(cursor);
        }
        return result;
    }

    /**
     * 检查字段是否存在
     */
    public boolean isColumnExisting(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names,
            // which getColumnIndex searches. A missing table makes the query throw, and the result
            // stays false.
            String SQL = "SELECT * FROM " + tableName + " LIMIT 0";
            cursor = db.rawQuery(SQL, null);
            if ((cursor != null) && (cursor.getColumnIndex(columnName) != -1)) {
                result = true;
            }
        }
        catch (Exception e) {
            KLog.error(LogModule.alone, "isColumnExisting " + KLog.describeThrowable(e));
        }
        finally {
            IoUtils.closeQuietly(cursor);
        }
        return result;
    }

//////////////////////////////// QUERY ////////////////////////////////

    @Override
    public Cursor queryCursor(String[] columns, String selection, String[] selectionArgs, String groupBy, String orderBy, String limit) {
        Cursor cursor = null;
        // On API level 3 or lower the limit is dropped, so all matching rows are returned.
        limit = Build.VERSION.SDK_INT <= 3 ? null : limit;
        try {
            // HAVING is always null; only groupBy, orderBy and limit are passed on.
            cursor = getDatabase().query(getTableName(), columns, selection, selectionArgs, groupBy, null, orderBy, limit);
        } catch (Exception e) {
            KLog.error(LogModule.alone, "DAO query " + KLog.describeThrowable(e));
        }
        return cursor;
    }

    /**
     * Unlike QueryHelper.findCursor, this passes orderBy as well as limit.
     */
    public Cursor findCursor(String[] cs, String selection, String[] selectionArgs, String orderBy, String limit) {
        return queryHelper.queryCursor(cs, selection, selectionArgs, orderBy, limit);
    }

    /**
     * The cast to T is unchecked, so the type is whatever fromCursor builds; null means no row or
     * an error.
     */
    public T findOne(String[] columns, String selection, String[] selectionArgs) {
        return (T) queryHelper.findOne(columns, selection, selectionArgs);
    }

    public List findList(String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        return queryHelper.findList(columns, selection, selectionArgs, orderBy, limit);
    }

    public List findAll(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return queryHelper.findAll(columns, selection, selectionArgs, orderBy);
    }

//////////////////////////////// DELETE ////////////////////////////////

    @Override
    public int deleteWhere(String selection, String[] selectionArgs) {
        // Gets the database through getDatabase on each call; a null database fails inside
        // deleteFrom's try and gives 0.
        return deleteFrom(getDatabase(), selection, selectionArgs);
    }

    public int deleteFrom(SQLiteDatabase db, String selection, String[] selectionArgs) {
        int count = 0;
        try {
            count = db.delete(getTableName(), selection, selectionArgs);
        } catch (Exception e) {
            KLog.error(LogModule.alone, "DAO delete" + KLog.describeThrowable(e));
        }
        return count;
    }

    @Override
    public int deleteList(List pList) {
        int count = 0;
        SQLiteDatabase db = getDatabase();
        if(db != null) {
            try {
                // BaseDao.deleteList calls deleteOne for each item. An exception from getSelection
                // leaves the loop and skips setTransactionSuccessful, so endTransaction rolls back
                // and 0 is returned.
                db.beginTransaction();
                count = super.deleteList(pList);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                KLog.error(LogModule.alone, "deleteList " + KLog.describeThrowable(e));
            }finally{
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    KLog.error(LogModule.alone, "deleteList " + KLog.describeThrowable(e));
                }
            }
        }
        return count;
    }

//////////////////////////////// COUNT ////////////////////////////////

    public int countWhere(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        int count = 0;
        try {
            // COUNT(*) gives one row with one column, so the first int is the count; any failure
            // leaves 0.
            cursor = getDatabase().query(tableName, new String[]{"COUNT(*)"}, selection, selectionArgs, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            KLog.error(LogModule.alone, "DAO count " + KLog.describeThrowable(e));
        }finally {
            IoUtils.closeQuietly(cursor);
        }
        return count;
    }

//////////////////////////////// INSERT ////////////////////////////////

    @Override
    public long save(ContentValues cv) {
        // Stays -1 when insert fails or throws, including when getDatabase returned null;
        // otherwise it holds the new row id.
        long id = -1;
        try {
            id = getDatabase().insert(tableName, null, cv);
        } catch (Exception e) {
            KLog.error(LogModule.alone, "DAO save " + KLog.describeThrowable(e));
        }
        return id;
    }

    /**
     * 插入一条数据，如果表中这条数据已经存在，就什么都不做
     * @return -1 插入失败或者插入的时候已经存在，0及以上 插入成功
     */
    @Override
    public long saveIgnoreConflict(ContentValues cv) {
        long id = -1;
        try {
            id = getDatabase().insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            KLog.error(LogModule.alone, "saveIgnoreConflict " + KLog.describeThrowable(e));
        }
        return id;
    }

    @Override
    public long saveList(List pList) {
        long count = 0;
        SQLiteDatabase db = getDatabase();
        if(db != null) {
            try {
                db.beginTransaction();
                // The result adds up each item's save result, which is a row id or -1; for
                // example, rows with ids 4 and 5 give 9.
                count = super.saveList(pList);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                KLog.error(LogModule.alone, "saveList " + KLog.describeThrowable(e));
            }finally{
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    KLog.error(LogModule.alone, "saveList " + KLog.describeThrowable(e));
                }
            }
        }
        return count;
    }

//////////////////////////////// UPDATE ////////////////////////////////

    @Override
    public int update2(ContentValues values, String whereClause, String[] whereArgs) {
        int count = 0;
        try {
            // Holds the number of rows changed, or 0 on failure; whereArgs fill the ? placeholders
            // in whereClause.
            count = getDatabase().update(tableName, values, whereClause, whereArgs);
        } catch (Exception e) {
            KLog.error(LogModule.alone, "DAO update " + KLog.describeThrowable(e));
        }
        return count;
    }

    @Override
    public int updateList(List pList) {
        int count = 0;
        SQLiteDatabase db = getDatabase();
        if(db != null) {
            try {
                db.beginTransaction();
                // Same transaction pattern as deleteList; the result is the total of rows changed
                // by each updateOne.
                count = super.updateList(pList);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                KLog.error(LogModule.alone, "updateList " + KLog.describeThrowable(e));
            }finally{
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    KLog.error(LogModule.alone, "updateList " + KLog.describeThrowable(e));
                }
            }
        }
        return count;
    }

/////////////////// TOOL ///////////////////

    public static String buildInClause(String columnName, Iterable ids) {
        // Builds the IN form of the clause.
        return buildInClause(columnName, true, ids);
    }

    /**
     * Example: ("name", true, ["a", "b'c"]) gives name in ('a','b''c'). Each id is quoted as text
     * through String.valueOf, so 7 becomes '7' and a null id becomes 'null'. An empty iterable
     * gives name in ().
     */
    public static String buildInClause(String columnName, boolean in, Iterable ids) {
        boolean first = true;

        StringBuilder str = new StringBuilder(columnName);
        str.append(in ? " in (" : " not in (");
        for (Object id : ids) {
            if (!first) {
                str.append(",");
            } else {
                first = false;
            }
            // quotes inside a value are doubled so it stays a single SQL literal
            str.append("'").append(String.valueOf(id).replace("'", "''")).append("'");
        }
        str.append(")");

        return str.toString();
    }

}
