/*
 * Adapts CloudPictureDao2 to CloudDataSource, mostly one store call per method. Methods taking a
 * Selection2 return 0, 0L or null for a null selection without touching the store, and the task
 * queries go through the store's PictureTaskDao side. removeItems keeps only items with a positive
 * modified date that the store's client id set does not contain, updates their thumbnail records
 * and returns how many remain.
 */
package com.cmcm.cloud.picture;

import com.cmcm.cloud.prefetch.CloudDataSource;
import com.cmcm.cloud.prefetch.item.CloudDataItem;
import com.cmcm.cloud.picture.dao.CloudPictureDao2;
import com.cmcm.cloud.picture.dao.PictureTaskDao;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.picture.query.Selection2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PictureDataSource implements CloudDataSource {
    private CloudPictureDao2 store;

    public PictureDataSource(CloudPictureDao2 dao) {
        store = dao;
    }

    @Override
    public int fetchCount(boolean changeState, int state, Selection2 selection, boolean autoBackUp) {
        if (selection == null) {
            return 0;
        }

        return store.setCheckState(selection.getSelection(), selection.getSelectionArgs(), state, changeState, autoBackUp);
    }

    @Override
    public int queryCount(int state, Selection2 selection) {

        return selection != null ? store.setCheckState(selection.getSelection(), selection.getSelectionArgs(), state, false, false) : 0;
    }

    @Override
    public List listItems(int moduleId, long offset, int pageSize) {
        return store.queryPictures(moduleId, offset, pageSize);
    }

    @Override
    public int getStatus(int moduleId) {
        return store.countByType(moduleId);
    }

    @Override
    public long getTimestamp(int moduleId) {
        return store.sumByType(moduleId);
    }

    @Override
    public void refresh() {
        // Deletes every stored picture row.
        store.deleteAll();
    }

    @Override
    public void reset() {
        store.resetAutoBackupCheck();
    }

    @Override
    public void addItems(List items) {
        store.setAutoBackupCheck(items);
    }

    /**
     * Keeps only items whose modified date is above 0; a null list gives an empty one, and every
     * element must be a CloudMediaItem or the cast fails.
     */
    private List filterSyncedItems(List items) {
        List selected = new ArrayList();
        if (items != null) {
            for (CloudDataItem data : (List<CloudDataItem>) items) {
                CloudMediaItem pictureItems = (CloudMediaItem) data;
                long nAppver = pictureItems.getDateModified();
                if (nAppver > 0L) {
                    selected.add(pictureItems);
                }
            }
        }
        return selected;
    }

    /**
     * Removes in place each item whose modified date is in the given set; the do-while with a
     * break is an ordinary iterator loop.
     */
    private void removeIds(List succeed, Set arraySetApplicationInfoList) {
        Iterator iterator = succeed.iterator();
        do {
            if (!iterator.hasNext())
                break;
            CloudMediaItem pictureItems = (CloudMediaItem) iterator.next();
            long nAppver = pictureItems.getDateModified();
            if (arraySetApplicationInfoList.contains(nAppver))
                iterator.remove();
        } while (true);
    }

    @Override
    public int removeItems(List items) {
        List succeed = filterSyncedItems(items);
        Set arraySetApplicationInfoList = store.getClientSystemIds();
        removeIds(succeed, arraySetApplicationInfoList);
        ThumbnailUtils.updateThumbnailRecords(succeed, store);
        return succeed.size();
    }

    @Override
    public List resolveItems(Selection2 selection) {
        List tasks = selection == null ? null : ((PictureTaskDao) store).query(selection);
        return tasks;
    }

    @Override
    public long resolveTotal(Selection2 selection) {
        return selection == null ? 0L : ((PictureTaskDao) store).getTotalSize(selection);
    }

    @Override
    public int resolveCount(Selection2 selection) {
        return selection == null ? 0 : ((PictureTaskDao) store).count(selection);
    }

}
