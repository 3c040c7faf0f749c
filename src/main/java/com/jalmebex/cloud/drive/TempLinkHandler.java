/*
 * Parses a JSON object reply and copies the text of its tempLink field into a StringBuilder
 * supplied by the caller. Every other field is skipped.
 */
package com.jalmebex.cloud.drive;

import com.jalmebex.util.net.HttpCallback;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Appends the node's tempLink to the result.
 */
class TempLinkHandler extends JsonResponseHandler {

    final StringBuilder result;

    TempLinkHandler(DriveProvider provider, int requestType, HttpCallback callback, StringBuilder result) {
        super(provider, requestType, callback);
        this.result = result;
    }

    @Override
    protected void parse(JsonParser parser) throws CloudException, IOException {
        // The reply is expected to open with an object, and assertToken checks this before any
        // field is read.
        CloudProvider.assertToken(parser.nextToken(), JsonToken.START_OBJECT);
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.currentName();
            parser.nextToken();
            if ("tempLink".equals(name)) {
                // The value is appended, so the caller reads the link from the same builder it
                // passed to the constructor.
                result.append(parser.getText());
            } else {
                // skipChildren steps over nested objects or arrays of other fields, so their inner
                // names are never read as top-level names. On a scalar value it does nothing.
                parser.skipChildren();
            }
        }
    }
}
