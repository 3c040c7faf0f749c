/*
 * Version 23 migration. It adds cloud_delete_check as INT and insert_index as LONG, each with "0"
 * as the last argument, and then calls updateColumn to set client_check to "0".
 */
package com.cmcm.cloud.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.cloud.dao.sqlite.Migration;
import com.cmcm.cloud.common.dao.sqlite.MigrationHelper;
import com.cmcm.cloud.dao.sqlite.SqliteDao;

/**
 * 添加字段
 *
 */
public class AddCloudDeleteCheckColumns implements Migration {

    @Override
    public int getVersion() {
        return 23;
    }

    @Override
    public void migrate(SqliteDao sqliteDao, SQLiteDatabase db, Context context) {
        MigrationHelper.addColumn(sqliteDao, db, "cloud_delete_check", "INT", String.valueOf(0));
        // SQLite accepts LONG as a type name and gives the column integer affinity.
        MigrationHelper.addColumn(sqliteDao, db, "insert_index", "LONG", "0");
        MigrationHelper.updateColumn(sqliteDao, db, "client_check", "0");
    }

}
