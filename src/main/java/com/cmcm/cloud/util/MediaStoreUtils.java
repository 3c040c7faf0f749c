package com.cmcm.cloud.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cmcm.cloud.common.util.IoUtils;

/**
 * Look-ups of pictures in the system MediaStore by file path or by row id.
 */
public class MediaStoreUtils {

    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * The MediaStore id of the picture at the path, or -1 when it has no row.
     */
    public static long getMediaId(Context context, String path) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(IMAGES, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            IoUtils.close(cursor);
        }
    }

    public static boolean isInMediaStore(Context context, String path) {
        return getMediaId(context, path) >= 0;
    }

    public static int removeFromMediaStore(Context context, String path) {
        return context.getContentResolver().delete(IMAGES, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

    /**
     * The file path of the MediaStore row with the id, or null when there is none.
     */
    public static String queryPath(Context context, long id) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(IMAGES, new String[]{MediaStore.MediaColumns.DATA},
                    MediaStore.MediaColumns._ID + "=?", new String[]{String.valueOf(id)}, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            IoUtils.close(cursor);
        }
    }
}
