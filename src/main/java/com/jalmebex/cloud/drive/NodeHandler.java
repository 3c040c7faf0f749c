/*
 * Steps onto the node's first token and hands the parser to DriveProvider.parseItem, which fills
 * the caller's values; CreateFolderHandler reuses this to read the created folder.
 */
package com.jalmebex.cloud.drive;

import android.content.ContentValues;

import com.jalmebex.util.net.HttpCallback;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Reads one node into the given values.
 */
class NodeHandler extends JsonResponseHandler {

    final ContentValues values;

    NodeHandler(DriveProvider provider, int requestType, HttpCallback callback, ContentValues values) {
        super(provider, requestType, callback);
        this.values = values;
    }

    @Override
    protected void parse(JsonParser parser) throws CloudException, IOException {
        parser.nextToken();
        ((DriveProvider) provider).parseItem(parser, values);
    }
}
