package com.jalmebex.util.net;

import com.jalmebex.cloud.drive.CloudException;
import com.jalmebex.cloud.drive.CloudRequestException;
import com.jalmebex.cloud.drive.CloudResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the response of one HttpClient request: checkResponse sees the status first (a strict
 * handler fails on a status outside 2xx), then onResponse gets the body (by default it takes nothing).
 */
public class HttpResponseHandler {

    protected final HttpCallback callback;
    private final boolean strict;

    public HttpResponseHandler(HttpCallback callback, boolean strict) {
        this.callback = callback;
        this.strict = strict;
    }

    /** Sends the request body, if the request has one; called before the response is read. */
    public void writeRequest(HttpURLConnection conn) throws IOException {
    }

    public void onResponse(int code, String message, String url, long lastModified, InputStream in)
            throws CloudException, IOException, JSONException, XmlPullParserException {
        HttpClient.close(in);
    }

    public void checkResponse(HttpURLConnection conn, int code)
            throws CloudRequestException, CloudResponseException, IOException, JSONException, XmlPullParserException {
        if (strict && (code < 200 || code >= 300)) {
            throw new CloudResponseException("HTTP " + code + " " + conn.getResponseMessage() + ", " + conn.getURL());
        }
    }
}
