/*
 * IntentService queues intents and handles them one at a time on its worker thread. createIntent
 * puts the source in the data and the kind and target folder URI in extras. onHandleIntent finds
 * the drive by the folder's authority, opens the source stream and uploads it, logging any failure
 * instead of rethrowing it.
 */
package com.jalmebex.cloud;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract.Document;
import android.provider.OpenableColumns;
import android.util.Log;

import com.jalmebex.cloud.drive.DriveProvider;
import com.jalmebex.common.http.ProxyRequest;
import com.jalmebex.util.net.HttpClient;

/**
 * Runs one task per intent on a background thread. Kind 2 uploads the source URI into the cloud
 * drive folder named by the post URI (a drive page's remote uri: the drive's key, then the folder's
 * id as path, "/" for the root), under the name the sending app gives it.
 */
public class UrlTaskService extends IntentService {

    static final String EXTRA_KIND = "kind";
    static final String EXTRA_POST = "post";

    public UrlTaskService() {
        super("UrlTaskService");
    }

    public static Intent createIntent(Context context, int kind, Uri src, Uri post) {
        return new Intent(context, UrlTaskService.class).setData(src)
                .putExtra(EXTRA_KIND, kind).putExtra(EXTRA_POST, post);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any other kind is ignored, including a missing extra, which reads as 0.
        if (intent.getIntExtra(EXTRA_KIND, 0) != 2) {
            return;
        }
        Uri src = intent.getData();
        Uri folder = intent.getParcelableExtra(EXTRA_POST);
        ContentResolver resolver = getContentResolver();
        ProxyRequest request = new ProxyRequest();
        try {
            DriveProvider client = CloudAccounts.getClient(this, folder.getAuthority());
            String path = folder.getPath();
            // A path longer than "/" is "/" plus the folder id, so "/abc" gives "abc"; "/" or an
            // empty path uploads into the drive's root id.
            String parent = path.length() > 1 ? path.substring(1) : client.getRootValues().getAsString(Document.COLUMN_DOCUMENT_ID);
            request.mimeType = resolver.getType(src);
            request.stream = resolver.openInputStream(src);
            client.createFile(parent, getName(resolver, src), request, null);
        } catch (Exception e) {
            Log.w("UrlTaskService", "upload of " + src + " failed", e);
        } finally {
            // The stream is closed here whether the upload succeeded or failed.
            HttpClient.close(request.stream);
        }
    }

    /** The stream's display name, as its provider gives it; else the URI's last segment. */
    private static String getName(ContentResolver resolver, Uri src) {
        // Only the display name column is requested, so it is column 0.
        Cursor cursor = resolver.query(src, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null);
        String name = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        HttpClient.close(cursor);
        return name != null ? name : src.getLastPathSegment();
    }
}
