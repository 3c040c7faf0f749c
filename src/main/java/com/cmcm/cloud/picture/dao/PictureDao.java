/*
 * Defines the pictures table and converts between its rows and CloudMediaItem objects.
 * getColumnMap gives the schema, toContentValues writes every column except _id, and fromCursor
 * reads them back through CursorUtils. Many columns hold fields whose names differ from theirs, so
 * the two converters must change together, pair by pair. The list overrides return early on empty
 * input, and deletion, like getSelection, keys rows by _id only.
 */
package com.cmcm.cloud.picture.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cmcm.cloud.dao.sqlite.SqliteDao;
import com.cmcm.cloud.common.util.CollectionUtils;
import com.cmcm.cloud.picture.CursorUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.db.AbstractDao;
import com.cmcm.cloud.db.BaseDatabaseConfig;
import com.cmcm.cloud.db.EngineProviderConfig;
import com.cmcm.cloud.database.migration.AddAutoBackupCheckColumn;
import com.cmcm.cloud.database.migration.AddCloudDeleteCheckColumns;
import com.cmcm.cloud.database.migration.AddIsCloudDeletedColumn;
import com.cmcm.cloud.database.migration.DeleteEmptyRecords;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureDao extends AbstractDao<CloudMediaItem> {


    /**
     * Passes the table name and the base database and provider configs to the parent, then hands
     * each migration class to getTableHelper.
     */
    protected PictureDao(Context context) {
        super("pictures", context, BaseDatabaseConfig.getInstance(), EngineProviderConfig.getInstance());
        getTableHelper(AddIsCloudDeletedColumn.class);
        getTableHelper(AddAutoBackupCheckColumn.class);
        getTableHelper(AddCloudDeleteCheckColumns.class);
        getTableHelper(DeleteEmptyRecords.class);
    }

    @Override
    protected Map getColumnMap() {
        // The converters below address columns by these same name strings, so renaming a column
        // here means renaming it in fromCursor and toContentValues too.
        Map map = new HashMap();
        map.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        map.put("md5", "TEXT");
        map.put("md5_small", "TEXT");
        map.put("md5_middle", "TEXT");
        map.put("name", "TEXT");
        map.put("server_name", "TEXT");
        map.put("parent_path", "TEXT");
        map.put("size", "LONG");
        map.put("orientation", "INT");
        map.put("create_time", "TEXT");
        map.put("modified_time", "TEXT");
        map.put("client_check", "INT");
        map.put("server_check", "INT");
        map.put("need", "INT");
        map.put("package_name", "TEXT");
        map.put("status", "INT");
        map.put("unique_key", "TEXT");
        map.put("server_unique_key", "TEXT");
        map.put("system_id", "INT");
        map.put("client_compressed", "INT");
        map.put("middle_size", "LONG");
        map.put("_path", "TEXT");
        map.put("verified", "INT");
        map.put("task_tag", "TEXT");
        map.put("client_can_be_compressed", "INT");
        map.put("is_cloud_deleted", "INT");
        map.put("auto_backup_check", "INT");
        map.put("cloud_delete_check", "INT");
        map.put("insert_index", "LONG");
        return map;
    }

    /**
     * Integer flags are read back under two rules. client_check, server_check, auto_backup_check
     * and cloud_delete_check count as true only when they equal 1, while verified is true for any
     * nonzero value, so a stored 2 reads as true for verified but false for client_check. Several
     * columns feed fields with other names; for example, orientation fills the retry count and
     * system_id the modified date.
     */
    public CloudMediaItem fromCursor(Cursor cursor) {
        CloudMediaItem item = new CloudMediaItem();
        item.setId(CursorUtils.getLong(cursor, "_id"));
        item.setHash(CursorUtils.getString(cursor, "md5"));
        item.setFileName(CursorUtils.getString(cursor, "md5_small"));
        item.setSourceName(CursorUtils.getString(cursor, "md5_middle"));
        item.setDisplayName(CursorUtils.getString(cursor, "name"));
        item.setName(CursorUtils.getString(cursor, "server_name"));
        item.setParentPath(CursorUtils.getString(cursor, "parent_path"));
        item.setSize(CursorUtils.getLong(cursor, "size"));
        item.setRetryCount(CursorUtils.getInt(cursor, "orientation"));
        item.setCreatedAt(CursorUtils.getLong(cursor, "create_time"));
        item.setModifiedAt(CursorUtils.getLong(cursor, "modified_time"));
        item.setUploaded(1 == CursorUtils.getInt(cursor, "client_check"));
        item.setBackedUp(1 == CursorUtils.getInt(cursor, "server_check"));
        item.setMediaType(CursorUtils.getInt(cursor, "need"));
        item.setThumbName(CursorUtils.getString(cursor, "package_name"));
        item.setFlags(CursorUtils.getInt(cursor, "status"));
        item.setLocalPath(CursorUtils.getString(cursor, "unique_key"));
        item.setTag(CursorUtils.getString(cursor, "server_unique_key"));
        item.setDateModified(CursorUtils.getLong(cursor, "system_id"));
        item.setResultCode(CursorUtils.getInt(cursor, "client_compressed"));
        item.setMiddleSize(CursorUtils.getLong(cursor, "middle_size"));
        item.setExtraInfo(CursorUtils.getString(cursor, "_path"));
        item.setSelected(0 != CursorUtils.getInt(cursor, "verified"));
        item.setPriority(CursorUtils.getInt(cursor, "client_can_be_compressed"));
        item.setSyncStatus(CursorUtils.getInt(cursor, "is_cloud_deleted"));
        item.setFavorite(1 == CursorUtils.getInt(cursor, "auto_backup_check"));
        item.setHidden(1 == CursorUtils.getInt(cursor, "cloud_delete_check"));
        item.setCreateTime(CursorUtils.getLong(cursor, "insert_index"));
        return item;
    }

    public ContentValues toContentValues(CloudMediaItem item) {
        // 20 is only an initial capacity; the map grows to hold the 27 entries put below. _id is
        // never written, so the key is never set from the item.
        ContentValues contentValues = new ContentValues(20);
        contentValues.put("md5", item.getHash());
        contentValues.put("md5_small", item.getFileName());
        contentValues.put("md5_middle", item.getSourceName());
        contentValues.put("name", item.getDisplayName());
        contentValues.put("server_name", item.getName2());
        contentValues.put("parent_path", item.getParentPath());
        contentValues.put("size", Long.valueOf(item.getSize2()));
        contentValues.put("orientation", Integer.valueOf(item.getRetryCount()));
        contentValues.put("create_time", Long.valueOf(item.getCreatedAt()));
        contentValues.put("modified_time", Long.valueOf(item.getModifiedAt()));
        // Booleans are stored as 1 or 0, which fromCursor's checks read back unchanged.
        contentValues.put("client_check", Integer.valueOf(item.isUploaded() ? 1 : 0));
        contentValues.put("server_check", Integer.valueOf(item.isBackedUp() ? 1 : 0));
        contentValues.put("need", Integer.valueOf(item.getMediaType()));
        contentValues.put("package_name", item.getThumbName());
        contentValues.put("status", Integer.valueOf(item.getFlags()));
        contentValues.put("unique_key", item.getLocalPath());
        contentValues.put("server_unique_key", item.getTag());
        contentValues.put("system_id", Long.valueOf(item.getDateModified()));
        contentValues.put("client_compressed", Integer.valueOf(item.getResultCode()));
        contentValues.put("middle_size", Long.valueOf(item.getMiddleSize()));
        contentValues.put("_path", item.getExtraInfo());
        contentValues.put("verified", Integer.valueOf(item.isSelected() ? 1 : 0));
        contentValues.put("client_can_be_compressed", Integer.valueOf(item.getPriority()));
        contentValues.put("is_cloud_deleted", Integer.valueOf(item.getSyncStatus()));
        contentValues.put("auto_backup_check", Integer.valueOf(item.isFavorite() ? 1 : 0));
        contentValues.put("cloud_delete_check", Integer.valueOf(item.isHidden() ? 1 : 0));
        contentValues.put("insert_index", Long.valueOf(item.getCreateTime()));
        return contentValues;
    }

    @Override
    public int updateList(List<CloudMediaItem> list) {
        // A null or empty list returns 0 without reaching the base update.
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        return super.updateList(list);
    }

    // Deletes the rows whose ids match the given items
    @Override
    public int deleteList(List<CloudMediaItem> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        // Only the ids matter, so no other field of the items affects which rows go. The ids
        // become one IN clause run as a single delete.
        List<Long> ids = new ArrayList<>();
        for (CloudMediaItem item : list) {
            ids.add(item.getId());
        }
        return deleteWhere(SqliteDao.buildInClause("_id", ids), null);
    }

    public void insertBatch(List<CloudMediaItem> list) {
        // Empty input does nothing. Any exception from insertList is logged and swallowed, so the
        // caller cannot tell whether rows were written.
        if (!CollectionUtils.isEmpty(list)) {
            try {
                insertList(list);
            } catch (Exception e) {
                KLog.error(LogModule.alone, "addList " + KLog.describeThrowable(e));
            }
        }
    }

    @Override
    public String getSelection(CloudMediaItem item) {
        // Row filter for single-item operations, built from the primary key alone; for example, id
        // 42 gives _id=42.
        return "_id=" + item.getId();
    }

}
