/*
 * Opens one SQLite database described by a DbConfig and builds or migrates its tables by
 * reflection. The first call to getWritableDatabase, or to getReadableDatabase, which routes to
 * it, first moves a file stored under the config's backup name to the current name. It then opens
 * and caches the connection, so the framework's onCreate or onUpgrade runs against the moved file.
 * Both lifecycle hooks instantiate each class from config.getTables through its Context
 * constructor and forward the call to it as a Dao, in list order.
 */
package com.cmcm.cloud.dao.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    private final Context context;
    /**
     * Cached handle, null until the first open; after that every call returns this same object.
     */
    private SQLiteDatabase db;
    private DbConfig config;

    public DatabaseHelper(Context context, DbConfig config) {
        super(context, config.getDbName(), null /* CursorFactory */, config.getVersion());
        this.context = context;
        this.config = config;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (db == null) {
            // Must run before the open, because SQLiteOpenHelper would otherwise create a fresh
            // file under the new name and the rename would then be skipped since the target
            // exists.
            renameDbFile();
            db = super.getWritableDatabase();
        }
        return db;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Reads share the writable connection, so both kinds of caller get the one cached handle.
        return getWritableDatabase();
    }

    private void renameDbFile() {
        String oldName = config.getBackupDbName();
        String name = config.getDbName();
        // Nothing is moved when there is no backup name or it equals the current name.
        if (!TextUtils.isEmpty(oldName) && !oldName.equals(name)) {
            File newDb;
            File oldDb;
            try {
                newDb = context.getDatabasePath(name);
                // An existing file at the new name always wins and the old file stays where it is.
                // The boolean from renameTo is ignored and exceptions are only logged, so the open
                // goes ahead either way.
                if (newDb.exists()) {
                    return;
                }
                oldDb = context.getDatabasePath(oldName);
                if (!oldDb.exists() || !oldDb.isFile()) {
                    return;
                }
                oldDb.renameTo(newDb);
            } catch (Exception e) {
                KLog.error(LogModule.alone, "updateDbName failed:" + KLog.describeThrowable(e));
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table class needs a constructor taking exactly a Context, and setAccessible lets it
        // be private. The first failure is logged and rethrown as a RuntimeException, which stops
        // the loop and fails the open.
        for (Class migration : (List<Class>) config.getTables()) {
            try {
                Constructor ctor = migration.getDeclaredConstructor(Context.class);
                ctor.setAccessible(true);
                ((Dao) ctor.newInstance(context)).onCreate(db);
            } catch (Exception e) {
                KLog.error(LogModule.alone, "Db onCreate failed:" + KLog.describeThrowable(e));
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table class receives the same pair, for example 3 and 5, and chooses its own
        // steps. A failure stops the loop, so later classes are not upgraded.
        for (Class migration : (List<Class>) config.getTables()) {
            try {
                Constructor ctor = migration.getDeclaredConstructor(Context.class);
                ctor.setAccessible(true);
                ((Dao) ctor.newInstance(context)).onUpgrade(db, oldVersion, newVersion);
            } catch (Exception e) {
                KLog.error(LogModule.alone, "Db onUpgrade failed:" + KLog.describeThrowable(e));
                throw new RuntimeException(e);
            }
        }
    }
}
