/*
 * Deletes cloud pictures for a batch of local row ids given as strings. loadBatch looks the rows
 * up and gives any row without a tag a fallback key. It fails the whole batch when there is no
 * network or no row is found; ids with no row are reported as failed, but the rest go on. The tags
 * of the found rows go to the cloud delete call, and the ids it reports are mapped back to row
 * ids. The callback gets a start event and then a result event, and each nonzero code is sent to
 * the engine error report.
 */
package com.cmcm.cloud.picture;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.engine.PictureStatusUpdater;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.cmcm.cloud.photo.CloudApi;
import com.cmcm.cloud.photo.PhotoCloudManager;
import com.cmcm.cloud.picture.dao.CloudPictureDao2;
import com.cmcm.cloud.picture.dao.PictureTaskDao;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.prefetch.BatchCallback;
import com.cmcm.cloud.prefetch.BatchLoader;
import com.cmcm.cloud.report.CloudEngineErrorReport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 图片删除模块
 */
public class CloudDeleter implements BatchLoader {

    private Context context;
    private final CloudApi api;
    private final CloudPictureDao2 recordStore;
    private final int type;

    public CloudDeleter(CloudSyncManager cloudSyncManager, Context context) {
        this.context = context;
        this.type = cloudSyncManager.getId();

        api = new PhotoCloudManager(UserCredentials.getInstance());
        recordStore = CloudPictureDao2.getInstance(this.context);
    }

