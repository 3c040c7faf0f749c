/*
 * Version 25 migration. It deletes the rows whose status is 1 and whose size is 0 from the table
 * SqliteDao works on.
 */
package com.cmcm.cloud.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.cloud.dao.sqlite.Migration;
import com.cmcm.cloud.dao.sqlite.SqliteDao;

/**
 * 删除状态为1且大小为0的文件数据
 *
 */
public class DeleteEmptyRecords implements Migration {
    @Override
    public int getVersion() {
        return 25;
    }

    @Override
    public void migrate(SqliteDao sqliteDao, SQLiteDatabase db, Context context) {
        deleteEmptyRecords(sqliteDao, db);
    }

    private void deleteEmptyRecords(SqliteDao sqliteDao, SQLiteDatabase db) {
        // The where clause has no placeholders, so the argument array is null; the cast gives that
        // null the String[] type.
        sqliteDao.deleteFrom(db, "status=1 AND size=0", (String[]) null);
    }
}
