/*
 * Runs queries against the external images table of MediaStore: path-to-id and id-to-path
 * look-ups, deletion by path, and conversion of rows into CloudMediaItem objects. buildMediaItems
 * queries every given path in one statement and passes each row to toMediaItem. toMediaItem fills
 * the item from the cursor and from CameraPathManager. Every cursor is closed in a finally block.
 */
package com.cmcm.cloud.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.util.IoUtils;
import com.cmcm.cloud.common.util.PathUtils;
import com.cmcm.cloud.picture.CameraPathManager;
import com.cmcm.cloud.picture.CursorUtils;
import com.cmcm.cloud.picture.ThumbnailUtils;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Look-ups of pictures in the system MediaStore by file path or by row id.
 */
public class MediaStoreUtils {

    /**
     * Every look-up here uses only the external images table, so videos and internal storage are
     * not seen.
     */
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * The MediaStore id of the picture at the path, or -1 when it has no row.
     */
    public static long getMediaId(Context context, String path) {
        Cursor cursor = null;
        try {
            // Matches the DATA column exactly; if several rows share the path, the first one
            // returned wins.
            cursor = context.getContentResolver().query(IMAGES, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
            // A null cursor and an empty result both give -1.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            IoUtils.close(cursor);
        }
    }

    public static boolean isInMediaStore(Context context, String path) {
        // Any id of 0 or more counts as present, since -1 is the only not-found value.
        return getMediaId(context, path) >= 0;
    }

    public static int removeFromMediaStore(Context context, String path) {
        // Returns the number of rows deleted, 0 when no row has the path.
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
            // A null cursor and a missing row both give null, as does a row whose path is null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            IoUtils.close(cursor);
        }
    }

    /**
     * A local picture row for the MediaStore row under the cursor, which must hold DATA, _ID,
     * DATE_TAKEN, DATE_MODIFIED and ORIENTATION. The MediaStore id goes to dateModified (the
     * system_id column), the full path to extraInfo, the folder relative to its storage root to
     * parentPath and the folder category to thumbName; a picture of an auto-backup folder is
     * checked for auto backup. Times are in milliseconds.
     */
    public static CloudMediaItem toMediaItem(Cursor cursor, CameraPathManager pathManager) {
        String path = CursorUtils.getStringColumn(cursor, MediaStore.MediaColumns.DATA, "");
        CloudMediaItem item = new CloudMediaItem();
        item.setMarked(true);
        item.setExtraInfo(path);
        item.setDateModified(CursorUtils.getLongColumn(cursor, MediaStore.MediaColumns._ID, 0L));
        item.setDisplayName(PathUtils.getFileName(path));
        item.setParentPath(pathManager.getRelativeDir(path));
        item.setThumbName(pathManager.getCategory(path));
        // Reads the category stored on the line before, so setThumbName must come first.
        item.setFavorite(pathManager.matchesCategory(item.getThumbName(), path));
        // File.length gives 0 when the file is missing or unreadable, so a stale row yields size 0
        // instead of an error.
        item.setSize(new File(path).length());
        // The orientation column is kept in retryCount.
        item.setRetryCount(CursorUtils.getIntColumn(cursor, MediaStore.Images.ImageColumns.ORIENTATION, 0));
        item.setCreatedAt(CursorUtils.normalizeTimestamp(
                CursorUtils.getLongColumn(cursor, MediaStore.Images.ImageColumns.DATE_TAKEN, 0L)));
        // DATE_MODIFIED is in seconds, so 1500 becomes 1500000 ms.
        item.setModifiedAt(CursorUtils.getLongColumn(cursor, MediaStore.MediaColumns.DATE_MODIFIED, 0L) * 1000);
        // Called once every other field is set, since it receives the whole item.
        item.setLocalPath(ThumbnailUtils.buildCacheKey(item));
        return item;
    }

    /**
     * Local picture rows for the MediaStore rows of the given file paths; paths with no row are
     * left out.
     */
    public static List buildMediaItems(List paths) {
        List items = new ArrayList();
        // Null or empty input returns an empty list without querying.
        if (paths == null || paths.isEmpty()) {
            return items;
        }
        // One placeholder per path: three paths give "_data IN (?,?,?)", with each path bound as
        // an argument rather than spliced into the SQL.
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.DATA).append(" IN (");
        String[] args = new String[paths.size()];
        for (int i = 0; i < args.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
            // String.valueOf turns a null entry into the text null, which is bound like any other
            // path.
            args[i] = String.valueOf(paths.get(i));
        }
        selection.append(")");
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID,
                MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.ORIENTATION};
        Cursor cursor = null;
        try {
            cursor = AppContext.getContext().getContentResolver().query(IMAGES, projection,
                    selection.toString(), args, MediaStore.MediaColumns._ID);
            // Fetched once and shared by every row.
            CameraPathManager pathManager = CameraPathManager.getInstance();
            // A null cursor ends the loop at once, leaving the list empty.
            while (cursor != null && cursor.moveToNext()) {
                items.add(toMediaItem(cursor, pathManager));
            }
        } finally {
            IoUtils.close(cursor);
        }
        return items;
    }
}
