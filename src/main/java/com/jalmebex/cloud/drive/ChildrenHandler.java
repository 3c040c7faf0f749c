/*
 * Parses one listing page into the caller's cursor and reports a redirect through the caller's
 * one-element array; DriveProvider.parseItem reads each child node.
 */
package com.jalmebex.cloud.drive;

import android.content.ContentValues;

import com.jalmebex.util.net.HttpCallback;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one page of children ({nextToken, data:[node...]}) into the cursor. A redirect status
 * flags the listing as relocated.
 */
class ChildrenHandler extends JsonResponseHandler {

    final CloudCursor cursor;
    final boolean[] relocated;

    ChildrenHandler(DriveProvider provider, int requestType, HttpCallback callback, CloudCursor cursor, boolean[] relocated) {
        super(provider, requestType, callback);
        this.cursor = cursor;
        this.relocated = relocated;
    }

    @Override
    public void onResponse(int code, String message, String url, long lastModified, InputStream in)
            throws CloudException, IOException {
        // Set before super runs, so the flag stays even if handling the body throws. super treats
        // a 3xx status as success and still parses any body.
        if (code >= 300 && code < 400) {
            relocated[0] = true;
        }
        super.onResponse(code, message, url, lastModified, in);
    }

    @Override
    protected void parse(JsonParser parser) throws CloudException, IOException {
        CloudProvider.assertToken(parser.nextToken(), JsonToken.START_OBJECT);
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.currentName();
            // Moves to the field's value: a string for nextToken, an array for data.
            parser.nextToken();
            if ("nextToken".equals(name)) {
                cursor.setNextToken(parser.getText());
            } else if ("data".equals(name)) {
                // parseItem must end on the item's closing token, so that the next nextToken
                // reaches the following item or the end of the array.
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    ContentValues values = new ContentValues();
                    ((DriveProvider) provider).parseItem(parser, values);
                    cursor.addValues(values);
                }
            } else {
                parser.skipChildren();
            }
        }
    }
}
