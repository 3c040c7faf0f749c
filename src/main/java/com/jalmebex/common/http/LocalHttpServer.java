/*
 * Wraps an Apache httpcore server bound to the loopback address, so subclasses only implement
 * handleRequest. Every request goes through one wildcard handler, which splits the URI into its
 * encoded path and a map with one value per parameter. Subclasses answer by calling sendResponse,
 * which streams a ProxyRequest's content and turns an open-ended Range header into a 206 reply.
 * start, stop and getPort share the server field under the instance lock, so the server can be
 * started again after stop.
 */
package com.jalmebex.common.http;

import android.net.Uri;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.bootstrap.HttpServer;
import org.apache.http.impl.bootstrap.ServerBootstrap;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * HTTP server on 127.0.0.1 (httpcore): each request's path, with its query parameters as a map,
 * goes to handleRequest; sendResponse answers with a ProxyRequest's stream, honouring a
 * "bytes=start-" Range. Port 0 picks a free port.
 */
public abstract class LocalHttpServer {
    /**
     * The requested port. The port actually in use comes from getPort, which differs from this
     * value when it is 0.
     */
    private final int port;
    /**
     * Null while stopped or after a failed start, and accessed only under the instance lock.
     */
    private HttpServer server;

    public LocalHttpServer(int port) {
        this.port = port;
    }

    protected abstract void handleRequest(String target, Map nv, HttpRequest httpRequest, HttpResponse httpResponse,
                                          HttpContext httpContext);

    public synchronized void start() {
        // A second start while the server is running returns at once, so callers may call start
        // repeatedly.
        if (server != null) {
            return;
        }
        try {
            server = ServerBootstrap.bootstrap()
                    .setLocalAddress(InetAddress.getByName("127.0.0.1"))
                    .setListenerPort(port)
                    .registerHandler("*", new HttpRequestHandler() {
                        @Override
                        public void handle(HttpRequest request, HttpResponse response, HttpContext context) {
                            Uri uri = Uri.parse(request.getRequestLine().getUri());
                            Map<String, String> nv = new HashMap<String, String>();
                            // Only the first value of a repeated parameter is kept, because
                            // getQueryParameter returns the first one: a=1&a=2 maps a to 1.
                            for (String name : uri.getQueryParameterNames()) {
                                nv.put(name, uri.getQueryParameter(name));
                            }
                            // The path stays percent-encoded. A URI without a path gives null,
                            // which is passed on as an empty string.
                            String target = uri.getEncodedPath();
                            handleRequest(target == null ? "" : target, nv, request, response, context);
                        }
                    })
                    .create();
            server.start();
        } catch (IOException e) {
            // A failed bind leaves the field null, so getPort reports -1 and start can be tried
            // again.
            server = null;
        }
    }

    public synchronized void stop() {
        if (server != null) {
            // Waits up to one second for active connections. The field is then cleared so that a
            // later start builds a new server.
            server.shutdown(1, TimeUnit.SECONDS);
            server = null;
        }
    }

    /** The port listened on, or -1 when not started. */
    public synchronized int getPort() {
        return server == null ? -1 : server.getLocalPort();
    }

    protected String getHeader(HttpRequest request, String name) {
        Header header = request.getFirstHeader(name);
        return header == null ? null : header.getValue();
    }

    /**
     * 404 without a stream; otherwise 200 with length bytes, or 206 from the range's start.
     */
    protected void sendResponse(ProxyRequest request, long length, String range, HttpResponse response) {
        InputStream stream = request.stream;
        if (stream == null || length < 0) {
            response.setStatusCode(HttpStatus.SC_NOT_FOUND);
            return;
        }
        long start = 0;
        // Only the start of a bytes=N- or bytes=N-M range is read, and any end value is ignored.
        // indexOf('-') > 6 requires at least one character between the prefix and the dash;
        // bytes=500-999 gives start 500.
        if (range != null && range.startsWith("bytes=") && range.indexOf('-') > 6) {
            try {
                start = Long.parseLong(range.substring(6, range.indexOf('-')).trim());
            } catch (NumberFormatException e) {
                // A start that cannot be parsed, such as bytes=abc-, falls back to sending the
                // whole content.
                start = 0;
            }
        }
        try {
            // A start of 0, or one at or past length, is served as a full 200 reply: with length
            // 1000, bytes=1000- returns all 1000 bytes.
            if (start > 0 && start < length) {
                long skipped = 0;
                // skip may return fewer bytes than asked for, so it is repeated. A zero or
                // negative return ends the loop early.
                while (skipped < start) {
                    long n = stream.skip(start - skipped);
                    if (n <= 0) {
                        break;
                    }
                    skipped += n;
                }
                response.setStatusCode(HttpStatus.SC_PARTIAL_CONTENT);
                // With start 500 and length 1000 this header reads bytes 500-999/1000, and the
                // entity below carries 500 bytes.
                response.setHeader("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
            } else {
                start = 0;
                response.setStatusCode(HttpStatus.SC_OK);
            }
        } catch (IOException e) {
            response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
            return;
        }
        response.setHeader("Accept-Ranges", "bytes");
        // The declared length is what remains after start. httpcore reads the stream only when it
        // writes the response, so the stream must stay open after this method returns.
        InputStreamEntity entity = new InputStreamEntity(stream, length - start);
        // Without a MIME type, no Content-Type is set on the entity.
        if (request.mimeType != null) {
            entity.setContentType(request.mimeType);
        }
        response.setEntity(entity);
    }
}
