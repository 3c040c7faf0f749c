/*
 * Builds a multipart/form-data body by hand around a fixed boundary: a metadata part holding the
 * prepared JSON, then the file part streamed by FormPart, then the closing delimiter. Upload
 * progress and cancel both go through the same UploadCallback that the parent also receives. On a
 * 409 whose body names a node, the error is absorbed and the caller gets the id of the existing
 * node through the shared replaced array.
 */
package com.jalmebex.cloud.drive;

import android.content.ContentValues;

import com.jalmebex.support.http.FormPart;
import com.jalmebex.support.http.UploadCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Sends the multipart upload (the "metadata" JSON, then the content part) and reads the created
 * node into the values. A 409 conflict names the existing node: its id goes to replaced[0].
 */
class UploadHandler extends NodeHandler {

    /**
     * The boundary must never occur inside the metadata or the file bytes, because the server
     * splits the parts on it.
     */
    static final String BOUNDARY = "----DriveUploadBoundary";

    final UploadCallback uploadCallback;
    final StringBuilder contents;
    final FormPart part;
    final String[] replaced;

    UploadHandler(DriveProvider provider, int requestType, UploadCallback callback, ContentValues values,
                  StringBuilder contents, FormPart part, String[] replaced) {
        super(provider, requestType, callback, values);
        this.uploadCallback = callback;
        this.contents = contents;
        this.part = part;
        this.replaced = replaced;
    }

    @Override
    public void writeRequest(HttpURLConnection conn) throws IOException {
        conn.setDoOutput(true);
        // A chunk length of 0 lets HttpURLConnection choose its default size. The whole file is
        // then streamed without being buffered to compute a Content-Length.
        conn.setChunkedStreamingMode(0);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = conn.getOutputStream();
        // This write ends with the opening delimiter of the second part. FormPart.writeTo then
        // supplies that part's headers and the blank line before its content.
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"metadata\"\r\n\r\n"
                + contents + "\r\n--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
        part.writeTo(out, uploadCallback);
        // The CRLF before the closing delimiter belongs to the delimiter, not to the file content.
        // The trailing two dashes mark the end of the body.
        out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    @Override
    protected void onError(int code, String body) throws CloudException, IOException {
        if (code == HttpURLConnection.HTTP_CONFLICT) {
            try {
                // replaced is a one-element array that the caller reads after the request.
                // Returning here means the parent's error handling never runs for this case.
                replaced[0] = new JSONObject(body).getJSONObject("info").getString("nodeId");
                return;
            } catch (JSONException e) {
                // no node named: an error like any other
            }
        }
        // Any other code, and a 409 whose body lacks info.nodeId, falls through to the parent's
        // handling.
        super.onError(code, body);
    }
}
