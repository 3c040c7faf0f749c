/*
 * Local HTTP proxy that serves content URIs at loopback URLs. buildUrl packs a URI into the
 * request path, and handleRequest parses it back, asks openContent for the content and its length,
 * and sends the response through the base server. Starting and stopping are reference counted, so
 * each acquire must be paired with a release.
 */
package com.jalmebex.cloud;

import android.net.Uri;

import com.jalmebex.common.http.LocalHttpServer;
import com.jalmebex.common.http.ProxyRequest;
import com.jalmebex.util.uri.UriUtils;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.protocol.HttpContext;

public class CloudProxyServer extends LocalHttpServer {

    private final AtomicInteger refCount = new AtomicInteger();

    public CloudProxyServer(int serverPort) {
        super(serverPort);
    }

    /**
     * The first acquire, taking the count from 0 to 1, starts the server; later ones only raise
     * the count.
     */
    public void acquire() {
        if (refCount.incrementAndGet() == 1) {
            start();
        }
    }

    /**
     * Stops only when the last holder releases.
     */
    public void release() {
        if (refCount.decrementAndGet() == 0) {
            stop();
        }
    }

    /**
     * The whole URI is URL-encoded into one path segment after the slash.
     */
    public String buildUrl(Uri uri) {
        return "http://127.0.0.1:" + getPort() + "/" +
                URLEncoder.encode(uri.toString());
    }

    /**
     * Returns length 0 without filling the request; this is the hook handleRequest calls for each
     * proxied path.
     */
    protected long openContent(String relPath, String range, ProxyRequest request) {
        return 0;
    }

    @Override
    protected void handleRequest(String target, Map nv, HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) {
        // Targets must start with the '/' that buildUrl adds; anything else, including an empty
        // target, gets 400.
        if (target.length() < 1 || target.charAt(0) != '/') {
            httpResponse.setStatusCode(HttpStatus.SC_BAD_REQUEST);
            return;
        }

        Uri uri = Uri.parse(target.substring(1));
        String range = getHeader(httpRequest, "range");

        ProxyRequest proxyRequest = new ProxyRequest();
        long contentLength = openContent(UriUtils.toPath(uri), range, proxyRequest);

        sendResponse(proxyRequest, contentLength, range, httpResponse);
    }

}
