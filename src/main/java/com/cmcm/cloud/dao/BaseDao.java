/*
 * Provides generic table access for the DAOs: it holds a context and table name, and runs
 * single-item and list operations. Each operation turns an object into ContentValues or a
 * selection and passes it to the DbTable methods save, deleteWhere or update2. Subclasses must
 * override toContentValues and getSelection before these operations can run.
 */
package com.cmcm.cloud.dao;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;
import java.util.Map;

public abstract class BaseDao implements DbTable {
    protected final Context context;
    protected final String tableName;

    /**
     * SqliteDao.onCreate reads this to build CREATE TABLE, so each key is a column name and each
     * value is its SQL type text.
     */
    protected abstract Map getColumns();

    public BaseDao(Context context, String tableName) {
        this.context = context;
        this.tableName = tableName;
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public String getTableName() {
        return this.tableName;
    }

    @Override
    public String getTableKey() {
        return this.tableName;
    }

    @Override
    public ContentValues toContentValues(Object pObj) {
        // This default throws, so saveOne, updateOne and their list forms fail until a subclass
        // overrides it.
        throw new IllegalStateException("getContentValues has no implement");
    }

    public long saveOne(Object pObj) {
        return save(toContentValues(pObj));
    }

    /**
     * Adds up whatever saveOne returns for each element; an empty list gives 0.
     */
    public long saveList(List pList) {
        long count = 0;
        for (Object o : pList) {
            count += saveOne(o);
        }
        return count;
    }

    @Override
    public String getSelection(Object pObj) {
        throw new IllegalStateException("getSelection has no implement");
    }

    /**
     * Null means the clause from getSelection has no ? placeholders to bind.
     */
    protected String[] getSelectionArgs(Object pObj) {
        return null;
    }

    /**
     * Deletes every row that matches the object's selection, so the count returned can exceed 1.
     */
    public int deleteOne(Object pObj) {
        return deleteWhere(getSelection(pObj), getSelectionArgs(pObj));
    }

    public int deleteList(List pList) {
        int count = 0;
        for (Object o : pList) {
            count += deleteOne(o);
        }
        return count;
    }

    public int updateOne(Object pObj) {
        String selection = getSelection(pObj);
        String[] selectionArgs = getSelectionArgs(pObj);
        return update2(toContentValues(pObj), selection, selectionArgs);
    }

    public int updateList(List pList) {
        int count = 0;
        for (Object o : pList) {
            count += updateOne(o);
        }
        return count;
    }
}
