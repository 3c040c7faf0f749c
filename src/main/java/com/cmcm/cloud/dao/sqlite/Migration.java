/*
 * Declares one numbered schema step that changes a table's database for one version.
 */
package com.cmcm.cloud.dao.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * One schema step of a table, run by SqliteDao.onUpgrade.
 */
public interface Migration {
    int getVersion();

    void migrate(SqliteDao sqliteDao, SQLiteDatabase db, Context context);
}
