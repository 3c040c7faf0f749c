/*
 * Persists each folder's sort flags in a one-table SQLite database keyed by path, shared as a
 * lazily created singleton. MediaScanner reads the flags when it builds a folder, and saveFolder
 * writes the folder's current flags.
 */
package com.jalmebex.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps each folder's sort flags (view mode, group and sort order) by folder path.
 */
public class ItemDatabase extends SQLiteOpenHelper {

    private static ItemDatabase instance;

    private ItemDatabase(Context context) {
        super(context, "folders.db", null, 1);
    }

    public static synchronized ItemDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity.
            instance = new ItemDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path is the primary key, so each folder has at most one row.
        db.execSQL("CREATE TABLE folders (path TEXT PRIMARY KEY, sort_flags INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored flags of the folder, 0 when none were stored. */
    public int loadSortFlags(FolderFile folder) {
        Cursor cursor = getReadableDatabase().query("folders", new String[]{"sort_flags"},
                "path = ?", new String[]{folder.getPath()}, null, null, null);
        try {
            // A folder that was never saved yields 0, and the finally closes the cursor even if
            // reading throws.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public void saveFolder(FolderFile folder) {
        ContentValues values = new ContentValues();
        values.put("path", folder.getPath());
        values.put("sort_flags", folder.sortFlags);
        // CONFLICT_REPLACE turns a save for a known path into an overwrite of its row.
        getWritableDatabase().insertWithOnConflict("folders", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
