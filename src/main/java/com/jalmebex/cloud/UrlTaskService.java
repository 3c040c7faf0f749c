package com.jalmebex.cloud;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import com.jalmebex.util.net.HttpClient;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs one task per intent on a background thread. Kind 2 copies the source URI into the folder
 * (a document tree URI) named by the post URI.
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
        if (intent.getIntExtra(EXTRA_KIND, 0) != 2) {
            return;
        }
        Uri src = intent.getData();
        Uri tree = intent.getParcelableExtra(EXTRA_POST);
        ContentResolver resolver = getContentResolver();
        InputStream in = null;
        OutputStream out = null;
        try {
            Uri folder = DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree));
            Uri doc = DocumentsContract.createDocument(resolver, folder, resolver.getType(src), src.getLastPathSegment());
            in = resolver.openInputStream(src);
            out = resolver.openOutputStream(doc);
            HttpClient.copy(in, out, 0, null);
        } catch (Exception e) {
            Log.w("UrlTaskService", "copy of " + src + " failed", e);
        } finally {
            HttpClient.close(in);
            HttpClient.close(out);
        }
    }
}
