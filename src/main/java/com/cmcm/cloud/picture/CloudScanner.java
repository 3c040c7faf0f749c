/*
 * Brings the local picture table in line with the cloud photo list, one page of 100 at a time.
 * Until it has finished once, scan runs the first pass (listRevisedPhotos, resuming from a token
 * kept in VersionManager). After that it runs a refresh pass (listPhotos) that works only when the
 * picture version has expired. Every page goes through processPage, which sorts server items into
 * deletions, updates of a matching pending local record, and new inserts; each store change is
 * reported to the optional listener. The listener also gets a start event and an end event
 * carrying the result code.
 */
package com.cmcm.cloud.picture;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.engine.PictureStatusUpdater;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.photo.CloudApi;
import com.cmcm.cloud.photo.PhotoCloudManager;
import com.cmcm.cloud.picture.dao.PictureDao2;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.picture.query.PictureListQuery;
import com.cmcm.cloud.prefetch.ItemChangeListener;
import com.cmcm.cloud.versioninfo.VersionManager;
import com.cmcm.cloud.versioninfo.VersionType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CloudScanner {
    private final Context context;
    private final CloudApi cloudClient;
    private ItemChangeListener listener;
    private final PictureDao2 recordStore;
    private final VersionManager settings;

    public CloudScanner(Context context) {
        this.context = context;

        settings = VersionManager.getInstance(context);
        cloudClient = new PhotoCloudManager(UserCredentials.getInstance());
        recordStore = PictureDao2.getInstance(context);
    }

    /**
     * The start and end events wrap both passes, so the end event is sent even when a pass fails
     * or is skipped, carrying that pass's code.
     */
    public int scan() {
        notifyScanStart();

        long startTime = System.currentTimeMillis();
        int resultCode;
        // isQueryCloudComplete is set only by scanFirst after its last page, so until then each
        // scan resumes the first pass.
        if (settings.isQueryCloudComplete()) {
            resultCode = scanPictures();
        } else {
            resultCode = scanFirst();
        }
        long endTime = System.currentTimeMillis();

        KLog.info(LogModule.scan, "云端扫描耗时 " + (endTime - startTime));

        notifyScanEnd(resultCode);
        return resultCode;
    }

    /**
     * Returns -2201002 without any request when the picture version has not expired, and otherwise
     * the code of the last page request.
     */
    public int scanPictures() {
        KLog.info(LogModule.scan, "costenScan");

        if (settings.isExpired(VersionType.TYPE_PICTURE)) {

            // Pending records are read once and matched against every page; merged records are
            // changed in place and stay in this list.
            List pictures = recordStore.getPendingPictures();

            int errCode;
            //用page方式获取图片
            ScanPageCallback pageCallback;
            String pageToken;
            do {
                // The token is read back from settings on every loop, so the next token saved
                // below drives the next request and an interrupted scan resumes from it; an empty
                // next token is not saved, leaving the stored one in place.
                pageToken = settings.getSyncLocalPicture();
                // A fresh callback per page, so a page whose callback never reports success keeps
                // finished false and an empty picture list.
                pageCallback = new ScanPageCallback(this);
                errCode = cloudClient.listPhotos(100, pageToken, pageCallback);

                if (0 == errCode) {
                    processPage(pictures, pageCallback);

                    if (!TextUtils.isEmpty(pageCallback.getNextToken())) {
                        settings.setSyncLocalPicture(pageCallback.getNextToken());
                    }
                } else {/** 终止一切*/
                    KLog.error(LogModule.scan, "扫描异常 " + errCode);
                    break;
                }

            } while (!pageCallback.isFinished());

            // The version time is stamped only when every page succeeded; after a failed page the
            // previous stamp stays.
            if (errCode == 0) {
                settings.setVersionTime(VersionType.TYPE_PICTURE, System.currentTimeMillis());
            }

            return errCode;
        } else {
            KLog.info(LogModule.scan, "不需要同步云端图片");
            return -2201002;
        }
    }

    /**
     * Pages through listRevisedPhotos from the token stored under the picture version, saving each
     * page's token so a later scan continues where this one stopped. After the last page it marks
     * the first pass complete, so scan switches to scanPictures. Returns the code of the last
     * request.
     */
    public int scanFirst() {
        KLog.info(LogModule.scan, "firstScan");

        List pictures = recordStore.getPendingPictures();

        String pageToken;
        int errCode;
        while (true) {
            pageToken = settings.getVersionValue(VersionType.TYPE_PICTURE);
            ScanPageCallback pageCallback = new ScanPageCallback(this);
            errCode = cloudClient.listRevisedPhotos(100, pageToken, pageCallback);

            if (0 == errCode) {
                processPage(pictures, pageCallback);

                // True while no page token has been saved, so on a fresh first pass the cloud
                // picture data is refreshed after the first page, before that page's token is
                // stored.
                if (needsInitialSync()) {
                    PictureStatusUpdater.updateCloudPictureData(context);
                }

                // This pass stores the callback's page token, not its next token as scanPictures
                // does.
                if (!TextUtils.isEmpty(pageCallback.getPageToken())) {
                    settings.setVersionValue(pageCallback.getPageToken(), VersionType.TYPE_PICTURE);
                }
                if(pageCallback.isFinished()){
                    settings.setQueryCloudComplete(true);
                    break;
                }

            } else {/** 终止一切*/
                KLog.error(LogModule.scan, "扫描异常 " + errCode);
                break;
            }
        }

        if (errCode == 0) {
            settings.setVersionTime(VersionType.TYPE_PICTURE, System.currentTimeMillis());
        }

        return errCode;
    }

    private boolean needsInitialSync() {
        return (!settings.isQueryCloudComplete()) && TextUtils.isEmpty(settings.getVersionValue(VersionType.TYPE_PICTURE));
    }

    /**
     * Example: a page with dirty item A, item B whose size and path match a pending record, and
     * unmatched item C sends A to applyRemoteChanges, B merged to updatePictures and C to
     * removeStaleRecords. Updates run first, then remote changes, then inserts; a null or empty
     * page changes nothing.
     */
    private void processPage(List pictures, ScanPageCallback pageCallback) {
        List deletePicKeys = new ArrayList();
        List updatePicItems = new ArrayList();
        List addKeys = new ArrayList();

        List pageDatas = pageCallback.getPictures();
        if (pageDatas != null && !pageDatas.isEmpty()) {

            for (CloudMediaItem serverItem : (List<CloudMediaItem>)pageDatas) {
                if (serverItem.isDirty()) {
                    deletePicKeys.add(serverItem.getTag());
                    continue;
                }

                CloudMediaItem localRecord = findLocalMatch(pictures, serverItem);
                if (localRecord == null) {
                    addKeys.add(serverItem.getTag());
                    continue;
                }

                updatePicItems.add(mergeFrom(localRecord, serverItem));
            }

            updatePictures(updatePicItems);
            applyRemoteChanges(deletePicKeys);
            removeStaleRecords(addKeys, pageDatas);
        }
    }

    /**
     * Inserts the page items whose tag is not already stored: keys that CursorUtils.collectNames
     * yields for the stored records are dropped first. Every page item with a remaining tag is
     * inserted, so two items sharing a new tag both go in.
     */
    private void removeStaleRecords(List addKeys, List pageDatas) {
        if (addKeys.size() != 0) {
            List records = recordStore.getPicturesByServerKeys(addKeys);
            List existingKeys = CursorUtils.collectNames(records);
            addKeys.removeAll(existingKeys);

            Set addKeySet = new HashSet(addKeys);
            List addItems = new ArrayList();

            for (CloudMediaItem item : (List<CloudMediaItem>)pageDatas) {
                String fileNameStr = item.getTag();
                if(addKeySet.contains(fileNameStr)){
                    addItems.add(item);
                }
            }
            addPictures(addItems);
        }
    }

    /**
     * For each stored record whose key the server marked dirty, a record with flag 2 is deleted
     * and any other is marked unsynced and updated; keys with no stored record are ignored.
     */
    private void applyRemoteChanges(List deletePicKeys) {
        if (deletePicKeys.size() != 0) {
            List record = recordStore.getPicturesByServerKeys(deletePicKeys);
            List tempDeleteList = new ArrayList();
            List tempUpdateList = new ArrayList();
            for (Object item : record) {
                CloudMediaItem items = (CloudMediaItem) item;
                if (items.getFlags() == 2) {
                    tempDeleteList.add(items);
                    continue;
                }

                tempUpdateList.add(markAsUnsynced(items));
            }
            deletePictures(tempDeleteList);
            updatePictures(tempUpdateList);
        }
    }

    /**
     * Sets flag 1, clears the local path and marks the record backed up; the record is changed in
     * place and returned.
     */
    private CloudMediaItem markAsUnsynced(CloudMediaItem items) {
        items.setFlags(1);
        items.setLocalPath(null);
        items.setBackedUp(true);
        return items;
    }

    /**
     * Copies the server's hash, names and tag onto the local record in place, sets flag 3 and
     * clears the uploaded mark; the record keeps its own id and local path.
     */
    private CloudMediaItem mergeFrom(CloudMediaItem localRecord, CloudMediaItem serverItem) {
        localRecord.setFlags(3);
        localRecord.setHash(serverItem.getHash());
        localRecord.setSourceName(serverItem.getSourceName());
        localRecord.setFileName(serverItem.getFileName());
        localRecord.setName(serverItem.getName2());
        localRecord.setTag(serverItem.getTag());
        localRecord.setUploaded(false);
        return localRecord;
    }

    /**
     * Linear search returning the first pending record whose size equals the server item's and
     * whose local path equals the cache key built for the server item. Records with no path never
     * match, and null means the item is new.
     */
    private CloudMediaItem findLocalMatch(List pictures, CloudMediaItem serverItem) {
        Iterator iterator = pictures.iterator();
        while (iterator.hasNext()) {
            CloudMediaItem localMedia = (CloudMediaItem) iterator.next();
            if (serverItem.getSize2() != localMedia.getSize2()) {
                continue;
            }

            //匹配图片路径
            String serverPath = ThumbnailUtils.buildCacheKeyForMode(serverItem, false);
            if (localMedia.getLocalPath() != null && localMedia.getLocalPath().equals(serverPath)) {
                return localMedia;
            }
        }

        return null;
    }

    public void setListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    private void updatePictures(List localPicItems) {
        if (localPicItems.size() != 0) {
            KLog.info(LogModule.scan, "updatePic " + localPicItems.size());
            // Sort keys are renumbered before writing, so updated rows sort after every existing
            // row.
            assignSortKeys(localPicItems);
            // updateList writes each row back by id.
            recordStore.updateList(localPicItems);
            if (listener != null) {
                listener.onItemsLoaded(12, 2, localPicItems);
            }
        }
    }

    private void addPictures(List pictures) {
        if (pictures.size() != 0) {
            KLog.info(LogModule.scan, "addPic " + pictures.size());
            assignSortKeys(pictures);
            recordStore.insertBatch(pictures);
            if (listener != null) {
                List keys = new ArrayList();
                for (CloudMediaItem item : (List<CloudMediaItem>)pictures) {
                    keys.add(item.getTag());
                }
                // Inserted rows are read back by key so the listener receives the stored records
                // rather than the page objects.
                List result = recordStore.getPicturesByServerKeys(keys);
                keys.clear();
                listener.onRangeChanged(12, 2, result);
            }
        }
    }

    /**
     * Numbers the items after the store's current maximum in list order: with a maximum of 40,
     * three items get create times 41, 42 and 43.
     */
    private void assignSortKeys(List localPicItems) {
        //刷新Idx值
        if (localPicItems.size() != 0) {
            long idx = recordStore.getMaxInsertIndex();
            for (Object picture : localPicItems) {
                CloudMediaItem items = (CloudMediaItem) picture;
                items.setCreateTime(++idx);
            }
        }
    }

    private void deletePictures(List localPicItems) {
        if (localPicItems.size() != 0) {
            KLog.info(LogModule.scan, "delPic " + localPicItems.size());
            recordStore.deleteBatch(localPicItems);
            if (listener != null) {
                listener.onItemsUpdated(12, 2, localPicItems);
            }
        }
    }

    private void notifyScanStart() {
        KLog.info(LogModule.scan, "扫描云端开始");
        if (listener != null) {
            listener.onRangeInserted(12, 2);
        }
    }

    private void notifyScanEnd(int resultCode) {
        // The log shows the total stored picture count from an unfiltered PictureListQuery; the
        // listener receives the scan's result code.
        KLog.info(LogModule.scan, "扫描云端完成 totalServer " + recordStore.count(new PictureListQuery()));
        if (listener != null) {
            listener.onRangeMoved(12, 2, resultCode);
        }
    }

}
