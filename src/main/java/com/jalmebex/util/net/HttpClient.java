package com.jalmebex.util.net;

import android.util.Log;

import com.jalmebex.cloud.drive.CloudException;
import com.jalmebex.cloud.drive.JsonResponseHandler;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Small blocking HTTP helper over HttpURLConnection: one request per call, the response goes to
 * the handler on the calling thread.
 */
public class HttpClient {

    /**
     * The handler gets the body of any status; for a status of 400 and up that is the error body,
     * which may be null.
     */
    public static void request(String url, String method, Map<String, String> headers, HttpResponseHandler handler)
            throws CloudException, IOException, JSONException, XmlPullParserException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            handler.writeRequest(conn);
            int code = conn.getResponseCode();
            handler.checkResponse(conn, code);
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            handler.onResponse(code, conn.getResponseMessage(), url, conn.getLastModified(), in);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * A drive request: a failure ends it with a log line and leaves the handler's results unfilled.
     */
    public static void request(String url, String method, Map<String, String> headers, JsonResponseHandler handler) {
        try {
            request(url, method, headers, (HttpResponseHandler) handler);
        } catch (Exception e) {
            Log.w("HttpClient", method + " " + url + " failed", e);
        }
    }

    /**
     * Copies until the end of the input. A cancel seen between chunks stops the copy with an
     * InterruptedIOException. The last-modified time is not needed for the copy itself.
     */
    public static void copy(InputStream in, OutputStream out, long lastModified, HttpCallback callback) throws IOException {
        byte[] buf = new byte[8 * 1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            if (callback != null && callback.isCancelled()) {
                throw new InterruptedIOException("cancelled");
            }
            out.write(buf, 0, n);
        }
        out.flush();
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
