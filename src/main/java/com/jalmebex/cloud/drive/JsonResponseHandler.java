/*
 * Base of the drive response handlers. Subclasses override parse to read a JSON body and
 * writeRequest to send one, as CreateFolderHandler does through writeJson. onResponse chooses
 * between error handling and parsing, and always closes the stream.
 */
package com.jalmebex.cloud.drive;

import com.jalmebex.util.net.HttpCallback;
import com.jalmebex.util.net.HttpClient;
import com.jalmebex.util.net.HttpResponseHandler;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Handles a drive response: a status of 400 and up goes to the provider's onHttpError with its
 * body; otherwise, for a request of type 1, the JSON body goes to parse. Type 0 ignores the body.
 */
public class JsonResponseHandler extends HttpResponseHandler {

    /**
     * One Jackson factory shared by all handlers; here it only creates parsers.
     */
    static final JsonFactory FACTORY = new JsonFactory();

    protected final CloudProvider provider;
    protected final int requestType;

    public JsonResponseHandler(CloudProvider provider, int requestType, HttpCallback callback) {
        super(callback, false);
        this.provider = provider;
        this.requestType = requestType;
    }

    @Override
    public void onResponse(int code, String message, String url, long lastModified, InputStream in)
            throws CloudException, IOException {
        try {
            if (code >= 400) {
                // The whole error body is read as UTF-8 before onHttpError sees it; with no
                // stream, it gets an empty string.
                onError(code, in == null ? "" : new String(readAll(in), "UTF-8"));
            } else if (requestType != 0 && in != null) {
                parse(FACTORY.createParser(in));
            }
        } finally {
            // Runs after errors and parse failures too, so no response stream stays open.
            HttpClient.close(in);
        }
    }

    protected void onError(int code, String body) throws CloudException, IOException {
        provider.onHttpError(code, body);
    }

    /** Reads the body; the parser stands before the first token. */
    protected void parse(JsonParser parser) throws CloudException, IOException {
    }

    static void writeJson(HttpURLConnection conn, CharSequence contents) throws IOException {
        // The length is counted in UTF-8 bytes, not characters: "é" is one character but two
        // bytes.
        byte[] body = contents.toString().getBytes("UTF-8");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        // A fixed length lets the body stream without being buffered first, and the declared
        // length matches the bytes written.
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        HttpClient.copy(in, out, 0, null);
        return out.toByteArray();
    }
}
