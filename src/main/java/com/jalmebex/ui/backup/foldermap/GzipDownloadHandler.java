/*
 * Extends HttpResponseHandler with a callback whose isCancelled always returns false. onResponse
 * streams the body through a GZIPInputStream into the save file, passing lastmodifed and that
 * callback to HttpClient.copy. With a null path the base handling runs.
 */
package com.jalmebex.ui.backup.foldermap;

import com.jalmebex.cloud.drive.CloudException;
import com.jalmebex.util.net.HttpCallback;
import com.jalmebex.util.net.HttpClient;
import com.jalmebex.util.net.HttpResponseHandler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * writes the gunzipped response body to the save path, or falls back to the default handling
 */
class GzipDownloadHandler extends HttpResponseHandler {
    private final String savePath;
    /**
     * A single shared instance serves every handler because it holds no state.
     */
    private static final HttpCallback parser = new NeverCancelled();

    public GzipDownloadHandler(String path) {
        super(parser, false);
        savePath = path;
    }

    @Override
    public void onResponse(int code, String s, String urlStr, long lastmodifed, InputStream in) throws CloudException, IOException, JSONException, XmlPullParserException {
        if (savePath != null) {
            FileOutputStream out = null;
            GZIPInputStream uncompress = null;
            try {
                out = new FileOutputStream(savePath);
                uncompress = new GZIPInputStream(in);
                // GZIPInputStream throws IOException if the body is not gzip; the finally block
                // still closes out and in.
                HttpClient.copy(uncompress, out, lastmodifed, callback);
            } finally {
                HttpClient.close(out);
                HttpClient.close(in);
            }
        } else {
            super.onResponse(code, s, urlStr, lastmodifed, in);
        }
    }
}
