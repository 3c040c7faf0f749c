/*
 * Routes query, insert, delete and update on a content URI to the DbTable registered under the
 * URI's last segment. Any exception is logged and swallowed, so callers get null, 0 or a URI
 * ending in "/0" instead.
 */
package com.cmcm.cloud.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.cloud.dao.DbTable;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

public abstract class TableProvider extends BaseProvider {

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // the result is not checked
        isEnabled();
        DbTable dbTable = (DbTable) lookupByUri(uri);
        String groupBy = null;
        String limit = null;
        String[] arr = splitPath(uri);
        if (arr.length > 3) {
            if (!TextUtils.isEmpty(arr[arr.length - 2])) {
                groupBy = arr[arr.length - 2];
            }
            if (!TextUtils.isEmpty(arr[arr.length - 3])) {
                limit = arr[arr.length - 3];
            }
        }
        if (dbTable != null) {
            try {
                // Selection, its arguments and the sort order pass through unchanged. The cursor
                // stays null when the table is unknown or the query throws.
                cursor = dbTable.queryCursor(projection, selection, selectionArgs, groupBy, sortOrder, limit);
            } catch (Exception e) {
                KLog.error(LogModule.alone, KLog.describeThrowable(e));
            }
        }
        return cursor;
    }

    private String[] splitPath(Uri uri) {
        return uri.toString().split("/");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        isEnabled();
        DbTable dbTable = (DbTable) lookupByUri(uri);
        long rowId = 0;
        if (dbTable != null) {
            try {
                // No conflict entry is checked here, so values go straight to save.
                rowId = dbTable.save(values);
            } catch (Exception e) {
                KLog.error(LogModule.alone, KLog.describeThrowable(e));
            }
        }
        return buildUri(String.valueOf(rowId));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        isEnabled();
        DbTable dbTable = (DbTable) lookupByUri(uri);
        if (dbTable != null) {
            try {
                // A result of 0 can mean an unknown table, a failure or no matching rows.
                return dbTable.deleteWhere(selection, selectionArgs);
            } catch (Exception e) {
                KLog.error(LogModule.alone, KLog.describeThrowable(e));
            }
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        isEnabled();
        DbTable dbTable = (DbTable) lookupByUri(uri);
        if (dbTable != null) {
            try {
                // The row count from update2 is passed through; failures become 0.
                return dbTable.update2(values, selection, selectionArgs);
            } catch (Exception e) {
                KLog.error(LogModule.alone, KLog.describeThrowable(e));
            }
        }
        return 0;
    }

}
