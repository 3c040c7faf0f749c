/*
 * Adds task-level queries and deletions over the pictures table, driven mostly by the status bit
 * flags. Bits 1 and 2 are tested by the two clause helpers, and the exact values 2 and 3 drive the
 * batch delete. Queries take a Selection2 supplying the selection, arguments, sort order and range
 * key. When a loaded item is marked but has an empty _path value, its path is filled in memory
 * from the media store or from its parent folder and display name.
 */
package com.cmcm.cloud.picture.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cmcm.cloud.dao.sqlite.SqliteDao;
import com.cmcm.cloud.common.util.CollectionUtils;
import com.cmcm.cloud.picture.CursorUtils;
import com.cmcm.cloud.common.util.IoUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.picture.ThumbnailUtils;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.picture.query.Selection2;
import com.cmcm.cloud.util.MediaStoreUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureTaskDao extends PictureDao {

    protected PictureTaskDao(Context context) {
        super(context);
    }

    /**
     * Builds a bit test on status: true gives "status & 1>0" and false gives "status & 1=0".
     * Status 3 passes the true form and status 2 the false form.
     */
    protected static String status1Clause(boolean isWait){
        return "status & 1" + (isWait ? ">" : "=") + 0;
    }

    /**
     * The same test for bit 2: status 3 and 2 pass the true form, and status 1 the false form.
     */
    protected static String status2Clause(boolean isEffect){
        return "status & 2" + (isEffect ? ">" : "=") + 0;
    }

    /**
     * Runs two passes in this order. First, rows at status 3 become status 1 with their server
     * fields blanked and is_cloud_deleted set; then rows at status 2 are deleted. The first pass
     * moves rows to 1, not 2, so the delete never removes them. A null or empty list applies both
     * passes to the whole table instead of to no rows.
     */
    public void deleteBatch(List items) {
        String where = null;
        if (!CollectionUtils.isEmpty(items)) {
            where = SqliteDao.buildInClause("_id", items);
        }
        markCloudDeletedWhere(where);
        deleteStatus2Where(where);
    }

    private void markCloudDeletedWhere(String itemClause) {
        ContentValues values = new ContentValues();
        values.put("status", 1);
        values.put("server_name", "");
        values.put("server_unique_key", "");
        values.put("server_check", 0);
        values.put("is_cloud_deleted", 1);
        String whereClause = "status=3";
        if (!TextUtils.isEmpty(itemClause)) {
            whereClause += " AND " + itemClause;
        }
        update2(values, whereClause, null);
    }

    private void deleteStatus2Where(String itemClause) {
        String whereClause = "status=2";
        if (!TextUtils.isEmpty(itemClause)) {
            whereClause += " AND " + itemClause;
        }
        deleteWhere(whereClause, null);
    }

    public CloudMediaItem getById(long id) {
        // If queryOne returns null, fillMissingPath skips it and null is returned.
        String where = "_id" + "=" + id;
        CloudMediaItem item = (CloudMediaItem) queryOne(SqliteDao.ALL_COLUMNS, where, null);
        fillMissingPath(item);
        return item;
    }

    /**
     * Fills missing paths on the items in memory only, as fillMissingPath does for one item;
     * nothing is written to the table here.
     */
    protected void updateBatch(List<CloudMediaItem> list) {
        if (!CollectionUtils.isEmpty(list)) {
            for (CloudMediaItem item : list) {
                if (item.isMarked() && TextUtils.isEmpty(item.getExtraInfo())) {
                    item.setExtraInfo(resolveLocalPath(item));
                }
            }
        }
    }

    protected void fillMissingPath(CloudMediaItem item) {
        if (item != null && item.isMarked() && TextUtils.isEmpty(item.getExtraInfo())) {
            item.setExtraInfo(resolveLocalPath(item));
        }
    }

    /**
     * First asks the media store using the value kept in system_id. If that gives nothing, it
     * joins the resolved parent folder with the item's display name; for example, folder
     * /sdcard/DCIM and name a.jpg give /sdcard/DCIM/a.jpg. If both fail, the empty result is
     * returned as it is.
     */
    private String resolveLocalPath(CloudMediaItem item) {
        String path = MediaStoreUtils.queryPath(getContext(), item.getDateModified());
        if (TextUtils.isEmpty(path)) {
            String relativePath = item.getDisplayName();
            String cloudPath = ThumbnailUtils.resolveExistingPath(item.getParentPath());
            if (!TextUtils.isEmpty(cloudPath) && !TextUtils.isEmpty(relativePath)) {
                path = new File(cloudPath, relativePath).getAbsolutePath();
            }
        }
        return path;
    }

    public long getTotalSize(Selection2 selection) {
        long totalSize = 0;
        Cursor c = null;
        try {
            // Sums size over the selected rows. Any error is logged and 0 is returned.
            c = query(new String[]{"SUM(size)"}, selection.getSelection(), selection.getSelectionArgs(), selection.getSortOrder(), selection.getRangeKey());
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                totalSize = c.getLong(0);
            }
        } catch (Exception e) {
            KLog.error(LogModule.alone, "PictureDAO getSize " + KLog.describeThrowable(e));
        } finally {
            IoUtils.closeQuietly(c);
        }
        return totalSize;
    }

    public int count(Selection2 selection) {
        return countWhere(selection.getSelection(), selection.getSelectionArgs());
    }

    public List<CloudMediaItem> query(Selection2 selection) {
        return queryList(SqliteDao.ALL_COLUMNS, selection.getSelection(), selection.getSelectionArgs(), selection.getSortOrder(), selection.getRangeKey());
    }

    public List<CloudMediaItem> getTaskList(Selection2 selection) {
        List list = new ArrayList<>();
        Cursor c = null;
        try {
            // Reads only _id and size, so the returned items carry no other fields.
            c = queryCursor(new String[]{"_id", "size"}, selection.getSelection(), selection.getSelectionArgs(), null, selection.getSortOrder(), selection.getRangeKey());
            fillTaskItems(c, list);
        } catch (Exception e) {
            KLog.error(LogModule.alone, "PictureDAO getTaskList " + KLog.describeThrowable(e));
        } finally {
            IoUtils.closeQuietly(c);
        }
        return list;
    }

    private void fillTaskItems(Cursor cursor, List<CloudMediaItem> list) {
        if (null == cursor) {
            IoUtils.closeQuietly(cursor);
            return;
        }
        try {
            cursor.moveToFirst();
            int i = 0;
            // Stops at the end of the cursor or after getCount rows, whichever comes first, and
            // closes the cursor itself. A failure partway keeps the items already added.
            while (!cursor.isAfterLast() && i < cursor.getCount()) {
                CloudMediaItem mediaItem = new CloudMediaItem();
                mediaItem.setId(CursorUtils.getLong(cursor, "_id"));
                mediaItem.setSize(CursorUtils.getLong(cursor, "size"));
                list.add(mediaItem);
                cursor.moveToNext();
                i++;
            }
        } catch (Exception e) {
            KLog.error(LogModule.backup, "getTaskItemListByCursor," + KLog.describeThrowable(e));
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    public void deleteUnflaggedByPath(String path) {
        //status & 1 > 0 and status & 2 == 0
        if (!TextUtils.isEmpty(path)) {
            // Deletes rows with this _path whose status has bit 1 set and bit 2 clear; for
            // example, status 1 goes but 3 and 2 stay. An empty path deletes nothing.
            deleteWhere(status1Clause(true) + " AND " + status2Clause(false) + " AND " + "_path" + "=?", new String[]{path});
        }
    }

}
