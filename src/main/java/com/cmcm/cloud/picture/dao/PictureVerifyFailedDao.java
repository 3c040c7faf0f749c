/*
 * Stores paths that failed verification in the picture_verify_failed table, which has an
 * auto-increment _id and a case-insensitive _path. It also answers whether a path is already
 * listed. Rows come back as ProgressRecord objects through fromCursor and toItem.
 */
package com.cmcm.cloud.picture.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cmcm.cloud.dao.sqlite.SqliteDao;
import com.cmcm.cloud.db.BaseDatabaseConfig;
import com.cmcm.cloud.database.migration.CreatePictureVerifyFailedTable;
import com.cmcm.cloud.picture.entity.ProgressRecord;

import java.util.HashMap;
import java.util.Map;

public class PictureVerifyFailedDao extends SqliteDao<ProgressRecord> {
    private static PictureVerifyFailedDao instance;

    /**
     * Delegates to toItem so both paths share one column mapping.
     */
    @Override
    public ProgressRecord fromCursor(Cursor cursor) {
        return toItem(cursor);
    }

    public synchronized static PictureVerifyFailedDao getInstance(Context context) {
        if (instance == null) {
            instance = new PictureVerifyFailedDao(context);
        }
        return instance;
    }

    /**
     * Public, so instances can also be built apart from getInstance.
     */
    public PictureVerifyFailedDao(Context context) {
        super("picture_verify_failed", context, BaseDatabaseConfig.getInstance());
        addMigration(CreatePictureVerifyFailedTable.class);
    }

    public ProgressRecord toItem(Cursor cursor) {
        ProgressRecord log = new ProgressRecord();
        // Columns are looked up by name, so both must be in the projection: _id goes to bytesDone
        // and _path to message.
        log.setBytesDone(cursor.getLong(cursor.getColumnIndex("_id")));
        log.setMessage(cursor.getString(cursor.getColumnIndex("_path")));
        return log;
    }

    @Override
    protected Map getColumns() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        // NOCASE makes existsByPath match paths regardless of letter case.
        map.put("_path", "TEXT COLLATE NOCASE");
        return map;
    }

    /**
     * 插入失败列表
     */
    public long insertPath(String path) {
        ContentValues values = new ContentValues();
        values.put("_path", path);
        return save(values);
    }

    /**
     * 判断校验失败表中是否存在
     */
    public boolean existsByPath(String path) {
        boolean isExists = false;
        // A null or empty path returns false without querying.
        if (!TextUtils.isEmpty(path)) {
            ProgressRecord logItem = this.findOne(ALL_COLUMNS, "_path=?", new String[]{path});
            if (logItem != null) {
               isExists = true;
            }
        }
        return isExists;
    }
}
