/*
 * Adds every id list that the photo delete call reports into the caller's set, which CloudDeleter
 * then matches against record tags; the count argument is ignored.
 */
package com.cmcm.cloud.picture;

import com.cmcm.cloud.photo.DeleteCallback;

import java.util.List;
import java.util.Set;

class DeletedIdCollector implements DeleteCallback {
    final Set deletedIds;

    final CloudDeleter deleter;

    DeletedIdCollector(CloudDeleter cloudDeleter, Set set) {
        deleter = cloudDeleter;
        deletedIds = set;
    }

    @Override
    public void onIdsReceived(int count, List ids) {
        deletedIds.addAll(ids);
    }
}
