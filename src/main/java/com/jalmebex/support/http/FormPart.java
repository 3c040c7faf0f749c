/*
 * A multipart part that writes its own header block and then streams its content, reporting the
 * total bytes sent through UploadCallback. The boundary lines around it are written by the caller,
 * such as UploadHandler.
 */
package com.jalmebex.support.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * One part of a multipart form: its headers as name/value pairs, then the content stream.
 */
public class FormPart {

    final InputStream content;
    final String[] headers;

    public FormPart(InputStream content, String... headers) {
        this.content = content;
        this.headers = headers;
    }

    /** Writes the headers and copies the content; a cancel seen between chunks stops the copy. */
    public void writeTo(OutputStream out, UploadCallback callback) throws IOException {
        StringBuilder head = new StringBuilder();
        // Headers are read in pairs, and a trailing name without a value is dropped:
        // {"Content-Type", "image/jpeg", "X"} writes one header.
        for (int i = 0; i + 1 < headers.length; i += 2) {
            head.append(headers[i]).append(": ").append(headers[i + 1]).append("\r\n");
        }
        // The blank line ends the header block, and the content starts right after it.
        out.write(head.append("\r\n").toString().getBytes("UTF-8"));
        byte[] buf = new byte[8 * 1024];
        long sent = 0;
        int n;
        while ((n = content.read(buf)) != -1) {
            // Cancel is checked after a chunk is read but before it is written, so that chunk is
            // dropped. Bytes already written have already been sent.
            if (callback != null && callback.isCancelled()) {
                throw new InterruptedIOException("cancelled");
            }
            out.write(buf, 0, n);
            sent += n;
            if (callback != null) {
                // sent is the running total, such as 8192 and then 16384, not the size of the last
                // chunk.
                callback.onProgress(sent);
            }
        }
    }
}
