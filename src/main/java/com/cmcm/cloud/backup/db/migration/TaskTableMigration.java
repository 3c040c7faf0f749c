/*
 * Migration to schema version 23: it adds a LONG column named size through the shared helper, then
 * deletes all rows of the tasks table, skipping the delete when the database handle is null.
 */
package com.cmcm.cloud.backup.db.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.cloud.dao.sqlite.Migration;
import com.cmcm.cloud.common.dao.sqlite.MigrationHelper;
import com.cmcm.cloud.dao.sqlite.SqliteDao;

public class TaskTableMigration implements Migration {
    @Override
    public int getVersion() {
        return 23;
    }

    @Override
    public void migrate(SqliteDao sqliteDao, SQLiteDatabase db, Context context) {
        MigrationHelper.addColumn(sqliteDao, db, "size", "LONG");
        if (db != null) {
            db.execSQL("DELETE FROM tasks");
        }
    }
}
