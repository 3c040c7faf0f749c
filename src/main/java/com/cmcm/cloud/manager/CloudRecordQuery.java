/*
 * Answers the screens' questions about picture records. A type number picks a DAO selection in
 * selectionOf, and the count, sum and page methods run that selection through the shared
 * CloudPictureDao2. The other methods read TaskStats, the summary's shown time or the scan engine.
 * It holds no state of its own besides the lazily created instance.
 */
package com.cmcm.cloud.manager;

import android.text.TextUtils;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.picture.dao.CloudPictureDao2;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.picture.query.AutoBackupQuery;
import com.cmcm.cloud.picture.query.BaseQuery;
import com.cmcm.cloud.picture.query.PictureListQuery;
import com.cmcm.cloud.taskstats.TaskStats;
import com.jalmebex.ui.backup.helper.SummaryUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only questions the screens ask about the picture records. Type 5 is the pictures in the
 * cloud (optionally under given parent folders), type 6 the local pictures waiting for auto backup;
 * any other type matches nothing.
 */
public class CloudRecordQuery {

    /**
     * 86,400,000 ms, the 24 h gap used by shouldShowBackupTip.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private static CloudRecordQuery instance;

    public static synchronized CloudRecordQuery getInstance() {
        if (instance == null) {
            instance = new CloudRecordQuery();
        }
        return instance;
    }

    private CloudPictureDao2 getDao() {
        return CloudPictureDao2.getInstance(AppContext.getContext());
    }

    /**
     * A new selection object is built on every call, so setting a range or sort order on one never
     * affects a later query. parentPaths is used only by type 5.
     */
    private BaseQuery selectionOf(int type, List parentPaths) {
        switch (type) {
            case 5:
                return new PictureListQuery(parentPaths);
            case 6:
                return new AutoBackupQuery();
            default:
                return null;
        }
    }

    public int countItems(int type, List parentPaths) {
        BaseQuery selection = selectionOf(type, parentPaths);
        // An unknown type gives 0 without touching the DAO.
        return selection == null ? 0 : getDao().count(selection);
    }

    public int countItemsOfType(int type) {
        return countItems(type, null);
    }

    /**
     * Same result as countItemsOfType and countItems(type, null): the whole type, with no parent
     * folder filter.
     */
    public int getCount(int type) {
        return countItemsOfType(type);
    }

    public long sumSizesAll(int type) {
        BaseQuery selection = selectionOf(type, null);
        return selection == null ? 0 : getDao().getTotalSize(selection);
    }

    /**
     * count items from position from; sortByTime puts the newest auto-backup pictures first (cloud
     * pictures are always newest first).
     */
    public List getItemsPage(int type, int from, int count, boolean sortByTime) {
        BaseQuery selection = selectionOf(type, null);
        if (selection == null) {
            // An unknown type gives a new empty list, never null.
            return new ArrayList();
        }
        if (selection instanceof AutoBackupQuery) {
            ((AutoBackupQuery) selection).setSortByTime(sortByTime);
        }
        // The range is applied last, after the sort order, so paging follows that order.
        selection.setRange(from, count);
        return getDao().query(selection);
    }

    /**
     * The newest count pictures in the cloud.
     */
    public List queryRecentItems(int count) {
        // Type 5 ignores sortByTime, so passing true here changes nothing; the cloud list is
        // already newest first.
        return getItemsPage(5, 0, count, true);
    }

    /**
     * The pictures of the last manual backup's first count successes.
     */
    public List getRecentPaths(int count) {
        List ids = new ArrayList();
        // Only the first count non-empty keys are kept. For example, with count 2 and keys "",
        // "a", "b", "c", the empty key is skipped without being counted and ids ends as "a", "b".
        for (Object key : TaskStats.getInstance().getSuccessKeys(12, 1)) {
            if (ids.size() >= count) {
                break;
            }
            if (!TextUtils.isEmpty((String) key)) {
                ids.add(key);
            }
        }
        // The DAO receives at most count ids, possibly fewer, or none when no successes are
        // recorded.
        return getDao().getPicturesByIds(ids);
    }

    public CloudMediaItem findItemById(long id) {
        return getDao().getById(id);
    }

    /**
     * Pictures auto backup has saved since its counts were last reset.
     */
    public int countYesterday() {
        return TaskStats.getInstance().getSuccessCount(12, 6);
    }

    /**
     * True once a day has passed since the daily backup summary was last shown.
     */
    public boolean shouldShowBackupTip() {
        // For example, with the summary shown at time T, this is false at T+23 h and true from
        // T+24 h on.
        return System.currentTimeMillis() - SummaryUtil.getShownTime() >= DAY_MS;
    }

    /**
     * The selection model for a check policy type (see PictureManagerFactory).
     */
    public PictureDataManager getCategory(int type) {
        return PictureManagerFactory.getManager(type);
    }

    /**
     * True while the picture scan is paused (false when the scan engine can't be asked).
     */
    public boolean isPaused() {
        return EngineOperator.getQuickPicModel().isScanPaused();
    }

    /**
     * True while the picture scan is still running (false when the scan engine can't be asked).
     */
    public boolean isScanning() {
        return EngineOperator.getQuickPicModel().isScanning();
    }
}
