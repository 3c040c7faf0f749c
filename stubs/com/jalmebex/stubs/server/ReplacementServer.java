package com.jalmebex.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the servers the app calls (their hosts are placeholders): a plain JDK HTTP server
 * on 127.0.0.1 that stores what it is sent and answers from that. Static files: PUT (or put) stores
 * the body at a path, GET returns it, 404 for a path never stored. redirectApp() points the app's
 * base URLs at it (see ServerRedirect).
 */
public class ReplacementServer {
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final HttpServer server;

    public ReplacementServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveFile(exchange);
            }
        });
    }

    public ReplacementServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:PORT */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Sets the picfolder.server property to this server and installs the redirect. */
    public ReplacementServer redirectApp() {
        System.setProperty(ServerRedirect.PROPERTY, getBaseUrl());
        ServerRedirect.install();
        return this;
    }

    public void put(String path, byte[] content) {
        files.put(path, content);
    }

    /** Serves the paths under prefix with a service API (e.g. ShareApi) instead of the store. */
    public ReplacementServer handle(String prefix, HttpHandler handler) {
        server.createContext(prefix, handler);
        return this;
    }

    void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            if ("PUT".equals(method)) {
                put(path, readAll(exchange.getRequestBody()));
                exchange.sendResponseHeaders(201, -1);
            } else if ("GET".equals(method)) {
                byte[] content = files.get(path);
                if (content == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, content.length == 0 ? -1 : content.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(content);
                    out.close();
                }
            } else {
                exchange.sendResponseHeaders(405, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
