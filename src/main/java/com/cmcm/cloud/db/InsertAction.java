/*
 * Turns each object into a provider insert of the row values the dao makes from it.
 */
package com.cmcm.cloud.db;

import android.content.ContentProviderOperation;
import android.net.Uri;

import com.cmcm.cloud.sync.provider.OperationBuilder;

/**
 * Inserts each object as a row of the dao's table through the provider.
 */
class InsertAction implements OperationBuilder {
    private final AbstractDao dao;

    InsertAction(AbstractDao dao) {
        this.dao = dao;
    }

    @Override
    public Uri getUri() {
        // The URI comes from the dao's provider and table key, so the insert, update and delete
        // actions of one dao all point at the same table.
        return dao.provider.buildUri(dao.getTableKey());
    }

    @Override
    public ContentProviderOperation build(Uri uri, Object obj) {
        return ContentProviderOperation.newInsert(uri).withValues(dao.toContentValues(obj)).build();
    }
}
