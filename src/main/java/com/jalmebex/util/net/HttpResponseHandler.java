package com.jalmebex.util.net;

import com.jalmebex.cloud.drive.CloudException;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the response of one HttpClient request. The default handling takes nothing from the body;
 * a strict handler fails on a status outside 2xx.
 */
public class HttpResponseHandler {

    protected final HttpCallback callback;
    private final boolean strict;

    public HttpResponseHandler(HttpCallback callback, boolean strict) {
        this.callback = callback;
        this.strict = strict;
    }

    public void onResponse(int code, String message, String url, long lastModified, InputStream in)
            throws CloudException, IOException, JSONException, XmlPullParserException {
        HttpClient.close(in);
        if (strict && (code < 200 || code >= 300)) {
            throw new CloudException("HTTP " + code + " " + message + ", " + url);
        }
    }
}
