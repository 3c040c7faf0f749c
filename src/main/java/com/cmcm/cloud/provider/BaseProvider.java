/*
 * Base ContentProvider that resolves a URI to a backing object, using the URI's last path segment
 * as the key. onCreate initialises AppContext with the application context and then fills the
 * lookup map from the subclass's createTables. Every data and call method here returns null or 0
 * until a subclass overrides it.
 */
package com.cmcm.cloud.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.cmcm.cloud.common.app.AppContext;

import java.util.Map;

public abstract class BaseProvider extends ContentProvider {

    /**
     * Keyed by the name taken from a URI's last path segment; null before onCreate.
     */
    protected Map tables;

    public static String getLastSegment(Uri uri) {
        return uri.getLastPathSegment();
    }

    public Uri buildUri(String tableName) {
        return Uri.parse(getAuthority() + "/" + tableName);
    }

    protected Object lookup(String key) {
        // Gives null both before onCreate and for an unknown key, and subclasses treat both the
        // same way, as no table.
        return tables != null ? tables.get(key) : null;
    }

    protected Object lookupByUri(Uri uri) {
        return lookup(keyOf(uri));
    }

    protected static String keyOf(Uri uri) {
        return getLastSegment(uri);
    }

    protected abstract String getAuthority();

    protected abstract Map createTables(Context context);

    @Override
    public boolean onCreate() {
        Context ctx = getContext().getApplicationContext();
        // Runs before createTables, so the objects that method builds can use the initialised
        // AppContext.
        initCloud(ctx);
        tables = createTables(ctx);
        return true;
    }

    protected void initCloud(Context ctx) {
        AppContext.init(getContext().getApplicationContext());
    }

    protected boolean isEnabled() {
        // Returns true here; subclasses call it but ignore the result.
        return true;
    }

    @Override
    public void shutdown() {
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public String[] getStreamTypes(Uri url, String mimeTypeFilter) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Bundle call(String method, String request, Bundle args) {
        return null;
    }

}
