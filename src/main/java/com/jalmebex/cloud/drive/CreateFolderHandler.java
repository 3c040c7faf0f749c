/*
 * The body is the caller's StringBuilder exactly as built; writeRequest only encodes and sends it.
 * The node is read back only when requestType is not 0.
 */
package com.jalmebex.cloud.drive;

import android.content.ContentValues;

import com.jalmebex.util.net.HttpCallback;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Sends the new folder's JSON and reads the created node into the values.
 */
class CreateFolderHandler extends NodeHandler {

    final StringBuilder contents;

    CreateFolderHandler(DriveProvider provider, int requestType, HttpCallback callback, StringBuilder contents, ContentValues values) {
        super(provider, requestType, callback, values);
        this.contents = contents;
    }

    @Override
    public void writeRequest(HttpURLConnection conn) throws IOException {
        writeJson(conn, contents);
    }
}
