/*
 * Version 20 migration. It adds is_cloud_deleted as an INT column, passing the text "0" as the
 * last argument to MigrationHelper.addColumn.
 */
package com.cmcm.cloud.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.cloud.dao.sqlite.Migration;
import com.cmcm.cloud.common.dao.sqlite.MigrationHelper;
import com.cmcm.cloud.dao.sqlite.SqliteDao;

/**
 * 添加一个新字段, 云端已删除标记.
 *
 */
public class AddIsCloudDeletedColumn implements Migration {
    @Override
    public int getVersion() {
        return 20;
    }

    @Override
    public void migrate(SqliteDao sqliteDao, SQLiteDatabase db, Context context) {
        MigrationHelper.addColumn(sqliteDao, db, "is_cloud_deleted", "INT", String.valueOf(0));

    }
}
