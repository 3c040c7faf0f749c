/*
 * Opens writable databases, keeping one DatabaseHelper per database name for the whole process.
 */
package com.cmcm.cloud.dao.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a database through one DatabaseHelper per database name, kept for the process.
 */
public class DbOpener {
    private static final Map<String, DatabaseHelper> helpers = new HashMap<String, DatabaseHelper>();

    public static synchronized SQLiteDatabase open(Context context, DbConfig config) {
        // The class lock keeps two threads from making two helpers for one name; later calls reuse
        // the first helper, with the context and config it was built with.
        DatabaseHelper helper = helpers.get(config.getDbName());
        if (helper == null) {
            helper = new DatabaseHelper(context, config);
            helpers.put(config.getDbName(), helper);
        }
        return helper.getWritableDatabase();
    }
}
