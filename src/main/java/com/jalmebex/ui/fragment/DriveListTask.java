/*
 * Fetches the children of one cloud folder on AsyncTask's background thread and delivers them on
 * the UI thread to one receiver: a DriveFragment or a CloudConfigActivity, whichever constructor
 * was used. doInBackground gets the drive's client from CloudAccounts and collects every page into
 * one CloudCursor. It then copies the cursor rows into ContentValues and sorts them with this
 * object's own compare.
 */
package com.jalmebex.ui.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.provider.DocumentsContract.Document;

import com.jalmebex.cloud.CloudAccounts;
import com.jalmebex.cloud.CloudConfigActivity;
import com.jalmebex.cloud.drive.CloudCursor;
import com.jalmebex.cloud.drive.DriveProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists one folder of a cloud drive (folderId; null for the drive's root) off the main thread, page
 * after page, and hands the rows to its DriveFragment or CloudConfigActivity: folders first, each
 * group by name.
 */
public class DriveListTask extends AsyncTask<Void, Void, ArrayList<ContentValues>> implements Comparator<ContentValues> {
    final DriveFragment fragment;
    final CloudConfigActivity config;
    /**
     * The application context, not the activity, is kept for the client lookup.
     */
    final Context context;
    final String key;
    final String folderId;

    DriveListTask(DriveFragment fragment, String key, String folderId) {
        this.fragment = fragment;
        this.config = null;
        this.context = fragment.activity.getApplicationContext();
        this.key = key;
        this.folderId = folderId;
    }

    public DriveListTask(CloudConfigActivity config, String key) {
        this.fragment = null;
        this.config = config;
        this.context = config.getApplicationContext();
        this.key = key;
        this.folderId = null;
    }

    @Override
    protected ArrayList<ContentValues> doInBackground(Void... params) {
        ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
        DriveProvider client = CloudAccounts.getClient(context, key);
        if (client == null) {
            // No client for key gives an empty list, so the receiver shows nothing.
            return rows;
        }
        // A null folderId means the root, whose id comes from the client's root values.
        String parent = folderId != null ? folderId : client.getRootValues().getAsString(Document.COLUMN_DOCUMENT_ID);
        CloudCursor cursor = new CloudCursor();
        // Each queryChildren call adds a page of children to the same cursor; the loop repeats
        // while the cursor reports a token for another page.
        do {
            client.queryChildren(parent, cursor, 0, null);
        } while (cursor.getNextToken() != null);
        while (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, values);
            rows.add(values);
        }
        cursor.close();
        // Sorted here, off the UI thread, before delivery.
        Collections.sort(rows, this);
        return rows;
    }

    @Override
    protected void onPostExecute(ArrayList<ContentValues> rows) {
        // Each constructor sets one of fragment and config and nulls the other, so exactly one
        // receives the rows.
        if (fragment != null) {
            fragment.setNodes(rows);
        } else {
            config.setFolders(rows);
        }
    }

    @Override
    public int compare(ContentValues a, ContentValues b) {
        boolean dirA = DriveFragment.isFolder(a);
        if (dirA != DriveFragment.isFolder(b)) {
            // Folders come first whatever their names.
            return dirA ? -1 : 1;
        }
        // String.compareTo is case-sensitive, so "Zoo" sorts before "apple".
        return a.getAsString(Document.COLUMN_DISPLAY_NAME).compareTo(b.getAsString(Document.COLUMN_DISPLAY_NAME));
    }
}
