/*
 * Declares the hooks a table runs when its database is first created or upgraded.
 */
package com.cmcm.cloud.dao.sqlite;

import android.database.sqlite.SQLiteDatabase;

/**
 * A table's part in creating and upgrading its database, called by DatabaseHelper.
 */
public interface Dao {
    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
