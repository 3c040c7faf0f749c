/*
 * Turns each object into a provider update that writes the dao's values for it over the rows its
 * selection picks.
 */
package com.cmcm.cloud.db;

import android.content.ContentProviderOperation;
import android.net.Uri;

import com.cmcm.cloud.sync.provider.OperationBuilder;

/**
 * Writes each object over the row it selects through the provider.
 */
class UpdateAction implements OperationBuilder {
    private final AbstractDao dao;

    UpdateAction(AbstractDao dao) {
        this.dao = dao;
    }

    @Override
    public Uri getUri() {
        return dao.provider.buildUri(dao.getTableKey());
    }

    @Override
    public ContentProviderOperation build(Uri uri, Object obj) {
        // Every row the selection matches is overwritten, and with null arguments the selection
        // must hold its values inline.
        return ContentProviderOperation.newUpdate(uri).withValues(dao.toContentValues(obj))
                .withSelection(dao.getSelection(obj), null).build();
    }
}
