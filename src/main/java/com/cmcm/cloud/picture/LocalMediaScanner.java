/*
 * Reconciles the local picture table with Android's MediaStore image list. scanLocalPictures wraps
 * a single pass in start and end notifications to the optional ItemChangeListener. The pass reads
 * MediaStore rows ordered by _ID, keeps those whose path CameraPathManager categorizes, and hands
 * them to syncBatch in groups of up to 100. Each group is matched against stored rows in its key
 * range: new items are inserted or merged onto uploaded server records, and stored rows absent
 * from MediaStore are deleted or reset. Stored rows outside the scanned id range are handled the
 * same way afterwards, and each non-empty insert, update or delete is reported to the listener.
 */
package com.cmcm.cloud.picture;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cmcm.cloud.common.util.IoUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.prefetch.ItemChangeListener;
import com.cmcm.cloud.picture.dao.PictureDao2;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.picture.query.DefaultStatusQuery;
import com.cmcm.cloud.util.MediaStoreUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class LocalMediaScanner {
    private final Context context;

    private final PictureDao2 database;

    private final CameraPathManager scanFilter;

    private ItemChangeListener callback;

    /**
     * Columns requested from MediaStore; the cursor built on them is also handed to
     * MediaStoreUtils.toMediaItem.
     */
    private static final String[] projection = new String[]{
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.ORIENTATION
    };

    public LocalMediaScanner(Context context) {
        this.context = context;
        database = PictureDao2.getInstance(context);
        scanFilter = CameraPathManager.getInstance();
    }

    /**
     * Always returns 0; exceptions inside the scan are caught and logged there, so the end
     * notification still fires.
     */
    public int scanLocalPictures() {
        reportScanStart();
        long startTime = System.currentTimeMillis();
        scanMediaStore();
        long endTime = System.currentTimeMillis();
        KLog.info(LogModule.scan, String.format("耗时: %s", endTime - startTime));
        reportScanEnd();
        return 0;
    }

    private void scanMediaStore() {
        Cursor cursor = null;
        try {
            // Rows come sorted by _ID; a null cursor ends the scan with no database changes.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.MediaColumns._ID);
            if (cursor == null) {
                return;
            }
            // The uploaded list is loaded once and shared by every batch for server-side matching.
            List<CloudMediaItem> uploadedList = database.getUploadedPictures();
            List<CloudMediaItem> picBatch = new ArrayList<CloudMediaItem>();
            // endId and startId track the largest and smallest _ID among valid items, with 0
            // meaning none seen yet; e.g. ids 5, 3, 9 give startId 5, then 3, then 3, and endId 9.
            // If no item is valid both stay 0 when passed to processIdRange.
            long endId = 0;
            long startId = 0;
            while (cursor.moveToNext()) {
                if (!needsScan(cursor)) {
                    continue;
                }
                CloudMediaItem item = MediaStoreUtils.toMediaItem(cursor, scanFilter);
                if (item.isValid()) {
                    long itemId = CursorUtils.getLongColumn(cursor, MediaStore.MediaColumns._ID, 0L);
                    endId = Math.max(endId, itemId);
                    startId = (startId == 0) ? itemId : Math.min(startId, itemId);
                    picBatch.add(item);
                    // Flushing at 100 bounds each syncBatch range query; the call after the loop
                    // handles the remainder, and syncBatch ignores an empty list.
                    if (picBatch.size() >= 100) {
                        syncBatch(picBatch, uploadedList);
                        picBatch.clear();
                    }
                }
            }
            syncBatch(picBatch, uploadedList);
            // Runs only after all batches, so the range covers every valid item seen in the scan.
            processIdRange(endId, startId);
        } catch (Exception e) {
            KLog.error(LogModule.scan, "doScan " + KLog.describeThrowable(e));
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Pages through the stored rows that getPicturesOutsideSystemIdRange returns, up to 100 at a
     * time, until an empty page comes back. Rows with flags 1 are deleted and the rest are reset
     * by toLocalPicture and updated, the same split processUnmatched applies inside the range.
     */
    private void processIdRange(long endId, long startId) {
        while (true) {
            List<CloudMediaItem> batch = database.getPicturesOutsideSystemIdRange(endId, startId, 100);
            if (batch.size() == 0) {
                break;
            }
            List<CloudMediaItem> addList = new ArrayList<CloudMediaItem>();
            List<CloudMediaItem> delList = new ArrayList<CloudMediaItem>();
            for (CloudMediaItem item : batch) {
                if (item.getFlags() == 1) {
                    delList.add(item);
                } else {
                    item = toLocalPicture(item);
                    addList.add(item);
                }
            }
            deletePictures(delList);
            updatePictures(addList);
        }
    }


    /**
     * Check the photo need to scan.
     *
     * @param cursor the query result of mediastore
     * @return 如果需要扫描，返回true,否则返回false
     */
    private boolean needsScan(Cursor cursor) {
        String path = CursorUtils.getStringColumn(cursor, MediaStore.Images.ImageColumns.DATA, "");
        if (TextUtils.isEmpty(path)) {
            KLog.info(LogModule.alone, "isNeedToScan path is null");
            return false;
        }
        return scanFilter.isCategorized(path);
    }

    /**
     * Compares one MediaStore batch with the stored rows in its key range: the smallest and
     * largest of the keys collectKeys extracts bound the query, then new system items are matched
     * and stored rows without a counterpart are processed.
     */
    private void syncBatch(List<CloudMediaItem> picBatch, List<CloudMediaItem> uploadedList) {
        if (picBatch.size() == 0) {
            return;
        }
        Set<Long> indexSet = CursorUtils.collectKeys(picBatch);
        // Example: keys 7, 12 and 9 query with endId 12 and startId 7.
        long endId = Collections.max(indexSet);
        long startId = Collections.min(indexSet);
        List<CloudMediaItem> batch = database.getPicturesInSystemIdRange(endId, startId);
        Set<Long> syncSet = CursorUtils.collectKeys(batch);
        matchSystemPictures(picBatch, syncSet, uploadedList);
        processUnmatched(batch, indexSet);
    }

    /**
     * @param picBatch   Current system pictures.
     * @param syncSet    Mediastore中系统Id在本地数据库的集合
     * @param uploadedList 图库上已经上传过的图片信息
     */
    private void matchSystemPictures(List<CloudMediaItem> picBatch, Set<Long> syncSet, List<CloudMediaItem> uploadedList) {
        // A system item whose getDateModified value is not among the stored keys is new to the
        // table: it is merged onto the first uploaded record with the same size, name, thumb name
        // and parent path, or inserted as it is when none matches. Items already present are left
        // alone.
        List<CloudMediaItem> toAddList = new ArrayList<CloudMediaItem>();
        List<CloudMediaItem> toUpdateList = new ArrayList<CloudMediaItem>();
        for (CloudMediaItem systemItem : picBatch) {
            if (!syncSet.contains(systemItem.getDateModified())) {
                CloudMediaItem serverItem = findMatchingPicture(uploadedList, systemItem.getThumbName(), systemItem.getParentPath(), systemItem.getDisplayName(), systemItem.getSize2());
                if (serverItem == null) {
                    toAddList.add(systemItem);
                    String str = "matchSysMediaPics onlyServerPics.size=" + uploadedList.size() +
                            ",PackageName=" + systemItem.getThumbName() + ",ParentPath=" + systemItem.getParentPath() +
                            ",Name=" + systemItem.getDisplayName() + ",Size=" + systemItem.getSize2();
                    KLog.debug(LogModule.scan, str);
                } else {
                    serverItem = mergeFromSystem(serverItem, systemItem);
                    toUpdateList.add(serverItem);
                }
            }
        }
        // Inserts run before updates, and both go through assignIds for fresh createTime values.
        addPictures(toAddList);
        updatePictures(toUpdateList);
    }

    /**
     * The server record object itself is changed, so the entry inside uploadedList carries the
     * merged fields into later batches too.
     */
    private CloudMediaItem mergeFromSystem(CloudMediaItem cloudPicture, CloudMediaItem mediaItem) {
        cloudPicture.setDateModified(mediaItem.getDateModified());
        cloudPicture.setExtraInfo(mediaItem.getExtraInfo());
        cloudPicture.setDisplayName(mediaItem.getDisplayName());
        cloudPicture.setLocalPath(mediaItem.getLocalPath());
        cloudPicture.setPriority(mediaItem.getPriority());
        cloudPicture.setUploaded(false);
        cloudPicture.setBackedUp(false);
        cloudPicture.setFlags(3);
        return cloudPicture;
    }

    /**
     * Linear search returning the first match, or null when nothing matches, including for an
     * empty list.
     */
    private CloudMediaItem findMatchingPicture(List<CloudMediaItem> onlyServerPics, String packageName, String parentPath, String name, long size) {
        for (CloudMediaItem serverPic : onlyServerPics) {
            if (serverPic.getSize2() == size &&
                    serverPic.getName2().equals(name) &&
                    serverPic.getThumbName().equals(packageName) &&
                    serverPic.getParentPath().equals(parentPath)) {
                return serverPic;
            }
        }
        return null;
    }

    /**
     * Remove the local picture that do not in local media store.
     *
     * @param batch     in-db picture
     * @param indexSet  ContentResolver的Id集合
     */
    private void processUnmatched(List<CloudMediaItem> batch, Set<Long> indexSet) {
        // Stored rows whose getDateModified value is absent from the batch keys have no MediaStore
        // entry in this batch: rows with flags 1 are deleted, the others are reset and updated.
        List<CloudMediaItem> delList = new ArrayList<CloudMediaItem>();
        List<CloudMediaItem> addList = new ArrayList<CloudMediaItem>();
        for (CloudMediaItem item : batch) {
            if (!indexSet.contains(item.getDateModified())) {
                if (item.getFlags() == 1) {
                    delList.add(item);
                } else {
                    item = toLocalPicture(item);
                    addList.add(item);
                }
            }
        }
        deletePictures(delList);
        updatePictures(addList);
    }


    /**
     * Resets the row to flags 2 with empty extraInfo, getDateModified of 0, result code 0,
     * backed-up set and uploaded cleared; the same object is changed and returned.
     */
    private CloudMediaItem toLocalPicture(CloudMediaItem cloudPicture) {
        cloudPicture.setUploaded(false);
        cloudPicture.setBackedUp(true);
        cloudPicture.setExtraInfo("");
        cloudPicture.setDateModified(0L);
        cloudPicture.setFlags(2);
        cloudPicture.setResultCode(0);
        return cloudPicture;
    }

    public void setCallback(ItemChangeListener callback) {
        this.callback = callback;
    }

    private void reportScanStart() {
        KLog.info(LogModule.scan, "扫描本地开始");
        // The constants 12 and 1 are passed to every listener call unchanged; a null listener only
        // skips the notification.
        if (callback != null) callback.onRangeInserted(12, 1);
    }

    private void reportScanEnd() {
        KLog.info(LogModule.scan, "扫描本地完成 totalClient " + database.count(new DefaultStatusQuery()));
        if (callback != null) callback.onRangeMoved(12, 1, 0);
    }

    private void deletePictures(List<CloudMediaItem> deletedList) {
        if (deletedList.size() == 0) {
            return;
        }
        KLog.info(LogModule.scan, "deletePic " + deletedList.size());
        // The table already holds the change when the listener runs, since the listener call comes
        // after the database call.
        database.deleteList(deletedList);
        // Update to clients
        if (callback != null) callback.onItemsUpdated(12, 1, deletedList);
    }

    private void addPictures(List<CloudMediaItem> addList) {
        if (addList.size() == 0) {
            return;
        }
        KLog.info(LogModule.scan, "addPic " + addList.size());
        assignIds(addList);
        database.insertBatch(addList);
        // Update to clients
        if (callback != null) callback.onRangeChanged(12, 1, addList);
    }

    private void updatePictures(List<CloudMediaItem> updateList) {
        if (updateList.size() == 0) {
            return;
        }
        KLog.info(LogModule.scan, "updatePic " + updateList.size());
        assignIds(updateList);
        database.updateList(updateList);
        // Update to clients
        if (callback != null) callback.onItemsLoaded(12, 1, updateList);
    }

    private void assignIds(List<CloudMediaItem> list) {
        if (list.size() == 0) {
            return;
        }
        // Numbers continue from getMaxInsertIndex; e.g. a max of 40 and three items give
        // createTime 41, 42 and 43. Updated rows get new values too, replacing their earlier
        // createTime.
        long nextId = database.getMaxInsertIndex();
        for (CloudMediaItem item : list) {
            nextId++;
            item.setCreateTime(nextId);
        }
    }

    public String resolvePath(String path) {
        // Returns the category CameraPathManager assigns to the path, the same filter needsScan
        // consults.
        return scanFilter.getCategory(path);
    }
}
