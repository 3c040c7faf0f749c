/*
 * Version 11 migration. It creates the picture_verify_failed table, with an autoincrement _id and
 * a _path text column, unless SqliteDao reports that the table already exists.
 */
package com.cmcm.cloud.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.cloud.dao.sqlite.Migration;
import com.cmcm.cloud.dao.sqlite.SqliteDao;

/**
 * picture verify failed path
 *
 */
public class CreatePictureVerifyFailedTable implements Migration {
    @Override
    public int getVersion() {
        return 11;
    }

    @Override
    public void migrate(SqliteDao sqliteDao, SQLiteDatabase db, Context context) {
        final String tableName = "picture_verify_failed";

        // The existence check makes a second run of this migration do nothing.
        if(!sqliteDao.isTableExisting(db, tableName)) {
            // Builds: CREATE TABLE picture_verify_failed(_id INTEGER PRIMARY KEY
            // AUTOINCREMENT,_path TEXT COLLATE NOCASE).
            StringBuilder sqlBuilder = new StringBuilder("CREATE TABLE ");
            sqlBuilder.append(tableName).append('(');
            sqlBuilder.append("_id").append(' ').append("INTEGER PRIMARY KEY AUTOINCREMENT");
            // NOCASE makes SQLite compare _path values ignoring ASCII letter case, so "/A.jpg" and
            // "/a.jpg" compare equal.
            sqlBuilder.append(',').append("_path").append(' ').append("TEXT COLLATE NOCASE");
            sqlBuilder.append(')');
            db.execSQL(sqlBuilder.toString());

        }
    }

}
