/*
 * Queries the app context's ContentResolver on the calling thread for every Uri whose scheme is
 * not file.
 */
package com.jalmebex.cache;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalmebex.PicFolder.QuickApp;

/**
 * Turns a file or media Uri into a file path: a file Uri gives its path, a content Uri the _data
 * column of its row; null when there is none.
 */
public class UriResolver {

    public String resolvePath(Uri uri) {
        if (uri == null)
            return null;
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        // Only the _data column is asked for, so its value sits at index 0.
        Cursor cursor = QuickApp.getContext().getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null)
            return null;
        // The cursor is closed in finally, even when moveToFirst or getString throws; an empty
        // result gives null.
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
