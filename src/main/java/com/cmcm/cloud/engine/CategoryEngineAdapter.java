/*
 * Implements CategoryEngine by looking up the CloudModule registered for a category id in a shared
 * SparseArray and forwarding each call to that module's CloudDataSource. The OperationType-based
 * size and count calls first turn the operation type into a Selection2 query, so the typed and the
 * query-based variants both end in resolveTotal or resolveCount on the same source.
 */
package com.cmcm.cloud.engine;

import android.util.SparseArray;

import com.cmcm.cloud.prefetch.CloudDataSource;
import com.cmcm.cloud.prefetch.CloudModule;
import com.cmcm.cloud.picture.query.AutoBackupQuery;
import com.cmcm.cloud.picture.query.DefaultStatusQuery;
import com.cmcm.cloud.picture.query.PictureListQuery;
import com.cmcm.cloud.picture.query.Selection2;
import com.cmcm.cloud.picture.query.ServerCheckQuery;

import java.util.List;

public class CategoryEngineAdapter implements CategoryEngine {
    private SparseArray categories;

    public CategoryEngineAdapter(SparseArray categories) {
        this.categories = categories;
    }

    /**
     * Throws IllegalArgumentException for an id with no module, so every public method fails fast
     * on an unknown category instead of returning an empty result.
     */
    private CloudDataSource getCategory(int categoryId) {
        CloudModule module = (CloudModule) categories.get(categoryId);
        if (module == null) {
            throw new IllegalArgumentException("Category " + categoryId + " not exist");
        }
        return module.getDataSource();
    }

    @Override
    public void clearCategory(int categoryId) {
        getCategory(categoryId).refresh();
    }

    /**
     * Only CloudDeletable and Restorable use the items list; the other types ignore it. Example:
     * Restorable with a list builds a ServerCheckQuery over that list, while Local builds a
     * DefaultStatusQuery. A null opType throws NullPointerException at the switch.
     */
    private Selection2 createOperation(OperationType opType, List items) {
        switch (opType) {
            case Cloud:
                return new PictureListQuery();
            case CloudDeletable:
                return new PictureListQuery(items);
            case Restorable:
                return new ServerCheckQuery(items);
            case AutoBackupable:
                return new AutoBackupQuery();
            case Local:
                return new DefaultStatusQuery();
            default:
        }
        return null;
    }

    @Override
    public int runScan(boolean reloadAll, int categoryId, int pageSize,
            Selection2 selection, boolean loadNomedia) {
        // The reload flag, page size, query and nomedia flag reach fetchCount unchanged, and its
        // count is returned as is.
        return getCategory(categoryId).fetchCount(reloadAll,
                pageSize, selection, loadNomedia);
    }

    @Override
    public long getSize(int categoryId, OperationType opType, List items) {
        return getCategory(categoryId).resolveTotal(createOperation(opType, items));
    }

    @Override
    public int countItems(int categoryId, OperationType opType, List items) {
        return getCategory(categoryId).resolveCount(createOperation(opType, items));
    }

    @Override
    public List listItems(int categoryId, Selection2 selection2) {
        return getCategory(categoryId).resolveItems(selection2);
    }

    @Override
    public long getTotalSize(int categoryId, Selection2 selection) {
        return getCategory(categoryId).resolveTotal(selection);
    }

    @Override
    public int countOf(int categoryId, Selection2 selection) {
        return getCategory(categoryId).resolveCount(selection);
    }

    @Override
    public void resetCategory(int categoryId) {
        getCategory(categoryId).reset();
    }

    @Override
    public void addItems(int categoryId, List items) {
        getCategory(categoryId).addItems(items);
    }

    @Override
    public int removeItems(int categoryId, List items) {
        return getCategory(categoryId).removeItems(items);
    }

}
