/*
 * Runs one MediaStore query over external images, with where as the caller's raw selection (null
 * for all rows) and no selection arguments.
 */
package com.jalmebex.cache;

import android.database.Cursor;
import android.provider.MediaStore;

import com.jalmebex.PicFolder.QuickApp;

/**
 * The system media database's images, newest first: column 0 is the date taken in milliseconds,
 * column 1 the file path.
 */
public class ImageStore {

    public Cursor queryImages(String where) {
        // The caller must close the cursor. ContentResolver.query may return null.
        return QuickApp.getContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA},
                where, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
    }
}
