/*
 * Handles a trash request by sending JSON that the caller has already built in contents.
 */
package com.jalmebex.cloud.drive;

import com.jalmebex.util.net.HttpCallback;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Sends the trash request's JSON; the answer's body is not read.
 */
class TrashHandler extends JsonResponseHandler {

    final StringBuilder contents;

    TrashHandler(DriveProvider provider, int requestType, HttpCallback callback, StringBuilder contents) {
        super(provider, requestType, callback);
        this.contents = contents;
    }

    @Override
    public void writeRequest(HttpURLConnection conn) throws IOException {
        // contents is sent as it stands when the request is written, so edits made to the builder
        // after construction are included.
        writeJson(conn, contents);
    }
}
