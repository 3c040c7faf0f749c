package com.jalmebex.stubs.partner;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the partner app's account content provider (authority "<package>.account").
 * It keeps the accounts inserted into it (columns account_name, token, login_type, display_name)
 * and answers queries with them, newest first.
 */
public class PartnerAccountProvider extends ContentProvider {

    static final String[] COLUMNS = {"account_name", "token", "login_type", "display_name"};

    private final List<ContentValues> accounts = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (int i = accounts.size() - 1; i >= 0; i--) {
            ContentValues v = accounts.get(i);
            cursor.addRow(new Object[]{v.getAsString(COLUMNS[0]), v.getAsString(COLUMNS[1]),
                    v.getAsInteger(COLUMNS[2]), v.getAsString(COLUMNS[3])});
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        accounts.add(new ContentValues(values));
        return Uri.withAppendedPath(uri, String.valueOf(accounts.size()));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = accounts.size();
        accounts.clear();
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