    /**
     * Returns nonzero only to stop the batch: with no network every requested id fails with
     * -200101, and with no found row they fail with -1. Otherwise ids with no row get their own
     * start and result events with -100400, and 0 is still returned; for example, request
     * ["5","7","9"] with rows for 5 and 7 fails ["9"].
     */
    private int checkAndPrepareDelete(List toDel, List remoteKeys, BatchCallback request) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            KLog.info(LogModule.delete, "无网");
            return failDelete(toDel, request, -200101);
        }

        if (remoteKeys.size() == 0) {
            KLog.info(LogModule.delete, "没有可删除图片");
            return failDelete(toDel, request, -1);
        }

        List lockedKeys = subtractLists(toDel, remoteKeys);

        if (lockedKeys.size() != 0) {
            failDelete(lockedKeys, request, -100400);
        }

        return 0;
    }

    /**
     * 获取子集: the row ids (as strings, like the request) of the records whose tag is in remoteKeys.
     */
    private List selectByIds(List selected, Set remoteKeys) {
        List selectedKeys = new ArrayList();
        for (CloudMediaItem item : (List<CloudMediaItem>) selected) {
            if (remoteKeys.contains(item.getTag())) {
                selectedKeys.add(String.valueOf(item.getId()));
            }
        }
        return selectedKeys;
    }

    /**
     * Returns a copy of keys without any element equal to one in sub; removeAll drops every
     * duplicate occurrence, and neither input list is changed.
     */
    private List subtractLists(List keys, List sub) {
        List result = new ArrayList(keys);
        result.removeAll(sub);
        return result;
    }

    private static void reportError(int errCode, String errDetail) {
        new CloudEngineErrorReport()
                .setOpType(3)
                .setCategory(12)
                .setErrCode(errCode)
                .setErrInfo(errDetail)
                .report();
    }

    @Override
    public int loadBatch(List request, BatchCallback response) {
        // Rows are looked up before the network check, so an id string that is not a number throws
        // here even when offline.
        List needDel = prepareRecords(request);
        List needDelKeys = toCloudIds(needDel);

        int err = checkAndPrepareDelete(request, needDelKeys, response);
        if (err != 0) {
            reportError(err, "canDel return false");
            return err;
        }

        KLog.info(LogModule.delete, "删除云端图片开始，数量：" + needDelKeys.size());

        // This is reached with at least one found row; the cloud call's code is returned as is,
        // though the callback may see -1 instead (see notifyResult).
        err = deleteAndSync(request, needDel, needDelKeys, response);

        if (err != 0) {
            reportError(err, "delete cloud failed");
        }

        return err;
    }

    private int deleteAndSync(List request, List needDel, List needDelKeys, BatchCallback response) {
        notifyStart(needDelKeys, response);
        Set deletedKeys = new HashSet();
        // deletePhotos receives tags, not row ids; the collector fills deletedKeys with the ids
        // the call reports, which selectByIds maps back to row ids by tag.
        int err = api.deletePhotos(extractIds(needDel), new DeletedIdCollector(this, deletedKeys));

        // The collector receives the keys the server failed to delete ("fails"); their row ids
        // are the errors, and the other found ids were deleted (removed locally, passed to
        // notifyResult first, which reports them as the successes).
        List deleted = selectByIds(needDel, deletedKeys);
        List failed = subtractLists(needDelKeys, deleted);

        // Example: rows 5 and 7, with only row 7's tag reported, give deleted ["7"] and failed
        // ["5"]; row 5's record is removed and the cloud picture data refreshed.
        removeLocalRecords(failed);
        notifyResult(failed, deleted, err, response);

        return err;
    }

    /**
     * Sends start and result events for ids that never reach the cloud call; they go in the
     * result's second list with an empty first list, the same slot deleteAndSync uses for reported
     * ids.
     */
    private int failDelete(List failed, BatchCallback response, int errCode) {
        notifyStart(failed, response);
        notifyResult(new ArrayList(), failed, errCode, response);
        return errCode;
    }

    /**
     * Row ids are parsed to longs and deleted in one batch through the store's PictureTaskDao
     * side, then the cloud picture data is refreshed; an empty list touches neither.
     */
    private void removeLocalRecords(List keys) {
        if (keys.size() != 0) {
            List ids = toLongIds(keys);
            ((PictureTaskDao) recordStore).deleteBatch(ids);
            PictureStatusUpdater.updateCloudPictureData(context);
        }
    }

    /**
     * Both events are skipped when no callback was given; type is the owning manager's id.
     */
    private void notifyStart(List request, BatchCallback response) {
        if (response != null) {
            response.onBatchLoaded(type, 3, request);
        }
    }

    /**
     * A code of 0 with a nonempty second list reaches the callback as -1, so the callback sees 0
     * only when that list is empty; the caller's own return value is unchanged.
     */
    private void notifyResult(List fail, List success, int errCode, BatchCallback response) {
        if (response != null) {
            if (errCode == 0 && success.size() != 0) {
                errCode = -1;
            }
            response.onBatchUpdated(type, 3, fail, success, errCode);
        }
    }

    private List queryRecordsByIds(List request) {
        List ids = toLongIds(request);
        return recordStore.getPicturesByIds(ids);
    }

    /**
     * Records come back only for ids that exist; a row with an empty tag gets a fallback key so
     * the cloud call and selectByIds have one to use, and this method sets it on the object only.
     */
    private List prepareRecords(List request) {
        List records = queryRecordsByIds(request);

        for (Object item : records) {
            CloudMediaItem record = (CloudMediaItem) item;
            /** 如果为空，则生成一个 */
            if (TextUtils.isEmpty(record.getTag())) {
                record.setTag(ThumbnailUtils.buildFallbackKey(record));
            }
        }

        return records;
    }

    /**
     * Each element must be a String holding a number; Long.parseLong throws NumberFormatException
     * otherwise, and a non-String fails the cast.
     */
    private List toLongIds(List request) {
        List list = new ArrayList();
        for (Object id : request) {
            String objid = (String) id;
            list.add(Long.parseLong(objid));
        }
        return list;
    }

    /** The row ids (as strings, like the request) of the records found. */
    private List toCloudIds(List request) {
        List ids = new ArrayList();
        for (CloudMediaItem item : (List<CloudMediaItem>) request) {
            ids.add(String.valueOf(item.getId()));
        }
        return ids;
    }

    private List extractIds(List request) {
        List ids = new ArrayList();
        for (CloudMediaItem item : (List<CloudMediaItem>) request) {
            ids.add(item.getTag());
        }
        return ids;
    }
}
