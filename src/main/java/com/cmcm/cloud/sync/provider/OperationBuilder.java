/*
 * Contract for turning objects into content provider operations against the Uri it also supplies.
 */
package com.cmcm.cloud.sync.provider;

import android.content.ContentProviderOperation;
import android.net.Uri;

/**
 * Builds one provider operation per object for BatchInserter.
 */
public interface OperationBuilder {
    Uri getUri();

    ContentProviderOperation build(Uri uri, Object obj);
}
