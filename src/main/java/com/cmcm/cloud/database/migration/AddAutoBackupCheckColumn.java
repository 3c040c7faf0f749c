/*
 * Schema migration for version 22. It adds the auto_backup_check column as INT through
 * MigrationHelper and passes the text "1" as the last argument.
 */
package com.cmcm.cloud.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.cloud.dao.sqlite.Migration;
import com.cmcm.cloud.common.dao.sqlite.MigrationHelper;
import com.cmcm.cloud.dao.sqlite.SqliteDao;

/**
 * 添加一个新字段，是否经过过自动备份校验
 *
 */
public class AddAutoBackupCheckColumn implements Migration {

    @Override
    public int getVersion() {
        return 22;
    }

    @Override
    public void migrate(SqliteDao sqliteDao, SQLiteDatabase db, Context context) {
        // String.valueOf(1) yields "1", the same text that the other migrations pass for their
        // values.
        MigrationHelper.addColumn(sqliteDao, db, "auto_backup_check", "INT", String.valueOf(1));
    }

}
