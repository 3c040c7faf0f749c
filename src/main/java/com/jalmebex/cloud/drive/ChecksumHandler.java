/*
 * Walks a node's JSON object field by field and stores one nested value in the caller's array,
 * which the caller reads once the request is done.
 */
package com.jalmebex.cloud.drive;

import com.jalmebex.util.net.HttpCallback;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Reads the node's contentProperties.md5 into replaced[1].
 */
class ChecksumHandler extends JsonResponseHandler {

    final String[] replaced;

    ChecksumHandler(DriveProvider provider, int requestType, HttpCallback callback, String[] replaced) {
        super(provider, requestType, callback);
        this.replaced = replaced;
    }

    @Override
    protected void parse(JsonParser parser) throws CloudException, IOException {
        CloudProvider.assertToken(parser.nextToken(), JsonToken.START_OBJECT);
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.currentName();
            // Moves from the field name to its value, which the branches below either read or
            // skip.
            parser.nextToken();
            if ("contentProperties".equals(name)) {
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    String property = parser.currentName();
                    parser.nextToken();
                    if ("md5".equals(property)) {
                        // Only index 1 is written; if md5 is absent, it keeps whatever the caller
                        // put there.
                        replaced[1] = parser.getText();
                    } else {
                        // skipChildren jumps past a nested object or array and does nothing on a
                        // scalar value.
                        parser.skipChildren();
                    }
                }
            } else {
                parser.skipChildren();
            }
        }
    }
}
