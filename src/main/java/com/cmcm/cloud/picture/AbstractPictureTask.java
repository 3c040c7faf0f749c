/*
 * Base for prefetch caches whose keys are picture row ids held as strings. Single lookups parse
 * the key and read the row through PictureTaskDao, batch lookups go to getPicturesByIds, and
 * subclasses get the shared PhotoCloudManager plus an int slot, currentPage, that UrlRequester
 * fills with the error code of its last request.
 */
package com.cmcm.cloud.picture;

import android.content.Context;

import com.cmcm.cloud.e.model.ScanItem;
import com.cmcm.cloud.prefetch.PrefetchCache;
import com.cmcm.cloud.picture.dao.CloudPictureDao2;
import com.cmcm.cloud.picture.dao.PictureTaskDao;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.photo.PhotoCloudManager;

import java.util.List;

public abstract class AbstractPictureTask extends PrefetchCache {
    private CloudPictureDao2 database;

    private PhotoCloudManager client;

    /**
     * Only written through setCurrentPage; PictureRestorer reads it back through UrlRequester when
     * a cached item is missing.
     */
    private int currentPage;

    @Override
    protected ScanItem createItem(String index) {
        // Single-item creation reuses fillReady, so an unparseable or negative key yields null
        // here as well.
        return fillReady(index);
    }

    public AbstractPictureTask(Context context, PhotoCloudManager manager) {
        database = CloudPictureDao2.getInstance(context);
        this.client = manager;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List fetchItems(List indexList) {
        // The requested indexes are database ids, looked up directly.
        return database.getPicturesByIds(indexList);
    }

    protected CloudMediaItem fillReady(String index) {
        // Example: "42" reads row 42, while "abc" leaves id at -1 and "-5" parses to -5, and both
        // of those return null without touching the database.
        long id = -1;
        try {
            id = Long.parseLong(index);
        } catch (NumberFormatException ignore) {
        }
        if (id < 0) return null;

        // The cast requires the CloudPictureDao2 instance to also be a PictureTaskDao, or a
        // ClassCastException is thrown.
        return ((PictureTaskDao)database).getById(id);
    }

    protected PhotoCloudManager getClient() {
        return client;
    }

    protected void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
