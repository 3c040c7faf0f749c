/*
 * Adds SQL behaviour on top of TableProvider. Insert can switch to a save that ignores conflicts,
 * applyBatch runs the whole batch in one transaction on the subclass's database, and call with
 * method "execSql" runs the request string as a raw statement.
 */
package com.cmcm.cloud.provider;

import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import com.cmcm.cloud.dao.DbTable;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.util.ArrayList;

public abstract class SqlProvider extends TableProvider {

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // the result is not checked
        isEnabled();
        DbTable dbTable = (DbTable) lookupByUri(uri);
        // Stays 0 when the table is unknown or the save throws, so the returned URI then ends in
        // "/0".
        long rowId = 0;
        if (dbTable != null) {
            try {
                Integer conflictAlgorithm = values.getAsInteger("*conflictAlgorithm");
                // Only the value 4 selects saveIgnoreConflict; an absent entry or any other value
                // uses plain save.
                if (conflictAlgorithm == null || conflictAlgorithm != 4) {
                    rowId = dbTable.save(values);
                } else {
                    rowId = dbTable.saveIgnoreConflict(values);
                }
            } catch (Exception e) {
                KLog.error(LogModule.alone, KLog.describeThrowable(e));
            }
        }
        return buildUri(String.valueOf(rowId));
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList states) {
        ContentProviderResult[] result = null;
        // With no database, no operation runs and null is returned.
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            try {
                // Every operation shares one transaction. An exception escaping super.applyBatch
                // skips setTransactionSuccessful, so endTransaction rolls everything back and null
                // is returned.
                db.beginTransaction();
                result = super.applyBatch(states);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                KLog.error(LogModule.alone, KLog.describeThrowable(e));
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    KLog.error(LogModule.alone, KLog.describeThrowable(e));
                }
            }
        }
        return result;
    }

    protected abstract SQLiteDatabase getDatabase();

    @Override
    public void shutdown() {
    }

    @Override
    public Bundle call(String method, String request, Bundle args) {
        // Other method names get null. For "execSql" an empty Bundle comes back even when the
        // statement fails, so the result cannot tell success from failure.
        if (!"execSql".equals(method)) {
            return null;
        }
        Bundle dest = new Bundle();
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            try {
                db.execSQL(request);
            } catch (Exception e) {
                KLog.error(LogModule.alone, KLog.describeThrowable(e));
            }
        }
        return dest;
    }

}
