/*
 * Extends the picture task DAO with two operations on the pictures table: resetting rows found by
 * status and local path, and collecting the parent folders of rows whose status has bit 2 set.
 * Both methods catch and log their own exceptions, so callers get no error signal.
 */
package com.cmcm.cloud.picture.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cmcm.cloud.common.util.IoUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.util.HashSet;
import java.util.Set;

public class CloudPictureDao extends PictureTaskDao {

    private static CloudPictureDao instance = null;

    private CloudPictureDao(Context context) {
        super(context);
    }

    /**
     * Builds the shared instance on the first call; the method is synchronized, so threads making
     * that first call at the same time get a single instance.
     */
    public static synchronized CloudPictureDao getInstance(Context context){
        if (instance == null) {
            instance = new CloudPictureDao(context);
        }
        return instance;
    }

    public void updateClientAndServerStatusByPath(String localPath){
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        // Only rows with status exactly 3 and this _path change. They become status 2 with
        // server_check 1, client_check and client_compressed 0, system_id 0 and an empty _path.
        // Because _path is blanked, a second call with the same path matches nothing. An empty or
        // null path returns without touching the table.
        ContentValues contentValues = new ContentValues();
        contentValues.put("client_check",0);
        contentValues.put("server_check",1);
        contentValues.put("client_compressed",0);
        contentValues.put("status",2);
        contentValues.put("system_id",0);
        contentValues.put("_path","");
        String whereClause = "status" + "=" + 3 + " AND " + "_path" + "=?";

        try {
            update2(contentValues,whereClause,new String[]{localPath});
        } catch (Exception e) {
            KLog.error(LogModule.alone, String.format("updateClientAndServerStatusByPath %s",KLog.describeThrowable(e)));
        }
    }

    public Set getCloudParentPathSet(){
        HashSet homePageParentSet = new HashSet();
        Cursor cursor = null;
        try {
            // Reads only parent_path from rows where status & 2 > 0; the HashSet drops repeated
            // paths. If a read fails partway, the set holds the paths read so far.
            cursor = queryCursor(new String[]{"parent_path"}, status2Clause(true), null, "parent_path", null, null);
            if (null != cursor) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String path = cursor.getString(0);
                    homePageParentSet.add(path);
                    cursor.moveToNext();
                    KLog.debug(LogModule.backup,"pic dao, cloud parent set, " + path);
                }
            }
        } catch (Exception e2) {
            KLog.error(LogModule.backup, "getCloudParentPathSet," + KLog.describeThrowable(e2));
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return homePageParentSet;
    }
}
