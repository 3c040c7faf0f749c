/*
 * Thin static wrappers that forward each schema step to the dao, which knows its own table.
 */
package com.cmcm.cloud.common.dao.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.cmcm.cloud.dao.sqlite.SqliteDao;

/**
 * Static schema steps for migrations, run on the table of the given dao.
 */
public class MigrationHelper {

    public static void addColumn(SqliteDao dao, SQLiteDatabase db, String columnName, String columnType) {
        // The short form is the five-argument form with a null default.
        dao.addColumn(db, columnName, columnType, null);
    }

    public static void addColumn(SqliteDao dao, SQLiteDatabase db, String columnName, String columnType, String defaultValue) {
        dao.addColumn(db, columnName, columnType, defaultValue);
    }

    public static void updateColumn(SqliteDao dao, SQLiteDatabase db, String columnName, String newValue) {
        dao.updateColumn(db, columnName, newValue);
    }
}
