/*
 * Turns each object into a provider delete on the dao's table URI, choosing the row by the dao's
 * selection for it.
 */
package com.cmcm.cloud.db;

import android.content.ContentProviderOperation;
import android.net.Uri;

import com.cmcm.cloud.sync.provider.OperationBuilder;

/**
 * Deletes the row each object selects through the provider.
 */
class DeleteAction implements OperationBuilder {
    private final AbstractDao dao;

    DeleteAction(AbstractDao dao) {
        this.dao = dao;
    }

    @Override
    public Uri getUri() {
        return dao.provider.buildUri(dao.getTableKey());
    }

    @Override
    public ContentProviderOperation build(Uri uri, Object obj) {
        // Selection arguments are null, so the selection string itself must carry the values.
        return ContentProviderOperation.newDelete(uri).withSelection(dao.getSelection(obj), null).build();
    }
}
