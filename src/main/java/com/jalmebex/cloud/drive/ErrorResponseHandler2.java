/*
 * Reads one JSON status object and passes its stat, code and message fields to the owning
 * provider's checkStatus. Missing fields reach it as "", 0 and "", and other fields are skipped.
 */
package com.jalmebex.cloud.drive;

import com.jalmebex.util.net.HttpCallback;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

class ErrorResponseHandler2 extends JsonResponseHandler {

    final StatusApiProvider owner;

    ErrorResponseHandler2(StatusApiProvider provider, int reqId, HttpCallback callback) {
        super(provider, reqId, callback);

        owner = provider;
    }

    @Override
    protected void parse(JsonParser parser) throws CloudException, IOException {
        // nextToken is called first because the parser starts before the first token.
        CloudProvider.assertToken(parser.nextToken(), JsonToken.START_OBJECT);

        String stat = "", message = "";
        int code = 0;

        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.currentName();
            parser.nextToken();

            if ("stat".equals(name)) {
                stat = parser.getText();
            } else if ("code".equals(name)) {
                code = parser.getIntValue();
            } else if ("message".equals(name)) {
                message = parser.getText();
            } else {
                parser.skipChildren();
            }
        }

        // Any error reaction is left to checkStatus, which is called only after the whole object
        // is consumed.
        owner.checkStatus(stat, code, message);
    }
}
