/*
 * Maps CloudTaskInfo objects to and from rows of the expand_pictures table in the database given
 * by ExpandDatabaseConfig. getColumns supplies the schema, and fromCursor and toContentValues use
 * the same column-to-field pairing, so an item that is written reads back with the same values.
 * Instances come from a lazily built singleton, but the public constructor also allows others.
 */
package com.cmcm.cloud.picture.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cmcm.cloud.dao.sqlite.SqliteDao;
import com.cmcm.cloud.db.ExpandDatabaseConfig;
import com.cmcm.cloud.picture.entity.CloudTaskInfo;

import java.util.HashMap;
import java.util.Map;

public class ExpandPictureDao extends SqliteDao<CloudTaskInfo> {
    private static ExpandPictureDao INSTANCE = null;
    private static final Object sLock = new Object();

    /**
     * Double-checked locking on sLock: the outer check skips the lock once the instance exists,
     * and the inner check stops two threads that both saw null from each building one.
     */
    public static ExpandPictureDao getInstance(Context context) {
        if(INSTANCE == null) {
            synchronized(sLock) {
                if(INSTANCE == null) {
                    INSTANCE = new ExpandPictureDao(context);
                }
            }
        }

        return INSTANCE;
    }

    public ExpandPictureDao(Context context) {
        super("expand_pictures", context, ExpandDatabaseConfig.getInstance());
    }

    @Override
    protected Map getColumns() {
        // Maps column names to SQL types. Only _id is generated by the database, so
        // toContentValues leaves it out.
        HashMap map = new HashMap();
        map.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        map.put("name", "TEXT");
        map.put("system_id", "INT");
        map.put("picture_id", "INT");
        map.put("md5", "TEXT");
        map.put("_path", "TEXT");
        map.put("size", "LONG");
        map.put("compressed_size", "LONG");
        map.put("create_time", "TEXT");
        map.put("picture_local_key", "TEXT");
        return map;
    }

    /**
     * Each column is read only when the cursor has it (getColumnIndex returns -1 otherwise), so a
     * narrow projection leaves the other fields at their defaults. The column-to-field pairing is
     * fixed here and mirrored in toContentValues: system_id holds the file size, picture_id the
     * status, md5 the local path, _path the remote path, size the uploaded bytes and
     * compressed_size the total bytes.
     */
    public CloudTaskInfo fromCursor(Cursor cursor) {
        CloudTaskInfo info = new CloudTaskInfo();
        int idIndex = cursor.getColumnIndex("_id");
        if(idIndex != -1) {
            info.setId(cursor.getLong(idIndex));
        }

        int nameIndex = cursor.getColumnIndex("name");
        if(nameIndex != -1) {
            info.setName(cursor.getString(nameIndex));
        }

        int systemIdIndex = cursor.getColumnIndex("system_id");
        if(systemIdIndex != -1) {
            info.setFileSize(cursor.getLong(systemIdIndex));
        }

        int pictureIdIndex = cursor.getColumnIndex("picture_id");
        if(pictureIdIndex != -1) {
            info.setStatus(cursor.getInt(pictureIdIndex));
        }

        int md5Index = cursor.getColumnIndex("md5");
        if(md5Index != -1) {
            info.setLocalPath(cursor.getString(md5Index));
        }

        int pathIndex = cursor.getColumnIndex("_path");
        if(pathIndex != -1) {
            info.setRemotePath(cursor.getString(pathIndex));
        }

        int sizeIndex = cursor.getColumnIndex("size");
        if(sizeIndex != -1) {
            info.setUploadedBytes(cursor.getLong(sizeIndex));
        }

        int compressedSizeIndex = cursor.getColumnIndex("compressed_size");
        if(compressedSizeIndex != -1) {
            info.setTotalBytes(cursor.getLong(compressedSizeIndex));
        }

        int createTimeIndex = cursor.getColumnIndex("create_time");
        if(createTimeIndex != -1) {
            info.setCreateTime(cursor.getLong(createTimeIndex));
        }

        int at = cursor.getColumnIndex("picture_local_key");
        if (at != -1) {
            info.setThumbnailPath(cursor.getString(at));
        }
        return info;
    }

    public ContentValues toContentValues(CloudTaskInfo info) {
        // Holds nine entries, one per non-key column, each under the same column that fromCursor
        // reads the field back from.
        ContentValues values = new ContentValues(9);
        values.put("name", info.getName());
        values.put("system_id", Long.valueOf(info.getFileSize()));
        values.put("picture_id", Integer.valueOf(info.getStatus()));
        values.put("md5", info.getLocalPath());
        values.put("_path", info.getRemotePath());
        values.put("size", Long.valueOf(info.getUploadedBytes()));
        values.put("compressed_size", Long.valueOf(info.getTotalBytes()));
        values.put("create_time", Long.valueOf(info.getCreateTime()));
        values.put("picture_local_key", info.getThumbnailPath());
        return values;
    }

    /**
     * Removes every row whose _path equals the argument. The path is a bound parameter, so it is
     * never parsed as SQL.
     */
    public void deleteByPath(String path) {
        this.deleteWhere("_path=?", new String[]{path});
    }
}
