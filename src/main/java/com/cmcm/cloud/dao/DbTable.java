/*
 * Declares what one table offers: mapping objects to rows and back, building a row selection for
 * an object, and raw query, delete, insert and update calls on it; getTableKey is the name used to
 * look the table up.
 */
package com.cmcm.cloud.dao;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One table: row mapping, selection by object, and the plain row operations. The provider keeps
 * its tables by getTableKey.
 */
public interface DbTable<T> {
    String getTableName();

    String getTableKey();

    ContentValues toContentValues(T obj);

    String getSelection(T obj);

    Object fromCursor(Cursor cursor);

    Cursor queryCursor(String[] columns, String selection, String[] selectionArgs, String groupBy, String orderBy, String limit);

    int deleteWhere(String selection, String[] selectionArgs);

    long save(ContentValues values);

    long saveIgnoreConflict(ContentValues values);

    int update2(ContentValues values, String whereClause, String[] whereArgs);
}
